/*
 * An undoable edit that is applied to a scribble mode and then undone or redone, carrying its old
 * and new selections.
 */
package app.ui;

import java.util.Vector;

public interface EditAction {

    void apply(AbstractScribbleMode smm);

    void undo();

    void redo();

    void setSelection(Vector o, Vector n);
}
