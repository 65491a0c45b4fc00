/*
 * Configures PolygonMP for five vertices with rotation step 1 and a fixed angle. It adds a lookup
 * from a near-whole value to a side count between 3 and 15, and a table of fixed values for each
 * side count.
 */
package de.telnetec.algorithms;

public class PolygonMP5 extends PolygonMP {

    // maps a value close to a whole number in the supported range to that number
    public int sidesForAngle(double angle) {

        // Starts at 0, which is the result for any value outside every window. The windows are
        // open intervals of width 0.2 that do not overlap, so at most one assignment runs. For
        // example, 4.95 gives 5, while 4.5 and 3.1 itself both give 0.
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
     * Returns a fixed constant for each side count from 3 to 15 and 0.0 for any other count,
     * including counts below 3 or above 15.
     */
    public double angleForSides(int sides) {
        switch (sides) {
        case 3:
            return 0.6523581397843685;
        case 4:
            return 0.842482081462008;
        case 5:
            return 1.2537393258123575;
        case 6:
            return 1.5146991200329456;
        case 7:
            return 1.7111857920596594;
        case 8:
            return 1.870527111417504;
        case 9:
            return 2.005329412773356;
        case 10:
            return 2.1225501238100652;
        case 11:
            return 2.22647530417754;
        case 12:
            return 2.319951040117419;
        case 13:
            return 2.404973257336884;
        case 14:
            return 2.483001012399851;
        case 15:
            return 2.555136289981749;
        }

        return 0.0D;
    }

    public boolean usesFixedAngle() {
        return true;
    }

    public int getSides() {
        return 5;
    }

    public int getRotationStep() {
        return 1;
    }
}
