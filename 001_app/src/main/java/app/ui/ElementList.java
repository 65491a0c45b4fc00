/*
 * A Vector of PGElement entries with bulk helpers that clear the selected or marked flags and copy
 * the selected or marked elements into new collections. Every entry is cast to PGElement, so any
 * other object stored here makes these helpers throw ClassCastException.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Vector;

public class ElementList extends Vector {

    public void clearSelection() {
        // Walks the backing array directly, up to elementCount, which is the live size.
        for (int i = 0; i < this.elementCount; i++) {
            PGElement el = (PGElement) elementData[i];
            el.setSelected(false);
        }
    }

    public void clearMarks() {
        for (int i = 0; i < this.elementCount; i++)
            ((PGElement) elementData[i]).setMarked(false);
    }

    public ConstructionInput getSelectedList() {
        ConstructionInput ret = new ConstructionInput(5);
        for (int i = 0; i < this.elementCount; i++) {
            if (((PGElement) this.elementData[i]).isSelected()) {
                ret.add((PGElement) this.elementData[i]);
            }
        }
        return ret;
    }

    /**
     * Collects the marked elements, not the selected ones, in list order.
     */
    public Vector getTypedVector() {
        Vector ret = new Vector(5);
        for (int i = 0; i < this.elementCount; i++) {
            if (((PGElement) this.elementData[i]).isMarked()) {
                ret.addElement(this.elementData[i]);
            }
        }
        return ret;
    }

    /**
     * Same content as getSelectedList, returned as an ArrayList.
     */
    public AbstractList getSelectedArrayList() {
        ArrayList ret = new ArrayList(5);
        for (int i = 0; i < this.elementCount; i++) {
            PGElement el = (PGElement) this.elementData[i];
            if (el.isSelected()) {
                ret.add(el);
            }
        }
        return ret;
    }

} // of class ElementList
