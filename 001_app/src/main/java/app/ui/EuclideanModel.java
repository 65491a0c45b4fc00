package app.ui;

/**
 * The Euclidean geometry, under the name PolygonMP tests for: de.telnetec.geometry.Euclidean
 * implements it.
 */
public interface EuclideanModel {
}
