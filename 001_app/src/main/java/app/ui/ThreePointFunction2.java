/*
 * Script command returning a list of three complex numbers whose real parts are the first three
 * values read from AmsSensor, or the null value where the sensor is unsupported.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ThreePointFunction2 extends AbstractFormulaCommand {

	public ThreePointFunction2(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public static boolean supported = false;	
	public static boolean checked = false;
	
	public Complex point1 = new Complex();
	public Complex point2 = new Complex();
	public Complex point3 = new Complex();
	
	public Value evaluate() {

		if (! checked) {
			// Support is checked once and cached in static fields shared by all instances;
			// AmsSensor.init runs only when the first two conditions hold.
			supported = SystemInfo.macOsX && !Preferences.isPropertiesAvailable() && AmsSensor.init();
			checked = true;
		}
		
		ListValue result = createListValue();

		if (supported) {
			// The same three Complex objects are added and overwritten on every call, so a list
			// returned earlier also shows the new readings.
			result.add(point1);
			result.add(point2);
			result.add(point3);			
		
	        int data[]=AmsSensor.read();

	        point1.re=data[0];
	        point2.re=data[1];
	        point3.re=data[2];
			    
		} else {
			return NullValue.INSTANCE;
		}

		return result;
	}

}
