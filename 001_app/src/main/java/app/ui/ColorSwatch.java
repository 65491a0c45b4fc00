package app.ui;

/**
 * A button showing a colour.
 */
public interface ColorSwatch extends Displayable {
}
