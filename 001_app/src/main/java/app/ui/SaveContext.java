package app.ui;

import java.util.Vector;

/**
 * The context Behavior.save gets; environments is the same list as objects.
 */
public class SaveContext extends ExportContext {
    public Vector environments;

    public SaveContext(Vector[] rows) {
        super(rows);
        environments = objects;
    }
}
