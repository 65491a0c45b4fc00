/*
 * Declares no members and only implements the Tagged interface.
 */
package app.ui;

public class PlaceholderListener implements Tagged {

}
