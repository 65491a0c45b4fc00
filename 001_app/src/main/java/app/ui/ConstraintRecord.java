/*
 * Abstract base that adds a visibility flag, off by default, and an unset owning element.
 */
package app.ui;

public abstract class ConstraintRecord extends Algorithm2 {
    public boolean visible = false;
    public LocusElement owner = null;
}
