/*
 * Eight vertices, rotation step 2 and a fixed angle, but only 8 is recognised: values in (7.9,
 * 8.1) map to 8 and all others to 0, and every other count gives the angle 0.0.
 */
package de.telnetec.algorithms;

public class PolygonMP8_2 extends PolygonMP {

    public int sidesForAngle(double angle) {
        
        int sides = 0;
        if (angle > 7.9 && angle < 8.1)
            sides = 8;
        
        return sides;
    }

    public double angleForSides(int sides) {
        switch (sides) {
        case 8:
            return 1.5285709194810018;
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
        return 2;
    }
}
