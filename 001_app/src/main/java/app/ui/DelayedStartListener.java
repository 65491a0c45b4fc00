/*
 * Action listener that starts its RetryTimer's timer with the argument 1500 and then fires it once
 * straight away, in that order.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DelayedStartListener implements ActionListener {

	private final RetryTimer owner;

	public DelayedStartListener(RetryTimer retryTimer) {
		this.owner = retryTimer;
	}

	public void actionPerformed(ActionEvent e) {
		RetryTimer.timer(owner).start(1500);
		RetryTimer.timer(owner).fire();
	}
}
