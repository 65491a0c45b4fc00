/*
 * Builds the AWT menu bar from the dispatcher's action arrays and from boolean preference flags.
 * File, edit and help menus get action items where null entries become separators. The modes menu
 * is grouped into submenus named by each instance. Geometry, window, format and language menus
 * appear only when their flags allow it or when they end up non-empty. Bar order is file, edit,
 * modes, geometry, windows, format and language, with help set as the help menu.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MenuFactory {

  /**
   * Each extension becomes one ExportPort item in the Export submenu, in this order.
   */
  private static final String imageExtensions[] = {".bmp", ".jpg", ".tga", ".png"};

  public static MenuBar createMenuBar(Canvas canvas, AppContext context) {
    Dispatcher dispatcher = context.getDispatcher();

    MenuBar mb = new MenuBar();
    Menu fileMenu = new Menu(Messages.getMenuText("file"));
    Menu modeMenu = new Menu(Messages.getMenuText("modes"));
    Menu editMenu = new Menu(Messages.getMenuText("edit"));
    Menu helpMenu = new Menu(Messages.getMenuText("help"));

    Menu optionMenu;
    Menu distanceFormatMenu;

    // Recent files and export are added only after the file actions exist, since both locate an
    // existing file item by its localized name to decide where to insert.
    addActionItems(fileMenu, dispatcher.fileActions, dispatcher.modeSwitcher, canvas);
    if (!(Settings.enabled)) {
      addRecentFilesMenu(fileMenu, context);
      addExportMenu(fileMenu, context);
    }
    addActionItems(editMenu, dispatcher.editActions, dispatcher.modeSwitcher, canvas);
    addActionItems(helpMenu, dispatcher.helpActions, dispatcher.modeSwitcher, canvas);

    // An evaluation licence appends one extra OpenURL action to the help menu.
    String licenseName = LicenseManager.getLicenseName();
    if (licenseName.equals("Evaluation License")) {
      Instance[] shop = new Instance[]{
              dispatcher.modeFactory.getFirst("de.telnetec.actions.OpenURL(de.telnetec.License)")
      };
      addActionItems(helpMenu, shop, dispatcher.modeSwitcher, canvas);
    }

    // optionMenu stays null when geometry is unavailable; the same flag guards adding it to the
    // bar below, so null is never added.
    if (Preferences.getBoolean("cinderella.geometry.available")) {
      optionMenu = new Menu(Messages.getMenuText("geometry"));

      optionMenu.add(new ObservingCheckboxMenuItem(dispatcher.geometrySettings.geometry, Layer2.euclidean));
      optionMenu.add(new ObservingCheckboxMenuItem(dispatcher.geometrySettings.geometry, Layer2.hyperbolic));
      optionMenu.add(new ObservingCheckboxMenuItem(dispatcher.geometrySettings.geometry, Layer2.spherical));
    } else
      optionMenu = null;

    Menu windowMenu = new Menu(Messages.getMenuText("windows"));
    addViewMenuItems(windowMenu, context);

    // The languages the profile lists (language.menu.default), each switching Messages' locale.
    Menu languageMenu = new Menu(Messages.getMenuText("language"));
    // Language items use the tool holder rather than the mode switcher as the switcher argument.
    addActionItems(languageMenu, dispatcher.modeFactory.instantiate(
            Preferences.getDefaultMenu("language.menu.", "default"), false), dispatcher.toolHolder, canvas);

    addOrderedItems(dispatcher.modeActions, canvas, modeMenu);

    if (Preferences.getBoolean("cinderella.fullformatmenu")) {
      distanceFormatMenu = new Menu(Messages.getMenuText("textFormat"));

      Menu angleFormatMenu = new Menu(Messages.getMenuText("angleFormat"));
      // The integers are the option values each checkbox observes on the shared setting; their
      // meaning is not shown here.
      angleFormatMenu.add(new ObservingCheckboxMenuItem(dispatcher.formatSettings.angleFormat, 0));
      angleFormatMenu.add(new ObservingCheckboxMenuItem(dispatcher.formatSettings.angleFormat, 1));
      angleFormatMenu.add(new ObservingCheckboxMenuItem(dispatcher.formatSettings.angleFormat, 2));
      distanceFormatMenu.add(angleFormatMenu);

      distanceFormatMenu.add(createDistanceFormatMenu(dispatcher));

      Menu lineFormatMenu = new Menu(Messages.getMenuText("lineFormat"));
      // Line-format items are added in the order 1, 2, 0, not in numeric order.
      lineFormatMenu.add(new ObservingCheckboxMenuItem(dispatcher.formatSettings.lineFormat, 1));
      lineFormatMenu.add(new ObservingCheckboxMenuItem(dispatcher.formatSettings.lineFormat, 2));
      lineFormatMenu.add(new ObservingCheckboxMenuItem(dispatcher.formatSettings.lineFormat, 0));
      distanceFormatMenu.add(lineFormatMenu);

      Menu pointFormatMenu = new Menu(Messages.getMenuText("pointFormat"));
      pointFormatMenu.add(new ObservingCheckboxMenuItem(dispatcher.formatSettings.pointFormat, 0));
      pointFormatMenu.add(new ObservingCheckboxMenuItem(dispatcher.formatSettings.pointFormat, 1));
      distanceFormatMenu.add(pointFormatMenu);

      Menu circleFormatMenu = new Menu(Messages.getMenuText("circleFormat"));
      circleFormatMenu.add(new ObservingCheckboxMenuItem(dispatcher.formatSettings.circleFormat, 0));
      circleFormatMenu.add(new ObservingCheckboxMenuItem(dispatcher.formatSettings.circleFormat, 1));
      distanceFormatMenu.add(circleFormatMenu);
    } else {
      distanceFormatMenu = createDistanceFormatMenu(dispatcher);
    }

    mb.add(fileMenu);
    mb.add(editMenu);
    mb.add(modeMenu);
    if (Preferences.getBoolean("cinderella.geometry.available"))
      mb.add(optionMenu);
    // Empty window and language menus are left off the bar.
    if (windowMenu.getItemCount() > 0)
      mb.add(windowMenu);
    if (Preferences.getBoolean("cinderella.fullformatmenu"))
      mb.add(distanceFormatMenu);
    if (languageMenu.getItemCount() > 0)
      mb.add(languageMenu);
    mb.setHelpMenu(helpMenu);
    return mb;
  }

  /**
   * Groups mode actions into submenus. The map starts with "none" mapped to the modes menu itself
   * and is handed to every instance's registerMenu. Any other name returned must be a key of the
   * map by the end of the loop, because it is looked up and cast to Menu. Names are appended in
   * the order returned, repeats included.
   */
  private static void addOrderedItems(Instance[] insts, Canvas canvas, Menu modeMenu) {
    Hashtable map = new Hashtable();
    map.put("none", modeMenu);

    Vector ordered = new Vector();
    for (int i = 0; i < insts.length; i++) {
      String submenu = insts[i].registerMenu(map, canvas);
      if (!submenu.equals("none"))
        ordered.add(submenu);
    }
    // Removing "none" keeps the modes menu from being looked up as one of its own submenus.
    map.remove("none");
    for (int i = 0; i < ordered.size(); i++)
      modeMenu.add((Menu) map.get(ordered.elementAt(i)));
  }

  /**
   * Each window item is added only when its own preference flag is true, in the fixed order of the
   * checks below. The physics flag is read but adds nothing.
   */
  private static void addViewMenuItems(Menu windowMenu, AppContext c) {
    ModeFactory mf = c.getDispatcher().modeFactory;
    Canvas canvas = c.getCanvas();
    if (Preferences.getBoolean("cinderella.views.euclidean.available"))
      windowMenu.add(mf.getPlugin("actions.OpenPort(EuclideanPort)").toMenuItem(canvas));
    if (Preferences.getBoolean("cinderella.views.hyperbolic.available"))
      windowMenu.add(mf.getPlugin("actions.OpenPort(HyperbolicPort)").toMenuItem(canvas));
    if (Preferences.getBoolean("cinderella.views.spherical.available"))
      windowMenu.add(mf.getPlugin("actions.OpenPort(SphericalPort)").toMenuItem(canvas));

    if (Preferences.getBoolean("cinderella.views.euclidean.polar.available"))
      windowMenu.add(mf.getPlugin("actions.OpenPolarPort(EuclideanPort)").toMenuItem(canvas));
    if (Preferences.getBoolean("cinderella.views.spherical.polar.available"))
      windowMenu.add(mf.getPlugin("actions.OpenPolarPort(SphericalPort)").toMenuItem(canvas));

    if (Preferences.getBoolean("cinderella.views.text.available"))
      windowMenu.add(mf.getPlugin("actions.OpenPort(TextPort)").toMenuItem(canvas));
    if (Preferences.getBoolean("cinderella.views.console.available"))
      windowMenu.add(mf.getPlugin("actions.OpenConsole()").toMenuItem(canvas));
    if (Preferences.getBoolean("cinderella.views.hardware.available"))
      windowMenu.add(mf.getPlugin("actions.OpenHardware()").toMenuItem(canvas));
    if (Preferences.getBoolean("cinderella.views.physics.available")) {
    }
  }

  /**
   * Two passes over the preference keys. First, every key ending in ".menu.default" yields a
   * prefix with ".default" (8 chars) cut off, e.g. "language.menu.default" gives "language.menu".
   * Second, every key containing ".menu." that starts with such a prefix contributes the text
   * after the prefix and its dot, e.g. "language.menu.xyz" gives "xyz". Each such text is passed
   * through Messages.nameKey and kept once, in first-seen order.
   */
  public static Vector getMenuNames() // scan properties file for menu keys
  {
    Vector v = new Vector();
    Enumeration e = Preferences.getProperties().propertyNames();
    Hashtable names = new Hashtable(10);
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      if (key.endsWith(".menu.default")) {
        names.put(key.substring(0, key.length() - 8), "");
      }
    }
    e = Preferences.getProperties().propertyNames();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      if (key.indexOf(".menu.") > -1) {
        Enumeration names2 = names.keys();
        while (names2.hasMoreElements()) {
          String name = (String) names2.nextElement();
          if (key.startsWith(name)) {
            name = key.substring(name.length() + 1);
            if (!v.contains(Messages.nameKey(name)))
              v.addElement(Messages.nameKey(name));
          }
        }
      }
    }
    return v;
  }

  /**
   * Moves the CreatePDF item into a new Export submenu placed at the same index, then adds one
   * image-export item per extension after it. Nothing changes when the found index is 0.
   */
  private static void addExportMenu(Menu fileMenu, AppContext c) {
    Menu exportMenu = new Menu(Messages.getMenuText("export"));
    int i = ModeFactory.indexOfItem(fileMenu, Messages.getNameText("de.telnetec.actions.CreatePDF"));
    if (i != 0) {
      MenuItem mi = fileMenu.getItem(i);
      fileMenu.remove(i);
      fileMenu.insert(exportMenu, i);
      exportMenu.add(mi);
      for (int n = 0; n < imageExtensions.length; n++) {
        exportMenu.add(
                c.getDispatcher().modeFactory.getPlugin(
                        new StringBuffer().append("actions.ExportPort(").append(imageExtensions[n]).append(")").toString()).toMenuItem(c.getCanvas()));
      }
    }
  }

  private static Menu createDistanceFormatMenu(Dispatcher dispatcher) {
    Menu distanceFormatMenu;
    distanceFormatMenu = new Menu(Messages.getMenuText("distanceFormat"));
    distanceFormatMenu.add(new ObservingCheckboxMenuItem(dispatcher.formatSettings.distanceFormat, 0));
    distanceFormatMenu.add(new ObservingCheckboxMenuItem(dispatcher.formatSettings.distanceFormat, 1));
    distanceFormatMenu.add(new ObservingCheckboxMenuItem(dispatcher.formatSettings.distanceFormat, 2));
    distanceFormatMenu.add(new ObservingCheckboxMenuItem(dispatcher.formatSettings.distanceFormat, 3));
    return distanceFormatMenu;
  }

  /**
   * Inserts the recent-files submenu directly after the Load item and fills it from the
   * recent-file list.
   */
  private static void addRecentFilesMenu(Menu fileMenu, AppContext context) {
    Menu recentMenu = new Menu(Messages.getMenuText("recentFiles"));
    int loc = ModeFactory.indexOfItem(
            fileMenu, Messages.getNameText("de.telnetec.actions.Load"));
    fileMenu.insert(recentMenu, loc + 1);
    addRecentFileItems(recentMenu, context.getDispatcher());
  }

  /**
   * Walks the recent list from last to first, so the last stored file appears at the top. Each
   * item opens its file through a RecentFileListener.
   */
  public static void addRecentFileItems(Menu menu, Dispatcher dispatcher)
  {
    Vector lastVector = UndoManager2.recentFiles.getFiles();
    for (int i = lastVector.size()-1; i >= 0; --i) {
      File file = (File) lastVector.elementAt(i);
      MenuItem item = new MenuItem(file.getName());
      menu.add(item);
      item.addActionListener(new RecentFileListener(file, dispatcher));
    }
  }

  /**
   * Null entries mark separators, and runs of nulls collapse to one: [A, null, null, B] gives A,
   * one separator, B. A leading null still adds a separator at the top.
   */
  public static void addActionItems(Menu menu, Instance[] insts, ModeSwitcher ms, Canvas canvas) {
    boolean sep = false;
    for (int i = 0; i < insts.length; i++) {
      if (insts[i] != null) {
        menu.add(insts[i].createMenuItem(Messages.getNameText(insts[i].getName()), ms, canvas));
        sep = false;
      } else {
        if (!sep)
          menu.addSeparator();
        sep = true;
      }
    }
  }
}
