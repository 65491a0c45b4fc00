package app.ui;

/**
 * Version information. 
 */

public final class Version {
    
    /** This String contains the full version identifying string.*/
    public static String fullVersion = "2.0.14 build 772 (2007/02/10 22:09)";
    
    /** This is a short version identifier string.*/
    public static String shortVersion = "2.0.14-772";
}
