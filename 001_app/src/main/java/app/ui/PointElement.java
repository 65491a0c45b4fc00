package app.ui;

/**
 * The point element under the name most files use. Every point is made as a PointElement, so a
 * point is both a PointElement and a PointValue, whichever name its caller holds it by.
 */
public class PointElement extends PointValue {
}
