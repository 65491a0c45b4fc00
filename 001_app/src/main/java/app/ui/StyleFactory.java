package app.ui;

import de.telnetec.geometry.PGElement;

/**
 * Gives a new element its style (PGElement.initStyle).
 */
public interface StyleFactory {

    public ElementStyle createStyle(PGElement element);

    public boolean isDashed();

    public boolean isTransparent();
}
