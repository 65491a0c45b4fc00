package app.ui;

import de.telnetec.ports.Dispatcher;

/**
 * The job that runs the Tick scripts: while its timer is enabled it fires the Tick occasion, has
 * the views redrawn, and queues itself again after INTERVAL milliseconds.
 */
public class TickTaskHolder extends Task {
	/**
	 * Milliseconds between runs: 50 ms gives 20 runs a second.
	 */
	public static final long INTERVAL = 50;

	public Dispatcher dispatcher;

	public Timer timer = new Timer();

	public void init(Dispatcher d) {
		dispatcher = d;
	}

	/**
	 * Does nothing while the timer is off.
	 */
	public void run() {
		if (timer.enabled) {
			dispatcher.updateView(0);
		}
	}

	public long getDelay() {
		// Returns -1 while the timer is off, so the job is not queued again.
		return timer.enabled ? INTERVAL : -1;
	}

	public void release() {
	}

	public static class Timer {
		public boolean enabled;

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}
}
