/*
 * Returns the current local time as a list of four numbers: hour of day from 0 to 23, minutes,
 * seconds and milliseconds.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

import java.util.Calendar;

public class TimeFormula extends AbstractFormulaCommand {
    public TimeFormula(CindyScriptCompiler cindyScriptCompiler) {
        super(cindyScriptCompiler);
    }

    /**
     * The same objects are reused on every call; only their real parts are set.
     */
    public Complex hours=new Complex();
    public Complex minutes=new Complex();
    public Complex seconds=new Complex();
    public Complex millis=new Complex();

    public Value evaluate() {
        ListValue r=newList();
        r.add(hours);
        r.add(minutes);
        r.add(seconds);
        r.add(millis);
        
        
        // All four parts come from a single Calendar instance, so they describe the same instant.
        Calendar cal = Calendar.getInstance();
        hours.re=cal.get(Calendar.HOUR_OF_DAY);
        minutes.re=cal.get(Calendar.MINUTE);
        seconds.re=cal.get(Calendar.SECOND);
        millis.re=cal.get(Calendar.MILLISECOND);

        return r;
    }    
}
