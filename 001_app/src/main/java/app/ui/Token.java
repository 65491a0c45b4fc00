/*
 * A token that holds only a type code: width and height are always 0, getText always returns "<no
 * text>", and every setter other than setType does nothing.
 */
package app.ui;

public class Token
implements Cloneable {

    /**
     * A shared token of type 0.
     */
    public static Token EMPTY = new Token(0, "<no text>");
    
    public int        type   = 0;

    public Token() {
    }

    public Token(int type, String text) {
        this.type = type;
        setText(text);
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public String getText() {
        return "<no text>";
    }

    public int getType() {
        return type;
    }

    public void setWidth(int w) {
    }

    public void setText(String text) {
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Renders as ["<no text>",<type>], so a token of type 3 gives ["<no text>",<3>].
        return "[\"" + getText() + "\"," + '<' + type + '>' + ']';
    }
}
