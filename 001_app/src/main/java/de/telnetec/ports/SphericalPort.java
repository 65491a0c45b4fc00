/*
 * Shows a construction on a sphere drawn as a disk whose radius is 43% of the port's shorter side,
 * with the far side visible through it. One ViewTransform, also published as projector and view,
 * holds the zoom, pixel radius, origin and rotation. Each change to these goes through
 * updateSphere, which copies them into the fields the painters read. drawAll paints the scene
 * twice: first point-mirrored through the centre and covered by a translucent disk, then normally
 * on top. A toolbar slider drives scaleParameter, whose observer turns its value into an
 * exponential zoom and notifies the dispatcher's sphere listener.
 */
package de.telnetec.ports;

import app.ui.ComponentFactory2;
import app.ui.DefaultVisitor;
import app.ui.DragListener;
import app.ui.ElementContext;
import app.ui.ColorUtil2;
import app.ui.Fonts;
import app.ui.FigureFactory;
import app.ui.Hinter;
import app.ui.IdentityMapping;
import app.ui.ObservableValue2;
import app.ui.PortDotPainter;
import app.ui.Renderer;
import app.ui.Slider;
import app.ui.TimedEvent;
import app.ui.ViewTransform;
import app.ui.Visitor;
import app.ui.Widget;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.util.Observable;
import java.util.Observer;

public final class SphericalPort extends ElementContext {

    /**
     * The slider value runs on a 0 to 1000 scale and starts at 500, which is a zoom of 1.
     */
    public ObservableValue2 scaleParameter = new ObservableValue2("scaleSphere", 500, true);
    public ViewTransform sphere;
    /** sphere under the names the spherical painter and the angle marks use */
    public ViewTransform projector, view;
    /** the opacity of what lies on the back of the sphere */
    public double alpha = 0.3;

    public SphericalPort() {
        this.sphere = new ViewTransform(1.0);
        // All three names refer to one object, so a change made through any of them is seen
        // through all.
        projector = view = sphere;
        setTransform(this.sphere);

        scaleParameter.addObserver(new Observer() {
            @Override
            public void update(final Observable o, final Object arg) {
                final ObservableValue2 changedValue = (ObservableValue2) o;
                // 0 yields e^-5 == 1/148
                // 500 yields e^0 == 1
                // 1000 yields e^5 == 148
                final double scale = (changedValue.getValue() / 100.0) - 5.0;
                // For example, 650 gives exp(1.5) ≈ 4.48, with an inverse of about 0.22.
                sphere.scaling = Math.exp(scale);
                sphere.inverseScaling = 1.0 / sphere.scaling;
                // The view is refreshed and the derived fields updated before the listener is
                // called, so it reads the new zoom.
                refreshView();
                updateSphere();
                Dispatcher.sphereListener.onScaleChanged(SphericalPort.this);
            }
        });
    }

    /**
     * setEnabledState replaces this field, and createModel hands out whichever visitor is current.
     */
    private Visitor handler;

    @Override
    public Visitor createModel() {
        return handler;
    }
    @Override
    public Renderer createView() {
        return new PortDotPainter(this);
    }
    {{
        // This instance initializer runs before the constructor body, so the port starts with a
        // DefaultVisitor.
        handler = new DefaultVisitor(this);
    }}

    @Override
    public void setEnabledState(final boolean b) {
        // The visitor is swapped only on a real change. This runs before super.setEnabledState, so
        // isEnabledState still reports the old state. Enabling installs a FigureFactory and
        // disabling a DefaultVisitor.
        if (isEnabledState() != b) {
            if (b) {
                handler = new FigureFactory(this);
            } else {
                handler = new DefaultVisitor(this);
            }
        }
        super.setEnabledState(b);
    }

    @Override
    public void onPortSizeChanged() {
        super.onPortSizeChanged();
        final int width = getWidth();
        final int height = getHeight();
        if (width > 0 && height > 0) {
            // The pixel radius is 43% of the shorter side: a 500 x 400 port gives 200 - 28 = 172,
            // with the origin at (250, 200).
            if (width < height) {
                sphere.pixelScale =
                    (int) ((width / 2) - ((double) width * 0.07));
            } else {
                sphere.pixelScale =
                    (int) ((height / 2) - ((double) height * 0.07));
            }
            sphere.origin.x = width / 2;
            sphere.origin.y = height / 2;
            scene.resize(width, height);
            scene.update();
            // updateSphere runs last so that radius and size pick up the new pixelScale.
            updateSphere();
        }
    }

    @Override
    public void drawAll(final Graphics2D g) {
        scene.clear();
        scene.reset();
        g.setColor(Color.gray);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(Color.white);
        // A white disk lies under the mirrored pass.
        g.fillOval(sphere.origin.x - sphere.pixelScale, sphere.origin.y
                - sphere.pixelScale, 2 * sphere.pixelScale, 2
                * sphere.pixelScale);

        // draw the scene point-mirrored at the sphere's center
        AffineTransform old = g.getTransform();
        // The three steps (translate, flip both axes, translate back) form a point reflection
        // through the origin. It maps (x, y) to (2·ox - x, 2·oy - y); for origin (250, 200), (300,
        // 200) goes to (200, 200).
        g.transform(AffineTransform.getTranslateInstance(sphere.origin.x,
                sphere.origin.y));
        g.transform(AffineTransform.getScaleInstance(-1, -1));
        g.transform(AffineTransform.getTranslateInstance(-sphere.origin.x,
                -sphere.origin.y));
        // The mirrored pass draws only the grid and the scene, with no backdrop and no hinters.
        scene.drawGrid(g);
        switch (drawMode.mode) {
        case 1:
        case 3:
            scene.drawSimple(g);
            break;
        case 2:
            scene.drawOutline(g);
            break;
        case 0:
            scene.drawRaw(g);
            break;
        default:
            break;
        }
        // The saved transform is restored before the veil, so the second pass is not mirrored.
        g.setTransform(old);

        g.setColor(Color.blue);
        g.drawOval(
                sphere.origin.x - sphere.pixelScale,
                sphere.origin.y - sphere.pixelScale,
                2 * sphere.pixelScale,
                2 * sphere.pixelScale);

        // A disk filled with style.colorFor(1 - alpha), which is 0.7 for the default alpha of 0.3,
        // lies between the two passes and covers the mirrored one.
        g.setComposite(AlphaComposite.SrcOver);
        g.setColor(style.colorFor(1 - alpha));
        g.fillOval(
                sphere.origin.x - sphere.pixelScale,
                sphere.origin.y - sphere.pixelScale,
                2 * sphere.pixelScale,
                2 * sphere.pixelScale);

        // The front pass draws the backdrop, the grid, the hinters' before pass, the scene in the
        // drawMode style and the hinters' after pass, then the overlays.
        drawBackdrop(g);

        elements.reset();
        scene.drawGrid(g);
        for (int i = 0; i < drawables.size(); i++) {
            final Hinter h = (Hinter) drawables.get(i);
            h.drawBefore(g, this);
        }
        switch (drawMode.mode) {
        case 1:
        case 3:
            scene.drawSimple(g);
            break;
        case 0:
            scene.drawRaw(g);
            break;
        case 2:
            scene.drawOutline(g);
            break;
        default:
            break;
        }
        for (int i = 0; i < drawables.size(); i++) {
            final Hinter h = (Hinter) drawables.get(i);
            h.drawAfter(g, this);
        }
        scene.drawOverlay(g);
        drawOverlays(g);
    }

    @Override
    public void printPage(final Graphics graphics,
                          final PageFormat pageFormat, final double pageIndex) {
        // Printing uses the same 20-pixel margins and centring as HyperbolicPort, but the clip is
        // the full port rectangle.
        final double dx = pageFormat.getImageableWidth() - 2 * 20.0;
        final double dy = pageFormat.getImageableHeight() - 2 * 20.0;

        final Graphics2D g = (Graphics2D) graphics;
        g.translate(20, 20);
        g.translate((dx - getWidth()) / 2.0, (dy - getHeight()) / 2.0);
        g.setColor(Color.black);
        g.setClip(0, 0, getWidth(), getHeight());
        g.setFont(Fonts.labelFont);
        refreshView();

        g.setColor(Color.white);
        g.fillOval(
                sphere.origin.x - sphere.pixelScale,
                sphere.origin.y - sphere.pixelScale, 2 * sphere.pixelScale, 2
                        * sphere.pixelScale);
        final AffineTransform old = g.getTransform();
        g.transform(AffineTransform.getTranslateInstance(sphere.origin.x,
                                                         sphere.origin.y));
        g.transform(AffineTransform.getScaleInstance(-1, -1));
        g.transform(AffineTransform.getTranslateInstance(-sphere.origin.x,
                                                         -sphere.origin.y));
        // Both printed passes use drawRaw whatever drawMode is set to, and skip the grid and the
        // hinters.
        scene.drawRaw(g);
        g.setTransform(old);
        g.setColor(Color.blue);
        g.drawOval(
                sphere.origin.x - sphere.pixelScale,
                sphere.origin.y - sphere.pixelScale,
                2 * sphere.pixelScale,
                2 * sphere.pixelScale);
        g.setComposite(AlphaComposite.SrcOver);
        g.setColor(style.colorFor(1 - alpha));
        g.fillOval(
                sphere.origin.x - sphere.pixelScale,
                sphere.origin.y - sphere.pixelScale,
                2 * sphere.pixelScale,
                2 * sphere.pixelScale);

        scene.drawRaw(g);
        scene.drawOverlay(g);
        // The caller's Graphics is disposed here.
        g.dispose();
    }

    @Override
    public void clearAll() {
        super.clearAll();
        // The zoom goes back to 1 and the rotation to identity; updateSphere then pushes these
        // into the derived fields.
        sphere.scaling = 1.0;
        sphere.inverseScaling = 1.0;
        sphere.mapping = new IdentityMapping();
        updateSphere();
    }

    /**
     * Sets the sphere's values that its views read after the zoom, the size or the rotation
     * changed.
     */
    public void updateSphere() {
        // Must run after any change to scaling, pixelScale or mapping, or the painters keep
        // reading the old values. mapping is assigned by reference, so rotation and orientation
        // share that object.
        sphere.scale = sphere.scaling;
        sphere.radius = sphere.size = sphere.pixelScale;
        sphere.rotation = sphere.orientation = sphere.mapping;
    }

    @Override
    public String getViewName() {
        return "SphericalPort";
    }

    @Override
    public Color adjustColor(final Color color) {
        // Colors passed in get alpha applied through ColorUtil2.withAlpha.
        return ColorUtil2.withAlpha(color, alpha);
    }

    @Override
    public void addToolbarExtras(final Widget toolbar,
                                 final Dispatcher dispatcher) {
        final Slider component;
        // The slider is built from scaleParameter, and its range is widened to take in 0 and 1000,
        // the ends of the zoom mapping.
        toolbar.addSlider(component = ComponentFactory2.create(scaleParameter));
        component.extendRange(0);
        component.extendRange(1000);
        // Entering the slider sets dispatcher.dragState.mode to 3 and dragging sets it to 0;
        // leaving changes nothing.
        component.addListener(new DragListener() {
            @Override
            public void onEnter(final TimedEvent e) {
                dispatcher.dragState.mode = 3;
            }

            @Override
            public void onDrag(final TimedEvent e) {
                dispatcher.dragState.mode = 0;
            }

            @Override
            public void onExit(final TimedEvent e) {}
        });
    }
}
