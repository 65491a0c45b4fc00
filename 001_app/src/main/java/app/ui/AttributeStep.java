/*
 * Evaluates the first argument and hands the result to the view's graphics as a point, a line, or
 * two endpoints plus their difference, wrapped in style changes read from the call's modifiers.
 * execute runs applyStyles, apply and flushStyles in that order, and only while the drawing view
 * is active. applyStyles records in markChanged whether beginChange was called, and flushStyles
 * flushes only in that case. The four Vec fields are scratch buffers reused on every evaluation,
 * so their contents never outlive one call.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class AttributeStep extends AbstractFormulaCommand {

	public AttributeStep(CindyScriptCompiler interpreter) {
		super(interpreter);
	}

	public Vec start = new Vec();
	public Vec end = new Vec();
	public Vec scaled = new Vec();
	public Vec delta = new Vec();
	
	public boolean markChanged;

	/**
	 * Type 11 point elements are used as they are, while type 14 lists are mirrored, and vectors
	 * are also dehomogenized and rescaled. Any other type, and any list that matches none of the
	 * cases, draws nothing.
	 */
	public void apply(Value value) {
		if (value.getType() == 11 && ((PGElement) value).isPoint()) {
			start.assign(((PointElement) value).coord);
			view.getGraphics().setPointPosition(start);
			return;
		}
		if (value.getType() == 14 && ((ListValue) value).isPoint()) {
			value.assignTo(start); start.mirror();
			view.getGraphics().setPointPosition(start);
			return;
		}
		if (value.getType() == 14 && ((ListValue) value).isVector()) {
			Vec v = ((ListValue) value).toVec();
			start.assign(v).mirror();
			start.dehomogenize();
			start.rescale();

			// Kinds 0 and 1 are drawn as a point and kind 2 as a line; a vector of any other kind
			// draws nothing.
			if (v.kind == 1 || v.kind == 0)
				view.getGraphics().setPointPosition(start);

			if (v.kind == 2)
				view.getGraphics().setLinePosition(start);
			return;
		}
		if (value.getType() == 14) {
			ListValue lst = (ListValue) value;
			// Only a list of exactly two entries that both pass isFixedValue is drawn; any other
			// list is ignored.
			if (isPairOfPoints(lst)) {
				Term v1 = (Value) lst.get(0);
				Term v2 = (Value) lst.get(1);

				if (v1.getType() == 11 && ((PGElement) v1).isPoint())
					start.assign(((PointElement) v1).coord);
				else {
					start.assign((ListValue) v1).mirror();
					start.dehomogenize();
				}
				if (v2.getType() == 11 && ((PGElement) v2).isPoint())
					end.assign(((PointElement) v2).coord);
				else {
					end.assign((ListValue) v2).mirror();
					end.dehomogenize();
				}

				// delta is start dehomogenized, and scaled is end minus delta, rescaled, which is
				// passed as the third position.
				delta.assign(start).dehomogenize();

				scaled.assign(end).dehomogenize().subtract(delta).rescale();

				view.getGraphics().setPositions(start, end, scaled);
			}
		}
	}

	public boolean isPairOfPoints(ListValue lst) {
		return (lst.size() == 2 && isFixedValue((Value) lst.get(0))
				&& isFixedValue((Value) lst.get(1)));
	}

	public boolean isFixedValue(Value value) {
		if (value.getType() == 11
			&& ((PGElement) value).isPoint())
			return true;
		if (value.getType() != 14) return false;
		ListValue lst = (ListValue) value;

		// && binds tighter than ||, so a list counts if it is a point, or if it is a vector whose
		// elementType is 0 or 1.
		return lst.isPoint() || lst.isVector() && (lst.elementType == 1 || lst.elementType == 0);
	}

	public Value execute() {
		// A zero first child returns Constants.INSTANCE without drawing, whereas an inactive view
		// returns NullValue without drawing.
		if (children[0].isZero()) return Constants.INSTANCE;
		if (((DrawingView) view).active) {
			applyStyles();
			apply(evaluateArg(arguments[0]));
			flushStyles();
		}

		return NullValue.INSTANCE;
	}

	// starts a style change on the graphics only once per evaluation
	private boolean beginChangeIfNeeded(boolean markChanged) {
		if (!markChanged)
			view.getGraphics().beginChange();
		// Always returns true, so after the first matching modifier markChanged stays true and
		// later modifiers skip beginChange.
		return true;
	}

	public void applyStyles() {
		// Reset on every evaluation, so a flush depends only on the modifiers of this call.
		markChanged = false;
		for (int i = 0; i < calls().size(); i++) {
			StringFormula f = (StringFormula) calls().get(i);
			String name = f.getText();
			// Each modifier's argument is evaluated before its name is checked, and a modifier
			// whose value has the wrong type, such as size given a list, is skipped silently.
			Term param = f.arguments[0].evaluate();

			// size sets both point and line size from the real part, and a later linesize or
			// pointsize in call order overrides one of them.
			if ("size".equals(name) && param.getType() == 2) {
				markChanged = beginChangeIfNeeded(markChanged);
				context.getGraphics().setPointSize(((Complex) param).re);
				context.getGraphics().setLineSize(((Complex) param).re);
			}
			if ("linesize".equals(name) && param.getType() == 2) {
				markChanged = beginChangeIfNeeded(markChanged);
				context.getGraphics().setLineSize(((Complex) param).re);
			}
			if ("pointsize".equals(name) && param.getType() == 2) {
				markChanged = beginChangeIfNeeded(markChanged);
				context.getGraphics().setPointSize(((Complex) param).re);
			}

			if ("alpha".equals(name) && param.getType() == 2) {
				markChanged = beginChangeIfNeeded(markChanged);
				context.getGraphics().setAlpha(((Complex) param).re);
			}

			if ("color".equals(name) && param.getType() == 14) {
				markChanged = beginChangeIfNeeded(markChanged);
				view.getGraphics().setPointColor((ListValue) param);
				view.getGraphics().setLineColor((ListValue) param);
			}

			if ("linecolor".equals(name) && param.getType() == 14) {
				markChanged = beginChangeIfNeeded(markChanged);
				view.getGraphics().setLineColor((ListValue) param);
			}

			if ("pointcolor".equals(name) && param.getType() == 14) {
				markChanged = beginChangeIfNeeded(markChanged);
				view.getGraphics().setPointColor((ListValue) param);
			}
			
			// noborder passes the negated flag and border passes it as given; if both appear,
			// whichever comes later in the call list wins.
			if ("noborder".equals(name) && param.getType() == 1) {
				markChanged = beginChangeIfNeeded(markChanged);
				view.getGraphics().setBorder(!((BooleanResult) param).value);
			}
			
			if ("border".equals(name) && param.getType() == 1) {
				markChanged = beginChangeIfNeeded(markChanged);
				view.getGraphics().setBorder(((BooleanResult) param).value);
			}			
		}
	}

	public void flushStyles() {
		if (markChanged)
			view.getGraphics().flush();
	}

}
