/*
 * run calls execute once and then sets done to true.
 */
package app.ui;

public abstract class DeferredAction extends AbstractCommand {
	public boolean done;
	public Object value;
	public void run() {
		execute();
		done = true;
	}
	public abstract void execute();
}
