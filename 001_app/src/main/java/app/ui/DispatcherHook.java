package app.ui;

/**
 * Something a graph algorithm attaches to the dispatcher while it is installed
 * (GraphBuilder.getHooks).
 */
public interface DispatcherHook {
}
