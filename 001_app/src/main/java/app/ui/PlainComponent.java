package app.ui;

/**
 * The name the overlays give EmptyComponent: a blank component they paint on.
 */
public class PlainComponent extends EmptyComponent {
}
