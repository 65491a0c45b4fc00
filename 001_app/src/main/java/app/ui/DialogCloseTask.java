/*
 * Pooled Task that, when run, sets ImageCache's frame to the window holding the view and then
 * calls owner.perform(view, reopen). create takes an instance from the pool and overwrites all
 * four fields; release returns it, so a task must not be touched after release.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Frame;

public class DialogCloseTask extends Task {
  private static ObjectPool2 pool=
    new ObjectPool2(new HandleProvider() {
      public Task getHandle() {
        return new DialogCloseTask();
      }
    });

  private Plugin owner;

  private Canvas view;

  private boolean reopen;

  private Dispatcher dispatcher;

  /**
   * Private so instances come only from the pool's HandleProvider.
   */
  private DialogCloseTask() {
  }

  public static Task create(Plugin owner, Canvas view,
                                   boolean reopen, Dispatcher p) {
    DialogCloseTask t=(DialogCloseTask) pool.acquire();
    t.dispatcher=p;
    t.owner=owner;
    t.view=view;
    t.reopen=reopen;
    return t;
  }

  public void run() {
    // With a null view the frame is skipped, but perform still runs.
    if (view != null) {
      // The frame is set only when the view sits inside a window, and that window is cast to
      // Frame.
      if (((Frame) SwingUtil.windowOf(view)) != null) {
	ImageCache.setFrame((Frame) SwingUtil.windowOf(view));
      }
    }
    owner.perform(view, reopen);
  }

  public void release() {
    pool.release(this);
  }

  public Dispatcher getDispatcher() {
    return dispatcher;
  }
}
