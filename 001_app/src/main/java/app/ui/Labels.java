package app.ui;

/**
 * LabelPlacer under the name DefineArea gives it.
 */
public final class Labels extends LabelPlacer {
}
