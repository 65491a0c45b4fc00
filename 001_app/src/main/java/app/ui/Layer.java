/*
 * Contract for locating a point receiver for a vector and transforming the vector, with separate
 * begin and end hooks.
 */
package app.ui;

import de.telnetec.math.Vec;

public interface Layer
{
    public abstract PointReceiver locate(Vec vec);

    public abstract ListValue transform(Vec vec, PointReceiver pointreceiver);

    public abstract void begin();

    public abstract void end();
}
