/*
 * Script operator that formats a complex number as text with a chosen number of decimal places.
 * evaluate checks both arguments and takes the digit count from the real part of the second. It
 * clamps that count and uses it to pick the matching pattern from the static formats table for
 * formatComplex.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

import java.text.DecimalFormat;

public class FormatComplexFunction extends OperatorBase {
    public FormatComplexFunction(CindyScriptCompiler comp){
        super(comp);
    }


    public Value evaluate() {
        // A zero argument yields the null value before any conversion is attempted.
        if (args[0].isZero() || args[1].isZero()) return NullValue.INSTANCE;
        Term o1=toNode(args[0]);
        Term o2=toNode(args[1]);
        // Precedence 2 marks a complex number; anything else gives the null value, which also
        // guards the casts below.
        if(o1.getPrecedence()!=2||o2.getPrecedence()!=2) return NullValue.INSTANCE;
        StringValue result = createMatrix();
        Complex a=(Complex)o1;
        Complex b=(Complex)o2;
        // The cast truncates toward zero, and the count is then clamped to 0..15: 3.7 gives 3 and
        // pattern ##0.###, -2 gives 0, and 20 gives 15.
        int cnt = (int)b.re;
		if (cnt<0) cnt = 0;
		if (cnt>15) cnt = 15;
		result.setValue(formatComplex(a,cnt));
    return result;
    }
    
    public static final DecimalFormat format=new DecimalFormat("##0.##########");
    /** Formats indexed by the number of decimal places. */
    public static final DecimalFormat[] formats={
        new DecimalFormat("##0."),
        new DecimalFormat("##0.#"),
        new DecimalFormat("##0.##"),
        new DecimalFormat("##0.###"),
        new DecimalFormat("##0.####"),
        new DecimalFormat("##0.#####"),
        new DecimalFormat("##0.######"),
        new DecimalFormat("##0.#######"),
        new DecimalFormat("##0.########"),
        new DecimalFormat("##0.#########"),
        new DecimalFormat("##0.##########"),
        new DecimalFormat("##0.###########"),
        new DecimalFormat("##0.############"),
        new DecimalFormat("##0.#############"),
        new DecimalFormat("##0.##############"),
        new DecimalFormat("##0.###############"),
        new DecimalFormat("##0.################")
    };

    private String formatComplex(Complex a,int cnt) {
        StringBuffer result = new StringBuffer(40);
        Formatter.appendComplex(result,a,formats[cnt]);
        // Every comma in the text becomes a dot, so a locale's decimal comma shows up as a point.
        String s=result.toString().replace(',','.');
        
        return s;
    }

}
