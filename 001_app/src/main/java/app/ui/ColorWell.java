/*
 * A Swing button that shows a colour as its background. Clicking it selects it in Selection3 and
 * applies that selection. setColor changes the background and tells every registered
 * ValueCallback, in order, through a ValueSource. setValue(null) disables the well and keeps its
 * colour.
 */
package app.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;

public class ColorWell extends JButton implements ColorSwatch, ColorHolder {

    private Vector updaters = new Vector();

    public ColorWell(Color color) {
        super("  ");
        // Client property asking the look and feel to draw this button as a colour well.
        putClientProperty("Quaqua.Button.style", "colorWell");
        setBackground(color);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Selection3.select(ColorWell.this);
                Selection3.apply();
            }
        });

    }

    public void addUpdater(ValueCallback updater) {
        updaters.add(updater);
    }

    public void setValue(Object b) {
        if (b != null) {
            setBackground((Color) b);
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }


    public void setColor(final Color color) {
        setBackground(color);
        // Each callback gets a fresh ValueSource whose asColor reads the background when called,
        // so it sees the colour just set.
        for (int i = 0; i < updaters.size(); i++) {
            ((ValueCallback) updaters.elementAt(i)).onResult(
                    new ValueSource() {
                        public Color asColor() throws IllegalValueException {
                            return ColorWell.this.getBackground();
                        }
                    }, false, null
            );
        }
    }

    public Color getColor() {
        return getBackground();
    }

}
