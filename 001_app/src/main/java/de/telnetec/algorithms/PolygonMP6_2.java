package de.telnetec.algorithms;

public class PolygonMP6_2 extends PolygonMP {

    public int getSides() {
        return 6;
    }

    /**
     * With 6 sides, step 2 splits the vertices into two cycles, 0,2,4 and 1,3,5.
     */
    public int getRotationStep() {
        return 2;
    }
}
