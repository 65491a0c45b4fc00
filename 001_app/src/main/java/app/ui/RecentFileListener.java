/*
 * Listener for a recent-file menu item. A click enqueues a task on the dispatcher's shared job
 * queue, so loading runs through that queue rather than inside the event call. The task loads the
 * file through UndoManager2 and refreshes the undo manager only if the dispatcher is ready; its
 * release does nothing.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class RecentFileListener implements ActionListener {

  private final File file;
  private final Dispatcher dispatcher;

  public RecentFileListener(File file, Dispatcher dispatcher) {
    this.file = file;
    this.dispatcher = dispatcher;
  }

  public void actionPerformed(ActionEvent e) {
    Task cu = new Task() {
      public void run() {
        UndoManager2.load(file);
        if (dispatcher.isReady()) {
          UndoManager2.getInstance().refresh(dispatcher);
        }
      }

      public void release() {

      }
    };
    Dispatcher.jobQueue.enqueue(cu);
  }

}
