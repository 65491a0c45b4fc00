/*
 * Sets the result to whether a precedence-11 value, taken as an element, is shown; any other value
 * gives false.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;

public class VisibleFlagSetter extends BooleanSetter{
    public VisibleFlagSetter(CindyScriptCompiler comp){
        super(comp);
    }
    public void check(BooleanResult b,Value v){
        if(v.getPrecedence()==11){
            b.value=(((PGElement)v).isShown());
        }
        else b.value=false;
    }
}
