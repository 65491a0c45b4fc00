/*
 * Marker interface combining Displayable and EventListener2, with no members of its own.
 */
package app.ui;

public interface Stylable extends Displayable,EventListener2 {
}
