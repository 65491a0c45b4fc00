/*
 * Contract for a UI element that extends Entity and is driven through a Dispatcher. Its methods
 * cover attaching and detaching, lifecycle (start, stop, close, reload), layout and display
 * (bounds, visibility, zoom, rotation, redraw), list-style editing (insert, removeAt, indexOf,
 * setStep), evaluation (apply, getValueAt) and drawing and saving. setDispatcher is the one method
 * with a body.
 */
package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;

public interface Behavior extends Entity {

    public abstract void attach(Dispatcher dispatcher);

    public abstract void detach(Dispatcher dispatcher);

    public abstract void close();

    public abstract void setBounds(Vec origin, Vec l);

    public abstract void setVisible(boolean vis);

    public abstract void insert(int i, ScriptValue p);

    public abstract boolean isEnabled();

    public abstract int indexOf(String o);

    public abstract void apply(
        int index,
        Value result,
        Construction context);

    public abstract void setLevel(int level);

    public abstract void removeAt(int index);

    public abstract void setStep(int index);

    public abstract void setMode(int drawwith);

    public abstract void setZoom(double zoom);

    public abstract void flush();

    public abstract void refresh();

    public abstract void clearCanvas();

    public abstract void reload();

    public abstract void redraw();

    public abstract void setRotation(double rotZ);

    public abstract void stop();

    public abstract void start();

    public abstract void undo();

    public abstract void selectAll();

    public abstract void transform(
        double scale,
        int mode,
        double[] transMat);

    public abstract double getValueAt(int x, int y);

    public abstract double getOffset();

    public abstract double getScale();

    public abstract void drawStep(
        double dStep,
        int mode,
        double thickeness,
        PointReceiver A,
        PointReceiver B);

    public abstract void save(PrintWriter out, SaveContext ctx);

    /** the name the file reader uses for attach */
    public default void setDispatcher(Dispatcher dispatcher) {
        // Because this only forwards, an implementation that overrides attach also changes what
        // the file reader's setDispatcher call does.
        attach(dispatcher);
    }
}
