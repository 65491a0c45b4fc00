/*
 * Marker interface joining Displayable and EventListener2, adding no members.
 */
package app.ui;

public interface ToolObject extends Displayable, EventListener2 {

}
