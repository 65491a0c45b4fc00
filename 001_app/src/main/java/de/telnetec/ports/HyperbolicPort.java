/*
 * Draws a construction inside a Poincaré disk whose diameter is 86% of the port's shorter side,
 * and masks everything outside that disk. onPortSizeChanged must run before any drawing. It sizes
 * and centres the disk projection and precomputes the zigzag polygons that drawFrame strokes
 * beside the disk; drawFrame also fills the bands above and below it. drawAll paints the
 * background, the grid, the hinters' before and after passes and the scene in the style picked by
 * drawMode.mode. It then lays the gray frame and the boundary circle on top, so nothing shows
 * beyond the disk. printPage repeats this centred on the page, in outline style.
 */
package de.telnetec.ports;

import app.ui.ElementContext;
import app.ui.ElementFactory;
import app.ui.Fonts;
import app.ui.HyperbolicSegmentDrawer;
import app.ui.Hinter;
import app.ui.PoincareProjection;
import app.ui.Renderer;
import app.ui.Visitor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;

public final class HyperbolicPort extends ElementContext {

    // these arrays define the frame that shows area which
    // is not part of the hyperbolic plane.
    public int[] xpoints;
    public int[] ypoints;
    public int[] xpoints2;
    /**
     * Index of the last point written, which is 4r+4 for a disk radius of r.
     */
    public int dpoints;
    // the projection
    public PoincareProjection disk;

    private Visitor handler;

    /**
     * Both objects are built once here. createModel returns this same handler on every call, while
     * createView builds a new drawer each time.
     */
    public HyperbolicPort() {
        handler = new ElementFactory(this);
        disk = new PoincareProjection();
        setProjection(disk);
    }

    public Visitor createModel() {
        return handler;
    }

    public Renderer createView() {
        return new HyperbolicSegmentDrawer(this);
    }

    public void onPortSizeChanged() {
        super.onPortSizeChanged();
        // A zero-sized port leaves the disk and the arrays as they were.
        if (getWidth() > 0 && getHeight() > 0) {
            // The radius is 43% of the shorter side: a 400 x 300 port gives 300/2 - 21 = 129, with
            // the centre at (200, 150).
            if (getWidth() < getHeight()) {
                disk.radius =
                    (int) (getWidth() / 2 - (double) getWidth() * 0.07);
            } else {
                disk.radius =
                    (int) (getHeight() / 2 - (double) getHeight() * 0.07);
            }
            disk.center.x = getWidth() / 2;
            disk.center.y = getHeight() / 2;

            // Each loop pass writes two points, so the 2r+1 rows plus the two closing points use
            // 4r+5 entries.
            xpoints = new int[2 * getHeight()];
            ypoints = new int[2 * getHeight()];
            xpoints2 = new int[2 * getHeight()];
            // dd and jd are the gaps to the left of and above the disk: 71 and 21 in the 400 x 300
            // example.
            double dd = getWidth() / 2 - disk.radius;
            double jd = getHeight() / 2 - disk.radius;

            xpoints[0] = 0;
            ypoints[0] = (int) jd;
            xpoints2[0] = getWidth();
            dpoints = 0;
            int i = 0;
            // There is one pass per pixel row, from the disk's top row (i = 0) to its bottom row
            // (i = 2r). The half-chord xp = sqrt(r² - y²) puts a point on the disk's left and
            // right edge in that row, and the next point goes back to the window side. Each
            // polygon thus zigzags between edge and side, and its strokes cover the area beside
            // the disk.
            while (i < 2.0 * disk.radius + 1.0) {
                double y = i - disk.radius;
                dpoints++;
                double xp = Math.sqrt(disk.radius * disk.radius - y * y);
                xpoints[dpoints] = (int) (disk.radius + dd - xp);
                ypoints[dpoints] = i + (int) jd;
                xpoints2[dpoints] = (int) (disk.radius + dd + xp);
                dpoints++;
                xpoints[dpoints] = 0;
                ypoints[dpoints] = i + (int) jd;
                xpoints2[dpoints] = getWidth();
                i++;
            }
            // The polygons close at the bottom row (i is now 2r+1, hence the -1) and then return
            // to the top row jd.
            dpoints++;
            xpoints[dpoints] = 0;
            ypoints[dpoints] = i + (int) jd - 1;
            xpoints2[dpoints] = getWidth();
            dpoints++;
            xpoints[dpoints] = 0;
            ypoints[dpoints] = (int) jd;
            xpoints2[dpoints] = getWidth();

            // The scene is resized only after the projection has its new radius and centre.
            scene.resize(getWidth(), getHeight());
            scene.update();
        }
    }

    // draw the frame around the Poincare model.
    private void drawFrame(Graphics g, int w, int h) {
        // Bands of height jd fill the space above and below the disk. The second band starts at 2r
        // + jd, which is 279 for r = 129 and jd = 21, and so reaches the bottom at 300.
        double jd = h / 2 - disk.radius;
        g.fillRect(0, 0, w, (int) jd);
        g.fillRect(0, (int) (2.0 * disk.radius + jd), w, (int) jd);
        // The left polygon is drawn with dpoints+1 points and the right one with dpoints points.
        g.drawPolygon(xpoints, ypoints, dpoints + 1);
        g.drawPolygon(xpoints2, ypoints, dpoints);
    }

    public void drawAll(Graphics2D g) {
        g.setColor(style.getBackgroundColor());
        g.fillRect(0, 0, getWidth(), getHeight());
        scene.clear();
        scene.reset();

        // Only mode 2 calls scene.begin here; printPage calls it in every case.
        if (drawMode.mode == 2) {
            scene.begin();
        }

        drawBackdrop(g);

        elements.reset();
        scene.drawGrid(g);

        // Hinters draw both before and after the scene, so their marks lie under and over the
        // elements.
        for (int i = 0; i < drawables.size(); i++) {
            Hinter h = (Hinter) drawables.get(i);
            h.drawBefore(g, this);
        }

        switch (drawMode.mode) {
        case 1:
        case 3:
            scene.drawDetailed(g);
            break;
        case 2:
            scene.drawOutline(g);
            break;
        case 0:
            scene.drawPlain(g);
            break;
        default:
            break;
        }

        for (int i = 0; i < drawables.size(); i++) {
            Hinter h = (Hinter) drawables.get(i);
            h.drawAfter(g, this);
        }

        // The frame and the boundary circle come after all scene drawing, so strokes that leave
        // the disk are covered. Axes and overlays then go on top.
        g.setColor(Color.gray);
        drawFrame(g, getWidth(), getHeight());

        g.setColor(Color.blue);
        g.drawOval((int) (disk.center.x - disk.radius),
                   (int) (disk.center.y - disk.radius),
                   (int) (2.0 * disk.radius),
                   (int) (2.0 * disk.radius));
        scene.drawAxes(g);
        scene.drawOverlay(g);
        drawOverlays(g);

    }

    public void printPage(Graphics g1, PageFormat pf, double d) {
        Graphics2D g = (Graphics2D) g1;

        // The page gets 20-pixel margins, and the port is then centred: a 540-wide imageable area
        // leaves dx = 500, so a 400-wide port shifts a further 50.
        double dx = pf.getImageableWidth() - 2 * 20.0;
        double dy = pf.getImageableHeight() - 2 * 20.0;
        g.translate(20, 20);
        g.translate((dx - getWidth()) / 2.0, (dy - getHeight()) / 2.0);
        g.setColor(Color.black);
        // The clip is inset by 2 pixels on each side of the port rectangle.
        g.setClip(2, 2, getWidth() - 4, getHeight() - 4);
        g.setFont(Fonts.textFont);

        // Printing always uses the outline style, with a white frame and a black circle.
        refreshView();
        scene.begin();

        drawBackdrop(g);
        scene.drawGrid(g);
        scene.drawOutline(g);

        g.setColor(Color.white);
        drawFrame(g, getWidth(), getHeight());

        g.setColor(Color.black);
        g.drawOval((int) (disk.center.x - disk.radius),
                   (int) (disk.center.y - disk.radius),
                   (int) (2.0 * disk.radius),
                   (int) (2.0 * disk.radius));
        scene.drawOverlay(g);
        // The caller's Graphics is disposed here and cannot be drawn on afterwards.
        g.dispose();
    }

    public String getViewName() {
        return "HyperbolicPort";
    }
}
