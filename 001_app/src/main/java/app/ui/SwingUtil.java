/*
 * Static helpers for AWT code. They find the window an event or component belongs to, add up
 * component offsets up to the enclosing frame, and run work on the event dispatch thread or on the
 * thread named JobExecutor. A window lookup that finds no window falls back to the frame from
 * ImageCache. The run helpers execute directly when already on the target thread and otherwise
 * queue the work. The check helpers only report a wrong thread (stderr, stack dump, dialog) and
 * then return normally.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

/**
 * Small collection of useful static functions dealing with threads and components.
 */
public class SwingUtil {
	public static Window windowOf(MouseEvent me) {
		return windowOf(me.getComponent());
	}

	public static Window windowOf(ActionEvent ae) {
		if (ae.getSource() instanceof Component) {
			return windowOf((Component)ae.getSource());
		} else if (ae.getSource() instanceof FrameMenuItem) {
			FrameMenuItem fmi = (FrameMenuItem)ae.getSource();
			return fmi.getFrame();
		} else return ImageCache.getFrame();	
	}

	public static Window windowOf(Component c) {
		while (c != null && !(c instanceof Window)) {
			c = c.getParent();
		}

		if (c == null) {
			return ImageCache.getFrame();
		}

		return (Window)c;
	}

	/**
	 * Adds each component's location within its parent, stopping before the first Frame. A button
	 * at x 5 in a panel at x 20 inside a frame gives value + 25.
	 */
	public static int addXOffset(Component c, int value) {
		while (c != null && !(c instanceof Frame)) {
			value += c.getLocation().x;
			c = c.getParent();
		}
		return value;
	}

	public static int addYOffset(Component c, int value) {
		while (c != null && !(c instanceof Frame)) {
			value += c.getLocation().y;
			c = c.getParent();
		}
		return value;
	}

	public static Window windowOf(WindowEvent we) {
		return windowOf(we.getComponent());
	}

	/**
	 * Off the dispatch thread this queues without waiting, so the work may not have run when the
	 * call returns.
	 */
	public static void runOnEventThread(Runnable runnable) {
		if (EventQueue.isDispatchThread()) {
			runnable.run();
		} else {
			EventQueue.invokeLater(runnable);
		}
	}

	public static void checkEventThread() {
		if (!EventQueue.isDispatchThread()) {
			System.err.println("PANIC! WRONG THREAD! We should be in AWT dispatcher!"); ////$NON-NLS-1$
			Thread.dumpStack();
			Dialogs.showException(new IllegalAccessException("wrong thread (should be AWT)"), //$NON-NLS-1$
					false, null);
		}
	}

	public static void checkJobThread() {
		// The main thread recorded in Settings is accepted as well as the JobExecutor thread.
		if (!Thread.currentThread().getName().equals("JobExecutor") && //$NON-NLS-1$
				Thread.currentThread() != Settings.mainThread) {
			System.err.println("UUUUU! PANIC! WRONG THREAD! We should be in JobExecutor!"); ////$NON-NLS-1$
			Thread.dumpStack();
			Dialogs.showException(new IllegalAccessException("wrong thread (should be JE)"), //$NON-NLS-1$
					false, null);
		}
	}

	/**
	 * Returns false only when waiting is interrupted or the runnable throws while queued. An
	 * exception from an inline run on the dispatch thread propagates instead.
	 */
	public static boolean runAndWait(final Runnable runnable) {
		if (EventQueue.isDispatchThread()) {
			runnable.run();
		} else {
			try {
				EventQueue.invokeAndWait(runnable);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * On the JobExecutor thread: runs the action and returns the result.
	 * Elsewhere: queues the action with the dispatcher and waits for its completion.
	 */
	public static Object runAndReturn(final DeferredAction da) {
		// The thread is recognised by its name alone.
		if (Thread.currentThread().getName().equals("JobExecutor")) { //$NON-NLS-1$
			da.run();
			return da.value;
		} else {
			final Object lock = new Object() { };
			PendingJob pj = new PendingJob(da, lock);
			// The job is enqueued while this thread holds the lock, so no notify on the lock can
			// be issued until wait has released it. If the wait is interrupted, da.value is
			// returned whether or not the action has run.
			synchronized(lock) {
				Dispatcher.jobQueue.enqueue(pj);
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return da.value;
		}
	}

	/**
	 * Run the task, either right here (on the JobExecutor thread) or asynchronously on the JobThread.
	 */
	public static void runLater(final Task task) {
		if (Thread.currentThread().getName().equals("JobExecutor")) { //$NON-NLS-1$
			task.run();
		} else {
			Dispatcher.jobQueue.enqueue(task);
		}
	}
}
