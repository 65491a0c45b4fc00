/*
 * Draws a segment between two list operands. Each list is loaded into a Vec, mirrored and checked
 * for validity. Then the modifiers from getCachedArgs are applied to the graphics, both endpoints
 * are dehomogenized, and a third vector is built from a cross product of conjugates; all three go
 * to drawSegment. applyStyle and flushStyle bracket the draw through the dirty flag, so the
 * graphics state is saved at most once per evaluation and restored only if it was saved.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

/**
 * Takes two coordinate lists and draws between them, styled by the modifiers.
 */
public class LineStyleOperator extends OperatorBase {
    public LineStyleOperator(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Vec styleVecA = new Vec();
    public Vec styleVecB = new Vec();
    public Vec styleVecC = new Vec();
    public Vec styleVecD = new Vec();
    public Vec2 offset = new Vec2();

    /**
     * True once applyStyle has saved the graphics state during the current evaluation. flushStyle
     * reads it to decide whether to restore.
     */
    public boolean dirty;

    public Value evaluate() {
        if (operands[0].isZero() || operands[1].isZero()) {
            return Constants.INSTANCE;
        }

        Term first = evalOperand(operands[0]);
        Term second = evalOperand(operands[1]);
        if (first.getPrecedence() == 14 && second.getPrecedence() == 14) {

            if (((Context) context).active) {

                styleVecA.assign((ListValue) first).mirror();
                styleVecB.assign((ListValue) second).mirror();
                // This return happens before applyStyle runs, so nothing has been saved yet.
                // Skipping flushStyle here therefore keeps save and restore paired.
                if(styleVecA.isInvalid() || styleVecB.isInvalid()){
            		return Constants.INSTANCE;
                }

                applyStyle();
                styleVecA.dehomogenize();
                styleVecB.dehomogenize();
                styleVecD.copyFrom(styleVecA).conjugate();
                // styleVecD is a conjugated copy of the first endpoint, and the second endpoint's
                // conjugate is crossed with it and normalized. Using copyFrom leaves styleVecA and
                // styleVecB unconjugated for drawSegment.
                styleVecC.copyFrom(styleVecB).conjugate().cross(styleVecD).normalize();

                engine.getGraphics().drawSegment(styleVecA, styleVecB, styleVecC);
                flushStyle();
            }

            return Constants.INSTANCE;
        } else {
            finish();
        }
        return Constants.INSTANCE;
    }

    private void flushStyle() {
        if (dirty) {
            engine.getGraphics().restore();
        }
    }

    private void applyStyle() {
        // Reset before the loop so that the first matching modifier in this call triggers the
        // save.
        dirty = false;
        // Modifiers are applied in list order and matched by both name and value precedence. An
        // unknown name, or a known name whose value has another precedence, is skipped. size and
        // linesize set the same property, as do color and linecolor, so when both appear the later
        // one wins.
        for (int i = 0;i < getCachedArgs().size();i++) {
            StringFormula modifier = (StringFormula) getCachedArgs().get(i);
            String name = modifier.getText();
            Term value = modifier.operands[0].evaluate();
            if (name.equals("size") && value.getPrecedence() == 2) {
                dirty = updateDirtyFlag(dirty);
                context.getGraphics().setLineSize(((Complex) value).re);
            }
            if (name.equals("linesize") && value.getPrecedence() == 2) {
                dirty = updateDirtyFlag(dirty);
                context.getGraphics().setLineSize(((Complex) value).re);
            }
            if (name.equals("alpha") && value.getPrecedence() == 2) {
                dirty = updateDirtyFlag(dirty);
                context.getGraphics().setAlpha(((Complex) value).re);
            }
            if (name.equals("color") && value.getPrecedence() == 14) {
                dirty = updateDirtyFlag(dirty);
                engine.getGraphics().setColor((ListValue) value);
            }
            if (name.equals("linecolor") && value.getPrecedence() == 14) {
                dirty = updateDirtyFlag(dirty);
                engine.getGraphics().setColor((ListValue) value);
            }
        }
    }

    // saves the graphics state before the first style change
    private boolean updateDirtyFlag(boolean b) {
        // Because applyStyle clears dirty before its loop, only the first change in an evaluation
        // saves; later ones just return true.
        if (!b) {
            engine.getGraphics().save();
        }
        return true;
    }
}
