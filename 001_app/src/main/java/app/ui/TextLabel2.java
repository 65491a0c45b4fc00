/*
 * A boolean parameter with a fixed rectangle and a label text; accept passes it and a string
 * argument to the visitor.
 */
package app.ui;

public class TextLabel2 extends BooleanParameter {
    private String label;

    public TextLabel2(int x, int y, int w, int h, String label) {
        super(x, y, w, h);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void accept(ElementVisitor g, String e) {
        g.visit(this, e);
    }
}
