/*
 * A script command that, while its context is active, adds a drag layer to the context's layer
 * list. The layer's locate callback writes the dehomogenized point into the position, offset and
 * path fields, registers them, and then evaluates the first child to fill result. Its transform
 * callback evaluates dragAction with the relative coordinates and returns a defined list result or
 * null. Because the layer reuses these fields, each locate call overwrites the values from the
 * previous one.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class DragTool3 extends CommandBase {
    /**
     * Creator for this type of function.
     */

    public DragTool3(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public PointReceiver trail = new PointReceiver();

    @Override
    public Value evaluate() {
        Context c = (Context) context;

        // When the context is not active, no layer is added and the command only returns
        // Constants.INSTANCE.
        if (c.active) { // run dragging
            startDrag();
        }

        return Constants.INSTANCE;
    }

    /**
     * These fields belong to the command and not to the layer, so every locate call of the
     * installed layer overwrites them.
     */
    public Complex position = new Complex();
    public Complex offset = new Complex();
    public ListValue path = new ListValue();

    private void startDrag() {
        prepareDrag();
        Layer l = new Layer() {

            public void begin() {
            }

            public void end() {
            }

            public PointReceiver locate(Vec v) {
                // The vector is dehomogenized before xr and yr are read; offset stores the negated
                // y, e.g. a point with yr 3 gives an offset of -3.
                v.dehomogenize();
                position.set(v.xr);
                offset.set(-v.yr);
                // path is cleared first so repeated locate calls do not accumulate entries; after
                // this step it holds position and then offset.
                path.clear();
                path.add(position);
                path.add(offset);
                getRegistry().add(position);
                getTrail().add(offset);
                EngineRegistry.get(context.engine).add(path);

                // The first child is evaluated only after position, offset and path have been
                // registered. A valid list result sets result.value and result.imag from the two
                // components of toVec2.
                Term comp = children[0].evaluate();
                // type 14: list, type 2: complex number
                if (comp.getPrecedence() == 14
                        && ((ListValue) comp).isValid()) {
                    Vec2 p = ((ListValue) comp).toVec2();
                    result.value = p.re1;
                    result.imag = p.re2;
                    return result;
                }
                // A complex result sets value to 1 and imag to its real part, e.g. 2.5 gives (1,
                // 2.5); any other type gives (0, 0).
                if (comp.getPrecedence() == 2) {
                    result.value = 1;
                    result.imag = ((Complex) comp).re;
                } else {
                    result.value = 0;
                    result.imag = 0;
                }

                return result;
            }

            public ListValue transform(Vec v, PointReceiver dumb) {
                // The method returns null when dragAction isZero or when its result is not a
                // defined list.
                if (!dragAction.isZero()) {
                    ListValue rel = ListValue.of(v.xr, -v.yr);
                    EngineRegistry.get(context.engine).add(rel);
                    Term comp = dragAction.evaluate();
                    if (comp.getPrecedence() == 14
                            && ((ListValue) comp).isDefined()) {
                        return (ListValue) comp;
                    }
                }
                return null;
            }
        };
        context.getLayers().addLayer(l, layerOwner);
    }
}
