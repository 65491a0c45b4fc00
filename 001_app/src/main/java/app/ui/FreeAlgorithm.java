/*
 * An Algorithm whose element can be moved directly. DragTool2 calls moveTo with the pointer
 * position; the interface also declares drag start and end, complex values and commit.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public interface FreeAlgorithm extends Algorithm {

    void moveTo(PGElement p, Vec start);

    void beginDrag();

    void endDrag2();

    void setComplexValue(Complex c);

    void commit();

    boolean accepts(Algorithm a);
}
