/*
 * Paints an expression's arrow in two passes. When the expression is selected or its style is
 * locked, a halo arrow is drawn first in the highlight or locked colour, and then the arrow itself
 * is drawn over it in selectColor.
 */
package app.ui;

import java.awt.Color;
import java.awt.Graphics2D;

public class ElementRenderer {
    public static void paintElement (Graphics2D g, PointReceiver pr, PointReceiver cpr, int transColor, Color selectColor, Expression expr)
    {
        ElementStyle style = expr.getStyle();
        if (expr.isSelected() || style.getLocked()) {
          Color c1;
          // Selection wins when both hold, so an element that is both selected and locked gets the
          // highlight colour.
          if (expr.isSelected())
            c1 = expr.getHighlightColor();
          else c1 = expr.getLockedColor();

          g.setColor (c1);
          Shapes.drawHaloArrow(g, pr, cpr, transColor,expr.getStyle(),expr.element.getArrowStyle());
        }

        g.setColor (selectColor);
        Shapes.drawArrow(g, pr, cpr, transColor, expr.getStyle(),expr.element.getArrowStyle());

    }
}
