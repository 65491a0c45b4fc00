package app.ui;

/**
 * A point's coordinate element, under the name the logic tests cast their points to: PointValue
 * extends it.
 */
public class PointObject extends PGFlatElement {
}
