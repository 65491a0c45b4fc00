package app.ui;

import java.util.Vector;

/**
 * What the newer behaviors see of a simulation while it is written: objects are the behaviors of
 * level 1 (environments and motors), which the others name by index.
 */
public class ExportContext extends LevelTable {
    public Vector objects;

    public ExportContext(Vector[] rows) {
        super(rows);
        // The same Vector as rows[1], not a copy. rows needs at least two entries.
        objects = rows[1];
    }
}
