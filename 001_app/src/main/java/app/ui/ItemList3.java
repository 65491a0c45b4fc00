package app.ui;

/**
 * The list of the plain factory: the toolkit's list.
 */
public class ItemList3 extends ListPanel {
    public ItemList3(int rows, boolean multiple) {
        // rows and multiple are passed to ListPanel unchanged.
        super(rows, multiple);
    }
}
