/*
 * Scrollable list of text labels backed by a DefaultListModel, with a double-click hook. A double
 * click selects the row under the pointer through select, then sends an ActionEvent with the
 * command "click" to each listener in clickListeners.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

public class ListPanel extends JScrollPane implements ItemList2 {

    private JList list;
    
    private HashMap unusedMap = new HashMap();
    
    private Vector clickListeners = new Vector();
    
    private DefaultListModel listModel = new DefaultListModel();
    
    public ListPanel(int rows, boolean multi) {
        this.list = new JList(this.listModel);
        // With multi, one contiguous range of rows can be selected, not an arbitrary set; without
        // it, only a single row.
        this.list.setSelectionMode(multi ? ListSelectionModel.SINGLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        this.setViewportView(this.list);
        // The minimum height allows 15 pixels per requested row, at a fixed width of 200.
        this.setMinimumSize(new Dimension(200, rows * 15));
        this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        MouseAdapter mouseListener = new MouseAdapter() {
            
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    int index = ListPanel.this.list.locationToIndex(e.getPoint());
                    ListPanel.this.select(index);
                    
                    for (int i = 0; i < ListPanel.this.clickListeners.size(); i++) {
                        ActionListener listener = (ActionListener) ListPanel.this.clickListeners.elementAt(i);
                        listener.actionPerformed(new ActionEvent(ListPanel.this.list, e.getID(), "click", e.getModifiers()));
                    }
                }
            }
            
        };
        this.list.addMouseListener(mouseListener);
    }
    
    public void add(String label) {
        // Appends at the end, so labels keep the order in which they were added.
        this.listModel.add(this.listModel.getSize(), label);
    }

    public int[] getSelectedIndexes() {
        return this.list.getSelectedIndices();
    }

    public void select(int index) {
        // Adds the index to the current selection; in single-selection mode this replaces the old
        // selection.
        this.list.getSelectionModel().addSelectionInterval(index, index);
    }
    
    public void setClientProperty(String key, String value) {
    	this.list.putClientProperty(key, value);
    }
}
