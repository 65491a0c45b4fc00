/*
 * A script function that takes three number lists and builds a conic from them together with its
 * normalized adjugate. It draws both on the engine's overlay and returns the first argument.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class CircleFromPointsFunction extends AbstractFormulaCommand {
    public CircleFromPointsFunction(CindyScriptCompiler compiled) {
        super(compiled);
    }

    public Value evaluate() {
        Value a1 = resolve(this.arguments[0]);
        Term t1 = resolve(this.arguments[1]);
        Term t2 = resolve(this.arguments[2]);
        // Type code 14 together with isNumberList must hold for all three arguments; otherwise
        // control goes to finish and a null result.
        if (a1.getType() == 14 && ((ListValue) a1).isNumberList() && t1.getType() == 14 && ((ListValue) t1).isNumberList() && t2.getType() == 14 && ((ListValue) t2).isNumberList()) {
            ConicData adjungate = SweepGeometry.sweepTriple(((ListValue) a1).toVec(), ((ListValue) t1).toVec(), ((ListValue) t2).toVec());
            ConicData normalized = new ConicData();
            normalized.setToAdjugate(adjungate).swapBlocks().normalize();
            // The lower part is negated only after the adjugate has been taken from the unnegated
            // conic, so moving this line earlier would change the second conic.
            adjungate.negateLower();
            normalized.negateLower();
            this.engine.getOverlay().addConics(adjungate, normalized);
            return a1;
        }
        finish();
        return NullValue.INSTANCE;
    }
}
