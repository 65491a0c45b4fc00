package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Base of the actions of menus and toolbars. Choosing one posts a task to the job queue that
 * runs perform there.
 */
public abstract class Plugin extends Instance implements ToolbarAction {

  /**
   * Runs the action; full is the flag the action was chosen with: true from its button or menu
   * item, false from a tool button's popup entry (the graph chooser then leaves out the
   * algorithms with an editor). An action overrides it, or one of the other names that action
   * classes give it, which it calls in turn.
   */
  public void perform(Canvas canvas, boolean full) {
    // Each name passes to the next, so overriding any one of them changes the action; the last
    // does nothing.
    performAction(canvas, full);
  }

  /** perform, under the name LoadBackgroundAction gives it */
  public void performAction(Canvas canvas, boolean full) {
    loadCapture(canvas, full);
  }

  /** perform, under the name CaptureLoader gives it */
  public void loadCapture(Canvas canvas, boolean full) {
  }

  public MenuItem toMenuItem(Canvas canvas) {
    return createMenuItem(Messages.getNameText(getKey()), null, canvas);
  }

  public MenuItem createMenuItem(String title, ModeSwitcher parent, Canvas canvas) {
    MenuItem mi = new MenuItem(title);
    mi.addActionListener(createListener(canvas));
    return mi;
  }

  public Field createButton(boolean onPanel) {
    Field f = ComponentFactory2.createButton(Messages.getNameText(getKey()), Messages.getIcon(getKey()));
    // The listener gets the inherited canvas field, so the button acts on this plugin's own
    // canvas.
    f.addActionListener(createListener(canvas));
    String tooltip = Messages.getTooltip(getKey());
    if (tooltip != null)
      f.setToolTipText(tooltip);
    return f;
  }

  private ActionListener createListener(final Canvas canvas) {
    return new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Only enqueues: perform runs later from the job queue, not inside this handler. true is
        // the full flag of a button or menu item.
        Dispatcher.jobQueue.enqueue(DialogCloseTask.create(Plugin.this, canvas, true, dispatcher));
      }
    };
  }
}
