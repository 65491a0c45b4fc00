/*
 * A combo box of string items that notifies registered ValueCallbacks when the selection changes,
 * passing a source that reads the selected item. handleValue sets the selection from code and uses
 * the updating flag to suppress those notifications.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

public class SelectionComboBox extends JComboBox implements ItemList {

	private Vector listeners = new Vector(2);

	/**
	 * Reads the selection at call time, so a callback always sees the current item.
	 */
	private ValueSource textProvider = new ValueSource() {
		public String asString() {
			return (String) getSelectedItem();
		}
	};

	public SelectionComboBox(boolean translate) {
		super();
		// With translate set, only the shown text goes through Messages.lookup; the items keep
		// their raw strings, so getSelectedItem returns untranslated text.
		if (translate) {
			setRenderer(new DefaultListCellRenderer() {
				public Component getListCellRendererComponent(JList list,
						Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					JLabel label = (JLabel) super.getListCellRendererComponent(
							list, value, index, isSelected, cellHasFocus);
					label.setText(Messages.lookup(label.getText()));
					return label;
				}
			});
		}
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Skips changes caused by handleValue. Swing fires item events for both
				// deselection and selection, so each callback can run twice per change.
				if (updating)
					return;
				for (int i = 0; i < listeners.size(); i++) {
					ValueCallback l = (ValueCallback) listeners
							.elementAt(i);
					l.onResult(textProvider, false, null);
				}
			}
		});
	}

	public void add(String item) {
		super.addItem(item);
	}

	public void handleEvent(ValueCallback handle) {
		listeners.add(handle);
	}

	private boolean updating = false;

	public void handleValue(Object value) {
		updating = true;
		// A null value leaves the current selection as it is.
		if (value != null) {
			super.setSelectedItem(value);
		}
		updating = false;
	}
}
