package app.ui;

/**
 * The Euclidean geometry, under the name PolygonMPForPP tests for: de.telnetec.geometry.Euclidean
 * implements it.
 */
public interface EuclideanGeometry {
}
