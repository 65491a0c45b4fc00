package app.ui;

/**
 * A widget that holds a row of items.
 */
public interface ItemContainer extends Widget {
}
