package app.ui;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.MenuItem;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Base for interactive tools. Input handlers do nothing, attribute evaluation always fails, and a
 * tool is unavailable unless a subclass overrides isAvailable.
 */
public abstract class Tool extends Instance
implements Entity {

  private static final CindyLogger logger
  = CindyLogger.forKey("de.telnetec.modes.Mode");

  /** What some modes call the dispatcher: its status line, its elements and its selection. */
  public ToolHost app;

  public void setDispatcher(Dispatcher dispatcher) {
    super.setDispatcher(dispatcher);
    app = new ToolHost(dispatcher);
    attach(dispatcher);
  }

  /**
   * Called when the tool becomes the current mode (ModeSwitcher); then activate runs.
   */
  public void clearSelection() {
    // Does nothing when no canvas or draw mode is attached.
    if (canvas != null && canvas.drawMode != null)
      canvas.drawMode.mode = 0;
    activate();
  }

  /*
   * The modes name the steps of their life cycle and their mouse hooks differently; as in
   * Algorithm2, each name calls the next, so an override under any of them is reached.
   */
  public void activate() {
    start();
  }

  public void start() {
    startSimulation();
  }

  public void startSimulation() {
  }

  /**
   * Called when the tool stops being the current mode (ModeCommitTask).
   */
  public void onActivate() {
    deactivate();
  }

  public void deactivate() {
    detach(dispatcher);
  }

  public void detach(Dispatcher dispatcher) {
    onDeactivate();
  }

  public void onDeactivate() {
  }

  /**
   * Called with the dispatcher the tool works for, once it is set.
   */
  public void attach(Dispatcher dispatcher) {
  }

  public void onMousePressed(MouseEvent e, Vec where, Canvas canvas){
    mousePressed(e, where, canvas);
  }

  public void mousePressed(MouseEvent e, Vec where, Canvas canvas){}

  public void onMouseReleased(MouseEvent e, Vec where, Canvas canvas){
    mouseReleased(e, where, canvas);
  }

  public void mouseReleased(MouseEvent e, Vec where, Canvas canvas){}

  public void onMouseDragged(MouseEvent e, Vec where, Canvas canvas){
    mouseDragged(e, where, canvas);
  }

  public void mouseDragged(MouseEvent e, Vec where, Canvas canvas){}

  public void onMouseMoved(MouseEvent e, Vec where, Canvas canvas) {}

  public void onMouseClicked(MouseEvent e, Vec where, Canvas canvas) {
    mouseClicked(e, where, canvas);
  }

  public void mouseClicked(MouseEvent e, Vec where, Canvas canvas) {}

  public void onKeyPressed(KeyEvent e) {}
  
  public void onKeyReleased(KeyEvent e) {}
  
  public void onKeyTyped(KeyEvent e) {}

  /**
   * The entry the tool stands for, such as "de.telnetec.modes.MultiAdd(de.telnetec.algorithms.Join)";
   * modes made with an argument name it too.
   */
  public String describe() {
    return getClass().getName();
  }

  /**
   * The key of the tool's texts and icon: its entry, so that each argument of a mode has its own.
   */
  public String getKey() {
    return describe();
  }

  /** The start of the keys of the tool's status texts. */
  public String keyPrefix() {
    return getKey();
  }

  /** Shows the mode's message; SimulationMode calls this step onDispatch. */
  public void showTitle(Dispatcher dispatcher) {
    onDispatch(dispatcher);
  }

  public void onDispatch(Dispatcher dispatcher) {
    dispatcher.setStatus(Messages.getMessage(getKey()));
  }

  /** The key of the mode's messages; MultiAdd adds its algorithm. */
  public String getUndoName() {
    return getKey();
  }

  public Field createButton(boolean onPanel) {
    String text = Messages.getNameText(getKey());
    String icon = Messages.getIcon(getKey());

    Field f;
    // Without localized text or icon, a panel button falls back to the canvas default icon.
    if (icon == null && text == null) {
      logger.warn("not internationalized: "+getKey());
      if (onPanel) {
        f = ComponentFactory2.createButton(dispatcher.toolHolder, this);
      } else {
        f = ComponentFactory2.createButton(text, icon);
      }
    } else {
      if (onPanel) {
        f = ComponentFactory2.createButton(dispatcher.toolHolder, this, text, icon);
      } else {
        f = ComponentFactory2.createButton(text, icon);
      }
    }
    
    String tooltip = Messages.getTooltip(getKey());
    if (tooltip != null)
      f.setToolTipText(tooltip);
    else
      logger.warn("not internationalized tooltip: "+getKey());
    
    // A label of "NONE" suppresses the button, so callers must handle null.
    if (f.getLabel() != null && f.getLabel().equals("NONE"))
      return null;
    
    return f;
  }

  public MenuItem createMenuItem(String title, ModeSwitcher parent, Canvas canvas) {
    return new ObservingCheckboxMenuItem(title, parent, this);
  }

  public boolean isAvailable() {
    return false;
  }

  /**
   * Escape: the tool gives up what it holds, as when it is left, and starts over.
   */
  public void cancel() {
    onActivate();
  }

  public void reset() {
    clearSelection();
  }

  public boolean allowedWhenReadOnly() {
    return isAvailable();
  }

  public boolean isExclusive() {
    return false;
  }

  public boolean isHidden() {
    return false;
  }

  public void setAttribute(StringPGPair key, StringPGPair value) {
    AttributeAccess.setAttribute(this, key, value);
  }

  public void setProperty(String prop, String value) {
    AttributeAccess.setProperty(this, prop, value);
  }

  public Entity[] getChildren() {
    return Entity.EMPTY_ARRAY;
  }

  /**
   * Static, so every tool returns this same shared list from getAttributeList.
   */
  public static Vector registry = new Vector();
  public Vector getAttributeList() {
    return registry;
  }

  /**
   * Tools expose no evaluable attributes; evaluate and render always throw.
   */
  public Object evaluate(Attribute attr, Formatter f) throws ConstraintException {
    throw new ConstraintException(this, attr, null);
  }

  public void render(Attribute attr, ValueSource src) throws
  IllegalValueException, ConstraintException {
    throw new ConstraintException(this, attr, src);
  }

  public ListenerList eventListeners=new ListenerList();


  public void removeListener(StateListener l) {
    eventListeners.removeListener(l);
  }

  public void addListener(StateListener l) {
    eventListeners.addListener(l);
  }

  /** what a bug report shows of the mode */
  public String getDescription() {
    return getClass().getName();
  }

  /**
   * Whether adding p moves a free element that accepts it to p instead (Construction); no mode
   * here does.
   */
  public boolean isSnapping(de.telnetec.geometry.PGElement p) {
    return false;
  }

}
