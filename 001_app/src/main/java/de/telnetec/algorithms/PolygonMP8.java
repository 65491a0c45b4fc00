/*
 * Configures PolygonMP for eight vertices, rotation step 1 and a fixed angle. It supplies the same
 * near-whole-number lookup for 3 to 15 and its own table of constants.
 */
package de.telnetec.algorithms;

public class PolygonMP8 extends PolygonMP {

    public int sidesForAngle(double angle) {

        // Each open window spans 0.2 around a whole number, so 8.05 gives 8, 8.1 gives 0, and
        // anything below 2.9 or above 15.1 gives 0.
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
     * Constants for 3 to 15 sides, and 0.0 otherwise. Some entries equal entries of the other
     * tables with the two counts swapped; for example, 5 here matches 8 in PolygonMP5.
     */
    public double angleForSides(int sides) {
        switch (sides) {
        case 3:
            return 0.8607063041637805;
        case 4:
            return 1.528570919481002;
        case 5:
            return 1.870527111417504;
        case 6:
            return 2.109212410130948;
        case 7:
            return 2.295115513179014;
        case 8:
            return 2.4484524476780707;
        case 9:
            return 2.579472652986343;
        case 10:
            return 2.6941385533897635;
        case 11:
            return 2.7962487309469974;
        case 12:
            return 2.888384745947185;
        case 13:
            return 2.9723877970287105;
        case 14:
            return 3.0496210643538917;
        case 15:
            return 3.121124335170656;
        }

        return 0.0D;
    }

    public boolean usesFixedAngle() {
        return true;
    }

    public int getSides() {
        return 8;
    }

    public int getRotationStep() {
        return 1;
    }
}
