/*
 * Draws a small polygon icon beside an element's label, with the shape picked from the polygon's
 * child count. refreshContent stores vertex offsets around baseX and rowY, raised by half the text
 * ascent, and paint adds the current horizontal and vertical offsets before filling and outlining.
 * The point arrays have seven slots and are reused, so slots above the current count keep earlier
 * values.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.TextPort;

import java.awt.Graphics2D;

public class PolygonMarker extends LabeledElement {
  private int[] xOffsets = { 0, 0, 0, 0, 0, 0, 0, };
  private int[] yOffsets = { 0, 0, 0, 0, 0, 0, 0, };
  private int[] xPoints = { 0, 0, 0, 0, 0, 0, 0, };
  private int[] yPoints = { 0, 0, 0, 0, 0, 0, 0, };
  private int vertexCount;

  public PolygonMarker(PGElement element, Canvas canvas) {
    super(element, canvas);
  }

  @Override
  public void refreshContent() {
    super.refreshContent();
    // icon shape depends on the number of polygon vertices, capped at six
    vertexCount = ((PolygonElement) element).children.size() + 1;
    if (vertexCount == 3) {
      xOffsets[0] = baseX;
      yOffsets[0] = rowY + 6 - TextPort.ascent / 2;
      xOffsets[1] = baseX;
      yOffsets[1] = rowY - 6 - TextPort.ascent / 2;
      xOffsets[2] = baseX;
      yOffsets[2] = rowY + 6 - TextPort.ascent / 2;
    }
    if (vertexCount == 4) {
      xOffsets[0] = baseX - 6;
      yOffsets[0] = rowY + 6 - TextPort.ascent / 2;
      xOffsets[1] = baseX;
      yOffsets[1] = rowY - 6 - TextPort.ascent / 2;
      xOffsets[2] = baseX + 6;
      yOffsets[2] = rowY + 6 - TextPort.ascent / 2;
      xOffsets[3] = baseX - 6;
      yOffsets[3] = rowY + 6 - TextPort.ascent / 2;
    }
    if (vertexCount == 5) {
      // The five stored points walk a 12-pixel square and return to the start, e.g. baseX 100
      // gives x values 94, 106, 106, 94, 94.
      xOffsets[0] = baseX - 6;
      yOffsets[0] = rowY + 6 - TextPort.ascent / 2;
      xOffsets[1] = xOffsets[0] + 12;
      yOffsets[1] = yOffsets[0];
      xOffsets[2] = xOffsets[0] + 12;
      yOffsets[2] = yOffsets[0] - 12;
      xOffsets[3] = xOffsets[0];
      yOffsets[3] = yOffsets[0] - 12;
      xOffsets[4] = xOffsets[0];
      yOffsets[4] = yOffsets[0];
    }
    if (vertexCount > 5) {
      xOffsets[0] = baseX - 4;
      yOffsets[0] = rowY + 6 - TextPort.ascent / 2;
      xOffsets[1] = xOffsets[0] - 2;
      yOffsets[1] = yOffsets[0] - 7;
      xOffsets[2] = xOffsets[0] + 4;
      yOffsets[2] = yOffsets[0] - 12;
      xOffsets[3] = xOffsets[0] + 10;
      yOffsets[3] = yOffsets[0] - 7;
      xOffsets[4] = xOffsets[0] + 8;
      yOffsets[4] = yOffsets[0];
      xOffsets[5] = xOffsets[0];
      yOffsets[5] = yOffsets[0];
      // Every larger count shares this six-point outline, and clamping to 6 keeps paint within the
      // six slots set here.
      vertexCount = 6;
    }
  }

  @Override
  public void paint(Graphics2D g) {
    super.paint(g);
    int i = 0;
    while (i < vertexCount) {
      xPoints[i] = xOffsets[i] + horizontalOffset;
      yPoints[i] = yOffsets[i] + verticalOffset;
      ++i;
    }
    g.setColor(getFillColor());
    // Passes vertexCount - 1 points. In each branch the last stored point repeats the first, so it
    // is left out.
    g.fillPolygon(xPoints, yPoints, vertexCount - 1);
    g.setColor(getStrokeColor());
    g.drawPolygon(xPoints, yPoints, vertexCount - 1);
  }

}
