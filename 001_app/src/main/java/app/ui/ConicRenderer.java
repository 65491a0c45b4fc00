/*
 * Computes a conic section's screen shape and paints it. updateGeometry turns the element's
 * coefficient matrix into one of three results: a circle centre and radius, two-point segments, or
 * up to four polylines that hold the two roots of each scan line, with a second pair starting
 * where a scan line first misses the curve. drawConic and fillBands then paint those cached
 * arrays. Geometry and painting share fields (the int and double point arrays, countA to countD,
 * swapped, isCircle, radius, point1), so an update through refreshContent or updateAnimated has to
 * run before painting shows the current shape. Scanning intersects the conic with one line per
 * step through computeCenter and advances by forward differences; near-zero x² and y² coefficients
 * switch to a transposed scan or a 45-degree diagonal scan, and views that are not a
 * CoordinateSystem trace by lines through one conic point. With a dashed style and a ConicPainter
 * attached, painting, updating and hit testing go to the painter.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.EuclideanPort;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;

/**
 * Keeps the conic in two matrices: baseConic, copied from the element, and conic, the normalized
 * working copy (its adjugate in an interactive context) that every scan reads and that
 * buildSegments and swapCoordinates rewrite in place.
 */
public final class ConicRenderer extends ShapeRenderer implements EditorContext {
  /**
   * Outputs of computeCenter: centerX is the midpoint of the two roots on one scan line, and
   * centerY is the discriminant whose square root is their half distance; both are read right
   * after each call.
   */
  private double centerX, centerY;
  private ConicData conic = new ConicData();
  private ConicData baseConic = new ConicData();
  private Vec tempVec = new Vec();
  private Point pixelPoint = new Point();
  /**
   * Four polylines, each with an int copy for paint and a double copy for drawOutline: pair 1 and
   * 2 hold the two roots of each scan line before the first line that misses the curve, and the
   * Alt pair holds those after it.
   */
  private int[] xPoints1;
  private int[] yPoints1;
  private int[] xPoints2;
  private int[] yPoints2;
  private int[] xPointsAlt1;
  private int[] yPointsAlt1;
  private int[] xPointsAlt2;
  private int[] yPointsAlt2;
  private int[] bufferX;
  private int[] bufferY;
  private double[] xDouble1;
  private double[] yDouble1;
  private double[] xDouble2;
  private double[] yDouble2;
  private double[] xDoubleAlt1;
  private double[] yDoubleAlt1;
  private double[] xDoubleAlt2;
  private double[] yDoubleAlt2;
  /**
   * Valid lengths of the polylines 1, 2, Alt1 and Alt2, in that order; countC and countD are 0
   * when no scan line misses the curve.
   */
  private int countA, countC, countB, countD;
  /**
   * point1 holds the circle centre in screen coordinates and point2 the radius as (radius, 0) in
   * world units, both set only on the circle path of updateGeometry; point3 is scratch for
   * projections.
   */
  private PointReceiver point1 = new PointReceiver();
  private PointReceiver point2 = new PointReceiver();
  private PointReceiver point3 = new PointReceiver();
  private Vec homogeneous = new Vec();
  /**
   * Circle radius, in pixels once updateGeometry has multiplied it by the view scale.
   */
  private double radius = 60.0;
  /**
   * Complex scratch values for computeCenter, overwritten on every call.
   */
  public Complex midpoint = new Complex();
  public Complex firstPoint = new Complex();
  public Complex secondPoint = new Complex();
  public Complex numerator = new Complex();
  public Complex denominator = new Complex();
  public Complex coefA = new Complex();
  public Complex coefB = new Complex();
  public Complex coefC = new Complex();
  public Complex coefD = new Complex();
  public Complex coefE = new Complex();
  public Complex coefF = new Complex();
  public Complex coefG = new Complex();
  public Complex coefH = new Complex();
  public Complex coefI = new Complex();
  public Complex coefJ = new Complex();
  /**
   * True when the scan ran with x and y exchanged, so drawConic passes the y arrays where x is
   * expected and the other way round.
   */
  public boolean swapped = false;
  public boolean isCircle = false;
  public ConicPainter painter;
  private Vec tmpVecB = new Vec();
  private Vec tmpVecC = new Vec();

  /**
   * Index 1 gives point1, 2 gives point2, and any other index, including 0, falls back to point1.
   */
  public PointReceiver getItem(int index) {
    switch (index) {
      case 1:
        return this.point1;
      case 2:
        return this.point2;
      default:
        return this.point1;
    }
  }

  public int getCount() {
    return 5;
  }

  /**
   * A non-null listener takes over paint, update and hitTest whenever the style is dashed.
   */
  public void setListener(ConicPainter listener) {
    this.painter = listener;
  }

  /**
   * updateSize runs here so the point arrays exist before the first update; bufferX and bufferY
   * stay null until resizeBuffers runs.
   */
  public ConicRenderer(PGElement elem, Canvas ec) {
    super(elem, ec);
    updateSize();
  }

  /**
   * bufferSize is the array length last allocated by resizeBuffers; buffersReady stays false until
   * that first allocation.
   */
  public int bufferSize = 0;
  public boolean buffersReady = false;

  /**
   * Two entries per array is what computeDegenerate needs for its two-point segments;
   * resizeBuffers treats a length below 3 as a sign to reallocate.
   */
  public void updateSize() {
    this.xPoints1 = new int[2];
    this.xDouble1 = new double[2];
    this.yPoints1 = new int[2];
    this.yDouble1 = new double[2];
    this.xPoints2 = new int[2];
    this.xDouble2 = new double[2];
    this.yPoints2 = new int[2];
    this.yDouble2 = new double[2];
    this.xPointsAlt1 = new int[2];
    this.xDoubleAlt1 = new double[2];
    this.yPointsAlt1 = new int[2];
    this.yDoubleAlt1 = new double[2];
    this.xPointsAlt2 = new int[2];
    this.xDoubleAlt2 = new double[2];
    this.yPointsAlt2 = new int[2];
    this.yDoubleAlt2 = new double[2];
  }

  /**
   * The length covers the longest scan: a one-pixel step stores height + 9 points horizontally and
   * 2 * max(width, height) + 12 diagonally, and the 0.1 step about ten times as many. For an 800
   * by 600 view that is 2 * 800 + 15 = 1615, or 20 * 800 + 15 = 16015 in high quality.
   */
  private void resizeBuffers(boolean highQuality) {
    int segmentCount = (highQuality ? 20 : 2)
      * Math.max(context.getHeight(), context.getWidth()) + 15;
    if (segmentCount != this.bufferSize || !this.buffersReady || this.xPoints1.length < 3) {
      this.buffersReady = true;
      this.bufferSize = segmentCount;
      this.xPoints1 = new int[segmentCount];
      this.xDouble1 = new double[segmentCount];
      this.yPoints1 = new int[segmentCount];
      this.yDouble1 = new double[segmentCount];
      this.xPoints2 = new int[segmentCount];
      this.xDouble2 = new double[segmentCount];
      this.yPoints2 = new int[segmentCount];
      this.yDouble2 = new double[segmentCount];
      this.xPointsAlt1 = new int[segmentCount];
      this.xDoubleAlt1 = new double[segmentCount];
      this.yPointsAlt1 = new int[segmentCount];
      this.yDoubleAlt1 = new double[segmentCount];
      this.xPointsAlt2 = new int[segmentCount];
      this.xDoubleAlt2 = new double[segmentCount];
      this.yPointsAlt2 = new int[segmentCount];
      this.yDoubleAlt2 = new double[segmentCount];
      // The polygon buffers take two polylines laid end to end plus a few closing points, hence
      // twice the length and ten spare entries.
      this.bufferX = new int[2 * segmentCount + 10];
      this.bufferY = new int[2 * segmentCount + 10];
    }
  }

  public void paint(Graphics2D g) {
    drawConic(g, false);
  }

  public void drawOutline(Graphics2D g) {
    drawConic(g, true);
  }

  /**
   * useFP picks the double arrays (drawOutline) instead of the int ones (paint); both read what
   * the last updateGeometry stored and compute no geometry themselves.
   */
  public void drawConic(Graphics2D g, boolean useFP) {
    ElementStyle style = getStyle();
    Graphics2D g2 = null;
    // Delegation to the painter comes before the skipPaint and visibility checks, so the painter
    // decides on its own whether to draw.
    if (this.painter != null && style.dashed) {
      this.painter.paint(g);
      return;
    }
    if (this.skipPaint)
      return;
    if (!visible && !isHighlighted())
      return;
    Color fillColor = getFillColor();
    Color lineColor = getStrokeColor();
    // With more than one corner, the fill colour is mixed with the theme background before it is
    // handed to the shadowed outline.
    if (style.corners > 1)
      fillColor = ColorUtil2.blendColors(fillColor,
          canvas.theme.getBackground());
    int start;
    int end;
    // startIndex 2 repeats the drawing inside a small square at every incident point; any other
    // value gives the single pass with index -1.
    if (style.startIndex == 2) {
      end = ((PGElement) this.element).incidences.size();
      start = 0;
    } else {
      start = -1;
      end = 0;
    }
    // Index -1 paints once on the given graphics, otherwise once per attached point.
    for (int i = start; i < end; i++) {
      if (i > -1) {
        PointValue pe = (PointValue) (((PGElement) this.element).incidences
            .elementAt(i));
        // The point's coordinate becomes a pixel position, shifted up and left by the point
        // style's endIndex j, and g.create gives a graphics translated to that corner and clipped
        // to a square of side 2j + 1.
        this.canvas.persistence.dragTo(pe.coord, this.pixelPoint);
        int j = pe.style.endIndex;
        this.pixelPoint.x -= j;
        this.pixelPoint.y -= j;
        g2 = (Graphics2D) g.create(this.pixelPoint.x,
            this.pixelPoint.y, 2 * j + 1, 2 * j + 1);
      } else {
        g2 = g;
      }
      // A circle is filled and stroked from point1 and radius alone; a style level above 0 enables
      // the fill here and for the polylines.
      if (this.isCircle) {
        if (style.getLevelI() > 0) {
          g2.setColor(getFillColor());
          Shapes.fillCircle(g2, this.radius, this.point1.getX(),
              this.point1.getY());
        }
        drawShadowed(g2, lineColor, fillColor, this.radius,
            this.point1.getX(), this.point1.getY(), style.corners);
      } else {
        if (style.getLevelI() > 0) {
          g2.setColor(getFillColor());
          // When swapped, each int array is passed in the other coordinate's slot, which turns the
          // transposed scan back into screen coordinates.
          if (!this.swapped) {
            fillBands(g2, this.context, this.xPoints1, this.yPoints1,
                this.xPoints2, this.yPoints2, this.countA, this.countB,
                this.xPointsAlt1, this.yPointsAlt1, this.xPointsAlt2,
                this.yPointsAlt2, this.countC, this.countD);
          } else {
            fillBands(g2, this.context, this.yPoints1, this.xPoints1,
                    this.yPoints2, this.xPoints2, this.countA, this.countB,
                    this.yPointsAlt1, this.xPointsAlt1, this.yPointsAlt2,
                    this.xPointsAlt2, this.countC, this.countD);
          }
        }
        // All four polylines are stroked even when countC and countD are 0; drawShadowed then gets
        // a count of 0 for those.
        if (!this.swapped) {
          if (useFP) {
            drawShadowed(g2, lineColor, fillColor, this.xDouble1,
                this.yDouble1, this.countA, style.corners);
            drawShadowed(g2, lineColor, fillColor, this.xDouble2,
                this.yDouble2, this.countB, style.corners);
            drawShadowed(g2, lineColor, fillColor, this.xDoubleAlt1,
                this.yDoubleAlt1, this.countC, style.corners);
            drawShadowed(g2, lineColor, fillColor, this.xDoubleAlt2,
                this.yDoubleAlt2, this.countD, style.corners);
          } else {
            drawShadowed(g2, lineColor, fillColor, this.xPoints1,
                    this.yPoints1, this.countA, style.corners);
            drawShadowed(g2, lineColor, fillColor, this.xPoints2,
                    this.yPoints2, this.countB, style.corners);
            drawShadowed(g2, lineColor, fillColor, this.xPointsAlt1,
                    this.yPointsAlt1, this.countC, style.corners);
            drawShadowed(g2, lineColor, fillColor, this.xPointsAlt2,
                    this.yPointsAlt2, this.countD, style.corners);
          }
        } else {
          if (useFP) {
            drawShadowed(g2, lineColor, fillColor, this.yDouble1,
                    this.xDouble1, this.countA, style.corners);
            drawShadowed(g2, lineColor, fillColor, this.yDouble2,
                    this.xDouble2, this.countB, style.corners);
            drawShadowed(g2, lineColor, fillColor, this.yDoubleAlt1,
                    this.xDoubleAlt1, this.countC, style.corners);
            drawShadowed(g2, lineColor, fillColor, this.yDoubleAlt2,
                    this.xDoubleAlt2, this.countD, style.corners);
          } else {
            drawShadowed(g2, lineColor, fillColor, this.yPoints1,
                    this.xPoints1, this.countA, style.corners);
            drawShadowed(g2, lineColor, fillColor, this.yPoints2,
                    this.xPoints2, this.countB, style.corners);
            drawShadowed(g2, lineColor, fillColor, this.yPointsAlt1,
                    this.xPointsAlt1, this.countC, style.corners);
            drawShadowed(g2, lineColor, fillColor, this.yPointsAlt2,
                    this.xPointsAlt2, this.countD, style.corners);
          }
        }
      }
    }
  }

  public Polygon polygon = new Polygon();
  /**
   * Number of points written to bufferX and bufferY since the last resetPolyCount.
   */
  public int polyCount = 0;

  /**
   * Does nothing while bufferX or bufferY is null, which is the case before resizeBuffers has run.
   * The buffer length from resizeBuffers, two full polylines plus ten, bounds what callers may
   * add.
   */
  private void addPolyPoint(int x, int y) {
    if (this.bufferX != null && this.bufferY != null) {
      this.bufferX[this.polyCount] = x;
      this.bufferY[this.polyCount] = y;
      this.polyCount++;
    }
  }

  private void resetPolyCount() {
    this.polyCount = 0;
  }

  /**
   * For each pair, the first polyline taken forward and the second taken backward form a closed
   * outline: the band between the two roots of each scan line.
   */
  private void fillBands(Graphics g, Canvas ctx, int[] px1, int[] py1,
      int[] px2, int[] py2, int count1, int count2,
      int[] px1b, int[] py1b, int[] px2b, int[] py2b,
      int count3, int count4) {
    g.setColor(getStrokeColor());
    double worldStep = 1.0;
    if (1.0E-5 / this.scratchComplex.abs() > 100.0) {
    }
    // The isInsideCanvas result, taken from the conic at the point (1, 1, 10000), picks the fill.
    // When it is false the bands between the roots are filled; otherwise a pair spanning the whole
    // view is filled on its outer sides.
    if (!isInsideCanvas()) {
      resetPolyCount();
      if (count1 > 1) {
        int i;
        for (i=0; i<count1; i++) addPolyPoint(px1[i], py1[i]);
        for (i=count2-1; i>=0; i--) addPolyPoint(px2[i], py2[i]);
        if (this.polyCount > 1) {
          g.setColor(getFillColor());
          g.fillPolygon(bufferX, bufferY, polyCount-1);
        }
      }
      resetPolyCount();
      if (count3 > 1) {
        int i;
        for (i=0; i<count3; i++) addPolyPoint(px1b[i], py1b[i]);
        for (i=count4-1; i>=0; i--) addPolyPoint(px2b[i], py2b[i]);
        if (this.polyCount>1) {
          g.setColor(getFillColor());
          g.fillPolygon(bufferX, bufferY, polyCount-1);
        }
      }
      return;
    }
    // Closing points lie 5000 pixels out, past any view edge, so the outer regions extend beyond
    // the visible area.
    int bottom =5000;
    int x1;
    // Branches spanning the whole view are closed against points far outside it.
    if (count1 == ctx.getWidth() + 9 || count1 == ctx.getHeight() + 9) {
      // count1 equals height + 9 exactly when the one-pixel horizontal scan, y from -5 to height +
      // 3, found the curve on every line; for a 600-pixel view that is 609. Polyline 1 is then
      // closed toward x = 5000 and polyline 2 toward x = -5000.
      if (count1 == ctx.getHeight() + 9 && count1 > 1) {
        resetPolyCount();
        addPolyPoint(bottom, py1[0]);
        for (x1=0; x1<count1; x1++) addPolyPoint(px1[x1], py1[x1]);
        addPolyPoint(bottom, py1[count1-1]);
        addPolyPoint(bottom, py1[0]);
        g.setColor(getFillColor());
        g.fillPolygon(bufferX, bufferY, polyCount-1);
        resetPolyCount();
        addPolyPoint(-bottom, py2[count2-1]);
        for (x1=count2-1; x1 >= 0; x1--) addPolyPoint(px2[x1], py2[x1]);
        addPolyPoint(-bottom, py2[0]);
        addPolyPoint(-bottom, py2[count2-1]);
        g.fillPolygon(bufferX, bufferY, polyCount-1);
      }
      // The same for a transposed scan across width + 9 lines: the passed arrays already have
      // screen x and y in place, and the closing points go to y = 5000 and y = -5000.
      if (count1 == ctx.getWidth()+9 && count1 > 1) {
        resetPolyCount();
        addPolyPoint(px1[0], bottom);
        for (x1=0; x1<count1; x1++) addPolyPoint(px1[x1], py1[x1]);
        addPolyPoint(px1[count1-1], bottom);
        addPolyPoint(px1[0], bottom);
        g.setColor(getFillColor());
        g.fillPolygon(bufferX, bufferY, polyCount-1);
        resetPolyCount();
        addPolyPoint(px2[count2-1], -bottom);
        for (x1=count2-1; x1>=0; x1--) addPolyPoint(px2[x1], py2[x1]);
        addPolyPoint(px2[0], -bottom);
        addPolyPoint(px2[count2-1], -bottom);
        g.fillPolygon(bufferX, bufferY, polyCount-1);
      }
    } else {
      // A pair that does not span every line is filled as bands, as is any 0.1-step scan, whose
      // count is about ten times these sums.
      resetPolyCount();
      if (count1 > 1) {
        int i;
        for (i=0; i<count1; i++) addPolyPoint(px1[i], py1[i]);
        for (i=count2-1; i>=0; i--) addPolyPoint(px2[i], py2[i]);
        if (this.polyCount > 1) {
          g.setColor(getFillColor());
          g.fillPolygon(bufferX, bufferY, polyCount-1);
        }
      }
      resetPolyCount();
      if (count3 > 1) {
        int i;
        for (i=0; i<count3; i++) addPolyPoint(px1b[i], py1b[i]);
        for (i=count4-1; i >= 0; i--) addPolyPoint(px2b[i], py2b[i]);
        if (this.polyCount>1) {
          g.setColor(getFillColor());
          g.fillPolygon(bufferX, bufferY, polyCount-1);
        }
      }
    }
  }

  // Rotates the conic by 45 degrees and traces it along the diagonal.
  private boolean buildSegments() {
    // Called only when m00 and m11 are both near zero, so the cross term m10 carries the quadratic
    // part. With |m10|² below 1e-5 there is nothing to rotate, and false lets updateGeometry go on
    // to the ordinary scan.
    double outerLimit = this.conic.m10r * this.conic.m10r
        + this.conic.m10i * this.conic.m10i;
    if (outerLimit < 1.0E-5)
      return false;
    double sqrt2 = Math.sqrt(0.5);
    double sqrt2Inv = 1.0 / sqrt2;
    // The new diagonal entries are (m00 + m11) / 2 ∓ m10 and the new cross term is (m00 - m11) /
    // 2. For m00 = m11 = 0 and m10 = 1 that gives m00 = -1, m11 = 1 and m01 = 0, a conic that
    // computeCenter can divide by.
    double baseM0 = (this.conic.m00r + this.conic.m11r) / 2.0 - this.conic.m10r;
    double baseM1 = (this.conic.m00i + this.conic.m11i) / 2.0 - this.conic.m10i;
    double baseM2 = (this.conic.m00r - this.conic.m11r) / 2.0;
    double baseM3 = (this.conic.m00i - this.conic.m11i) / 2.0;
    double baseM8 = (this.conic.m00r + this.conic.m11r) / 2.0 + this.conic.m10r;
    double baseM9 = (this.conic.m00i + this.conic.m11i) / 2.0 + this.conic.m10i;
    // The linear terms m20 and m21 turn by the same angle, mixed with sqrt(0.5); m22 is left as it
    // is.
    double baseM4 = (this.conic.m20r - this.conic.m21r) * sqrt2;
    double baseM5 = (this.conic.m20i - this.conic.m21i) * sqrt2;
    double baseM10 = (this.conic.m20r + this.conic.m21r) * sqrt2;
    double baseM11 = (this.conic.m20i + this.conic.m21i) * sqrt2;

    // The working conic is overwritten, so after this call it is the rotated conic; updateGeometry
    // rebuilds conic from baseConic on every update.
    this.conic.m00r = baseM0;
    this.conic.m00i = baseM1;
    this.conic.m10r = baseM2;
    this.conic.m10i = baseM3;
    this.conic.m01r = baseM2;
    this.conic.m01i = baseM3;
    this.conic.m11r = baseM8;
    this.conic.m11i = baseM9;
    this.conic.m20r = baseM4;
    this.conic.m20i = baseM5;
    this.conic.m02r = baseM4;
    this.conic.m02i = baseM5;
    this.conic.m21r = baseM10;
    this.conic.m21i = baseM11;
    this.conic.m12r = baseM10;
    this.conic.m12i = baseM11;

    int ox = ((CoordinateSystem) this.canvas.persistence).origin.x;
    int oy = ((CoordinateSystem) this.canvas.persistence).origin.y;
    double scale = ((CoordinateSystem) this.canvas.persistence).scale;
    // sqrt (half of origin.x - origin.y) and baseOffset, taken from the world point under pixel
    // (0, 0), align the scan offsets with screen pixels; every point of step x lies on the line X
    // + Y = 2x.
    double sqrt = -oy * 0.5 + ox * 0.5;
    this.canvas.persistence.projectAt(0.0, 0.0, this.tempVec);
    double baseOffset = -sqrt2 * (this.tempVec.xr + this.tempVec.yr) * scale
        - oy;

    int maxDim = Math.max(this.context.getSize().width + 3,
        this.context.getSize().height + 3);
    // Three samples at consecutive steps seed the forward differences: the centres at the first
    // two give the constant centre step, and the discriminants at all three give the first and
    // second differences.
    computeCenter(-5.0 * sqrt2Inv - baseOffset, this.conic);
    double fp0 = this.centerX;
    double fp1 = this.centerY;
    computeCenter(-4.0 * sqrt2Inv - baseOffset, this.conic);
    double fp2 = this.centerX;
    double fp3 = this.centerY;
    computeCenter(-3.0 * sqrt2Inv - baseOffset, this.conic);
    double fpPrev = this.centerY;

    int[] curX = this.xPoints1;
    double[] curXD = this.xDouble1;
    int[] curY = this.yPoints1;
    double[] curYD = this.yDouble1;
    int[] nextX = this.xPoints2;
    double[] nextXD = this.xDouble2;
    int[] nextY = this.yPoints2;
    double[] nextYD = this.yDouble2;
    int indexA = 0;
    int indexB = 0;
    boolean planeFlag = false;
    double fp3Scaled = fp0;
    double fp3Vel = fp2 - fp0;
    double fp3Slope = fp1;
    double fp3Step = fp3 - fp1;
    double fp3Curve = fpPrev - fp3 - (fp3 - fp1);

    // Each step x covers the anti-diagonal X + Y = 2x, and running to 2 * maxDim crosses the whole
    // view; a root offset r gives the point (x + r, x - r).
    for (int x = -5; x <= 2 * maxDim; x++) {
      if (fp3Slope > 0.0) {
        double sqrtPlane = Math.sqrt(fp3Slope);
        double previous = scale * sqrt2 * (fp3Scaled + sqrtPlane) + sqrt;
        double next = scale * sqrt2 * (fp3Scaled - sqrtPlane) + sqrt;
        // Clamping to ±10000 keeps far roots within int range and the polygon coordinates bounded.
        if (previous < -10000.0)
          previous = -10000.0;
        else if (previous > 10000.0)
          previous = 10000.0;
        if (next < -10000.0)
          next = -10000.0;
        else if (next > 10000.0)
          next = 10000.0;
        curX[indexA] = (int) (curXD[indexA] = x + previous);
        curY[indexA] = (int) (curYD[indexA] = x - previous);
        indexA++;
        nextX[indexB] = (int) (nextXD[indexB] = x + next);
        nextY[indexB] = (int) (nextYD[indexB] = x - next);
        indexB++;
      } else if (!planeFlag) {
        // The curve left the view: continue into the second set of arrays.
        curX = this.xPointsAlt1;
        curXD = this.xDoubleAlt1;
        curY = this.yPointsAlt1;
        curYD = this.yDoubleAlt1;
        nextX = this.xPointsAlt2;
        nextXD = this.xDoubleAlt2;
        nextY = this.yPointsAlt2;
        nextYD = this.yDoubleAlt2;
        this.countA = indexA;
        this.countB = indexB;
        indexA = 1;
        indexB = 0;
        planeFlag = true;
      }
      // The centre moves linearly and the discriminant quadratically along the scan, so these sums
      // reproduce computeCenter up to rounding.
      fp3Scaled += fp3Vel;
      fp3Slope += fp3Step;
      fp3Step += fp3Curve;
    }

    // The second pair is joined at its start: Alt1 gets Alt2's first point in the slot left free
    // at index 0. One more point then closes a pair at its end. It goes to the Alt pair when no
    // point came before the gap, making a full loop, and to the first pair otherwise, so countD or
    // countB grows by one.
    if (planeFlag) {
      this.xPointsAlt1[0] = this.xPointsAlt2[0];
      this.xDoubleAlt1[0] = this.xDoubleAlt2[0];
      this.yPointsAlt1[0] = this.yPointsAlt2[0];
      this.yDoubleAlt1[0] = this.yDoubleAlt2[0];
      this.countC = indexA;
      this.countD = indexB;

      if (this.countA == 0) {
        this.xPointsAlt2[this.countD] = this.xPointsAlt1[this.countC
            - 1];
        this.xDoubleAlt2[this.countD] = this.xDoubleAlt1[this.countC
            - 1];
        this.yPointsAlt2[this.countD] = this.yPointsAlt1[this.countC
            - 1];
        this.yDoubleAlt2[this.countD] = this.yDoubleAlt1[this.countC
            - 1];
        this.countD++;
      } else {
        this.xPoints2[this.countB] = this.xPoints1[this.countA - 1];
        this.xDouble2[this.countB] = this.xDouble1[this.countA - 1];
        this.yPoints2[this.countB] = this.yPoints1[this.countA - 1];
        this.yDouble2[this.countB] = this.yDouble1[this.countA - 1];
        this.countB++;
      }
    } else {
      // No scan line missed the curve, so only the first pair is used.
      this.countA = indexA;
      this.countB = indexB;
      this.countC = 0;
      this.countD = 0;
    }
    return true;
  }

  /**
   * Exchanges the roles of x and y: m00 with m11, and the x and y linear terms in both row and
   * column, while the cross term stays. For x = y², where m00 is 0 and m11 is 1, scanning by x
   * avoids dividing by the zero m00 in computeCenter.
   */
  private void swapCoordinates(ConicData c) {
    double tmp = c.m00r;
    c.m00r = c.m11r;
    c.m11r = tmp;
    tmp = c.m00i;
    c.m00i = c.m11i;
    c.m11i = tmp;
    tmp = c.m20r;
    c.m20r = c.m21r;
    c.m21r = tmp;
    tmp = c.m20i;
    c.m20i = c.m21i;
    c.m21i = tmp;
    tmp = c.m02r;
    c.m02r = c.m12r;
    c.m12r = tmp;
    tmp = c.m02i;
    c.m02i = c.m12i;
    c.m12i = tmp;
    this.swapped = true;
  }

  private Complex scratchComplex = new Complex();
  private Vec eigenVec1 = new Vec();
  private Vec eigenVec2 = new Vec();
  private Vec tmpVecD = new Vec();
  private ConicData eigenMatrix = new ConicData();

  /**
   * Reached when a circle's radius is beyond 1e5 pixels or NaN. Each of the two vectors from
   * decomposing the inverted conic becomes a two-point segment.
   */
  private void computeDegenerate() {
    // Here the circle centre and radius are recomputed as in updateGeometry, and a radius below
    // 1e-4 or NaN places all points at (-1000, -1000), off the view; the steps below then fill the
    // same arrays from the decomposition.
    if (((ConicElement) this.element).isEuclideanRestricted
        && !this.context.isInteractive()) {
      double x0 = -this.conic.m02r / this.conic.m00r;
      double x1 = -this.conic.m12r / this.conic.m11r;
      double r = (this.conic.m00r * (x0 * x0 + x1 * x1) + 2.0 * this.conic.m02r * x0
          + 2.0 * this.conic.m12r * x1 + this.conic.m22r) / this.conic.m00r;
      this.radius = Math.sqrt(r > 0.0 ? r : -r);
      if (this.radius < 1.0E-4 || Double.isNaN(this.radius)) {
        this.xPoints1[0] = -1000;
        this.yPoints1[0] = -1000;
        this.xPoints1[1] = -1000;
        this.yPoints1[1] = -1000;
        this.xPoints2[0] = -1000;
        this.yPoints2[0] = -1000;
        this.xPoints2[1] = -1000;
        this.yPoints2[1] = -1000;
        this.countA = 2;
        this.countB = 2;
        this.countC = 0;
        this.countD = 0;
      }
    }
    EuclideanPort port = (EuclideanPort) this.context;
    this.swapped = false;
    // The conic is copied before inverting, so this.conic itself stays as it is; both vectors are
    // normalized before use.
    this.eigenMatrix.copyFrom(this.conic).invert();
    this.eigenMatrix.decompose(this.eigenVec1, this.eigenVec2);
    this.eigenVec1.normalize();
    this.eigenVec2.normalize();
    // The two endpoints come from the port members picked by g(); when the h() test fails, the
    // segment is placed at (-1000, -1000), outside the view, in both the int and double arrays.
    if (this.eigenVec1.h()) {
      // visible is reset from the element's inView only when a segment is placed, replacing the
      // value set in updateGeometry.
      this.visible = ((PGElement) this.element).inView;
      if (this.eigenVec1.g()) {
        this.tmpVecD.a(port.a_30, this.eigenVec1);
        port.a_36.a(this.tmpVecD, this.point3);
        this.xPoints1[0] = (int) (this.xDouble1[0] = this.point3.getX());
        this.yPoints1[0] = (int) (this.yDouble1[0] = this.point3.getY());
        this.tmpVecD.a(port.c_8, this.eigenVec1);
        port.a_36.a(this.tmpVecD, this.point3);
        this.xPoints1[1] = (int) (this.xDouble1[1] = this.point3.getX());
        this.yPoints1[1] = (int) (this.yDouble1[1] = this.point3.getY());
      } else {
        this.tmpVecD.a(port.b_12, this.eigenVec1);
        port.a_36.a(this.tmpVecD, this.point3);
        this.xPoints1[0] = (int) (this.xDouble1[0] = this.point3.getX());
        this.yPoints1[0] = (int) (this.yDouble1[0] = this.point3.getY());
        this.tmpVecD.a(port.d_7, this.eigenVec1);
        port.a_36.a(this.tmpVecD, this.point3);
        this.xPoints1[1] = (int) (this.xDouble1[1] = this.point3.getX());
        this.yPoints1[1] = (int) (this.yDouble1[1] = this.point3.getY());
      }
    } else {
      this.xPoints1[0] = -1000;
      this.yPoints1[0] = -1000;
      this.xPoints1[1] = -1000;
      this.yPoints1[1] = -1000;
      this.xDouble1[0] = -1000.0;
      this.yDouble1[0] = -1000.0;
      this.xDouble1[1] = -1000.0;
      this.yDouble1[1] = -1000.0;
    }
    if (this.eigenVec2.h()) {
      this.visible = ((PGElement) this.element).inView;
      if (this.eigenVec2.g()) {
        this.tmpVecD.a(port.a_30, this.eigenVec2);
        port.a_36.a(this.tmpVecD, this.point3);
        this.xPoints2[0] = (int) (this.xDouble2[0] = this.point3.getX());
        this.yPoints2[0] = (int) (this.yDouble2[0] = this.point3.getY());
        this.tmpVecD.a(port.c_8, this.eigenVec2);
        port.a_36.a(this.tmpVecD, this.point3);
        this.xPoints2[1] = (int) (this.xDouble2[1] = this.point3.getX());
        this.yPoints2[1] = (int) (this.yDouble2[1] = this.point3.getY());
      } else {
        this.tmpVecD.a(port.b_12, this.eigenVec2);
        port.a_36.a(this.tmpVecD, this.point3);
        this.xPoints2[0] = (int) (this.xDouble2[0] = this.point3.getX());
        this.yPoints2[0] = (int) (this.yDouble2[0] = this.point3.getY());
        this.tmpVecD.a(port.d_7, this.eigenVec2);
        port.a_36.a(this.tmpVecD, this.point3);
        this.xPoints2[1] = (int) (this.xDouble2[1] = this.point3.getX());
        this.yPoints2[1] = (int) (this.yDouble2[1] = this.point3.getY());
      }
    } else {
      this.xPoints2[0] = -1000;
      this.yPoints2[0] = -1000;
      this.xPoints2[1] = -1000;
      this.yPoints2[1] = -1000;
      this.xDouble2[0] = -1000.0;
      this.yDouble2[0] = -1000.0;
      this.xDouble2[1] = -1000.0;
      this.yDouble2[1] = -1000.0;
    }
    // Both arrays hold exactly two points and the Alt pair is empty; the arrays always have at
    // least two entries, from updateSize or a later resizeBuffers.
    this.countA = 2;
    this.countB = 2;
    this.countC = 0;
    this.countD = 0;
  }

  /**
   * High-quality update: tenfold arrays and a 0.1-pixel scan step.
   */
  public void updateAnimated() {
    updateGeometry(true);
  }

  /**
   * Low-quality update with a one-pixel scan step.
   */
  public void refreshContent() {
    updateGeometry(false);
  }

  /**
   * Set on the circle path when the conic's value at the centre, divided by m00, is positive,
   * which means no real circle; drawConic then paints nothing. The flag keeps its value on the
   * other paths.
   */
  public boolean skipPaint = false;
  /**
   * Once true, updateGeometry keeps its baseConic instead of copying the element's coordinates
   * again; it follows the inherited cached flag.
   */
  private boolean wasInitialized = false;

  /**
   * Runs in a fixed order: it chooses the working conic and derives matrixA, matrixB and the
   * determinant. It then picks one drawing mode (projected trace, circle, degenerate segments,
   * diagonal scan, or horizontal or transposed scan) and fills the arrays that drawConic reads.
   */
  public void updateGeometry(boolean highQuality) {
    this.isCircle = false;
    // Besides inView, visibility needs valid, unless the canvas option to show all elements is on.
    this.visible = ((PGElement) this.element).inView
        && (((PGElement) this.element).valid || this.canvas.showAllOption.value);
    if (!this.wasInitialized)
      this.baseConic
          .copyFrom(((ConicElement) this.element).coords);
    this.wasInitialized = this.cached;

    // In an interactive context the adjugate is what gets drawn, so every step below works on that
    // matrix.
    if (this.context.isInteractive()) {
      this.conic.setToAdjugate(this.baseConic).normalize();
    } else {
      this.conic.copyFrom(this.baseConic).normalize();
    }
    this.matrixA.copyFrom(this.conic);
    this.matrixB.setToAdjugate(this.conic);
    // testPixel reads matrixB, so it has to come after the adjugate is stored.
    this.scratchComplex.setDeterminant(this.conic);
    testPixel(0, 0);
    // A view whose projection is not the plane's scale and origin (the Poincare disk) draws the
    // conic's points through that projection.
    if (!(this.canvas.persistence instanceof CoordinateSystem)) {
      traceProjected(highQuality);
      reset();
      if (this.painter != null && this.getStyle().dashed)
        this.painter.update();
      return;
    }
    if (this.scratchComplex.isAlmostZero() && !((ConicElement) this.element).isEuclideanRestricted) {
    }
    // For m00(x² + y²) + 2 m02 x + 2 m12 y + m22, the centre is (-m02 / m00, -m12 / m11), and the
    // value there divided by m00 is minus the squared radius. For x² + y² - 4 this gives centre
    // (0, 0), r = -4, radius 2 and skipPaint false; a positive r has no real points.
    if (((ConicElement) this.element).isEuclideanRestricted
        && !this.context.isInteractive()) {
      double x0 = -this.conic.m02r / this.conic.m00r;
      double x1 = -this.conic.m12r / this.conic.m11r;
      double r = this.conic.m00r * (x0 * x0 + x1 * x1) + 2.0 * this.conic.m02r * x0
            + 2.0 * this.conic.m12r * x1 + this.conic.m22r;
      r /= this.conic.m00r;
      this.radius = Math.sqrt(r > 0.0 ? r : -r);
      this.skipPaint = r > 0;
      this.point2.set(this.radius, 0.0);
      this.radius *= ((CoordinateSystem) this.canvas.persistence).scale;
      this.homogeneous.set(x0, x1, 1.0);
      this.context.persistence
          .transformToScreen(this.homogeneous, this.point1);
      this.isCircle = true;
    }

    // A circle stays a circle only when the circles-as-conics preference is off, the context is
    // not interactive, the element is Euclidean restricted and the radius is at most 2000 pixels.
    // Every other case goes through the scan, which clears isCircle.
    if (Preferences.getBoolean("cinderella.circles.asConics")
        || (this.context.isInteractive()
            || (!((ConicElement) this.element).isEuclideanRestricted
                || !(this.radius <= 2000.0) || Double.isNaN(this.radius)))) {
      // Beyond 1e5 pixels, or NaN, the circle becomes the two segments of computeDegenerate
      // instead of being scanned.
      if (this.isCircle && (this.radius > 1.0E5 || Double.isNaN(this.radius))) {
        this.isCircle = false;
        computeDegenerate();
        return;
      }
      resizeBuffers(highQuality);
      this.swapped = false;
      this.isCircle = false;
      // The squared moduli of the x² and y² coefficients pick the scan: both below 1e-4 tries the
      // diagonal scan, a small m00 with a larger m11 the transposed scan, and anything else the
      // horizontal one.
      double firstNorm = this.conic.m00r * this.conic.m00r
          + this.conic.m00i * this.conic.m00i;
      double secondNorm = this.conic.m11r * this.conic.m11r
          + this.conic.m11i * this.conic.m11i;
      if (firstNorm < 1.0E-4 && secondNorm < 1.0E-4 && buildSegments())
        return;
      if (firstNorm < 1.0E-4 && secondNorm > firstNorm)
        swapCoordinates(this.conic);
      double scale = ((CoordinateSystem) this.canvas.persistence).scale;
      // In a transposed scan the roots are screen y, so they are offset by origin.y. The scan runs
      // across the width, and shift moves the scan position by origin.x - origin.y.
      double originOffset = this.swapped
          ? (double) ((CoordinateSystem) this.canvas.persistence).origin.y
          : ((CoordinateSystem) this.canvas.persistence).origin.x;
      int extent = this.swapped
          ? this.context.getSize().width + 3
          : this.context.getSize().height + 3;
      int shift = 0;
      // High quality steps a tenth of a pixel, giving about ten times as many points per polyline.
      double step = highQuality ? 0.1 : 1.0;
      if (this.swapped)
        shift = ((CoordinateSystem) this.canvas.persistence).origin.x
            - ((CoordinateSystem) this.canvas.persistence).origin.y;

      // Samples at -5, -5 + step and -5 + 2 step seed the differences; the centre is linear and
      // the discriminant quadratic in the scan position.
      computeCenter(-5 - shift, this.conic);
      double center0 = this.centerX;
      double value0 = this.centerY;
      computeCenter(-5.0 + step - shift, this.conic);
      double center1 = this.centerX;
      double value1 = this.centerY;
      computeCenter(-5.0 + step * 2.0 - shift, this.conic);
      double value2 = this.centerY;
      int[] curX = this.xPoints1;
      double[] curXD = this.xDouble1;
      int[] curY = this.yPoints1;
      double[] curYD = this.yDouble1;
      int[] nextX = this.xPoints2;
      double[] nextXD = this.xDouble2;
      int[] nextY = this.yPoints2;
      double[] nextYD = this.yDouble2;
      int indexA = 0;
      int indexB = 0;
      boolean planeFlag = false;
      double centerPos = center0;
      double centerStep = center1 - center0;
      double disc = value0;
      double discStep = value1 - value0;
      double discCurve = value2 - value1 - (value1 - value0);
      double scaledCenter = centerPos * scale;
      double scaledStep = centerStep * scale;
      // Second-order forward differences advance the scan line by line.
      for (double y = -5.0; y <= extent; y += step) {
        // For a discriminant 100 - y² and step 1, the samples are 75, 84 and 91, so discStep
        // starts at 9 and discCurve is -2. The loop then yields 96, 99 and 100, matching y = -2,
        // -1 and 0.
        if (disc > 0.0) {
          // first lies on the positive side of the centre and second on the other; both are
          // clamped like the diagonal scan's roots.
          double root = Math.sqrt(disc) * scale;
          double first = scaledCenter + root + originOffset;
          double second = scaledCenter - root + originOffset;
          if (first < -10000.0)
            first = -10000.0;
          else if (first > 10000.0)
            first = 10000.0;
          if (second < -10000.0)
            second = -10000.0;
          else if (second > 10000.0)
            second = 10000.0;
          curX[indexA] = (int) first;
          curXD[indexA] = first;
          curY[indexA] = (int) y;
          curYD[indexA] = y;
          indexA++;
          nextX[indexB] = (int) second;
          nextXD[indexB] = second;
          nextY[indexB] = (int) y;
          nextYD[indexB] = y;
          indexB++;
        } else if (!planeFlag) {
          // The curve left the view: continue into the second set of arrays.
          curX = this.xPointsAlt1;
          curXD = this.xDoubleAlt1;
          curY = this.yPointsAlt1;
          curYD = this.yDoubleAlt1;
          nextX = this.xPointsAlt2;
          nextXD = this.xDoubleAlt2;
          nextY = this.yPointsAlt2;
          nextYD = this.yDoubleAlt2;
          this.countA = indexA;
          this.countB = indexB;
          indexA = 1;
          indexB = 0;
          planeFlag = true;
        }
        scaledCenter += scaledStep;
        disc += discStep;
        discStep += discCurve;
      }

      // The two pairs are joined in the same way as in buildSegments.
      if (planeFlag) {
        this.xPointsAlt1[0] = this.xPointsAlt2[0];
        this.xDoubleAlt1[0] = this.xDoubleAlt2[0];
        this.yPointsAlt1[0] = this.yPointsAlt2[0];
        this.yDoubleAlt1[0] = this.yDoubleAlt2[0];
        this.countC = indexA;
        this.countD = indexB;

        if (this.countA == 0) {
          this.xPointsAlt2[this.countD] = this.xPointsAlt1[this.countC
              - 1];
          this.xDoubleAlt2[this.countD] = this.xDoubleAlt1[this.countC
              - 1];
          this.yPointsAlt2[this.countD] = this.yPointsAlt1[this.countC
              - 1];
          this.yDoubleAlt2[this.countD] = this.yDoubleAlt1[this.countC
              - 1];
          this.countD++;
        } else {
          this.xPoints2[this.countB] = this.xPoints1[this.countA - 1];
          this.xDouble2[this.countB] = this.xDouble1[this.countA - 1];
          this.yPoints2[this.countB] = this.yPoints1[this.countA - 1];
          this.yDouble2[this.countB] = this.yDouble1[this.countA - 1];
          this.countB++;
        }
      } else {
        this.countA = indexA;
        this.countB = indexB;
        this.countC = 0;
        this.countD = 0;
      }
    }
    // The degenerate and diagonal paths return before this point, so reset() and the painter
    // update follow only the circle and ordinary scan paths here, and the projected trace above.
    reset();
    if (this.painter != null && this.getStyle().dashed)
      this.painter.update();
  }

  /**
   * Result of secondPoint, a homogeneous point that addProjected and jumps project to the screen.
   */
  private Vec conicPoint = new Vec();
  /**
   * A point on the conic found by traceProjected, stored unnormalized as (t dx, t dy, q).
   */
  private double pointX, pointY, pointZ;

  // The value of the conic's form (real part) on the points u and v.
  private double form(double ux, double uy, double uz, double vx, double vy, double vz) {
    ConicData c = this.conic;
    return ux * (c.m00r * vx + c.m01r * vy + c.m02r * vz)
        + uy * (c.m10r * vx + c.m11r * vy + c.m12r * vz)
        + uz * (c.m20r * vx + c.m21r * vy + c.m22r * vz);
  }

  // The second point in which the line through the conic's point (pointX, pointY, pointZ) in
  // direction angle a meets it, q(e) p - 2 b(p, e) e; true when it lies inside the unit disk.
  private boolean secondPoint(double a) {
    double ex = Math.cos(a), ey = Math.sin(a);
    double q = form(ex, ey, 0, ex, ey, 0);
    // b is twice the bilinear value, so the second point follows from t = -2 b(P, e) / q(e) in Q(P
    // + t e) = 2t b(P, e) + t² q(e) = 0, scaled by q(e) to avoid dividing.
    double b = 2 * form(this.pointX, this.pointY, this.pointZ, ex, ey, 0);
    Vec v = this.conicPoint.set(q * this.pointX - b * ex, q * this.pointY - b * ey, q * this.pointZ);
    // on the sphere (a ViewTransform) every point of the conic shows
    return this.canvas.persistence instanceof ViewTransform || v.xr * v.xr + v.yr * v.yr < v.zr * v.zr;
  }

  /**
   * Runs once around the conic by the lines through one of its points and puts the parts inside
   * the unit disk, at most three, through the view's projection into the four pairs of arrays.
   * Where the conic crosses the rim the crossing is found by halving, so each part reaches it.
   */
  private void traceProjected(boolean highQuality) {
    resizeBuffers(highQuality);
    this.swapped = false;
    this.isCircle = false;
    // A zero point means not yet found; the search below stops at the first direction that yields
    // one.
    this.pointX = this.pointY = this.pointZ = 0;
    // The point is found on a line through the disk's centre that meets the conic.
    for (int i = 0; i < 3600 && this.pointX == 0 && this.pointY == 0 && this.pointZ == 0; i++) {
      // Directions step by π / 3600 over a half-turn; on the line (t dx, t dy, 1) the conic gives
      // q t² + 2 b t + m22 = 0. Choosing -b - √disc when b > 0 and -b + √disc otherwise takes the
      // root of larger magnitude, and (t dx, t dy, q) is t / q in homogeneous form. For x² + y² =
      // 0.25, i = 0 gives q = 1, b = 0, disc = 0.25, t = 0.5 and the point (0.5, 0, 1).
      double dx = Math.cos(i * Math.PI / 3600), dy = Math.sin(i * Math.PI / 3600);
      double q = form(dx, dy, 0, dx, dy, 0), b = form(0, 0, 1, dx, dy, 0);
      double disc = b * b - q * form(0, 0, 1, 0, 0, 1);
      if (disc >= 0) {
        double t = b > 0 ? -b - Math.sqrt(disc) : -b + Math.sqrt(disc);
        this.pointX = t * dx;
        this.pointY = t * dy;
        this.pointZ = q;
      }
    }
    // The four array pairs are gathered into tables so that addProjected and jumps can address a
    // part by number; partCounts starts at zero on every trace.
    this.partXs = new int[][] {this.xPoints1, this.xPoints2, this.xPointsAlt1, this.xPointsAlt2};
    this.partYs = new int[][] {this.yPoints1, this.yPoints2, this.yPointsAlt1, this.yPointsAlt2};
    this.partXds = new double[][] {this.xDouble1, this.xDouble2, this.xDoubleAlt1, this.xDoubleAlt2};
    this.partYds = new double[][] {this.yDouble1, this.yDouble2, this.yDoubleAlt1, this.yDoubleAlt2};
    this.partCounts = new int[4];
    int piece = 0;
    // Angles i π / steps for i from 0 to steps cover a half-turn, which meets every line through
    // the point once; the four spare entries in each array take the crossing points. An 800 by 600
    // view in low quality gives 1611 steps.
    int steps = this.bufferSize - 4;
    // When no point was found, nothing is traced and all counts stay 0.
    boolean found = this.pointX != 0 || this.pointY != 0 || this.pointZ != 0;
    boolean wasInside = false;
    for (int i = 0; i <= steps && piece < 4 && found; i++) {
      double a = i * Math.PI / steps;
      boolean inside = secondPoint(a);
      // On a change between inside and outside, 40 halvings of the interval π / steps find the rim
      // crossing. The point at the inside end is added so the part reaches the rim, the part
      // closes after it when the curve leaves, and conicPoint is recomputed for a.
      if (i > 0 && inside != wasInside) {
        double in = inside ? a : a - Math.PI / steps, out = inside ? a - Math.PI / steps : a;
        for (int k = 0; k < 40; k++) {
          if (secondPoint((in + out) / 2))
            in = (in + out) / 2;
          else
            out = (in + out) / 2;
        }
        secondPoint(in);
        addProjected(piece);
        if (!inside)
          piece++;
        secondPoint(a);
      }
      // A jump in screen position starts a new part even without a rim crossing; once four parts
      // are used, later points are dropped.
      if (inside && piece < 4 && jumps(piece))
        piece++;
      if (inside && piece < 4)
        addProjected(piece);
      wasInside = inside;
    }
    // countA to countD take the part lengths, so drawConic draws the parts as it does scanned
    // polylines.
    this.countA = this.partCounts[0];
    this.countB = this.partCounts[1];
    this.countC = this.partCounts[2];
    this.countD = this.partCounts[3];
  }

  private int[][] partXs, partYs;
  private double[][] partXds, partYds;
  private int[] partCounts;

  // Whether conicPoint, through the view's projection, lies more than half the view's height from
  // the end of the part: on the sphere the conic crossed the rim and goes on on the other side.
  private boolean jumps(int piece) {
    // The distance is measured as the sum of the x and y distances in pixels and compared with
    // half the view height by integer division; the first point of a part is never a jump.
    int n = this.partCounts[piece];
    this.canvas.persistence.projectPoint(this.conicPoint, this.point3);
    return n > 0 && Math.abs(this.point3.getX() - this.partXds[piece][n - 1])
        + Math.abs(this.point3.getY() - this.partYds[piece][n - 1]) > this.context.getHeight() / 2;
  }

  // Puts conicPoint, through the view's projection, at the end of the given part.
  private void addProjected(int piece) {
    // Each call adds one to the part's count; the arrays were sized by resizeBuffers at the start
    // of the trace.
    this.canvas.persistence.projectPoint(this.conicPoint, this.point3);
    int n = this.partCounts[piece]++;
    this.partXs[piece][n] = (int) (this.partXds[piece][n] = this.point3.getX());
    this.partYs[piece][n] = (int) (this.partYds[piece][n] = this.point3.getY());
  }

  /**
   * Projects the pixel to a homogeneous point and decomposes it through matrixB, the adjugate
   * stored by updateGeometry, so it must run after that assignment.
   */
  private boolean testPixel(int x, int y) {
    this.canvas.persistence.projectAt((double) x, (double) y, this.tempVec);
    this.matrixB.decomposeTriple(this.tempVec, this.tmpVecC, this.tmpVecB);
    this.tmpVecC.dehomogenize();
    return this.tmpVecC.h();
  }

  /**
   * The same test through the working conic at the fixed point (1, 1, 10000); fillBands uses it to
   * choose between band and outer fills.
   */
  private boolean isInsideCanvas() {
    this.tempVec.set(1.0, 1.0, 10000.0);
    this.conic.decomposeTriple(this.tempVec, this.tmpVecC, this.tmpVecB);
    this.tmpVecC.dehomogenize();
    return this.tmpVecC.h();
  }

  // Intersects the conic with the scan line at the given offset: centerX gets
  // the midpoint of the two roots, centerY the squared half distance between them.
  private void computeCenter(double a, ConicData conicData) {
    // The scan line at offset a maps to the world value m = y / z of the projected point. The
    // conic then reads m00 x² + ((m01 + m10) m + m02 + m20) x + m11 m² + (m12 + m21) m + m22 = 0,
    // and numerator and denominator are the middle and constant coefficients over m00.
    this.canvas.persistence.projectAt(0.0, a, this.tempVec);
    this.firstPoint.set(this.tempVec.yr, this.tempVec.yi);
    this.secondPoint.set(this.tempVec.zr, this.tempVec.zi);
    this.midpoint.assign(this.firstPoint).divide(this.secondPoint);
    this.coefB.set(conicData.m01r, conicData.m01i);
    this.coefF.set(conicData.m10r, conicData.m10i);
    this.coefE.set(conicData.m11r, conicData.m11i);
    this.coefI.set(conicData.m12r, conicData.m12i);
    this.coefC.set(conicData.m02r, conicData.m02i);
    this.coefG.set(conicData.m20r, conicData.m20i);
    this.coefA.set(conicData.m00r, conicData.m00i);
    this.coefH.set(conicData.m21r, conicData.m21i);
    this.coefD.set(conicData.m22r, conicData.m22i);
    this.numerator
        .setSum(this.coefB, this.coefF)
        .multiply(this.midpoint)
        .add(this.coefC)
        .add(this.coefG)
        .divide(this.coefA);
    this.denominator
        .assign(this.coefE).multiply(this.midpoint)
        .add(this.coefI)
        .add(this.coefH)
        .multiply(this.midpoint)
        .add(this.coefD)
        .divide(this.coefA);
    // With p and q those two quotients, the roots are -p / 2 ± √(p² / 4 - q), and only the real
    // parts are kept. For x² + m² - 1 at m = 0, p = 0 and q = -1, so centerX = 0 and centerY = 1,
    // giving the roots ±1.
    this.centerX = -this.numerator.re / 2.0;
    this.centerY = this.numerator.multiply(this.numerator)
        .scale(0.25).subtract(this.denominator).re;
  }

  /**
   * Uses the same dashed test as drawConic, so a hit matches what was drawn.
   */
  public boolean hitTest(int x, int y) {
    if (this.painter != null && this.getStyle().dashed)
      return this.painter.hitTest(x, y);
    else
      return super.hitTest(x, y);
  }
}
