package app.ui;

/**
 * The name the step-by-step graph algorithms give the overlays they show (GraphBuilder.getPjs).
 */
public interface ViewPart {
}
