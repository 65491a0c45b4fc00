/*
 * Builds a button from a label and an optional function. With no function, or when the script
 * button for that function is not usable, it falls back to a plain button styled square through a
 * Quaqua client property.
 */
package app.ui;

public class ButtonFactory extends FactoryBase implements ButtonCreator {
    public ButtonComponent createButton(String text, String function) {
        if (function == null) {
            PlainButton button = new PlainButton(text);
            button.putClientProperty("Quaqua.Button.style", "square");
            return button;
        }
        ScriptButton b = new ScriptButton(text, function);
        if (b.isUsable()) {
            return b;
        } else {
            PlainButton button = new PlainButton(text);
            button.putClientProperty("Quaqua.Button.style", "square");
            return button;
        }
    }
}
