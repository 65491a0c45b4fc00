/*
 * Preview of the elements a Definable creates: the constructor binds the definable to a layer,
 * builds it from the input, styles each created element and gets a view for it from the canvas.
 * attach registers the preview with the canvas, update recomputes the definable, and
 * paintForeground draws the views only while the canvas is editable.
 */
package app.ui;

import de.telnetec.algorithms.Definable;
import de.telnetec.geometry.PGElement;

import java.awt.Graphics2D;
import java.util.ArrayList;

public class ElementGroupView implements Hinter {
    private Definable definable;
    private Canvas context;
    private ArrayList drawables = new ArrayList();

    public ElementGroupView(Definable definable, Layer2 layer, ConstructionInput input, StyleSource styleSource, Canvas ctx) {
        this.definable = definable;
        context = ctx;

        definable.setValue(layer);
        definable.buildFrom(input);

        PGElement[] created = definable.getElements();
        for (int i = 0; i < created.length; i++) {
            PGElement el = created[i];
            el.setStyleSource(styleSource);
            // The color index is set after the style source, so each preview element is drawn in
            // that color.
            el.getStyle().setColorIndex(22);
            Expression d = context.getElementView(el);
            // The view is tied to the element just built, so its prepare and paint read that
            // element.
            d.element = el;
            drawables.add(d);
        }
    }

    public void attach() {
        context.addDrawable(this);
    }

    public void update() {
        definable.refresh();
    }

    public void paintBackground(Graphics2D g, Canvas ctx) {}

    public void paintForeground(Graphics2D g, Canvas ctx) {
        if (ctx.isEditable()) {
            for (int i = 0; i < drawables.size(); i++) {
                Expression d = (Expression)drawables.get(i);
                // prepare runs before each paint so the view reflects the latest refresh.
                d.prepare();
                d.paint(g);
            }
        }
    }
}
