package app.ui;

import java.util.Vector;

/**
 * A recogniser of the scribble mode: it rates the strokes drawn so far (getDepth, the best rated
 * wins) and carries out what they stand for (attach). A drag tool reports taps to the select
 * analyzer among them (ClickHandler).
 */
public interface Analyzer extends Renderable, ClickHandler {

    /* the names the settings panel gives the analyzer's name and settings */
    public default String getName() {
        // These defaults route the settings panel's names to the Renderable methods, so an
        // analyzer implements only one set.
        return getLabel();
    }

    public default Vector getAttributes() {
        return getAttributeList();
    }

    public default void setAttribute(Attribute attr, ValueSource value)
            throws IllegalValueException, ConstraintException {
        // Throws what render throws, so a rejected value reaches the panel unchanged.
        render(attr, value);
    }

    public default Object getAttribute(Attribute attr, Formatter f) throws ConstraintException {
        return evaluate(attr, f);
    }
}
