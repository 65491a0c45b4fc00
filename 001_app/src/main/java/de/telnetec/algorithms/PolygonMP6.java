/*
 * Sets PolygonMP to six vertices, rotation step 1 and a fixed angle, with its own side-count
 * lookup and constant table covering 4 to 15 sides.
 */
package de.telnetec.algorithms;

public class PolygonMP6 extends PolygonMP {

    public int sidesForAngle(double angle) {

        // Unlike the five- and seven-vertex versions, there is no window for 3, so a value such as
        // 3.0 returns 0. Each window is open with width 0.2; for example, 12.95 gives 13.
        int sides = 0;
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
     * Constants for 4 to 15 sides; 3 and any other count fall through to 0.0. The entry for 5
     * nearly equals PolygonMP5's entry for 6.
     */
    public double angleForSides(int sides) {
        switch (sides) {
        case 4:
            return 1.1462158347805915;
        case 5:
            return 1.5146991200329452;
        case 6:
            return 1.762747174039086;
        case 7:
            return 1.9532356313060784;
        case 8:
            return 2.109212410130948;
        case 9:
            return 2.241909560298978;
        case 10:
            return 2.3577143827177895;
        case 11:
            return 2.4606366764822822;
        case 12:
            return 2.553373736760674;
        case 13:
            return 2.6378349247556625;
        case 14:
            return 2.7154258719497992;
        case 15:
            return 2.7872140112463795;
        }
        
        return 0.0D;
    }

    public boolean usesFixedAngle() {
        return true;
    }

    public int getSides() {
        return 6;
    }

    public int getRotationStep() {
        return 1;
    }
}
