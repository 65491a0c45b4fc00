/*
 * Computes the two endpoints of a conic anchor along a vector offset: prepareRender needs both
 * fields set, forms offsetᵀ·anchor·offset in accumulator, and decomposes its square root into the
 * inherited start and end.
 */
package app.ui;

import de.telnetec.math.Vec;

public abstract class AffineConstraint extends ConicAlgorithm {
    public Vec offset;
    public ConicData anchor;

    public ConicData accumulator;
    public ConicData scratch;

    {
        accumulator = new ConicData();
        scratch = new ConicData();
    }

    public void prepareRender() {
        scratch.setFromVecBlock(offset);
        accumulator.copyFrom(scratch).transpose().multiply(anchor).multiply(scratch);
        accumulator.sqrtWith(scratch);
        accumulator.decompose(start, end);
        start.setFlags(anchor.state | offset.flags);
        end.setFlags(anchor.state | offset.flags);
    }
}
