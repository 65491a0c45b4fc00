/*
 * Gives PolygonMP seven vertices, rotation step 1 and a fixed angle, with a side-count lookup for
 * values near 3 to 15 and a matching constant table.
 */
package de.telnetec.algorithms;

public class PolygonMP7 extends PolygonMP {

    public int sidesForAngle(double angle) {
        
        // Uses open windows of ±0.1 around each whole number, and only one can match. A value
        // between windows, such as 7.5, or on an edge, such as 6.9, leaves the result at 0.
        int sides = 0;
        if (angle > 2.9 && angle < 3.1)
            sides = 3;
        if (angle > 3.9 && angle < 4.1)
            sides = 4;
        if (angle > 4.9 && angle < 5.1)
            sides = 5;
        if (angle > 5.9 && angle < 6.1)
            sides = 6;
        if (angle > 6.9 && angle < 7.1)
            sides = 7;
        if (angle > 7.9 && angle < 8.1)
            sides = 8;
        if (angle > 8.9 && angle < 9.1)
            sides = 9;
        if (angle > 9.9 && angle < 10.1)
            sides = 10;
        if (angle > 10.9 && angle < 11.1)
            sides = 11;
        if (angle > 11.9 && angle < 12.1)
            sides = 12;
        if (angle > 12.9 && angle < 13.1)
            sides = 13;
        if (angle > 13.9 && angle < 14.1)
            sides = 14;
        if (angle > 14.9 && angle < 15.1)
            sides = 15;
        return sides;
    }

    /**
     * Returns the fixed constant for 3 to 15 sides and 0.0 for other counts. A 0 from a failed
     * sidesForAngle match also yields 0.0, since 0 has no case.
     */
    public double angleForSides(int sides) {
        switch (sides) {
        case 3:
            return 0.620671737556387;
        case 4:
            return 1.360051849739566;
        case 5:
            return 1.7111857920596534;
        case 6:
            return 1.9532356313060706;
        case 7:
            return 2.140809723117884;
        case 8:
            return 2.295115513179014;
        case 9:
            return 2.4267537602006235;
        case 10:
            return 2.5418405522576597;
        case 11:
            return 2.6442514109685233;
        case 12:
            return 2.7366102597842934;
        case 13:
            return 2.8207833336754216;
        case 14:
            return 2.898149445355182;
        case 15:
            return 2.9697585824862713;
        }
        
        return 0.0D;
    }

    public boolean usesFixedAngle() {
        return true;
    }

    public int getSides() {
        return 7;
    }

    public int getRotationStep() {
        return 1;
    }
}
