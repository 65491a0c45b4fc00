/*
 * Text field bound to a numeric model. The observable-value constructors push model changes into
 * the text, formatted to one decimal or as an integer, and parse the text back into the model when
 * the user presses Enter. Separately, callbacks added with addChangeListener receive the raw text
 * on Enter or on focus loss.
 */
package app.ui;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class NumericTextField extends TextField implements IntegerField {

	private static final NumberFormat oneDecimalFormat = new DecimalFormat(
			"0.0");

	private static final NumberFormat integerFormat = new DecimalFormat("0");

	private ArrayList listeners = new ArrayList();

	private static final CindyLogger log = CindyLogger
			.forKey("cinderella.toolkit.TextFieldWrapper");

	public NumericTextField(ObservableValue value, int columns) {
		this(columns);
		value.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				ObservableValue val = (ObservableValue) o;
				// NaN stands for no value and shows as "./."; otherwise one decimal is shown, e.g.
				// 2.36 displays as "2.4".
				if (!Double.isNaN(val.getValue())) {
					setText(getDecimalFormat().format(val.getValue()));
				} else {
					setText("./.");
				}
			}
		});
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Unparsable text is dropped silently: the model keeps its old value and the
					// field keeps the typed text.
					double x = Double.parseDouble(getText());
					value.setValue(x);
				} catch (NumberFormatException nfe) {
				}
			}
		});
		// The initial text uses plain string conversion rather than the one-decimal format, so 1/3
		// starts as "0.3333333333333333" until the next model notification.
		setText("" + value.getValue());
	}

	public NumericTextField(ObservableValue2 value, int columns) {
		this(columns);
		value.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				ObservableValue2 val = (ObservableValue2) o;
				// Integer.MIN_VALUE marks no value here and shows as "./.".
				if (val.getValue() != Integer.MIN_VALUE) {
					setText(getIntegerFormat().format(val.getValue()));
				} else {
					setText("./.");
				}
			}
		});
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					int x = Integer.parseInt(getText());
					value.setValue(x);
				} catch (NumberFormatException nfe) {
				}
			}
		});
		setText("" + value.getValue());
	}

	public NumericTextField(int columns) {
		super(columns);
		setFont(Fonts.dialogFont);
	}

	public void addChangeListener(ValueCallback callback) {
		listeners.add(callback);
		// The two AWT listeners are attached only when the first callback is added; later
		// callbacks join the list and are reached through them.
		if (listeners.size() == 1) {
			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireListeners(NumericTextField.this);
				}
			});
			addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					fireListeners(NumericTextField.this);
				}
			});
		}
	}

	/**
	 * null clears the field; any other value must be a String or the cast fails. The field ends up
	 * editable in both cases.
	 */
	public void setValue(Object value) {
		if (value == null) {
			setText("");
			setEditable(true);
		} else {
			setText((String) value);
			setEditable(true);
		}
	}

	/**
	 * Each callback receives the current text wrapped in a StringSource, with false and null as
	 * its other arguments.
	 */
	private void notifyListeners() {
		for (int i = 0; i < listeners.size(); i++)
			((ValueCallback) listeners.get(i)).onResult(new StringSource(
					getText()), false, null);
	}

	public static NumberFormat getDecimalFormat() {
		return oneDecimalFormat;
	}

	public static NumberFormat getIntegerFormat() {
		return integerFormat;
	}

	public static void fireListeners(NumericTextField tf) {
		tf.notifyListeners();
	}

}
