/*
 * Stroke analyzer that recognizes a small single stroke as a point gesture. getStrokeCount sorts
 * the last stroke into mode 0 (rejected, returns -1), mode 1 (a plain point at its center) or mode
 * 2 (the midpoint of the construction's two points, when the stroke center lies near their
 * midpoint), and returns 100 on acceptance. draw and execute then act on that mode. The radius,
 * size and thickness limits are attributes read and written through computeValue and applyValue;
 * they are keyed by the codes 0x97 to 0x99 and listed in the shared properties vector that the
 * static block builds.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Vector;

public class PointTool extends AbstractAnalyzer {

    private static final int[] SIZE_STEPS = new int[] { 1, 3, 5, 8, 12, 15, 18 };

    private static Labeled[] formulaTypes = { new AreaMeasure() };

    public static Attribute radiusProperty =
        new IntProperty(9, 1, 1, 0x97, 5, 50);

    public static Attribute sizeProperty =
        new IntProperty(9, 1, 2, 0x98, 100, 600);

    public static Attribute thicknessProperty =
        new IntProperty(9, 1, 3, 0x99, 10, 50);

    public static Vector properties = new Vector();

    public Vector getSharedList() {
        return properties;
    }

    public Object computeValue(Attribute a, Formatter f)
        throws ConstraintException {
        switch (a.getBottom()) {
        case 0x97:
            // The radius is stored squared so getStrokeCount can compare distances without a
            // square root. The default 400 reads back as 20, and applyValue with 7 stores 49.
            return new Integer((int) Math.sqrt(maxDistanceSq));
        case 0x98:
            return new Integer(maxSize);
        case 0x99:
            return new Integer(thickness);
        }
        return super.computeValue(a, f);
    }

    public void applyValue(Attribute a, ValueSource v)
        throws IllegalValueException, ConstraintException {
        switch (a.getBottom()) {
        case 0x97:
            maxDistanceSq = v.asInt() * v.asInt();
            break;
        case 0x98:
            maxSize = v.asInt();
            break;
        case 0x99:
            thickness = v.asInt();
            break;
        default:
            super.applyValue(a, v);
            break;
        }
    }

    public PointTool() {
        maxDistanceSq = 400;
        maxSize = 400;
        thickness = 30;
        // The default steps are shared by reference, and the other constructor keeps the caller's
        // array as given. findSpacing relies on that array being non-empty and in ascending order.
        spacings = SIZE_STEPS;
    }

    public PointTool(int[] spacings) {
        maxDistanceSq = 400;
        maxSize = 400;
        thickness = 30;
        this.spacings = spacings;
    }

    public void setOwner(StrokeRecorder p) {
        // Resets the mode so a new owner starts in the rejected state before any stroke is
        // classified.
        mode = 0;
        super.setOwner(p);
    }

    public int mode;

    private int maxDistanceSq;
    private int maxSize;
    private int thickness;
    private PointElement startPoint;
    private PointElement endPoint;
    private Point midpoint;
    private Point endPos;
    private int spacings[];

    static {
        properties.addAll(AbstractAnalyzer.sharedList);
        properties.add(radiusProperty);
        properties.add(sizeProperty);
        properties.add(thicknessProperty);
    }

    {
        midpoint = new Point();
        endPos = new Point();
    }

    public int getStrokeCount() {
        // Only single-stroke gestures qualify; any other count rejects the stroke and clears the
        // mode.
        if (owner.getStrokeCount() != 1) {
            mode = 0;
            return -1;
        }
        AreaBounds strokeBounds =
            (AreaBounds) owner.lastStroke().getUserAttribute("Area");
        // Rejects strokes that are too big overall or wider or taller than thickness. With the
        // default of 30, a 25 by 25 stroke passes the two side checks.
        if (strokeBounds.getSize() > maxSize ||
            strokeBounds.getWidth() > thickness ||
            strokeBounds.getHeight() > thickness) {
            mode = 0;
            return -1;
        }
        mode = 1;
        ConstructionInput construction =
            owner.lastStroke().getConstruction();
        // a small stroke centered between two points selects their midpoint
        if (construction.getPointCount() == 2) {
            owner.lastStroke().buildPath().helper.
                fillPoint(
                    ((PGFlatElement) construction.getPoint(0)).coord,
                    midpoint);
            owner.lastStroke().buildPath().helper.
                fillPoint(
                    ((PGFlatElement) construction.getPoint(1)).coord,
                    endPos);
            // Averages the two screen points with integer division: (100,50) and (140,90) give
            // (120,70). A stroke centered at (130,70) is then 100 squared pixels away, under the
            // default 400, so the mode becomes 2.
            midpoint.x += endPos.x;
            midpoint.x /= 2;
            midpoint.y += endPos.y;
            midpoint.y /= 2;
            AreaBounds bb = AreaMeasure.measure(owner.lastStroke());
            int squaredDistance =
                AbstractAnalyzer.squaredDistance(
                    midpoint.x,
                    midpoint.y,
                    bb.getX() + bb.getWidth() / 2,
                    bb.getY() + bb.getHeight() / 2);
            if (squaredDistance < maxDistanceSq) {
                mode = 2;
                startPoint = construction.getPoint(0);
                endPoint = construction.getPoint(1);
            }
        }
        return 100;
    }

    public Labeled[] getHandles() {
        return formulaTypes;
    }

    public void draw(Graphics2D g, int x, int y, int client_width, int client_height) {
        g.setColor(Color.red);
        int centerX = x + client_width / 2 - 5;
        int centerY = y + client_height / 2 - 5;
        g.fillOval(centerX, centerY, 10, 10);
        g.setColor(Color.black);
        g.drawOval(centerX, centerY, 10, 10);
        if (mode == 2) {
            g.setColor(Color.black);
            g.fillOval(centerX - 11, centerY + 3, 4, 4);
            g.fillOval(centerX + 17, centerY + 3, 4, 4);
        }
    }

    public void execute(Dispatcher dispatcher, Canvas canvas) {
        AreaBounds bb = AreaMeasure.measure(owner.lastStroke());
        // The origin is set to the center of the stroke's box in every mode, mode 0 included.
        owner.setOrigin(new PointReceiver(bb.getX() + bb.getWidth() / 2,
                                   bb.getY() + bb.getHeight() / 2));
        if (mode == 1) {
            // Mode 1 adds a port button for the stroke's path to the element found at the box
            // center.
            PGElement element = AbstractAnalyzer.findElementAt(
                canvas,
                dispatcher,
                bb.getX() + bb.getWidth() / 2,
                bb.getY() + bb.getHeight() / 2);
            element.addPortButton(owner.buildPath(), dispatcher);
            // Size is a quarter of width plus height, plus one. A 20 by 12 stroke gives 32/4+1 =
            // 9, which findSpacing maps to step 8 of the defaults.
            int size = (bb.getWidth() + bb.getHeight()) / 4 + 1;
            element.style.setSides(findSpacing(size, spacings));
            Dispatcher.jobQueue.enqueue(dispatcher);
            dispatcher.undoManager.addAction((Selection2) null);
        } else if (mode == 2) {
            PGElement element = AbstractAnalyzer.midpointOf(dispatcher,
                    startPoint, endPoint);
            element.addPortButton(owner.buildPath(), dispatcher);
            int size = (bb.getWidth() + bb.getHeight()) / 4 + 1;
            element.style.setSides(findSpacing(size, spacings));
            element.algorithm.clearCache();
            Dispatcher.jobQueue.enqueue(dispatcher);
            dispatcher.undoManager.addAction((Selection2) null);
        }
        dispatcher.canvas.fireUpdate();
    }

    // largest step not above i, or the first step if all are above
    public static int findSpacing(int i, int[] spacings) {
        int j;
        // Advances j past every step not above i, so it stops at the first larger step or at the
        // end.
        for (j = 0; j < spacings.length && spacings[j] <= i; j++);
        // j of 0 means i is below the first step, so the first step is returned: i=0 gives 1. At
        // the other end, i=100 runs past every step and gives the last one, 18.
        if (j == 0)
            return spacings[j];
        return spacings[j - 1];
    }

    public int getMode() {
        return 0x80;
    }
}
