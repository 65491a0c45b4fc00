/*
 * Renders a conic of the construction on screen and answers hit tests against it. refreshContent
 * must run before paint. It reads the element's conic coefficients and leaves one of three results
 * in shared fields: two clipped line segments (zero determinant), a centre and pixel radius
 * (Euclidean-restricted circle), or per-row root pairs found by a forward-difference scanline
 * sweep. paint then strokes those buffers and, when the style fill level is positive, fills the
 * bands between upper and lower roots. If the sweep ran along columns, paint swaps the x and y
 * arrays back. Sweep points that fail containsPoint are stored as Integer.MAX_VALUE pairs, which
 * split the stroke into separate runs.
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

public final class ConicElement2 extends ShapeRenderer implements EditorContext {

    // Mathematical working data
    private ConicData conic;
    /**
     * sourceConic is copied from the element only while coordsCached is false. conic is derived
     * from it on every refresh (as the adjugate in polar view) and is the matrix that the sweep
     * and tangent code read and may rewrite in place.
     */
    private ConicData sourceConic;
    /**
     * Output target of canvas.persistence.transform, overwritten by updateMatrices,
     * transformConic, isVisibleAt and isInfiniteConic alike.
     */
    private Vec scratchPoint;
    /**
     * Written by updateMatrices and read straight after each call by the sweep set-up, in world
     * units before scaling by the viewport scale.
     */
    private double originX, originY;

    // Drawing state for scanline algorithm
    private double sampleX1, sampleX2;
    /**
     * Three consecutive samples seed the forward differences. The midpoint is linear in the row,
     * so two samples fix its step; the discriminant is quadratic, so it needs all three.
     */
    private double prevY1, prevY2, prevY3;

    // Scanline iteration state
    private double curX, stepX;
    /**
     * Forward-difference state: each row adds stepX to curX, stepDelta to curDelta and the
     * constant deltaStep2 to stepDelta, so the conic is evaluated only three times per sweep.
     */
    private double curDelta, stepDelta, deltaStep2;
    /**
     * Per-row results: rootDelta is half the gap between the roots, and rootA and rootB are the
     * two root positions before clamping.
     */
    private double rootA, rootB, rootDelta;

    private Point screenPoint;

    // Scanline buffers
    private int[] upperXs;
    /**
     * Polylines indexed by sweep row. The upper lists hold the curX + rootDelta root and the lower
     * lists the curX - rootDelta root. The alt lists receive roots found after the first row
     * without real roots, so a curve that leaves and re-enters the sweep is kept as two bands.
     */
    private int[] upperYs;
    private int[] lowerXs;
    private int[] lowerYs;
    private int[] altUpperXs;
    private int[] altUpperYs;
    private int[] altLowerXs;
    private int[] altLowerYs;
    /**
     * Scratch space for fillBands polygons and for runs handed to fillSegmentRun. Its size of
     * 2*bufferSize+10 fits an upper and a lower list plus three corner points.
     */
    private int[] polyXs;
    private int[] polyYs;

    /**
     * Number of entries written to each buffer. updateTangents sets them to 2, 2, 0, 0; the sweeps
     * set them from their row indices.
     */
    private int upperCount;
    private int altUpperCount;
    private int lowerCount;
    private int altLowerCount;

    /**
     * In circle mode, focus1 is the centre in screen coordinates and focus2 is the point (radius,
     * 0) in world units; getItem hands them out.
     */
    private PointReceiver focus1;
    private PointReceiver focus2;
    private PointReceiver tmpScreen;
    private Vec homogeneousPoint;
    /**
     * Circle radius in pixels while useCircleMode is set. refreshContent replaces the initial 60
     * before circle drawing can use it.
     */
    private double radius;

    /**
     * Complex scratch values for updateMatrices. Because they are public fields, they keep the
     * last scanline's coefficients after a refresh.
     */
    public Complex complexA, complexB, complexC;
    public Complex coefficientF, coefficientG, coefficientH, coefficientI, coefficientJ;
    public Complex coefficientK, coefficientL, coefficientM, coefficientN, coefficientO;
    public Complex numerator, denominator;

    /**
     * Set by swapConic. While true, the X arrays hold screen y and the Y arrays hold screen x, and
     * paint passes them in swapped order.
     */
    public boolean swapped = false;
    public boolean useCircleMode = false;

    /**
     * When set and the style is dashed, paint, hitTest and the end of refreshContent delegate to
     * this painter.
     */
    public ConicPainter customPainter;

    /**
     * Outputs of decomposeTriple in isVisibleAt and isInfiniteConic; only whether
     * transformedVector is real is used.
     */
    private Vec transformedCenter;
    private Vec transformedVector;

    private boolean isHit;
    /**
     * While true, refreshContent reuses sourceConic instead of copying the element's coordinates.
     * After that decision it takes the value of the inherited cached flag.
     */
    private boolean coordsCached;
    private Vec mousePoint;

    /**
     * Tests the point against matrixA, a copy of conic taken in refreshContent. Only a strictly
     * positive real part counts as inside, so zero is outside.
     */
    public boolean isInsideConic(Vec start, Vec direction, Vec end, Vec point) {
        conicTest.setSideValue(matrixA, start, direction, end, point);
        return conicTest.re > 0.0;
    }

    private Complex conicTest;

    /**
     * Maps the screen position to world coordinates and tests it against the element's startPoint,
     * direction and endPoint. The element must be a DependentPoint, or the cast throws
     * ClassCastException. addRootPair and hitTest both rely on this check.
     */
    @Override
    public boolean containsPoint(double x, double y) {
        canvas.persistence.transform(x, y, mousePoint);
        return isInsideConic(((DependentPoint) this.element).startPoint,((DependentPoint) this.element).direction ,((DependentPoint) this.element).endPoint, mousePoint);
    }

    /**
     * Index 2 yields focus2; index 1 and every other index, including 0, yield focus1.
     */
    public PointReceiver getItem(int index){
        switch(index){
            case 1:{
                return focus1;
            }
            case 2:{
                return focus2;
            }
        }
        return focus1;
    }

    public int getCount(){
        return 5;
    }

    public void setListener(ConicPainter listener){
        customPainter = listener;
    }

    /**
     * Allocates the scratch objects that refresh and paint reuse. updateSize reads the canvas
     * dimensions, so it runs last.
     */
    public ConicElement2(PGElement element, Canvas canvas) {
        super(element, canvas);

        conicEval = new Complex();
        screenPoint = new Point();
        scratchPoint = new Vec();

        tangentA = new Vec();
        tangentB = new Vec();
        tmpConic = new ConicData();

        conic = new ConicData();
        sourceConic = new ConicData();

        focus1 = new PointReceiver();
        focus2 = new PointReceiver();
        tmpScreen = new PointReceiver();
        homogeneousPoint = new Vec();

        tmpVec = new Vec();

        radius = 60;

        conicTest = new Complex();

        complexA = new Complex();
        complexB = new Complex();
        complexC = new Complex();
        numerator = new Complex();
        denominator = new Complex();

        coefficientF = new Complex();
        coefficientG = new Complex();
        coefficientH = new Complex();
        coefficientI = new Complex();
        coefficientJ = new Complex();
        coefficientK = new Complex();
        coefficientL = new Complex();
        coefficientM = new Complex();
        coefficientN = new Complex();
        coefficientO = new Complex();

        swapped = false;
        useCircleMode = false;

        transformedCenter = new Vec();
        transformedVector = new Vec();

        isHit = false;

        mousePoint = new Vec();

        updateSize();
    }

    /**
     * Zero until updateSize first runs, which makes the first call allocate.
     */
    public int bufferSize = 0;

    public void updateSize() {
        int max=(canvas.getHeight() > canvas.getWidth())?canvas.getHeight():canvas.getWidth();
        // Worked size: an 800×600 canvas gives max 800 and s = 1615. transformConic sweeps i from
        // -5 to 2*np with np = max+3, which is 2*max+12 rows. The alt lists start at index 1 and
        // fillSegments reads one entry past each count, so 2*max+15 leaves room for both.
        int s=2*max+15;

        // Reallocates only when the size changes. The new arrays start zeroed, so any buffered
        // points are lost until the next refresh.
        if(s != bufferSize) {
            bufferSize = s;
            upperXs = new int[bufferSize];
            upperYs = new int[bufferSize];
            lowerXs = new int[bufferSize];
            lowerYs = new int[bufferSize];
            altUpperXs = new int[bufferSize];
            altUpperYs = new int[bufferSize];
            altLowerXs = new int[bufferSize];
            altLowerYs = new int[bufferSize];
            polyXs = new int[2*bufferSize+10];
            polyYs = new int[2*bufferSize+10];
        }
    }

    public void paint(Graphics2D g2d) {
        ElementStyle style = this.getStyle();
        if (customPainter != null && style.dashed)
            customPainter.paint(g2d);
        else {
            if (this.visible || getStyle().getHovered()) {
                Color strokeColor = getStrokeColor();
                // outlineColor keeps the plain stroke colour even when strokeColor is blended
                // below.
                Color outlineColor = getStrokeColor();
                // With more than one corner, the stroke colour is blended with the background.
                if (style.corners > 1)
                    strokeColor = ColorUtil2.blendColors(strokeColor, canvas.theme.getBackground());

                // from = -1 and to = 0 give one pass on the whole g2d. With startIndex 2 there is
                // instead one pass per incident point, each on its own child context.
                int from = -1;
                int to = 0;
                if (style.startIndex == 2) {
                    from = 0;
                    to = ((PGElement) this.element).incidences.size();
                }

                for (int i = from; i < to; i++) {
                    Graphics2D g2d0 = g2d;
                    if (i > -1) {
                        PointValue point = (PointValue) ((PGElement) this.element).incidences.elementAt(i);
                        // dragTo writes the point's screen position, and pointRadius is subtracted
                        // to get the corner of the child context. For example, endIndex 4 gives a
                        // 9×9 context starting 4 pixels up and left of the point.
                        canvas.persistence.dragTo(point.coord, screenPoint);
                        int pointRadius = point.style.endIndex;
                        screenPoint.x -= pointRadius;
                        screenPoint.y -= pointRadius;
                        g2d0 = (Graphics2D)
                            g2d.create(screenPoint.x, screenPoint.y, pointRadius * 2 + 1, pointRadius * 2 + 1);
                    }

                    // Circle mode ignores the buffers and draws from focus1 and radius only.
                    if (useCircleMode) {
                        if (style.getLevelI() > 0) {
                            g2d0.setColor(getFillColor());
                            Shapes.fillCircle(g2d0, radius, focus1.getX(), focus1.getY());
                        }
                        drawShadowed(g2d0, outlineColor, strokeColor, radius, focus1.getX(), focus1.getY(), style.corners);
                    }

                    if (!useCircleMode) {
                        if (style.getLevelI() > 0) {
                            // After a column sweep the arrays are passed in swapped order, which
                            // turns the stored (screen y, screen x) pairs back into (x, y).
                            if (!swapped)
                                fillBands(g2d0, canvas, upperXs, upperYs, lowerXs, lowerYs, upperCount, lowerCount, altUpperXs, altUpperYs, altLowerXs, altLowerYs, altUpperCount, altLowerCount);
                            else
                                fillBands(g2d0, canvas, upperYs, upperXs, lowerYs, lowerXs, upperCount, lowerCount, altUpperYs, altUpperXs, altLowerYs, altLowerXs, altUpperCount, altLowerCount);
                        }
                        // Each of the four polylines is stroked on its own. Bands are joined only
                        // through the endpoints that refreshContent copies between lists.
                        if (!swapped) {
                            fillSegments(g2d0, outlineColor, strokeColor, upperXs, upperYs, upperCount, style.corners);
                            fillSegments(g2d0, outlineColor, strokeColor, lowerXs, lowerYs, lowerCount, style.corners);
                            fillSegments(g2d0, outlineColor, strokeColor, altUpperXs, altUpperYs, altUpperCount, style.corners);
                            fillSegments(g2d0, outlineColor, strokeColor, altLowerXs, altLowerYs, altLowerCount, style.corners);
                        }
                        else {
                            fillSegments(g2d0, outlineColor, strokeColor, upperYs, upperXs, upperCount, style.corners);
                            fillSegments(g2d0, outlineColor, strokeColor, lowerYs, lowerXs, lowerCount, style.corners);
                            fillSegments(g2d0, outlineColor, strokeColor, altUpperYs, altUpperXs, altUpperCount, style.corners);
                            fillSegments(g2d0, outlineColor, strokeColor, altLowerYs, altLowerXs, altLowerCount, style.corners);
                        }
                    }
                }
            }
        }
    }

        /**
         * Splits a buffer into runs at gap pairs and hands each run to fillSegmentRun; a pair is a
         * gap only when both coordinates are MAX_VALUE. The loop reads entries 0 through count2
         * inclusive, and the final call passes index-1. Example: count2 = 3 with entries P0, gap,
         * P2 and an extra P3 at index 3 gives the runs {P0} and {P2}.
         */
        private void fillSegments(Graphics2D g, Color outlineColor, Color strokeColor, int[] xs2, int[] ys2, int count2, int corners) {
        int index = 0;
        int countX = 0;
        while (countX <= count2) {
            int x = xs2[countX];
            int y = ys2[countX];
            if (x != Integer.MAX_VALUE || y != Integer.MAX_VALUE) {
                polyXs[index] = x;
                polyYs[index] = y;
                countX ++;
                index ++;
            }
            else {
                fillSegmentRun(g, outlineColor, strokeColor, polyXs, polyYs, index, corners);
                countX ++;
                index = 0;
            }
        }
        fillSegmentRun(g, outlineColor, strokeColor, polyXs, polyYs, index-1, corners);
    }

    public Polygon polygon=new Polygon();

    public int polyCount=0;

    /**
     * Writes without a bounds check, so callers depend on polyXs having 2*bufferSize+10 entries.
     */
    private void addPolyPoint(int x, int y){
        polyXs[polyCount]=x;
        polyYs[polyCount]=y;
        polyCount++;
    }

    /**
     * Only resets polyCount, so the next polygon overwrites polyXs and polyYs from index 0;
     * nothing is allocated.
     */
    private void allocBuffers(){
        polyCount=0;
    }

    /**
     * Fills the region between each band's upper and lower polylines. The upper list is walked
     * forward and the lower list backward, giving one closed outline per band.
     */
    private void fillBands(Graphics g,
        Canvas canvas,
        int[] upperXs,int[] upperYs,
        int[] lowerXs,int[] lowerYs,
        int upperCount,int lowerCount,
        int[] altUpperXs,int[] altUpperYs,
        int[] altLowerXs, int[] altLowerYs,
        int altUpperCount, int altLowerCount) {
        Color fillColor = getFillColor();
        g.setColor(fillColor);
        // Fades nearly degenerate conics. d = 1e-5/|det|, and once d exceeds 100 (|det| below
        // 1e-7) alpha becomes exp(-((d-100)/1000)²). Example: |det| = 5e-8 gives d = 200, then
        // 0.1, so alpha ≈ 0.99. |det| = 1e-9 gives d = 10000 and alpha ≈ exp(-98) ≈ 0. A zero
        // determinant makes d infinite and alpha 0.
        double d = 1.0E-5 / conicEval.abs();
        if (d > 100.0) {
            d = (Math.abs(d) - 100.0) / 1000.0;
            d = Math.exp(-d * d);
            g.setColor(new Color((float) fillColor.getRed() / 255.0F, (float) fillColor.getGreen() / 255.0F, (float) fillColor.getBlue() / 255.0F, (float) d));
        }

        // A count of height+9 (or width+9 after a column sweep) equals the number of rows from -5
        // to np, so every row had real roots. If isInfiniteConic also holds, each branch is filled
        // out to ±5000 pixels instead of being closed against the other.
        if (isInfiniteConic()&&(upperCount==canvas.getWidth()+9||upperCount==canvas.getHeight()+9)) {
            int i;
            // Row sweep: the upper list is closed to the right at x = 5000, and the lower list,
            // walked backward, is closed to the left at x = -5000.
            if (upperCount==canvas.getHeight()+9&&upperCount > 1) {
                allocBuffers();
                addPolyPoint(5000, upperYs[0]);
                for (i=0;i<upperCount;i++)
                    addPolyPoint(upperXs[i], upperYs[i]);
                addPolyPoint(5000, upperYs[upperCount-1]);
                addPolyPoint(5000, upperYs[0]);
                // polyCount-1 leaves out the last point added, the repeated first corner;
                // fillPolygon's implicit closing edge already returns there.
                g.fillPolygon(polyXs, polyYs,polyCount-1);
                allocBuffers();
                addPolyPoint(-5000, lowerYs[lowerCount-1]);
                for (i=lowerCount-1;i>=0;i--)
                    addPolyPoint(lowerXs[i], lowerYs[i]);
                addPolyPoint(-5000, lowerYs[0]);
                addPolyPoint(-5000, lowerYs[lowerCount-1]);
                g.fillPolygon(polyXs, polyYs,polyCount-1);
            }
            // Column sweep: the same construction, extended along y to 5000 for the upper list and
            // to -5000 for the lower list.
            if (upperCount==canvas.getWidth()+9&&upperCount>1) {
                allocBuffers();
                addPolyPoint(upperXs[0], 5000);
                for (i=0;i<upperCount;i++)
                    addPolyPoint(upperXs[i], upperYs[i]);
                addPolyPoint(upperXs[upperCount-1], 5000);
                addPolyPoint(upperXs[0], 5000);
                g.fillPolygon(polyXs, polyYs,polyCount-1);
                allocBuffers();
                addPolyPoint(lowerXs[lowerCount-1], -5000);
                for (i=lowerCount-1;i>=0;i--)
                    addPolyPoint(lowerXs[i], lowerYs[i]);
                addPolyPoint(lowerXs[0], -5000);
                addPolyPoint(lowerXs[lowerCount-1], -5000);
                g.fillPolygon(polyXs, polyYs,polyCount-1);
            }
        }
        else {
            int i;

            // Ordinary case: each band with more than one upper point becomes one polygon, upper
            // points forward and then lower points in reverse.
            allocBuffers();
            if (upperCount>1) {
                for (i=0;i<upperCount;i++)
                    addPolyPoint(upperXs[i], upperYs[i]);
                for (i=lowerCount-1;i>=0;i--)
                    addPolyPoint(lowerXs[i], lowerYs[i]);
                g.fillPolygon(polyXs, polyYs,polyCount-1);
            }
            allocBuffers();
            if (altUpperCount>1) {
                for (i=0;i<altUpperCount;i++)
                    addPolyPoint(altUpperXs[i], altUpperYs[i]);
                for (i=altLowerCount-1;i>=0;i--)
                    addPolyPoint(altLowerXs[i], altLowerYs[i]);
                g.fillPolygon(polyXs, polyYs,polyCount-1);
            }
        }
    }

    /**
     * Fallback sweep for when both the x² and y² coefficients are near zero. It rewrites conic in
     * place into coordinates rotated by 45° (sq = √½) and sweeps diagonals. If the xy
     * coefficient's squared magnitude is also below 1e-5, it returns false without touching conic.
     */
    private boolean transformConic() {
        if (conic.m10r*conic.m10r+conic.m10i*conic.m10i<1.0E-5) return false;
        double sq=Math.sqrt(0.5);
        double rsq=1.0/sq;
        // Example: with only m10 = 1 and m00 = m11 = 0, the new m00 is -1 and the new m11 is 1, so
        // updateMatrices no longer divides by a zero coefficient.
        double acz=(conic.m00r+conic.m11r)/2.0-conic.m10r;
        double adz=(conic.m00i+conic.m11i)/2.0-conic.m10i;
        double aa=(conic.m00r-conic.m11r)/2.0;
        double ab=(conic.m00i-conic.m11i)/2.0;
        double dc=(conic.m00r+conic.m11r)/2.0+conic.m10r;
        double dd=(conic.m00i+conic.m11i)/2.0+conic.m10i;
        double m=(conic.m20r-conic.m21r)*sq;
        double n=(conic.m20i-conic.m21i)*sq;
        double s=(conic.m20r+conic.m21r)*sq;
        double t=(conic.m20i+conic.m21i)*sq;
        conic.m00r=acz;conic.m00i=adz;conic.m10r=aa;conic.m10i=ab;
        conic.m01r=aa;conic.m01i=ab;conic.m11r=dc;conic.m11i=dd;
        conic.m20r=m;conic.m20i=n;conic.m02r=m;conic.m02i=n;
        conic.m21r=s;conic.m21i=t;conic.m12r=s;conic.m12i=t;

        final int x0 = ((EuclideanPort) canvas).viewport.origin.x;
        final int y0 = ((EuclideanPort) canvas).viewport.origin.y;
        final double ya = ((EuclideanPort) canvas).viewport.scale;
        final double xa = -y0 * 0.5 + x0 * 0.5;
        canvas.persistence.transform(0.0, 0.0, scratchPoint);
        final double my = -sq * (scratchPoint.xr + scratchPoint.yr) * ya - y0;
        // The diagonal sweep runs i from -5 to 2*np, covering twice the larger canvas dimension.
        final int np = Math.max(canvas.getSize().width + 3, canvas.getSize().height + 3);
        int i,upperI=0,lowerI=0,altI=0;
        // Seeds the differences at rotated offsets -5, -4 and -3 (scaled by 1/sq) and shifted by
        // my.
        updateMatrices(-5*rsq-my, conic);sampleX1=originX;prevY1=originY;
        updateMatrices(-4*rsq-my, conic);sampleX2=originX;prevY2=originY;
        updateMatrices(-3*rsq-my, conic);prevY3=originY;
        int[] Upper_x=upperXs, Upper_y=upperYs, Lower_x=lowerXs, Lower_y=lowerYs;
        curX=sampleX1;stepX=sampleX2-sampleX1;curDelta=prevY1;stepDelta=prevY2-prevY1;
        // deltaStep2 is the second difference, constant because the discriminant is quadratic in
        // the row. Example: samples 1, 4 and 9 give stepDelta 3 and deltaStep2 2, and the loop
        // then yields 16, 25 and so on exactly.
        deltaStep2=prevY3-prevY2-(prevY2-prevY1);
        double a, b;
        // A positive curDelta means two real roots on this line; zero or a negative value means
        // none.
        for (i=-5;i<=2*np;i++) {
            if (curDelta>0.0) {
                rootDelta = Math.sqrt(curDelta);
                rootA = ya * sq * (curX + rootDelta) + xa;
                rootB = ya * sq * (curX - rootDelta) + xa;
                // Roots are clamped to ±10000 and truncated to int before the pair (i+a, i-a) is
                // stored.
                a = (rootA < -10000.0) ? -10000.0 : (rootA > 10000.0) ? 10000 : (int) rootA;
                b = (rootB < -10000.0) ? -10000.0 : (rootB > 10000.0) ? 10000 : (int) rootB;
                upperI=addRootPair(i+a,i-a,Upper_x,Upper_y,upperI);
                lowerI=addRootPair(i+b,i-b,Lower_x,Lower_y,lowerI);
            }
            else if (altI==0) {
                Upper_x=altUpperXs;Upper_y=altUpperYs;
                Lower_x=altLowerXs;Lower_y=altLowerYs;
                upperCount=upperI;lowerCount=lowerI;
                upperI=1;lowerI=0;altI=1;
            }
            curX+=stepX;curDelta+=stepDelta;stepDelta+=deltaStep2;
        }
        // With no such row, all roots stay in the first band and the alt counts are cleared.
        if (altI!=0) {
            altUpperCount=upperI;altLowerCount=lowerI;
        }
        else {
            upperCount=upperI;lowerCount=lowerI;
            altUpperCount=0;altLowerCount=0;
        }

        return true;
    }

    /**
     * Swaps the x and y roles by exchanging m00/m11, m20/m21 and m02/m12; m10, m01 and m22 stay
     * put. It also sets swapped, so addRootPair and paint reinterpret the buffers.
     */
    private void swapConic(ConicData c) {
        final double swapA = c.m00r;
        c.m00r = c.m11r;
        c.m11r = swapA;
        final double swapB = c.m00i;
        c.m00i = c.m11i;
        c.m11i = swapB;
        final double swapE = c.m20r;
        c.m20r = c.m21r;
        c.m21r = swapE;
        final double swapF = c.m20i;
        c.m20i = c.m21i;
        c.m21i = swapF;
        final double swapM = c.m02r;
        c.m02r = c.m12r;
        c.m12r = swapM;
        final double swapN = c.m02i;
        c.m02i = c.m12i;
        c.m12i = swapN;

        swapped = true;
    }

    private Complex conicEval;
    private Vec tangentA;
    private Vec tangentB;
    private Vec tmpVec;
    private ConicData tmpConic;

    /**
     * Degenerate case: splits the conic into the lines tangentA and tangentB and stores each one
     * as a two-point segment between the viewport edges it crosses. A line that is not real gets
     * both endpoints at (-1000, -1000).
     */
    private void updateTangents() {
        EuclideanPort ep = (EuclideanPort) this.canvas;
        swapped = false;
        tmpConic.copyFrom(conic).invert();
        tmpConic.decompose(tangentA, tangentB);
        tangentA.rescale();
        tangentB.rescale();

        // visible is set here from the element's inView alone.
        if (tangentA.isReal()) {
            visible = ((PGElement) this.element).inView;
            // Steep lines are cut with the bottom and top edges, others with the left and right
            // edges. The cross product of two homogeneous lines is their intersection point, which
            // viewport.project turns into pixels.
            if (tangentA.isSteep()) {
                tmpVec.setCross(ep.bottomEdge, tangentA);
                ep.viewport.project(tmpVec, tmpScreen);

                upperXs[0] = (int) tmpScreen.getX();
                upperYs[0] = (int) tmpScreen.getY();

                tmpVec.setCross(ep.topEdge, tangentA);
                ep.viewport.project(tmpVec, tmpScreen);

                upperXs[1] = (int) tmpScreen.getX();
                upperYs[1] = (int) tmpScreen.getY();
            }
            else {
                tmpVec.setCross(ep.leftEdge, tangentA);
                ep.viewport.project(tmpVec, tmpScreen);

                upperXs[0] = (int) tmpScreen.getX();
                upperYs[0] = (int) tmpScreen.getY();

                tmpVec.setCross(ep.rightEdge, tangentA);
                ep.viewport.project(tmpVec, tmpScreen);

                upperXs[1] = (int) tmpScreen.getX();
                upperYs[1] = (int) tmpScreen.getY();
            }
        } else {
            upperXs[0] = -1000;
            upperYs[0] = -1000;
            upperXs[1] = -1000;
            upperYs[1] = -1000;
        }

        if (tangentB.isReal()) {
            visible = ((PGElement) this.element).inView;
            if (tangentB.isSteep()) {
                tmpVec.setCross(ep.bottomEdge, tangentB);
                ep.viewport.project(tmpVec, tmpScreen);

                lowerXs[0] = (int) tmpScreen.getX();
                lowerYs[0] = (int) tmpScreen.getY();

                tmpVec.setCross(ep.topEdge, tangentB);
                ep.viewport.project(tmpVec, tmpScreen);

                lowerXs[1] = (int) tmpScreen.getX();
                lowerYs[1] = (int) tmpScreen.getY();
            }
            else {
                tmpVec.setCross(ep.leftEdge, tangentB);
                ep.viewport.project(tmpVec, tmpScreen);

                lowerXs[0] = (int) tmpScreen.getX();
                lowerYs[0] = (int) tmpScreen.getY();

                tmpVec.setCross(ep.rightEdge, tangentB);
                ep.viewport.project(tmpVec, tmpScreen);

                lowerXs[1] = (int) tmpScreen.getX();
                lowerYs[1] = (int) tmpScreen.getY();
            }
        } else {
            lowerXs[0] = -1000;
            lowerYs[0] = -1000;
            lowerXs[1] = -1000;
            lowerYs[1] = -1000;
        }
        // Each segment has exactly two entries, and there is no second band.
        upperCount = 2;
        lowerCount = 2;
        altUpperCount = 0;
        altLowerCount = 0;
    }

    /**
     * Stores (c1, c2), truncated to int, at index i if the point passes containsPoint; otherwise
     * it stores a MAX_VALUE gap pair. Either way it returns i+1, so buffer indices stay aligned
     * with sweep rows. When swapped, the test uses (c2, c1) because c1 is then the screen y.
     */
    private int addRootPair(double c1, double c2, int[] a, int[] b, int i){
        if (!swapped&&containsPoint(c1, c2)) {
            a[i] = (int) c1;
            b[i] = (int) c2;
            i++;
        }
        else if (swapped && containsPoint(c2, c1)) {
            a[i] = (int) c1;
            b[i] = (int) c2;
            i++;
        }
        else {
            a[i] = Integer.MAX_VALUE;
            b[i] = Integer.MAX_VALUE;
            i++;
        }
        return i;
    }

    @Override
    public void refreshContent() {
        double r,xa,ya;
        useCircleMode = false;
        this.visible = ((PGElement) this.element).inView && (((PGElement) this.element).valid || this.canvas.showAllOption.value);
        if (!coordsCached) this.sourceConic.copyFrom(((ConicElement)element).coords);

        this.coordsCached = this.cached;

        // In polar view the normalized adjugate replaces the conic, so its dual curve is drawn.
        if (this.canvas.isPolar()) {
            this.conic.setToAdjugate(this.sourceConic).normalize();
        } else {
            this.conic.copyFrom(this.sourceConic);
        }
        // matrixA keeps the conic for containsPoint and matrixB its adjugate for isVisibleAt. Both
        // are taken before transformConic or swapConic can rewrite conic.
        this.matrixA.copyFrom(this.conic);
        this.matrixB.setToAdjugate(this.conic);

        this.conicEval.setDeterminant(this.conic);
        isHit = isVisibleAt(0, 0);

        // A zero determinant marks a degenerate conic, which is drawn as two lines.
        if (this.conicEval.isZero())
            updateTangents();

        if ((((ConicElement) this.element).isEuclideanRestricted) && !this.canvas.isPolar()) {
            // Centre and radius from the expanded equation; the formula uses m00 for both squared
            // terms. Example: x² + y² - 4 = 0 (m00 = m11 = 1, m02 = m12 = 0, m22 = -4) gives
            // centre (0, 0), r = -4, a radius of 2 world units, and 2 × viewport scale pixels.
            xa = -this.conic.m02r / this.conic.m00r;
            ya = -this.conic.m12r / this.conic.m11r;
            r = this.conic.m00r*(xa*xa+ya*ya)+2.0*this.conic.m02r*xa+2.0*this.conic.m12r*ya+this.conic.m22r;
            r = r/this.conic.m00r;
            radius = Math.sqrt((r>0)?r:-r);
            focus2.set(radius, 0.0);
            radius = radius * ((EuclideanPort) this.canvas).viewport.scale;
            homogeneousPoint.set(xa, ya, 1.0);
            this.canvas.persistence.transform(homogeneousPoint, focus1);
            useCircleMode = true;
        }

        // Falls back to scanning unless the conic is degenerate and not a Euclidean-restricted
        // circle, or this is a Euclidean-restricted circle outside restricted view whose pixel
        // radius is at most 500 and not NaN, with the circles-as-conics preference off.
        if (!(this.conicEval.isZero() && (this.canvas.isPolar() || !((ConicElement)this.element).isEuclideanRestricted)) && (Preferences.getBoolean("cinderella.circles.asConics") || this.canvas.isPolar() || !((ConicElement)this.element).isEuclideanRestricted || radius>500||new Double(radius).isNaN())){
            // Clears the swap and circle flags so state from an earlier refresh does not carry
            // into this sweep.
            swapped = false;
            useCircleMode = false;
            // mi and md are the squared magnitudes of the x² and y² coefficients; values under
            // 1e-4 count as zero.
            double mi=this.conic.m00r*this.conic.m00r+this.conic.m00i*this.conic.m00i;
            double md=this.conic.m11r*this.conic.m11r+this.conic.m11i*this.conic.m11i;

            // If both are near zero, the 45° sweep is tried. A true result returns here, which
            // skips refreshCache and the painter update below.
            if (mi<0.0001 && md<0.0001 && transformConic())
                return;

            // If x² vanishes, the sweep runs along columns, so updateMatrices divides by the
            // former y² coefficient.
            if(mi<0.0001)swapConic(conic);

            // ya is the viewport scale, xa is the origin along the axis the roots lie on, and np
            // is the number of rows or columns plus 3.
            ya = ((EuclideanPort) this.canvas).viewport.scale;
            xa = swapped?((EuclideanPort) this.canvas).viewport.origin.y:((EuclideanPort) this.canvas).viewport.origin.x;
            int np = swapped ? this.canvas.getSize().width + 3 : this.canvas.getSize().height + 3;
            int x = 0;
            if(swapped)x=((EuclideanPort) this.canvas).viewport.origin.x-((EuclideanPort) this.canvas).viewport.origin.y;
            int i,upperI=0,lowerI=0,altI=0;
            // Seeds at rows -5, -4 and -3 (offset by x), matching the first three values of i in
            // the loop.
            updateMatrices(-5-x, conic);
            sampleX1=originX;
            prevY1=originY;
            updateMatrices(-4-x, conic);
            sampleX2=originX;
            prevY2=originY;
            updateMatrices(-3-x, conic);
            prevY3=originY;
            int[] Upper_x=upperXs,Upper_y=upperYs,Lower_x=lowerXs,Lower_y=lowerYs;
            curX=sampleX1;stepX=sampleX2-sampleX1;curDelta=prevY1;stepDelta=prevY2-prevY1;
            deltaStep2=prevY3-prevY2-(prevY2-prevY1);
            // The midpoint and its step are scaled to pixels once. The discriminant stays in world
            // units, and only its square root is scaled, row by row.
            curX=curX*ya;stepX=stepX*ya;
            // Visits np + 6 rows. Example: a 600-pixel-high canvas gives np = 603 and 609 rows,
            // the height+9 count that fillBands checks for.
            for (i=-5;i<=np;i++) {
                if (curDelta>0.0) {
                    rootDelta= Math.sqrt(curDelta)*ya;
                    rootA= curX+rootDelta+xa;
                    rootB= curX-rootDelta+xa;
                    double a = (rootA < -10000.0) ? -10000.0 : (rootA > 10000.0) ? 10000.0 : rootA;
                    double b = (rootB < -10000.0) ? -10000.0 : (rootB > 10000.0) ? 10000.0 : rootB;
                    // Each row stores its two roots with the row index as the other coordinate.
                    upperI=addRootPair(a,i,Upper_x,Upper_y,upperI);
                    lowerI=addRootPair(b,i,Lower_x,Lower_y,lowerI);
                }
                else if (altI==0) {
                    Upper_x=altUpperXs;Upper_y=altUpperYs;
                    Lower_x=altLowerXs;Lower_y=altLowerYs;
                    upperCount=upperI;lowerCount=lowerI;
                    upperI=1;lowerI=0;altI=1;
                }
                curX+=stepX;curDelta+=stepDelta;stepDelta+=deltaStep2;
            }
            if (altI!=0) {
                // Joins the second band at its start: alt upper entry 0, left free when upperI
                // restarted at 1, takes the first alt lower point.
                altUpperXs[0]=altLowerXs[0]; altUpperYs[0]=altLowerYs[0];
                altUpperCount=upperI;altLowerCount=lowerI;
                // Closes the first band by appending its last upper point to the lower list. With
                // an empty first band, the alt band is closed the same way. addRootPair re-tests
                // the point, so a failed test appends a gap instead.
                if (upperCount!=0) {
                    lowerCount=addRootPair(upperXs[upperCount - 1], upperYs[upperCount - 1], lowerXs, lowerYs, lowerCount);
                }
                else{
                    altLowerCount=addRootPair(altUpperXs[altUpperCount-1], altUpperYs[altUpperCount-1], altLowerXs, altLowerYs, altLowerCount);
                }
            }
            else {
                upperCount=upperI;lowerCount=lowerI;
                altUpperCount=0;altLowerCount=0;
            }
        }

        this.refreshCache();
        if(customPainter!=null && getStyle().dashed){
            customPainter.update();
        }
    }

    /**
     * Maps screen (x, y) to world coordinates, decomposes it with the adjugate in matrixB, and
     * reports whether the normalized result is real.
     */
    private boolean isVisibleAt(int x, int y) {
        canvas.persistence.transform((double) x, (double) y, scratchPoint);
        this.matrixB.decomposeTriple(scratchPoint, this.transformedVector, this.transformedCenter);
        this.transformedVector.normalize();
        return this.transformedVector.isReal();
    }

    /**
     * The same test as isVisibleAt, but using conic itself and the fixed homogeneous point (1, 1,
     * 10000). fillBands uses it to decide whether to extend branches to ±5000 pixels.
     */
    private boolean isInfiniteConic() {
        this.scratchPoint.set(1.0, 1.0, 10000.0);
        this.conic.decomposeTriple(scratchPoint, this.transformedVector, this.transformedCenter);
        this.transformedVector.normalize();
        return this.transformedVector.isReal();
    }

    // Midpoint and discriminant/4 of the two conic roots on the scanline at screen height x
    private final void updateMatrices(double x, ConicData Conic) {
        // Maps screen (0, x) to world coordinates. complexA, the ratio y/z, fixes the scan line,
        // and the conic is then solved as a quadratic in the remaining coordinate u.
        canvas.persistence.transform(0.0, x, scratchPoint);
        complexB.set(scratchPoint.yr, scratchPoint.yi);
        complexC.set(scratchPoint.zr, scratchPoint.zi);
        complexA.assign(this.complexB).divide(this.complexC);
        coefficientG.set(Conic.m10r, Conic.m10i);
        coefficientK.set(Conic.m01r, Conic.m01i);
        coefficientJ.set(Conic.m11r, Conic.m11i);
        coefficientN.set(Conic.m21r, Conic.m21i);
        coefficientH.set(Conic.m20r, Conic.m20i);
        coefficientL.set(Conic.m02r, Conic.m02i);
        coefficientF.set(Conic.m00r, Conic.m00i);
        coefficientM.set(Conic.m12r, Conic.m12i);
        coefficientI.set(Conic.m22r, Conic.m22i);
        // numerator is b/F and denominator is c/F for F·u² + b·u + c, where b = (G+K)A + H + L and
        // c = J·A² + (N+M)A + I. This division by F is why a near-zero m00 leads to swapping or
        // rotation.
        numerator.setSum(coefficientG,coefficientK).multiply(complexA).add(coefficientH).add(coefficientL).divide(coefficientF);
        denominator.assign(coefficientJ).multiply(complexA).add(coefficientN).add(coefficientM).multiply(complexA).add(coefficientI).divide(coefficientF);
        // The roots are -b/2F ± √((b/2F)² - c/F), keeping only real parts. Example: F = 1, b = -4,
        // c = 3 give originX 2 and originY 1, so the roots are 1 and 3.
        originX=-(numerator.re)/2;
        originY=(numerator.multiply(numerator).scale(0.25).subtract(denominator)).re;
    }

    /**
     * A custom painter with the dashed style decides alone. Otherwise the point must pass
     * containsPoint before the inherited test runs.
     */
    @Override
    public boolean hitTest(int x, int y) {
        if (customPainter != null && getStyle().dashed)
            return customPainter.hitTest(x, y);

        if (!containsPoint((double) x, (double) y))
            return false;

        return super.hitTest(x, y);
    }
}
