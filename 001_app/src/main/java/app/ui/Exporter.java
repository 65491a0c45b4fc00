package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.hardware.GeoExport;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * The algorithm a circuit's GeoExport part puts into the construction: it has no inputs and one
 * logic element, which follows the level at the part's input.
 */
public class Exporter extends Comment implements FreeAlgorithm {

	public GeoExport part;

	public void setPart(Part part) {
		// A part that is not a GeoExport throws ClassCastException here.
		this.part = (GeoExport) part;
	}

	/** The construction gives no inputs. */
	public void setInput(ConstructionInput in) {
		// in is ignored, so the output is always empty.
		setOutput(PGElement.EMPTY_ARRAY);
	}

	/** Makes the output element. */
	public void prepare() {
		getDependents();
	}

	public PGElement[] createElements() {
		// resolve and compute use outputs[0], so this must run before them.
		outputs = new PGElement[] { new ToggleLogicElement() };
		return outputs;
	}

	public void resolve() {
		outputs[0].algorithm = this;
	}

	public void build() {
		prepareRender();
	}

	public void finish() {
		notifyChanged();
	}

	public void compute() {
		((ToggleLogicElement) outputs[0]).setState2(part.state);
	}

	/**
	 * The drag and value methods do nothing, so the element cannot be moved or set by the user.
	 */
	public void moveTo(PGElement p, Vec start) {
	}

	public void beginDrag() {
	}

	public void endDrag2() {
	}

	public void setComplexValue(Complex c) {
	}

	public void commit() {
	}

	public boolean accepts(Algorithm a) {
		return false;
	}
}
