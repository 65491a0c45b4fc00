package app.ui;

import de.telnetec.geometry.PGElement;

/**
 * The label placement of a point or line (PGFlatElement.labelPos), in the form setLabelPos reads
 * and writes.
 */
public class LabelPosition extends PointState {

    public LabelPosition(PGFlatElement parent) {
        super(parent);
    }

    public LabelPosition(int width, int height, int kind, boolean flipped, double startAngle, double endAngle,
            int sign, PGElement parent) {
        super(width, height, kind, flipped, startAngle, endAngle, sign, parent);
    }

    public void set(PointState p) {
        // copyFrom under the name the label code uses.
        copyFrom(p);
    }

    /**
     * The arguments of setLabelPos, e.g. (3,3,1,false,0.0,0.2,1).
     */
    public String toScript() {
        // The same text describe gives, in the argument order setLabelPos reads.
        return describe();
    }
}
