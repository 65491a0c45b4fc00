package app.ui;

/**
 * A marker interface without methods.
 */

public interface Marker2 {

}
