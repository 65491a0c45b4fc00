package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Abstract base class of the inspectors. It keeps the inspected attributes per
 * tab and shows those of the current tab in a window.
 */
public abstract class InspectorBase implements AttributeListener {

  /** This prints logging messages. */
  private final static CindyLogger log = CindyLogger.forKey("de.telnetec.inspector.AbstractInspector");

  /** Caches the value components. */
  private static HashMap guiCache = new HashMap();

  /** Caches the secondary value components. */
  private static HashMap labelCache = new HashMap();

  /** Caches the handler objects. */
  private static HashMap goCache = new HashMap();

  /** Caches the label components. */
  private static HashMap componentCache = new HashMap(); 

  /**
   * Shared by every attribute. buildComponents reads its results right after buildGui, so it only
   * holds the latest attribute's output.
   */
  private ComponentCollector attrFilter = new ComponentCollector();

  /** Stores the ids of the tabs shown by this inspector. */
  private int[] tabIds;

  /** One attribute index per tab, in the order of the tab ids. */
  public AttributeIndex[] tabs;

  /** The window showing this inspector. */
  public FrameWindow window;

  /** The panel holding the rows of the current tab. */
  private Container2 contentPanel;

  /** Holds the currently shown tab. */
  public ObservableValue2 tabModel;

  /** Refreshes the shown values when an inspected attribute changes. */
  public StateListener attrListener;

  /** Rebuilds the inspector when the locale changes. */
  private LocaleListener localeListener;

  /**
   * Set when an attribute of the current tab was added or removed, so the tab
   * has to be rebuilt.
   */
  private boolean rebuildPending;

  /** This is the only thing to be shown when nothing is selected. */
  public static View nothingShownLabel = ComponentFactory2.createLabel(Messages
      .lookup("inspector.nothingshown"));

  private Container2 tabBar;

  /**
   * Construct an inspector in its own dialog.
   *
   * @param tabs
   *          the ids of the tabs to be shown in this inspector
   * @see setTabs
   */
  public InspectorBase(int[] tabs) {
    // tabModel must exist before setTabs sets its value. The listeners are created before the
    // window is attached.
    tabModel = new ObservableValue2("InspectorGroup", 0);
    attrListener = new AttrChangeListener(this);
    localeListener = new LocaleListener(this);
    // setTabs must come before attachWindow, because buildTabBar loops over tabs and tabIds.
    setTabs(tabs);

    Dialog win = ComponentFactory2.createDialog((Frame) UndoManager2
        .getMainFrame(), "inspector");
    attachWindow(win);
    win.setResizable(false);
    win.addWindowListener(new InspectorWindowListener(this));
  }

  /** Set the tabs that this inspector shows. */
  public void setTabs(int[] newTabIds) {
    // The array is cloned, so later changes to the caller's array leave the tab ids alone. An
    // empty array throws at newTabIds[0].
    tabIds = (int[]) newTabIds.clone();
    tabs = new AttributeIndex[newTabIds.length];
    for (int i = 0; i < tabs.length; i++) {
      tabs[i] = new AttributeIndex();
      // Registering makes register and unregister run when entries of this index change.
      tabs[i].addListener(this);
    }
    tabModel.setValue(newTabIds[0]);
  }

  /**
   * i is a position in tabIds, not a tab id.
   */
  public void selectTab(int i) {
    tabModel.setValue(tabIds[i]);
  }

  /** Sets the window showing this inspector. */
  public void attachWindow(FrameWindow win) {

    this.window = win;
    this.window.setContentLayout(new BorderLayout());

    // a list of tab buttons
    buildTabBar();

    this.window.addPanel("North", tabBar);
    // a pane with the values
    this.contentPanel = ComponentFactory2.createPanel();
    this.window.addPanel("Center", contentPanel);

    // Rebuilds are queued on Dispatcher.jobQueue as a RebuildTask rather than run here, since
    // rebuildCurrentTab calls SwingUtil.checkJobThread.
    tabModel.addObserver(new Observer() {
      public void update(Observable o, Object arg) {
        // schedules rebuildCurrentTab(), which also refreshes the values
        RebuildTask t = new RebuildTask(InspectorBase.this);
        Dispatcher.jobQueue.enqueue(t);
      }
    });
  }

  /**
   * Rebuild the GUI to reflect the attributes in the current tab group.
   */
  public void rebuildCurrentTab() {
    log.debug("rebuilding current tab");
    SwingUtil.checkJobThread();

    // We start from an empty set of components.
    contentPanel.removeAll();

    // A title is added whenever getTop exceeds the last one seen. Entries are therefore expected
    // in ascending subgroup order, and a lower value after a higher one gets no title.
    int lastUpper = -1;
    int tabId = tabModel.getValue();
    // indexOfTab returns -1 for an id missing from tabIds, and tabs[-1] then throws.
    int tabNum = indexOfTab(tabId);

    // Set the title of this inspector.
    String title = Messages.lookup("inspector."
        + AttributeIds.groupName(tabId));
    window.setTitle(title);

    // Set after the first attribute, so only later titles get a separator and an empty tab shows
    // nothingShownLabel.
    boolean firstTabShown = false;

    /* Add the attributes for that tab. */
    for (Iterator i = tabs[tabNum].entryIterator(); i.hasNext();) {
      Attribute a = (Attribute) i.next();
      log.debug("handling attr " + a);

      // Add tab title if needed.
      if (a.getTop() > lastUpper) {
        lastUpper = addTabTitle(a, tabId, !firstTabShown);
      }
      firstTabShown = true;

      // The flags are tested in this order and the first match decides the row layout, so
      // "textfield" wins over every other flag.
      if (hasFlag(a, "separate")) {
        contentPanel.addComponent("Cn", new ResizeBar(150));
      }

      // Add the rows
      if (hasFlag(a, "textfield"))
        addTextFieldRow(a);
      else if (hasFlag(a, "tightnospace"))
        addTightRow(a);
      else if (hasFlag(a, "tightlabel"))
        addTightLabelRow(a);
      else if (hasFlag(a, "secondary"))
        addSecondaryRow(a);
      else if (hasFlag(a, "nolabel"))
        addLabelOnly(a);
      else if (attrFilter.wantsLargeText(a) && !hasFlag(a, "forcelargetext"))
        addLargeRow(a);
      else if (attrFilter.hasOwnLabel(a, getAttrTitle(a)))
        addSingleRow(a);
      else if (a.canMerge(a))
        addSeparatedRow(a);
      else
        addPlainRow(a);

    }

    if (!firstTabShown)
      contentPanel.addComponent("Cn", nothingShownLabel);

    contentPanel.addComponent("Cn", new ResizeBar(150));

    // Display the values.
    refreshValues();
  }

  /**
   * Reads the boolean preference "inspector." + attribute id string + "." + flag.
   */
  public static boolean hasFlag(Attribute a, String flag) {
    return Preferences
      .getBoolean("inspector." + AttributeIds.attributeIdString(a.getBottom()) + "."
                   + flag);
  }

  /**
   * Add a plain row to the inspector pane, made of the label and the value
   * component.
   * @param a - the attribute this row refers to so get the label and the value
   *  component from
   */
  private void addPlainRow(Attribute a) { 
    contentPanel.addComponent("C*n", getLabelComponent(a));
    contentPanel.addComponent("*cn", getValueComponent(a)); 
  }

  /**
   * Add a row made of the label and the value component, the value component
   * ending its line on its own.
   * @param a - the attribute this row refers to so get the label and the value
   *  component from
   */
  private void addSeparatedRow(Attribute a) {
    contentPanel.addComponent("C*n", getLabelComponent(a));
    contentPanel.addComponent("Cn", getValueComponent(a));
  }

  private void addLabelOnly(Attribute a) {
    contentPanel.addComponent("*cn", getValueComponent(a));
  }

  /**
   * Add a large row to the inspector pane: the label followed by the value
   * component.
   */
  private void addLargeRow(Attribute a) {
    contentPanel.addComponent("C+", getLabelComponent(a));
    contentPanel.addComponent("*cn", getValueComponent(a));
  }

  /**
   * Add a single row to the inspector pane. A single row just consists of
   * the value component.
   * 
   * @param a -
   *          the attribute this row refers to so get the value component from
   */
  private void addSingleRow(Attribute a) {
    contentPanel.addComponent("c*n", getValueComponent(a));
  }

  /**
   * Add a text field row to the inspector pane: the label, the secondary value
   * component and the value component.
   */
  private void addTextFieldRow(Attribute a) {

    contentPanel.addComponent("C+", getLabelComponent(a));
    contentPanel.addComponent("*cn", getValueComponentCached(a));
    contentPanel.addComponent("*cn", getValueComponent(a));
  }

  /**
   * Add a secondary row to the inspector pane: the label followed by the
   * secondary value component.
   */
  private void addSecondaryRow(Attribute a) {
    contentPanel.addComponent("C+", getLabelComponent(a));
    contentPanel.addComponent("*cn", getValueComponentCached(a));
  }

  /**
   * Add a tight label row to the inspector pane: the label followed by the
   * value component.
   */
  private void addTightLabelRow(Attribute a) {
    contentPanel.addComponent("C", getLabelComponent(a));
    contentPanel.addComponent("*cn", getValueComponent(a));
  }

  /**
   * Add a tight row to the inspector pane: the label followed by the value
   * component.
   */
  private void addTightRow(Attribute a) {
    contentPanel.addComponent("c", getLabelComponent(a));
    contentPanel.addComponent("c*n", getValueComponent(a));
  }

  /**
   * Adds the title of the attribute's subgroup, if it has one. Every title but
   * the first one is preceded by a separator.
   * 
   * @param a
   *          used to extract the subgroup used to identify the correct title
   * @param isFirst
   *          is <code>true</code> if nothing has been added before
   * @return the subgroup thus extracted
   */
  private int addTabTitle(Attribute a, int tabId, boolean isFirst) {
    int pattern = a.getTop();
    String groupname = "inspector." + AttributeIds.groupName(tabId);
    String tabName = Messages.lookup(groupname + "."
        + AttributeIds.subgroupName(tabId, pattern));

    // With an empty title no separator or heading is added. The subgroup is still returned, so it
    // is not tried again.
    if (tabName.equals("")) {
      return pattern;
    }

    if (!isFirst) {
      SeparatorLine e = new SeparatorLine(150);
      contentPanel.addComponent("Cn", e);
    }
    View temp = ComponentFactory2
        .createLabel(tabName);
    temp.setHeading(true);
    contentPanel.addComponent("c*n", temp);

    return pattern;
  }

  /** Given a tab id, find the index that refers to it. */
  private int indexOfTab(int tab) {
    for (int i = 0; i < tabIds.length; i++) {
      if (tabIds[i] == tab)
        return i;
    }
    return -1;
  }

  /**
   * The cache is static and shared by all inspectors. LocaleListener clears it when the locale
   * changes.
   */
  public static Displayable getLabelComponent(Attribute att) {
    Displayable d = (Displayable) componentCache.get(att);
    if (d == null) {
      d = ComponentFactory2.createLabel(getAttrTitle(att));
      componentCache.put(att, d);
    }
    return d;
  }

  public static String getAttrTitle(Attribute att) {
    String key = "inspector." + AttributeIds.attributeName(att);
    return Messages.lookup(key);
  }

  /**
   * Called when an attribute has been added. Marks the current tab for
   * rebuilding if the attribute belongs to it.
   */
  public void register(Attribute att) {
    // This only marks the tab. The rebuild happens at the end of inspect or stopInspecting.
    if (att.getLeft() == tabModel.getValue())
      rebuildPending = true;
    if (log.isDebugEnabled())
      log.debug("New Attribute in Tab " + att.getLeft() + "; showing "
          + tabModel.getValue());
  }

  /**
   * Returns the value component for a given attribute, building the
   * components on first use.
   */
  private Displayable getValueComponent(Attribute att) {
    // buildComponents fills all three caches at once, so any one lookup builds the other two
    // entries as well.
    if (guiCache.get(att) == null) {
      buildComponents(att);
    }
    return (Displayable) guiCache.get(att);
  }

  private void buildComponents(Attribute a) {
    // The attribute's tab must belong to this inspector, otherwise indexOfTab gives -1 and this
    // throws. buildGui must run before the collector's results are read.
    AttributeIndex idx = tabs[indexOfTab(a.getLeft())];
    a.buildGui(attrFilter, getAttrTitle(a));
    buildComponent(attrFilter.getHandler(), idx, a);
    guiCache.put(a, attrFilter.getComponent());
    labelCache.put(a, attrFilter.getSecondaryComponent());
    goCache.put(a, attrFilter.getHandler());
  }

  private Displayable getValueComponentCached(Attribute att) {
    if (labelCache.get(att) == null) {
      buildComponents(att);
    }
    return (Displayable) labelCache.get(att);
  }

  private EventListener2 getGuiObject(Attribute att) {
    if (goCache.get(att) == null) {
      buildComponents(att);
    }
    return (EventListener2) goCache.get(att);
  }

  /**
   * Creates the components that visualize an attribute of the given tab.
   */
  public abstract void buildComponent(EventListener2 collector,
      AttributeIndex attrs, Attribute a);

  /**
   * Called when an attribute has been removed. Marks the current tab for
   * rebuilding if the attribute belongs to it.
   */
  public void unregister(Attribute att) {
    if (att.getLeft() == tabModel.getValue())
      rebuildPending = true;
    if (log.isDebugEnabled())
      log.debug("Lost Attribute " + att.getLeft() + "; curtab " + tabModel.getValue());
  }

  /** Starts the inspection of an element. */
  public void inspect(Entity entity) {
    if (log.isDebugEnabled()) {
      log.debug("inspect " + entity);
    }
    if (entity == null)
      return;

    // Register to the element.
    entity.addListener(attrListener);

    Vector attrsToAdd = entity.getAttributeList();

    for (int j = 0; j < attrsToAdd.size(); j++) {
      Attribute a = (Attribute) attrsToAdd.elementAt(j);
      // Attributes of tabs this inspector does not show are skipped.
      int group = indexOfTab(a.getLeft());
      if (group == -1) // attr not interesting for this inspector
        continue;
      tabs[group].addEntry(a, entity);
    }
    // now inspect all children
    Entity[] kids = entity.getChildren();
    if (log.isDebugEnabled()) {
      log.debug("inspect children of " + entity);
    }
    // Children are handled recursively, and each nested call also rebuilds and refreshes before
    // the parent does.
    for (int i = 0; i < kids.length; i++) {
      inspect(kids[i]);
    }

    if (rebuildPending)
      rebuildCurrentTab();

    refreshValues();
  }

  /**
   * Stops inspecting an element.
   */
  public void stopInspecting(Entity entity) {
    if (entity == null)
      return;

    // Unregister from element.
    entity.removeListener(attrListener);

    Vector attrsToRemove = entity.getAttributeList();

    for (int j = 0; j < attrsToRemove.size(); j++) {
      Attribute a = (Attribute) attrsToRemove.elementAt(j);
      int group = indexOfTab(a.getLeft());
      if (group == -1) // attr not interesting for this inspector
        continue;
      tabs[group].removeEntry(a, entity);
    }

    Entity[] kids = entity.getChildren();
    for (int i = 0; i < kids.length; i++) {
      stopInspecting(kids[i]);
    }

    if (rebuildPending)
      rebuildCurrentTab();

    refreshValues();
  }

  /**
   * The locale listener is only registered while the inspector is shown, and hide removes it.
   */
  public void show() {
    Messages.addListener(localeListener);
    rebuildCurrentTab();
    SwingUtil.runOnEventThread(new Runnable() {
      public void run() {
        window.show();
      }
    });
  }

  public void hide() {
    Messages.removeListener(localeListener);
    window.setVisible(false);
  }

  /**
   * Synchronize the state of our GUI with the one in our inspected entities.
   */
  public void refreshValues() {
    // Pushes each entry's current value to its handler, then validates and packs the window on the
    // event thread and waits for that to finish.
    SwingUtil.checkJobThread();
    int gnum = indexOfTab(tabModel.getValue());
    AttributeIndex group = tabs[gnum];
    for (Iterator iter = group.entryIterator(); iter.hasNext();) {
      Attribute curAtt = (Attribute) iter.next();
      EventListener2 go = getGuiObject(curAtt);
      Object toVisualize = group.getValue(curAtt);
      go.handleValue(toVisualize);
      if (log.isDebugEnabled()) {
        log.debug("setting GUI of att " + curAtt + " to " + toVisualize
            + " in " + go);
      }
    }
    SwingUtil.runAndWait(new Runnable() {
      public void run() {
        window.invalidate();
        window.validate();
        window.pack();
      }
    });
  }

  /**
   * Same key scheme as hasFlag, returning dflt when the preference is unset.
   */
  public static int getIntFlag(Attribute a, String flag, int dflt) {
    return Preferences
      .getInt("inspector." + AttributeIds.attributeIdString(a.getBottom()) + "." + flag,
                   dflt);
  }

  /**
   * The tab bar and content panel move into a new dialog. The old window is hidden and replaced on
   * the event thread, only after the new one is visible.
   */
  public void showInWindow(Frame parent) {
    final Dialog d = ComponentFactory2.createDialog( (Frame) 
        UndoManager2.getMainFrame(), "inspector");
    d.setTitle(Messages.lookup("inspector." + AttributeIds.groupName(tabModel.getValue())));
    d.setContentLayout(new BorderLayout());
    d.addPanel("North", tabBar);
    d.addPanel("Center", contentPanel);
    d.setResizable(false);
    d.addWindowListener(new DetachedWindowListener(this));
    SwingUtil.runOnEventThread(new Runnable() {
      public void run() {
        d.pack();
        d.setVisible(true);
        window.setVisible(false);
        window = d;
      }
    });
  }

  private void buildTabBar() {
    tabBar = ComponentFactory2.createPanel();
    tabBar.setLayout(new EasyLayout(0));
    for (int i = 0; i < tabs.length; i++) {
      Field button = ComponentFactory2.createValueButton(tabModel, tabIds[i]);
      // Every sixth button ends a line, so 8 tabs lay out as 6 buttons, then 2.
      if (i % 6 == 5) {
        tabBar.addComponent("cn", button);
      } else
        tabBar.addComponent("c", button);

    }
  }


  public static HashMap getLabelCache() {
    return componentCache;
  }

  public static HashMap getGuiCache() {
    return guiCache;
  }

  public static HashMap getGoCache() {
    return labelCache;
  }

  public static HashMap getComponentCache() {
    return goCache;
  }

}
