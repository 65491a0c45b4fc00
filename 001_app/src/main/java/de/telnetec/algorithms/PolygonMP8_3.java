/*
 * Eight vertices joined with rotation step 3; everything else comes from PolygonMP.
 */
package de.telnetec.algorithms;

public class PolygonMP8_3 extends PolygonMP {

    public int getSides() {
        return 8;
    }

    public int getRotationStep() {
        return 3;
    }
}
