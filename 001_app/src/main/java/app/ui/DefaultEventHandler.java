/*
 * A Behavior that mostly does nothing. The attribute and property setters throw
 * UnsupportedOperationException, evaluate and render always throw ConstraintException, and most
 * lifecycle and drawing hooks are empty. What it does keep is an enabled flag, a listener list, a
 * set of level numbers and a Dispatcher reference. Field 100, which indexOf maps from "simulate",
 * is the one scripted property: insert reports it as the inverse of enabled, and apply sets
 * enabled to the inverse of a boolean value.
 */
package app.ui;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

public class DefaultEventHandler implements Behavior {
    /**
     * Level numbers held as Integer objects. removeAt fills this without duplicates, and detach
     * replays it into the given dispatcher's animation.
     */
    private Vector levels;
    public Dispatcher dispatcher;

    public void setAttribute(StringPGPair key, StringPGPair val) {
        throw new UnsupportedOperationException();
    }
    public Vector getAttributeList() {
        return emptyVector;
    }
    public void setProperty(String key, String val) {
        throw new UnsupportedOperationException();
    }
    public void addListener(StateListener l) {
        eventBus.addListener(l);
    }
    public void removeListener (StateListener l) {
        eventBus.removeListener(l);
    }
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A shared Vector of capacity zero, returned by getAttributeList, so every instance hands out
     * this same object.
     */
    private static Vector emptyVector = new Vector (0);
    private final Entity[] children = new Entity[0];

    public Entity[] getChildren() {
        return children;
    }
    public static final Attribute primaryMode =
        new DoubleRange(3, 4, 1, 21, 0.0, 1.0, true);

    public static final Attribute secondaryMode =
        new DoubleRange(3, 4, 2, 22, 0.0, 1.0, true);

    public static final ArrayList registry = new ArrayList(0);

    private ListenerList eventBus = new ListenerList();
    private boolean enabled = false;

    public DefaultEventHandler() {
        levels = new Vector(2);
    }
    public Object evaluate(Attribute self, Formatter fo)
        throws ConstraintException {
        throw new ConstraintException(this, self, null);
    }
    public void render(Attribute self, ValueSource s)
    throws IllegalValueException, ConstraintException {
        throw new ConstraintException(this, self, s);
    }
    public void reload() {}
    public void clearCanvas() {}
    public void redraw() {}
    public void refresh() {}
    public void undo() {}

    public void close() {}
    public void save (PrintWriter out, SaveContext table) {}
    public void saveCommon(PrintWriter out, Behavior b, SaveContext table) {
        writeLevels(out, b, table);
    }
    /**
     * Writes one addToLevel(i) script line for each table row that contains b. For example, a
     * behavior found in rows 0 and 2 yields addToLevel(0); and addToLevel(2);.
     */
    public void writeLevels(PrintWriter out, Behavior b, LevelTable table) {
        for (int i = 0; i<table.rows.length; i++) {
            if (table.rows[i].contains(b)) {
                out.println("          addToLevel("+i+");");
            }
        }
    }
    /**
     * Uses only the real part of l, and the int cast truncates it toward zero, so 2.7 gives level
     * 2. The dispatcher must have been set through attach beforehand.
     */
    public void addToLevel(Complex l) {
        dispatcher.animation.add(this, (int)l.re);
    }

    public void start() {}
    public void stop() {}
    public void flush() {}
    public void transform(double t, int level, double[] params) {}
    public void setZoom(double z) {}
    public void setRotation(double r) {}

    public void selectAll() {}


    public void drawStep(double z, int count, double week,
                         PointReceiver pointReceiver, PointReceiver pointReceiver1) {
    }

    public void setMode(int mode) {}
    public void setBounds(Vec min, Vec max) {}
    public void setLevel(int level) {}
    public void setStep(int step) {}
    public double getValueAt(int index, int col) {
    return 0.0;
    }

    public double getOffset() {
    return 0.0;
    }

    public double getScale() {
    return 0.0;
    }
    public void detach(Dispatcher disp) {
        for (int i = 0; i<levels.size(); i++) {
            Integer q = (Integer)levels.elementAt(i);
            disp.animation.add(this, q.intValue());
        }
    }

    public void setVisible(boolean b) {
        enabled = b;
    }

    public void removeAt(int theInt) {
        Integer IntTheInt = new Integer(theInt);
        if (!levels.contains(IntTheInt)) {
            levels.add(IntTheInt);
        }
    }
    public void attach(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void insert(int field, ScriptValue sv) {
        BooleanResult checkBox = null;
        // Only fields 100 through 110 make sv hold a boolean. Of those, only 100 sets a value, and
        // it stores !enabled.
        if (field >= 100 && field <= 110) {
            sv.createBoolean();
            checkBox = (BooleanResult)sv.value;
        }
        if (checkBox != null) {
            switch (field) {
            case 100:
                checkBox.setValue(!enabled); break;
            }
        }
    }
    public void apply(int field, Value sv, Construction port) {
        BooleanResult checkBox = null;
        switch (field) {
            case 100: {
                // The value is cast to BooleanResult only when its precedence is 1, the same test
                // FilterList applies. Any other value leaves enabled unchanged.
                if (sv != null && sv.getPrecedence() == 1) {
                    checkBox = (BooleanResult)sv;
                    enabled = !checkBox.isTrue();
                }
            }
        }
    }
    public int indexOf(String field) {
        // Any name other than "simulate" maps to 0, which insert and apply both ignore.
        if (field.equals("simulate")) {
            return 100;
        }
        return 0;
    }
}
