/*
 * Seven vertices joined with rotation step 3; everything else comes from PolygonMP.
 */
package de.telnetec.algorithms;

public class PolygonMP7_3 extends PolygonMP {

    public int getSides() {
        return 7;
    }

    public int getRotationStep() {
        return 3;
    }
}
