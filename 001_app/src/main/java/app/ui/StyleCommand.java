/*
 * A script command that collects points from a list argument and passes them to the context's
 * style, after applying size, alpha and color modifiers. Each list entry may be a defined point
 * element, a vector list or a matrix list, and other entries are skipped. The style is reset on
 * the first modifier that applies and flushed only if one did.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class StyleCommand extends AbstractFormulaCommand {
	public Vec[] points = new Vec[15];

	public StyleCommand(CindyScriptCompiler p) {
		super(p);
		for (int i = 0; i < points.length; i++) {
			points[i] = new Vec();
		}
	}

	@Override
	public Value evaluate() {
		if (args[0].isZero()) {
			return NullValue.INSTANCE;
		}
		Term v1 = args[0].evaluate().toVector();
		// Precedence 14 is the list case the ListValue cast expects; anything else ends the
		// command with finish and NullValue.
		if (v1.getPrecedence() != 14) {
			finish();
			return NullValue.INSTANCE;
		}
		Context es = ((Context) context);

		// An inactive context skips both the points and the modifiers.
		if (!es.active) {
			return NullValue.INSTANCE;
		}
		ListValue lv = (ListValue) v1;
		// Sized for every entry, but only the first d slots get filled, and d is passed to
		// setPoints along with the array.
		Vec[] dragPoints = new Vec[lv.size()];
		int d = 0;
		for (int k = 0; k < lv.size(); k++) {

			Term p = (Value) lv.get(k);
			boolean found = false;
			// These checks do not exclude each other: a later match overwrites tmpVec, but the
			// entry is still stored only once.
			if (p.getPrecedence() == 11 && ((PGElement) p).isDefined()) {
				tmpVec.assign(((PointElement) p).coord);
				found = true;
			}
			if (p.getPrecedence() == 14 && ((ListValue) p).isVector()) {
				ListValue l = (ListValue) p;
				l.assignTo(tmpVec); tmpVec.mirror();
				found = true;
			}
			if (p.getPrecedence() == 14 && ((ListValue) p).isMatrix()) {
				ListValue l = (ListValue) p;
				tmpVec.assign(l);
				tmpVec.homogenize();
				tmpVec.normalize();
				found = true;
			}
			if (found) {
				// A copy is stored because tmpVec is reused for every entry.
				dragPoints[d++] = new Vec(tmpVec);
			}
		}
		// Modifiers are applied before the points are set, so a reset from markChanged comes
		// first.
		collectStyles();
		context.getStyle().setPoints(dragPoints, d);
		flushStyle();

		return NullValue.INSTANCE;
	}

	private void flushStyle() {
		if (changed)
			context.getStyle().flush();
	}

	public Vec tmpVec = new Vec();
	public Vec2 tmpVec2 = new Vec2();
	public boolean changed;

	private void collectStyles() {
		changed = false;
		for (int i = 0; i < getCachedArgs().size(); i++) {
			StringFormula c = (StringFormula) getCachedArgs().get(i);

			String var = c.getText();
			Term compute = c.args[0].evaluate();

			// size and linesize both set the graphics size, and color and linecolor both set the
			// style color; when both appear, the later one wins.
			if (var.equals("size") && compute.getPrecedence() == 2) {
				changed = markChanged(changed);
				context.getGraphics().setSize(((Complex) compute).re);
			}
			if (var.equals("linesize") && compute.getPrecedence() == 2) {
				changed = markChanged(changed);
				context.getGraphics().setSize(((Complex) compute).re);
			}
			if (var.equals("alpha") && compute.getPrecedence() == 2) {
				changed = markChanged(changed);
				context.getGraphics().setAlpha(((Complex) compute).re);
			}
			if (var.equals("color") && compute.getPrecedence() == 14) {
				changed = markChanged(changed);
				context.getStyle().setColor((ListValue) compute);
			}
			if (var.equals("linecolor")
					&& compute.getPrecedence() == 14) {
				changed = markChanged(changed);
				context.getStyle().setColor((ListValue) compute);
			}
		}
	}

	private boolean markChanged(boolean c) {
		// Only the first applied modifier in a call resets the style, so later ones add to it
		// instead of clearing each other.
		if (c == false) {
			context.getStyle().reset();
		}
		return true;
	}

}
