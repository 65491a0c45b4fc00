package app.ui;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Told by the construction whenever its selection changes: the whole selection, then what was
 * added and what was removed.
 */
public interface ConstructionSelectionListener {

    /**
     * added and removed hold only the change; selected holds the full selection.
     */
    void selectionChanged(ArrayList selected, Collection added, Collection removed);
}
