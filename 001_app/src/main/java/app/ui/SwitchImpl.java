package app.ui;

/**
 * The choice of the plain factory: the toolkit's drop-down choice.
 */
public class SwitchImpl extends SelectionComboBox {
    public SwitchImpl(boolean translate) {
        super(translate);
    }
}
