/*
 * Combines Field with color get and set access and adds no members of its own.
 */
package app.ui;

public interface ColorableVisitable extends Field, ColorHolder {

}
