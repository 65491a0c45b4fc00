/*
 * Fixes the polygon at 4 sides with rotation step 1, so createElements yields 7 outputs: 3 points
 * and 4 lines. sidesForAngle maps an angle value within 0.1 of 3 or of any whole number from 5 to
 * 15 to that count. angleForSides returns a fixed constant for those same counts. Everything else,
 * including 4 itself, maps to 0.
 */
package de.telnetec.algorithms;

public class PolygonMP4 extends PolygonMP {
	public int sidesForAngle(double angle) {
		int sides = 0;
		// For example, 2.95 returns 3, while 4.0 matches no range and returns 0.
		if(angle > 2.9 && angle < 3.1) 
			return 3;
		if(angle > 4.9 && angle < 5.1) 
			return 5;
		if(angle > 5.9 && angle < 6.1) 
			return 6;
		if(angle > 6.9 && angle < 7.1) 
			return 7;
		if(angle > 7.9 && angle < 8.1) 
			return 8;
		if(angle > 8.9 && angle < 9.1) 
			return 9;
		// This range sets the result instead of returning it, and since later ranges cannot also
		// match, 10 is returned at the end.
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
		case 3:
			return  0.9553166181245097;
		case 5:
		 return 0.8424820814620084;	
		case 6:
			return 1.1462158347805893;	
		case 7:
			return 1.36005184973957;	
		case 8:
			return 1.528570919481002;
		case 9:
			return 1.66893379511936;		
		case 10:
			return 1.7898204100717234;	
		case 11:
			return 1.8963075391511808;	
		case 12:
			return 1.9916523910494306;
		case 13:
			return 2.0780842706552805;
		case 14:
			return 2.157203706254229;
		case 15:
			return 2.2302029424582743;

		// Count 4, and any count not listed, returns 0.
		case 4:
		default: 
			return 0;
		}
	}

	public boolean usesFixedAngle() {
		return true;
	}	
	public int getSides() {
		return 4;
	}

	public int getRotationStep() {
		return 1;
	}
}
