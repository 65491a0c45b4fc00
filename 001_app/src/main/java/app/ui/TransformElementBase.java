package app.ui;

/**
 * A projective map whose matrices the translation and rotation algorithms fill: the output slot
 * maps points, the auxiliary slot maps lines.
 */
public abstract class TransformElementBase extends MatrixFormula {

	/**
	 * The point map is held in the ConicData that getLabelStyle returns.
	 */
	public ConicData createOutputSlot() {
		return getLabelStyle();
	}

	public ConicData createAuxSlot() {
		return getStrokeStyle();
	}
}
