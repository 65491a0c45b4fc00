/*
 * Checks that ModelState runs jobs in time order and runs a job again while its getDelay is not
 * negative. The test waits on a latch that only c's release counts down. It also checks that
 * SwingUtil.runAndReturn executes its action on the thread named JobExecutor.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ModelStateTest {

	private static Task task(final StringBuffer log, final String name, final int repeats,
			final CountDownLatch released) {
		return new Task() {
			int left = repeats;

			public void run() {
				log.append(name);
				left--;
			}

			public long getDelay() {
				// left drops by one on each run, so b, made with 3 runs, has delay 5 after its
				// first two runs and -1 after its third, and logs "bbb".
				return left > 0 ? 5 : -1;
			}

			public void release() {
				if (released != null) {
					released.countDown();
				}
			}
		};
	}

	@Test
	void runsJobsByTimeAndRepeatsThoseWithADelay() throws Exception {
		ModelState queue = new ModelState();
		StringBuffer log = new StringBuffer();
		CountDownLatch done = new CountDownLatch(1);
		queue.schedule(task(log, "c", 1, done), 200);
		queue.schedule(task(log, "b", 3, null), 50);
		queue.enqueue(task(log, "a", 1, null));
		// A null job is passed as well, and the other jobs must still run.
		queue.enqueue(null);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals("abbbc", log.toString());
		assertEquals(0, queue.pendingCount());
	}

	@Test
	void runAndReturnRunsTheActionOnTheJobThread() {
		DeferredAction action = new DeferredAction() {
			public void execute() {
				value = Thread.currentThread().getName();
			}
		};
		assertEquals("JobExecutor", SwingUtil.runAndReturn(action));
		assertTrue(action.done);
	}
}
