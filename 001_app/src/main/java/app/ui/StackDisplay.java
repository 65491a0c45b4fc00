package app.ui;

/**
 * An overlay that shows a stack (StackWidget).
 */
public interface StackDisplay extends Overlay, de.telnetec.visage.ElementVisitor {
}
