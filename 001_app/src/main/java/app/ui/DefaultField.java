package app.ui;

import javax.swing.JButton;

/**
 * The toolkit's text button.
 */
public class DefaultField extends JButton implements Field {

    /**
     * label becomes the button's text.
     */
    public DefaultField(String label) {
        super(label);
    }
}
