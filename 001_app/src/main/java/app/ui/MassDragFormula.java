/*
 * Script function that starts an interactive drag of a point whose behavior is a Mass. The drag is
 * driven by an anonymous layer. begin saves the point's position. locate moves the point,
 * recomputes the forces and reports the mass's force as the drag point. end restores the saved
 * position and recomputes the forces. transform evaluates targetArg on the pointer position and
 * keeps the result only if it is a draggable list. Whether or not a drag starts, the function
 * returns the shared constant value.
 */
package app.ui;

import de.telnetec.animations.Mass;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

public class MassDragFormula extends DragFormula {
    public MassDragFormula(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        final Value pg = this.arguments[0].evaluate();
        final Dispatcher dispatcher = this.context.getDispatcher();
        // Only a value with precedence 11 whose behavior is a Mass gets the drag layer; any other
        // value goes straight to the constant result.
        if (pg.getPrecedence() == 11 && ((PGElement) pg).getBehavior() instanceof Mass) {
            this.prepareDrag();
            Layer layer = new Layer() {
                // Moves the point to v, clears the animation canvas and recomputes all forces,
                // then reuses the shared dragPoint to return the mass's force, with y negated.
                public PointReceiver locate(Vec v) {
                    ((PointElement) pg).coord.assign(v);
                    ((PGElement) pg).getAnimation().clearCanvas();
                    dispatcher.animation.computeForces();
                    double x = ((Mass) ((PGElement) pg).getAnimation()).forceX;
                    double y = ((Mass) ((PGElement) pg).getAnimation()).forceY;
                    MassDragFormula.this.dragPoint.setX(x);
                    MassDragFormula.this.dragPoint.setY(-y);
                    return MassDragFormula.this.dragPoint;
                }

                // begin and end bracket the drag: the position saved here is written back in end,
                // so the point returns to where the drag started and forces are recomputed there.
                public void begin() {
                    MassDragFormula.this.savedPos.assign(((PointElement) pg).coord);
                }

                public void end() {
                    ((PointElement) pg).coord.assign(MassDragFormula.this.savedPos);
                    ((PGElement) pg).getAnimation().clearCanvas();
                    dispatcher.animation.computeForces();
                }

                public ListValue transform(Vec v, PointReceiver point) {
                    if (!MassDragFormula.this.targetArg.isZero()) {
                        // Binds the pointer position as a two-element list, with y negated, to the
                        // script stack value before targetArg is evaluated, so the expression can
                        // read it.
                        ScriptValue.stackOf(MassDragFormula.this.context.symbolTable).assign(ListValue.of(v.xr, -v.yr));

                        Term c = MassDragFormula.this.targetArg.evaluate();
                        if (c.getType() == 14) {
                            // Only a list result of type 14 that reports itself draggable is used;
                            // a zero targetArg, any other type or a non-draggable list gives null.
                            return ((ListValue) c).isDraggable() ? (ListValue) c : null;
                        }
                    }

                    return null;
                }
            };
            // The layer is added at dragOrigin after prepareDrag and before completeDrag.
            this.context.getLayers().addLayer(layer, this.dragOrigin);
            this.completeDrag();
        }

        return Constants.INSTANCE;
    }
}
