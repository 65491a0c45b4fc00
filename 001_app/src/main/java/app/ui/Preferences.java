package app.ui;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Properties;

public class Preferences {
  private static final CindyLogger
    log=CindyLogger.getLogger("de.telnetec.controls.Preferences");

  private static Hashtable fontCache = new Hashtable();
  private static Properties activeProps;
  private static Properties defaultProps;
  private static Properties networkProps;
  private static Properties userProps=new Properties();

  private static String prefsDir;
  private static String prefsFileName;
  private static boolean propertiesAllowed=true;
  private static boolean appletInitialized=false;

  private static String currentProfile;
  private static boolean firstInit=true;

  static {
    Platform.init();
  }

  public Preferences() {
  }

  // section: property access functions

  public static String getString(String name) {
    return activeProps.getProperty(name);
  }

  public static String getStringOr(String name, String defaultValue) {
    String res = getString(name);
    return res == null ? defaultValue : res;
  }

  public static int getInt(String name) {
    return getInt(name, 0);
  }

  public static int getInt(String name, int defaultValue) {
    log.debug(name);

    try {
      return Integer.valueOf(getString(name)).intValue();
    } catch (Exception e) {
      return (int)getDouble(name, defaultValue);
    }
  }

  public static double getDouble(String name, double defaultValue) {
    try {
      String value = getString(name);
      if (value == null)
        return defaultValue;
      return Double.valueOf(value).doubleValue();
    } catch (Exception e) {
      return defaultValue;
    }
  }

  public static Color getColor(String name, Color defaultColor) {
    try {
      String value = getString(name);
      if (value == null)
        return defaultColor;
      if (value.indexOf(',') == -1)
        return defaultColor;
      String r = value.substring(0, value.indexOf(','));
      String g = value.substring(value.indexOf(',') + 1, value.lastIndexOf(','));
      String b = value.substring(value.lastIndexOf(',') + 1);
      try {
        int ri = Integer.valueOf(r).intValue();
        int gi = Integer.valueOf(g).intValue();
        int bi = Integer.valueOf(b).intValue();
        return new Color(ri, gi, bi);
      } catch (Exception e2) {
      }
      try {
        double ri = Double.valueOf(r).doubleValue();
        double gi = Double.valueOf(g).doubleValue();
        double bi = Double.valueOf(b).doubleValue();
        return new Color((float)ri, (float)gi, (float)bi);
      } catch (Exception e2) {
      }
      return defaultColor;
    } catch (Exception e) {
      return defaultColor;
    }
  }

  public static boolean getBoolean(String name) {
    return getBoolean(name, false);
  }

  public static boolean getBoolean(String name, boolean defaultValue) {
    String value = getString(name);
    if (value == null) {
      int dot = name.lastIndexOf(".");
      if (dot == -1)
        dot = 0;
      value =
          getString(
              name.substring(0, dot + 1)
              + "no"
              + name.substring(dot + 1));
      if (value == null || value.equals("")) {
        return defaultValue;
      } else {
        return !parseBoolean(value);
      }
    }

    return parseBoolean(value);
  }

  private static boolean parseBoolean(String value) {
    value = value.toLowerCase();
    if (value.startsWith("f") || value.startsWith("n")) {
      return false;
    }
    if (value.startsWith("y")
        || value.startsWith("t")
        || value.startsWith("o")
        || value.startsWith("j")) {
      return true;
    }

    try {
      double num = Double.valueOf(value).doubleValue();
      return num != 0;
    } catch (NumberFormatException nfe) {
      // not a number: treated as false
    }

    return false;
  }

  public static Font getFont(String name) {
    log.debug("get Font " + name);
    Font f = null;

    f = (Font)fontCache.get(name);
    if (f != null) {
      return f;
    }

    log.info("create Font " + name);
    String family = getStringOr(name + ".name", "sansserif");
    boolean b = getBoolean(name + ".bold");
    boolean i = getBoolean(name + ".italic");
    int style =
      (b ? Font.BOLD : 0) |
      (i ? Font.ITALIC : 0);
    int size = getInt(name+".size", name.indexOf("tiny") > -1 ? 8 : 12);

    f = new Font(family, style, size);

    log.debug("font returned is "+f);

    fontCache.put(name, f);
    return f;
  }

  // playing with profiles

  public static synchronized void setProfile(String name) {
    if (currentProfile != null && currentProfile.equals(name))
      return;
    loadProperties(name);
    Fonts.init();
    currentProfile = name;
  }

  public static void loadDefaultProfile() {
    setProfile("cinderella2");
  }

  public static Class prefsClass, outputStreamClass, stringClass;

  private static void loadProperties(String profileName) {

    if (firstInit) {
      LogSetup.initialize();
      firstInit=false;
    }

    CindyLogger.getRootLogger().setLevel(LogLevel.ERROR);
    log.setLevel(LogLevel.INFO);

    // now load the property files

    if (!isPropertiesAvailable()) {
      activeProps = System.getProperties();
      log.info("assigned System properties");
    } else {
      defaultProps = new Properties();
      networkProps = defaultProps;
      userProps = networkProps;
      activeProps = userProps;
      return;
    }

    if (prefsClass == null)
      prefsClass = classForName("app.ui.Preferences");

    InputStream propsStream =
      prefsClass.getClassLoader().
      getResourceAsStream("cinderella2.properties");
    if (propsStream != null) {
      defaultProps = new Properties(activeProps);
      try {
        defaultProps.load(propsStream);
        activeProps = defaultProps;
        log.info("assigned properties from jar");
      } catch (IOException e) {
        log.error("unable to load properties from jar", e);
      }
    } else {
      log.info("could not find jar-properties");
    }

    String installDir = getInstallDir();
    String fileName = profileName + ".properties";
    defaultProps = new Properties(activeProps);
    loadPropertyFile(defaultProps, installDir, fileName);
    activeProps = defaultProps;
    log.info("loaded default properties");

    installDir = getInstallDir();
    fileName = profileName + "-global.properties";
    networkProps = new Properties(defaultProps);
    loadPropertyFile(networkProps, installDir, fileName);
    activeProps = networkProps;
    log.info("loaded network properties");

    // the user's own settings (such as the tools copied to a toolbar) come last, from the home
    // directory, where savePreferences writes them
    prefsDir = System.getProperty("user.home");
    prefsFileName = "." + profileName + ".properties";
    userProps = new Properties(networkProps);
    loadPropertyFile(userProps, prefsDir, prefsFileName);
    activeProps = userProps;
    log.info("loaded user properties");

    // check whether logging may be configured from the properties
    if (!isRestrictedPlatform()) {
      log.info("configuring logging from properties");
      LogSetup.reset();
      LogConfigurator.configure(activeProps);
    } else {
      log.info("cannot configure logging from properties - probably PDA.");
      log.info("just limiting logging to ERROR globally.");
      log.setLevel(LogLevel.ERROR);
    }
  }

  private static boolean isRestrictedPlatform() {
    try {
      Class.forName("java.beans.Introspector");
    } catch (ClassNotFoundException e1) {
      return true;
    }
    return false;
  }

  public static String getInstallDir() {
    String s = Installation.getBaseDir().getAbsolutePath();
    s = FileOps.replaceAll(s, "%20", " ");
    return s;
  }

  private static void loadPropertyFile(Properties props, String dir, String file) {
    File configDir = new File(dir, file);
    if (configDir.canRead()) {
      try {
        props.load(new BufferedInputStream(new FileInputStream(configDir)));
      } catch (Exception e) {
        log.warn(
            "Cannot load properties from " + file + " in " + dir,
            e);
      }
    } else {
      if (dir != null) {
        String sep = System.getProperty("file.separator");
        String library = Platform.isWindows ? "" : "Library";
        String alternativeDir = dir+sep+library;
        File alternativeConfigDir = new File(alternativeDir, file);
        if (alternativeConfigDir.canRead()) {
          try {
            props.load(
                new BufferedInputStream(new FileInputStream(
                        alternativeConfigDir)));
          } catch (Exception e2) {
            log.warn(
                "Cannot load properties from "
                + file
                + " in "
                + alternativeDir,
                e2);
          }
        } else {
          log.warn(
              "Property file "
              + file
              + " in "
              + alternativeDir
              + " not readable");
        }
      }
    }
  }

  public static void readAppletParameters(Applet a) {
    propertiesAllowed = true;
    setProfile(null);
    appletInitialized = true;

    int i = 0;
    String param;
    while ((param = a.getParameter("pref" + i)) != null) {
      if (param.indexOf('=') == -1)
        break;
      String name = param.substring(0, param.indexOf('='));
      String value =
        param.substring(param.indexOf('=') + 1);
      userProps.put(name, value);
      if (param.indexOf("font") != -1) {
        fontCache.clear();
      }
      i++;
    }
  }

  public static Properties getProperties() {
    return activeProps;
  }

  public static void savePreferences() throws FileNotFoundException {
    File theFile = new File(prefsDir, prefsFileName);
    log.info(
      "trying to write to " + prefsFileName + " in " + prefsDir);
    putString(
      userProps,
      "cinderella.version",
      VersionInfo.version);

    OutputStream out =
      new BufferedOutputStream(new FileOutputStream(theFile));
    storeProperties(userProps, out);
  }

  private static void storeProperties(Properties props, OutputStream out) {
    Method m = null;
    try {
      m =
        props.getClass().getMethod(
          "store",
          new Class[] {
            (outputStreamClass == null)
            ? (outputStreamClass = classForName("java.io.OutputStream"))
            : outputStreamClass,
            (stringClass == null)
            ? (stringClass = classForName("java.lang.String"))
            : stringClass
          });
      log.debug("using store");
    } catch (NoSuchMethodException e) {
      try {
        m =
          props.getClass().getMethod(
            "save",
            new Class[] {
              (outputStreamClass == null)
              ? (outputStreamClass = classForName("java.io.OutputStream"))
              : outputStreamClass,
              (stringClass == null)
              ? (stringClass = classForName("java.lang.String"))
              : stringClass
            });
        log.debug("using save");
      } catch (NoSuchMethodException e2) {
        log.error("could not find save()", e2);
      } catch (SecurityException e2) {
        log.error("am not allowed to save()", e2);
      }
    } catch (SecurityException e) {
      e.printStackTrace(System.err);
    }
    if (m != null) {
      try {
        m.invoke(
          props,
          new Object[] { out, "Saved User Preferences - do not edit" });
            } catch (Exception e) {
        log.error("could not call save()/store()", e);
      }
    }
  }

  public static void setDefaultValue(String name, String value) {
    putString(defaultProps, name, value);
  }

  public static Rectangle getRectangle(String name_) {
    int x = getInt(name_ + ".x"),
        y = getInt(name_ + ".y"),
        w = getInt(name_ + ".w"),
        h = getInt(name_ + ".h");

    if (w <= 0 || h <= 0) {
      return null;
    }
    Rectangle res = new Rectangle(x, y, w, h);
    log.debug(res);
    return res;
  }

  // section: property writing

  public static void setRectangle(String name_, Rectangle r) {
    putRectangle(userProps, name_, r);
  }

  public static void setBoolean(String name_, boolean f) {
    putBoolean(userProps, name_, f);
  }

  public static void setInt(String name, int i) {
    putInt(userProps, name, i);
  }

  private static void putInt(Properties props, String name, int i) {
    putString(props, name, String.valueOf(i));
  }

  public static void setString(String name, String value) {
    putString(userProps, name, value);
  }

  private static void putBoolean(Properties props, String name, boolean f) {
    putString(props, name, f ? "true" : "false");
  }

  private static void putRectangle(Properties props, String name_, Rectangle r) {
    log.debug(r);
    putString(props, name_ + ".x", String.valueOf(r.x));
    putString(props, name_ + ".y", String.valueOf(r.y));
    putString(props, name_ + ".w", String.valueOf(r.width));
    putString(props, name_ + ".h", String.valueOf(r.height));
  }

  private static void putString(Properties props, String name, String value) {
    props.remove(name);
    props.put(name, value);
  }

  public static RecentFiles loadRecentFiles(int maxCount) {
    RecentFiles result = new RecentFiles(maxCount);
    for (int i = 0; i < maxCount; i++) {
      String name = "recentfile." + Integer.toString(i);
      String path = getString(name);
      if (path != null) {
        result.add(path);
      }
    }
    return result;
  }

  public static void addRecentFile(int i, File file) {
    String name = "recentfile." + Integer.toString(i);
    setString(name, file.getAbsolutePath());
  }

  public static boolean isPropertiesAvailable() {
    if (appletInitialized)
      return propertiesAllowed;
    try {
      System.getProperties();
      propertiesAllowed = false;
    } catch (Exception e) {
      propertiesAllowed = true;
    }
    appletInitialized = true;
    return propertiesAllowed;
  }

  public static void clearFontCache() {
    fontCache.clear();
  }

  private static final String toolbarBase = "cinderella.toolbar.";

  public static String getToolbarEntry(String name) {
    return getStringOr(toolbarBase + name, "");
  }

  // restore bounds of window. If none saved, pack the window

  public static void restoreBounds(WindowLike w) {
    String name = w.getTitle();
    if (name == null)
      return;

    Rectangle r = Preferences.getRectangle(name);
    if (r != null) {
      clampToScreen(r);
      w.setBounds(r);
    } else {
      w.pack();
    }
  }

  private static void clampToScreen(Rectangle r) {
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    if (r.width > d.width)
      r.width = d.width;
    if (r.height > d.height)
      r.height = d.height;
    if (r.x > d.width)
      r.x = d.width - r.width;
    if (r.y > d.height)
      r.y = d.height - r.height;
  }

  public static String getToolbarSetting(String key) {
    return getStringOr("toolbar." + key, "");
  }

  public static String getDefaultMenu(String menu, String suffix) {
    String type = getStringOr(menu + suffix, (String)null);
    if (type == null)
      type = getString(menu + "default");
    if (type == null) {
      log.fatal((Object)("no default menu for "+menu));
    }
    return type;
  }

  public static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
