/*
 * A Task base class whose constructor and release method both do nothing.
 */
package app.ui;

public abstract class AbstractCommand extends Task {
    public AbstractCommand() {};
    public void release() {};
}
