/*
 * Sets castHolder.value to true only for a value of type 11 that is a ConicElement with inView
 * set; every other value, including any other type, sets it to false.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class FlagChecker extends BooleanSetter {

    public FlagChecker( CindyScriptCompiler formulaCompiler ) {
        super( formulaCompiler );
    }


    public void check( BooleanResult castHolder, Value v ) {
        if ( v.getType() == 11 && v instanceof ConicElement ) {
            ConicElement g = (ConicElement) v;

            if ( g.inView ) {
                castHolder.value = true;
            }
            else {
                castHolder.value = false;
            }
        }
        else {
            castHolder.value = false;
        }
    }
}
