/*
 * Registers a drag handler with the input handler while the context is dragging, and always
 * returns undefined itself. On each drag the handler pushes the point (x, -y) onto the script
 * stack. It then evaluates the first argument and returns its complex value as the point. On hover
 * it pushes the same kind of point and returns the hit-target list when that is a non-empty list.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class DragOperator extends BaseOperator {

    public DragOperator(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public PointReceiver resultVec = new PointReceiver();

    public Value evaluate() {
        if (((Context) context).dragging) {
            // This runs on every evaluation during a drag, so each call resets state and adds a
            // fresh handler.
            installDragHandler();
        }
        return Constants.UNDEFINED;
    }

    private void installDragHandler() {
        resetState();
        DragHandler h = new DragHandler() {
            public void onPress() {
            }

            public PointReceiver onDrag(Vec drag_from_to) {
                drag_from_to.validate();
                start.set(drag_from_to.xr);
                offset.set(-drag_from_to.yr);
                // start, offset and target are fields overwritten on each drag event from xr and
                // -yr of the incoming vector.
                target.set(drag_from_to.xr, -drag_from_to.yr);
                lastFrom().add(start);
                lastTo().add(offset);
                ScriptValue.stackOf(context.symbolTable).add(target);
                Term eval = arguments[0].evaluate();
                // type 2: complex number
                if (eval.getType() == 2) {
                    Complex c = (Complex) eval;
                    resultPoint.x = c.re;
                    resultPoint.y = c.im;
                } else {
                    resultPoint.x = 0;
                    resultPoint.y = 0;
                }
                return resultPoint;
            }

            public void onRelease() {
            }

            public ListValue onHover(Vec drag_from_to, PointReceiver receiver) {
                if (!hitTarget.isUndefined()) {
                    ScriptValue.stackOf(context.symbolTable).add(new Complex(drag_from_to.xr, -drag_from_to.yr));
                    Term ht = hitTarget.evaluate();
                    // type 14: list
                    if (ht.getType() == 14 && ((ListValue) ht).isNonEmpty()) {
                        return (ListValue) ht;
                    }
                }
                // null means no hover list: either the hit target is undefined or it did not
                // evaluate to a non-empty list.
                return null;
            }
        };

        context.getInputHandler().addDragHandler(h, dragKind);
    }

    public Complex start = new Complex();
    public Complex offset = new Complex();
    public Complex target = new Complex();
}
