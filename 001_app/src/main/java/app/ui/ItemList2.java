/*
 * A displayable list: add string items, select one by index, read selected indexes.
 */
package app.ui;

public interface ItemList2 extends Displayable {
    void add(String label);
    int[] getSelectedIndexes();
    void select(int index);
}
