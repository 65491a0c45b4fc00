/*
 * Swing text field for numbers that can be bound to an observable model: a double model shown with
 * three decimals, or an int model shown as a whole number, with './.' for NaN or
 * Integer.MIN_VALUE. Pressing Enter parses the text and writes it back to the model, ignoring text
 * that does not parse. Separately, ValueCallback listeners added through addListener receive the
 * current text as a StringSource on Enter, focus loss or hiding.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JTextField;

public class NumericField extends JTextField implements IntegerField {
    /**
     * Raw list holding ValueCallback objects; notifyListeners casts each element.
     */
    private ArrayList listeners = new ArrayList();

    public NumericField(int length) {
        super(length);
        // The shared shortcut key listener is added only when the appleJava13 flag is set.
        if (SystemInfo.appleJava13)
            addKeyListener(ScrollableTextArea.shortcutListener);
        setFont(Fonts.dialogFont);
    }

    public NumericField(String text, int length) {
        this(length);
        setText(text);
    }

    public NumericField(final ObservableValue source, int len) {
        this(len);

        // add observer for the model
        source.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                ObservableValue v = (ObservableValue) o;
                // NaN is the double model's undefined marker and is shown as './.'.
                if (!Double.isNaN(v.getValue())) {
                    String s = getPreciseFormat().format(v.getValue());
                    // DecimalFormat uses the default locale's decimal separator; turning commas
                    // into dots keeps the text parseable by Double.parseDouble on Enter, e.g.
                    // 1,500 becomes 1.500.
                    s = s.replace(',', '.');
                    NumericField.this.setText(s);
                } else {
                    NumericField.this.setText("./.");
                }
            }
        });

        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                try {
                    // On a parse failure the model is left unchanged and the field keeps the typed
                    // text.
                    double nv = Double.parseDouble(NumericField.this.getText());
                    source.setValue(nv);
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
        });

        // The initial text uses plain string conversion, not the three-decimal format, so 0.5
        // shows as 0.5 and NaN as NaN until the first model update.
        setText(source.getValue() + "");
    }

    public NumericField(final ObservableValue2 source, int len) {
        this(len);

        // add observer for the model
        source.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                ObservableValue2 v = (ObservableValue2) o;
                // Integer.MIN_VALUE is the int model's undefined marker.
                if (v.getValue() != Integer.MIN_VALUE) {
                    NumericField.this.setText(getIntegerFormat().format(v.getValue()));
                } else {
                    NumericField.this.setText("./.");
                }
            }
        });
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                try {
                    int nv = Integer.parseInt(NumericField.this.getText());
                    source.setValue(nv);
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
        });
        // The initial text is the raw int, so an undefined model shows -2147483648 until the first
        // update.
        setText(source.getValue() + "");
    }

    public void addListener(ValueCallback listener) {
        listeners.add(listener);
        // The three AWT listeners are installed only on the first registration, so they are not
        // duplicated; each later callback is reached through the list they all notify.
        if (listeners.size() == 1) {
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fire(NumericField.this);
                }
            });
            addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    fire(NumericField.this);
                }
            });

            addComponentListener(new ComponentAdapter() {
                public void componentHidden(ComponentEvent e) {
                    fire(NumericField.this);
                }
            });
        }
    }

    /**
     * A non-null argument must be a String; null clears the text, and both branches leave the
     * field editable.
     */
    public void setValue(Object v) {
        if (v != null) {
            setText((String) v);
            setEditable(true);
        } else {
            setText("");
            setEditable(true);
        }
    }

    private void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            ValueCallback l = (ValueCallback) listeners.get(i);
            // Each callback gets its own StringSource built from the current text, with false and
            // null as the other arguments.
            l.onResult(new StringSource(getText()), false, null);
        }
    }

    /**
     * These static formats are shared by every field, and DecimalFormat instances are not
     * thread-safe.
     */
    private static final NumberFormat PRECISE_FORMAT = new DecimalFormat("0.000");

    public static NumberFormat getPreciseFormat() {
        return PRECISE_FORMAT;
    }

    private static final NumberFormat INTEGER_FORMAT = new DecimalFormat("0");

    public static NumberFormat getIntegerFormat() {
        return INTEGER_FORMAT;
    }

    /**
     * Static entry the inner listeners use to reach the private notifyListeners.
     */
    public static void fire(NumericField f) {
        f.notifyListeners();
    }
}
