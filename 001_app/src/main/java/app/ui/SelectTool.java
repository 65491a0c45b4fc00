/*
 * Stroke analyzer for tap selection. getStrokeCount scores a stroke as a tap when it stays within
 * maxRadius and ends within tolerance pixels of its start; execute then either forwards a repeated
 * tap on the same single element to the text tool as a click, or selects whatever lies under the
 * point. The three settings are exposed as integer properties, read by computeValue and written by
 * applyValue under the keys 148 to 150.
 */
package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class SelectTool extends AbstractAnalyzer {
    private final static CindyLogger log = CindyLogger.forKey("de.telnetec.strokes.analyzer.SelectA");

    public int maxRadius = 250;
    public int tolerance = 10;
    public int timeoutMillis = 1000;

    /**
     * View of the element hit by the last tap that found exactly one element; null after a tap on
     * empty space.
     */
    private Expression lastElement = null;
    private long lastClickTime;    // in millis

    /**
     * Cleared once a stroke is rejected, so later strokes score 0 until setOwner is called again.
     */
    private boolean active;


    public static Attribute radiusProperty = new IntProperty(10, 0, 1, 148, 100, 1000);
    public static Attribute toleranceProperty = new IntProperty(10, 0, 2, 149, 2, 25);
    public static Attribute timeoutProperty = new IntProperty(10, 0, 3, 150, 250, 2000);

    /**
     * Superclass properties followed by the three settings of this tool.
     */
    public static Vector properties = new Vector();

    static {
        properties.addAll(sharedList);
        properties.add(radiusProperty);
        properties.add(toleranceProperty);
        properties.add(timeoutProperty);
    }

    public Vector getSharedList() {
        return properties;
    }

    public Object computeValue(Attribute prop, Formatter constructable) throws ConstraintException {
        switch (prop.getBottom()) {
            case 148:
                return new Integer(maxRadius);
            case 149:
                return new Integer(tolerance);
            case 150:
                return new Integer(timeoutMillis);
            default:
                return super.computeValue(prop, constructable);
        }
    }

    public void applyValue(Attribute prop, ValueSource value) throws IllegalValueException, ConstraintException {
        switch (prop.getBottom()) {
            case 148:
                maxRadius = value.asInt();
                break;
            case 149:
                tolerance = value.asInt();
                break;
            case 150:
                timeoutMillis = value.asInt();
                break;
            default:
                super.applyValue(prop, value);
        }
    }

    public void setOwner(StrokeRecorder owner) {
        super.setOwner(owner);
        active = true;
    }

    /**
     * Returns 200 for a tap and 0 otherwise. With tolerance 10, a stroke ending 12 pixels from its
     * start has squared distance 144, more than 100, and is rejected.
     */
    public int getStrokeCount() {
        if (!active)
            return 0;
        PointInfo z = owner.lastStroke();
        if (z.getSize() > maxRadius) {
            active = false;
            return 0;
        }
        if (z.getReference().squaredDistanceTo(z.getPoint()) > tolerance * tolerance) {
            active = false;
            return 0;
        }
        return 200;
    }

    /**
     * Draws a 2-pixel dot at the centre of the given box.
     */
    public void draw(Graphics2D g, int x, int y, int w, int h) {
        g.setColor(Color.black);
        g.fillOval(x + w / 2 - 1, y + h / 2 - 1, 2, 2);
    }

    private Vec clickPoint = new Vec();
    private final static Labeled[] dependencies = new Labeled[]{new HotPointSource()};

    public void execute(Dispatcher dispatcher, Canvas ctx) {
        var o = HotPointSource.pointOf(owner.lastStroke());

        // A tap counts as a repeat when the previously selected element still contains the point
        // and less than timeoutMillis have passed since the last recorded tap.
        if (lastElement != null) {
            boolean lastHot = lastElement.hitChildren(o.x, o.y);

            long time = System.currentTimeMillis();
            boolean timeOk = time - lastClickTime < timeoutMillis;

            if (log.isEnabled()) {
                log.debug("lastHot = " + lastHot + "; timeOk = " + timeOk + "; time = " + time + "; lastTime = " + lastClickTime);
            }

            if (lastHot && timeOk) {
                // The screen point is converted into construction coordinates in clickPoint for
                // the text tool.
                ctx.persistence.transformInto(o.x, o.y, clickPoint);
                sendClick(dispatcher, ctx, o.x, o.y, clickPoint);
                // Returning here skips the lastClickTime update, so the next tap is timed from the
                // tap before this repeat.
                return;
            }
        }

        // update the hotlist
        ElementList2 hotlist = dispatcher.elementList;
        // Fills the dispatcher's element list with the elements under the point.
        ctx.drawTransformed(hotlist, o.x, o.y);
        if (log.isEnabled()) {
            log.debug("hotlist.size() = " + hotlist.size());
        }

        // An element that handles the tap itself ends the selection handling; no hits restore the
        // previous selection and forget lastElement; a single hit becomes the candidate for a
        // repeat tap.
        if (hotlist.performAction()) {
            log.debug("performed action by PortElement, so that's it...");
        } else if (hotlist.size() == 0) {
            log.debug("resetting selection, lastElem");

            lastElement = null;
            dispatcher.construction.restoreSelection();
        } else if (hotlist.size() == 1) {
            lastElement = ctx.getElementView2(hotlist.get(0));
            if (log.isEnabled()) {
                log.debug("lastElem set to " + lastElement.getElement().toString());
            }

            dispatcher.construction.selectElements(hotlist);
        } else {
            log.debug("toggleSelect()");
            dispatcher.construction.selectElements(hotlist);
        }

        // The dispatcher is queued after every tap that is not a repeat.
        Dispatcher.jobQueue.enqueue(dispatcher);

        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Drives the text tool with a synthetic single click at (x, y) with label-only mode on for
     * that click, then restores the previous mode and the construction's selection.
     */
    public static void sendClick(Dispatcher dispatcher, Canvas ctx, int x, int y, Vec point) {
        log.debug("sending click to AddText");

        TextTool tool = (TextTool)dispatcher.modeFactory.getMode("modes.AddText()", null);
        boolean lastLabelOnly = tool.isLabelOnly();
        tool.setLabelOnly(true);
        tool.clearSelection();
        tool.onMouseClicked(new MouseEvent(ctx, 0, System.currentTimeMillis(), 0, x, y, 1, false), point, ctx);
        log.debug("sent click, am back");
        tool.setLabelOnly(lastLabelOnly);

        dispatcher.construction.restoreSelection();
    }

    public Labeled[] getHandles() {
        return dependencies;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public String getName2() {
        return "SelectA";
    }

    public int getMode() {
        return 125;
    }
}
