/*
 * Base for deferred work: next lets tasks form a singly linked chain and time holds a long value
 * per task. Subclasses supply run and release; by default getDelay returns -1 and getDispatcher
 * returns null.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public abstract class Task {
  public Task next;

  public long time;

  public abstract void run();

  public abstract void release();

  public long getDelay() {
    return -1;
  }

  public Dispatcher getDispatcher() {
    return null;
  }
}
