/*
 * Formula command that reads the current date from the default Calendar and returns it as a list
 * of year, week of year and day of month.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

import java.util.Calendar;

public class DateFunction extends AbstractFormulaCommand {

    public DateFunction(CindyScriptCompiler csc) {
        super(csc);
    }

    /**
     * These three objects are reused on every call, and only their re parts are written.
     */
    public Complex day = new Complex();
    public Complex week = new Complex();
    public Complex year = new Complex();

    public Value evaluate() {
        // The list is filled in the order year, week, day before the fields receive today's
        // values.
        ListValue v = createList();
        v.add(year);
        v.add(week);
        v.add(day);

        Calendar calendar = Calendar.getInstance();
        year.re = calendar.get(Calendar.YEAR);
        // WEEK_OF_YEAR depends on the default locale's first-day-of-week rules, so the same day
        // can give different week numbers.
        week.re = calendar.get(Calendar.WEEK_OF_YEAR);
        day.re = calendar.get(Calendar.DAY_OF_MONTH);
        return v;
    }

}
