package app.ui;

/**
 * A drop-down choice.
 */
public interface ItemList extends Selectable {
}
