/*
 * A label view that shows any value's toString in an 11-point font; null is shown as empty text,
 * and headings are shown in bold.
 */
package app.ui;

import java.awt.Font;

import javax.swing.JLabel;

public class StyledLabel extends JLabel implements View {

    public StyledLabel(String string) {
        super();
        setFont(new Font(getFont().getName(), Font.PLAIN, 11));
        setText(string);
    }
    
    /**
     * display text in bold
     */
    public void setBold(boolean bold) {
        // Rebuilds the font from the current family, keeping size 11.
        setFont(new Font(getFont().getName(), bold ? Font.BOLD : Font.PLAIN, 11));
    }

    public void setHeading(boolean heading) {
        setBold(heading);
    }

    public void setValue(Object object) {
        if (object == null) {
            setText("");
        } else {
            setText(object.toString());
        }
    }

    /**
     * The handler is ignored, so the label only displays values.
     */
    public void setHandler(ValueCallback handler) {
    }

}
