/*
 * Inserts a layer at the command's layer index. The layer maps a homogeneous vector to a point
 * through the view's animation. When the point term is nonzero, it appends the point to a script
 * list and returns the term's value if that value is a usable list.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

public class ConstructionTool extends LayerCommand {
	public ConstructionTool(CindyScriptCompiler pe) {
		super(pe);
	}

	public double f = 1.0, f2 = 1.0;
	public int p = 1;
	public PointReceiver t = new PointReceiver();

	public Value activate() {
		refreshScale();

		Layer l = new Layer() {
			public void begin() {
			}

			public PointReceiver locate(Vec v) {
				// Dividing by zr turns homogeneous coordinates into affine ones; a zero zr gives
				// infinite or NaN values.
				t.x = v.xr / v.zr;
				t.y = v.yr / v.zr;
				parent.getView().animation.forceAt(f, p, f2, t, temp);
				// The y sign is flipped after forceAt, just as transform appends a negated y.
				temp.y *= -1;
				return temp;
			}

			public void end() {
			}

			public ListValue transform(Vec t, PointReceiver temp) {
				if (!pointTerm.isZero()) {

					ScriptValue.of(parent.layerIndex).append(
							ListValue.of(t.xr, -t.yr));

					Value pt = pointTerm.evaluate();
					// type code 14 marks a list value
					if (pt.getPrecedence() == 14
							&& ((ListValue) pt).isUsable()) {
						return (ListValue) pt;
					}
				}
				return null;
			}

		};
		parent.getLayers().add(l, layerIndex);
		finishLayer();
		return NullValue.INSTANCE;
	}
}
