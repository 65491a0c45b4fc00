package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Menu;
import java.awt.MenuItem;
import java.util.Hashtable;

/**
 * Base of modes and actions. ModeFactory makes one per entry text by reflection, then hands it
 * the dispatcher and, if getArgumentType names a type, the argument of the entry.
 */
public abstract class Instance {

  public Dispatcher dispatcher;

  public Construction construction;

  public Canvas canvas;

  public void setDispatcher(Dispatcher dispatcher) {
    this.dispatcher = dispatcher;
    // construction is copied from the dispatcher at this moment, so setDispatcher must run before
    // anything reads it.
    construction = dispatcher.construction;
  }

  /**
   * The type of the argument in "Class(arg)", or null when the entry takes none.
   */
  public Class getArgumentType() {
    // With null, ModeFactory passes no argument; a subclass returns a type to have setArgument
    // called.
    return null;
  }

  public void setArgument(Object arg) {
  }

  /** the entry text ModeFactory made this instance from, such as "de.telnetec.modes.Move()" */
  public String entry;

  /**
   * What names this instance in an entry of its own (the toolbar's delete and copy actions take
   * it): the entry it was made from, unless the instance has an argument of its own.
   */
  public Object getArgument() {
    // A subclass with an argument of its own overrides this to return that argument.
    return entry;
  }

  public boolean isHidden() {
    return false;
  }

  /**
   * The class name is the resource key of the texts and icon.
   */
  public String getName() {
    // The key is the full class name, so renaming or moving a subclass changes its texts and icon.
    return getClass().getName();
  }

  public String getKey() {
    return getName();
  }

  public String getModeName() {
    return getKey();
  }

  public String getMessagePrefix() {
    return getKey();
  }

  public String getViewName() {
    return getKey();
  }

  public Object getComponent() {
    // By default, the panel's button.
    return createButton(true);
  }

  public abstract Field createButton(boolean onPanel);

  public abstract MenuItem createMenuItem(String title, ModeSwitcher parent, Canvas canvas);

  /**
   * Adds the menu item to the menu stored under "none" and returns that key.
   */
  public String registerMenu(Hashtable menus, Canvas canvas) {
    ((Menu) menus.get("none")).add(
        createMenuItem(Messages.getNameText(getKey()), dispatcher.toolHolder, canvas));
    // menus must hold a Menu under "none"; the returned key says where the item went.
    return "none";
  }
}
