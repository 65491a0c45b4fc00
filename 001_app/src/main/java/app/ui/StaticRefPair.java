/*
 * Holds two static StaticRefPair references, null until something assigns them.
 */
package app.ui;

public class StaticRefPair {
    public static StaticRefPair primary;
    public static StaticRefPair secondary;
}
