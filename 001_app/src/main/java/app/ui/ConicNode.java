package app.ui;

/**
 * A circle map used as a node of the transformation group's evaluation stack: the group composes
 * its pair of matrices (getMatrixA, getMatrixB) and its orientation count.
 */
public class ConicNode extends TwoTransformElement {

	/**
	 * Brings the point maps that transform and applyTo use in line with the two matrices.
	 */
	public void normalize() {
		// Call after either matrix changes; transform and applyTo read the point maps, not the
		// matrices.
		updateTransforms();
	}
}
