/*
 * Groups ConicPainter children and forwards paint, layer, context and update calls to each child
 * in list order. The two hit queries return true at the first child that answers true. Children
 * sit in a raw Vector and are cast on each use, so every entry must be a ConicPainter.
 */
package app.ui;

import java.awt.Graphics;
import java.util.Vector;

public class CompositeElement extends ConicPainter {

    public Vector children = new Vector();

    public void paint(Graphics g) {
        for (int i = 0; i < children.size(); i++)
            ((ConicPainter) children.elementAt(i)).paint(g);
    }

    /**
     * Keeps the layer on the group itself as well as pushing it down, so the group reports the
     * same layer as its children.
     */
    public void setLayer(int layer) {
        this.layer = layer;
        for (int i = 0; i < children.size(); i++)
            ((ConicPainter) children.elementAt(i)).setLayer(layer);
    }

    /**
     * Stores the context on the group before propagating it, so the group and every current child
     * share one EditorContext.
     */
    public void setContext(EditorContext editorContext) {
        super.context = editorContext;
        for (int i = 0; i < children.size(); i++)
            ((ConicPainter) children.elementAt(i)).setContext(editorContext);
    }

    public void update() {
        for (int i = 0; i < children.size(); i++)
            ((ConicPainter) children.elementAt(i)).update();
    }

    /**
     * An empty group contains no point, since the loop never runs and false is returned.
     */
    public boolean isInside(int x, int y) {
        for (int i = 0; i < children.size(); i++)
            if (((ConicPainter) children.elementAt(i))
                    .isInside(x, y))
                return true;
        return false;
    }

    public boolean hitTest(int x, int y) {
        for (int i = 0; i < children.size(); i++)
            if (((ConicPainter) children.elementAt(i))
                    .hitTest(x, y))
                return true;
        return false;
    }
}
