/*
 * Five vertices joined with rotation step 2; everything else comes from PolygonMP.
 */
package de.telnetec.algorithms;

public class PolygonMP5_2 extends PolygonMP {

    public int getSides() {
        return 5;
    }

    public int getRotationStep() {
        return 2;
    }
}
