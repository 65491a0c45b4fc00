/*
 * Configures PolygonMP for nine vertices, rotation step 1 and a fixed angle, with both lookups
 * limited to 3 to 9 sides.
 */
package de.telnetec.algorithms;

public class PolygonMP9 extends PolygonMP {

    public int sidesForAngle(double angle) {
        
        // The windows stop at 9, so 10.0 gives 0 here, whereas the five- to eight-vertex versions
        // map it to 10. A value of 8.95 gives 9.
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
        return sides;
    }

    /**
     * Constants for 3 to 9 sides; counts of 10 and above, like counts under 3, give 0.0.
     */
    public double angleForSides(int sides) {
        switch (sides) {
        case 3:
            return 1.035886138342373;
        case 4:
            return 1.66893379511936;
        case 5:
            return 2.005329412773356;
        case 6:
            return 2.2419095602989745;
        case 7:
            return 2.4267537602006235;
        case 8:
            return 2.579472652986343;
        case 9:
            return 2.710097037593742;
        }

        return 0.0D;
    }

    public boolean usesFixedAngle() {
        return true;
    }

    public int getSides() {
        return 9;
    }

    public int getRotationStep() {
        return 1;
    }
}
