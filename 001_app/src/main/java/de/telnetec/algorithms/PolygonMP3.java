/*
 * Fixes the polygon at 3 sides with rotation step 1, so createElements yields 5 outputs: 2 points
 * and 3 lines. sidesForAngle maps an angle value within 0.1 of a whole number to that count, and
 * angleForSides returns a fixed constant per count. Both mappings leave out 3 and 6.
 */
package de.telnetec.algorithms;

public class PolygonMP3 extends PolygonMP {
	public int sidesForAngle(double angle) {
		int sides = 0;
		// For example, 7.05 returns 7. Values such as 6.0 or 3.0 match no range and return 0.
		if(angle > 3.9 && angle < 4.1) 
			return 4;
		if(angle > 4.9 && angle < 5.1) 
			return 5;
		if(angle > 6.9 && angle < 7.1) 
			return 7;
		if(angle > 7.9 && angle < 8.1) 
			return 8;
		if(angle > 8.9 && angle < 9.1) 
			return 9;
		// This range sets the result instead of returning it. No later range can also match, so
		// the call still returns 10.
		if(angle > 9.9 && angle < 10.1) 
			sides = 10;
		if(angle > 10.9 && angle < 11.1) 
			return 11;
		if(angle > 11.9 && angle < 12.1) 
			return 12;
		if(angle > 12.9 && angle < 13.1) 
			return 13;
		if(angle > 13.9 && angle < 14.1) 
			return 14;
		if(angle > 14.9 && angle < 15.1) 
			return 15;
		return sides;
	}
	
	public double angleForSides(int sides) {
		switch(sides) {
		case 4:
			return  0.9553166181245095;
		case 5:
		 return 0.6523581397843675;	
		case 7:
			return 0.6206717375563855;	
		case 8:
			return 0.8607063041637805;	
		case 9:
			return 1.035886138342373;
		case 10:
			return 1.1773320270779075;	
		case 11:
			return 1.2972637738509862;	
		case 12:
			return 1.4019943234053274;
		case 13:
			return 1.4952878076673366;
		case 14:
			return 1.5796004067035159;
		case 15:
			return 1.6566381754031856;

		// Counts 3 and 6, and any count outside 4 to 15, fall through to 0.
		case 3:
		default: 
			return 0;
		}
	}

	public boolean usesFixedAngle() {
		return true;
	}	
	public int getSides() {
		return 3;
	}

	public int getRotationStep() {
		return 1;
	}
}
