package app.ui;

import java.util.Vector;

/**
 * The levels of a simulation while it is written: rows[i] holds the behaviors on level i.
 */
public class LevelTable {
    public Vector[] rows;

    public LevelTable(Vector[] rows) {
        // The array is stored as given, so changes the writer makes to it show here.
        this.rows = rows;
    }
}
