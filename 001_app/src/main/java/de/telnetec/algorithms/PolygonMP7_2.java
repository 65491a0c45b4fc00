/*
 * Seven vertices, rotation step 2 and a fixed angle, but only 7 is recognised: values in (6.9,
 * 7.1) map to 7 and all others to 0, and every other count gives the angle 0.0.
 */
package de.telnetec.algorithms;

public class PolygonMP7_2 extends PolygonMP {

    public int sidesForAngle(double angle) {
        
        int sides = 0;
        if (angle > 6.9 && angle < 7.1)
            sides = 7;
        
        return sides;
    }

    public double angleForSides(int sides) {
        switch (sides) {
        case 7:
            return 1.0905496635070873;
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
        return 2;
    }
}
