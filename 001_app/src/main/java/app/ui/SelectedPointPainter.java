/*
 * Draws an oval marker at a label's position, 12x12 for hyperbolic, elliptic or
 * Euclidean-restricted conics and 14x10 otherwise, with extra rings for corner styles 2 and 3.
 * refreshContent must run before paint because paint only reads the marker fields that
 * refreshContent sets.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.TextPort;

import java.awt.Graphics2D;

public class SelectedPointPainter extends LabeledElement
{
  public SelectedPointPainter(PGElement element, Canvas canvas)
  {
    super(element, canvas);

  }

  public void refreshContent()
  {
    super.refreshContent();
    // Casting throws ClassCastException if the element is not a ConicElement.
    ConicElement conic = (ConicElement) element;

    if (conic.isEuclideanRestricted || conic.isHyperbolic || conic.isElliptic)
    {
      // Both boxes are centred on baseX and on the middle of the text ascent; for example, baseX =
      // 100 gives 94 to 106.
      markerX = baseX - 6;
      markerY = rowY - TextPort.ascent / 2 - 6;
      markerWidth = 12;
      markerHeight = 12;
    }
    else
    {
      markerX = baseX - 7;
      markerY = rowY - TextPort.ascent / 2 - 5;
      markerWidth = 14;
      markerHeight = 10;
    }
  }

  public int markerX, markerY, markerWidth, markerHeight;

  public void paint(Graphics2D g)
  {
    super.paint(g);

    g.setColor(getFillColor());

    g.drawOval(markerX + horizontalOffset, markerY + verticalOffset, markerWidth, markerHeight);
    int markerStyle = element.style.corners;
    // Style 2 adds a fill-colour ring enlarged by 1 pixel with a highlight core shrunk by 1, and
    // style 3 uses 2 pixels for both.
    if (markerStyle == 2)
    {
      g.drawOval(markerX - 1 + horizontalOffset, markerY - 1 + verticalOffset, markerWidth + 2, markerHeight + 2);
      g.fillOval(markerX - 1 + horizontalOffset, markerY - 1 + verticalOffset, markerWidth + 2, markerHeight + 2);
      g.setColor(canvas.theme.getHighlight());
      g.drawOval(markerX + 1 + horizontalOffset, markerY + 1 + verticalOffset, markerWidth - 2, markerHeight - 2);
      g.fillOval(markerX + 1 + horizontalOffset, markerY + 1 + verticalOffset, markerWidth - 2, markerHeight - 2);
    }
    if (markerStyle == 3)
    {
      g.drawOval(markerX - 2 + horizontalOffset, markerY - 2 + verticalOffset, markerWidth + 4, markerHeight + 4);
      g.fillOval(markerX - 2 + horizontalOffset, markerY - 2 + verticalOffset, markerWidth + 4, markerHeight + 4);
      g.setColor(canvas.theme.getHighlight());
      g.drawOval(markerX + 2 + horizontalOffset, markerY + 2 + verticalOffset, markerWidth - 4, markerHeight - 4);
      g.fillOval(markerX + 2 + horizontalOffset, markerY + 2 + verticalOffset, markerWidth - 4, markerHeight - 4);
    }
  }
}
