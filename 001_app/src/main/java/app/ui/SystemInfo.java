/*
 * Gathers platform facts into static fields. detectPlatform first decides whether Java 2D is
 * available, and only then sets the Mac and Windows flags, because the Mac flags depend on java2D.
 * init calls detectPlatform, reads the screen size and the Java version and vendor, decides the
 * pda flag, adjusts the unit sizes for Apple Java 1.3 and logs the results. drawPaperLines is a
 * separate drawing helper.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;

public class SystemInfo {
    private static final CindyLogger log = CindyLogger.forKey("de.telnetec.toolkit.OS");
    public static boolean java2D = false;
    public static boolean macOsX = false;
    public static boolean macOs9 = false;
    public static boolean pda = false;
    public static boolean isWindows = false;

    public static String macVersion = "unknown";
    public static String javaVendor = "unknown";
    public static String javaVersion = "unknown";

    public static Dimension screenSize;

    /**
     * smallUnit and tinyUnit are computed once from baseUnit when the class loads, giving 8 and 4.
     * Changing baseUnit later does not update them.
     */
    public static int baseUnit = 16;
    public static int smallUnit = baseUnit / 2;
    public static int tinyUnit = baseUnit / 4;

    public static boolean appleJava13 = false;
	private static final Dimension defaultScreenSize = new Dimension(800,600);

    public static void init() {
        detectPlatform();
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        javaVersion = getProperty("java.version");
        javaVendor = getProperty("java.vendor");
        // Any single condition sets pda. For example, a 320x240 screen qualifies because its width
        // is below 350, as does setting the cinderella.force.pda property to any value.
        if (   screenSize.width < 350
            || screenSize.height < 350
            || getProperty("cinderella.force.pda") != null
            || javaVersion.indexOf("J2ME") != -1
            || javaVendor.indexOf("Insignia") != -1) {
            pda = true;
        }
        // If getProperty returns null for either property, these calls throw a
        // NullPointerException before the checks finish. The same applies to the indexOf calls
        // above.
        if (javaVersion.startsWith("1.3") && javaVendor.startsWith("Apple Computer")) {
            appleJava13 = true;
            // For Apple Java 1.3, smallUnit becomes 4 and tinyUnit becomes 8, replacing the 8 and
            // 4 computed from baseUnit.
            smallUnit = 4;
            tinyUnit = 8;
        }
        log.info(describeScreen());
        log.info(describePda());
        log.info(describeJava());
    }

    public static String describeJava() {
        return "Java Version: " + javaVersion + " by " + javaVendor;
    }

    public static String describePda() {
        return "PDA: " + (pda ? "yes" : "no");
    }

    public static String describeScreen() {
        if (screenSize == null) {
            return "Screensize unknown";
        } else {
            return "Screensize: " + screenSize.width + "x" + screenSize.height;
        }
    }

    public static synchronized void detectPlatform() {
        String forceJava1Mode = getProperty("cinderella.force.java1");
        // Java 2D stays off only when cinderella.force.java1 is exactly "true". Otherwise it is
        // switched on if the Graphics2D class loads.
        if (forceJava1Mode == null || !forceJava1Mode.equals("true")) {
            try {
                Class.forName("java.awt.Graphics2D");
                java2D = true;
            } catch (ClassNotFoundException e) {
            }
        }

        // on a Mac (or when forced) Java 2D decides between Mac OS X and Mac OS 9
        macVersion = getProperty("mrj.version");
        String forceMacMode = getProperty("cinderella.force.macos");
        if (macVersion != null || (forceMacMode != null && forceMacMode.equals("true"))) {
            // The two flags are always set opposite to each other when this branch runs. Outside
            // it, both keep their previous values.
            macOs9 = !java2D;
            macOsX = java2D;
        }
        String osName = getProperty("os.name");
        isWindows = osName != null && osName.startsWith("Windows");

        log.info(describeJava2D());
        log.info(describeMacOs9());
        log.info(describeMacOsX());
    }

    public static String describeMacOsX() {
        return "Mac OS X: " + (macOsX ? "yes" : "no");
    }
    public static String describeMacOs9() {
        return "Mac OS 9: " + (macOs9 ? "yes" : "no");
    }

    public static String describeJava2D() {
        return "Java 2D: " + (java2D ? "active" : "not active");
    }

    /**
     * Returns null both for a property that is not set and when reading it throws; the second case
     * is logged as a warning.
     */
    private static String getProperty(String name) {
        String value = null;
        try {
            value = System.getProperty(name);
        } catch (Exception e) {
            // e.g. no access to the property
            SystemInfo.log.warn("cannot get " + name, e);
        }
        return value;
    }

    final public static Color borderColor = new Color(163, 163, 163);

    public static void drawPaperLines(Graphics g, int width, int height) {
        // The area is filled with the lighter gray first. White lines are then drawn at y = 1, 5,
        // 9 and so on, and darker lines at y = 3, 7, 11 and so on. The even rows keep the fill, so
        // a height of 8 gets white rows at 1 and 5 and gray rows at 3 and 7.
        g.setColor(new Color(250, 250, 250));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(255, 255, 255));
        for (int y = 1; y < height; y += 4) {
            g.drawLine(0, y, width, y);
        }

        g.setColor(new Color(233, 233, 233));
        for (int y = 3; y < height; y += 4) {
            g.drawLine(0, y, width, y);
        }
    }
}
