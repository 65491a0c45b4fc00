package app.ui;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.DrawMode;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * The base of the hyperbolic, spherical and text views: a Canvas under the names these views
 * use. Each step of the Canvas calls the name the views override, and that name's default does
 * the Canvas's work.
 */
public abstract class ElementContext extends Canvas {

    /** the theme, as these views name it */
    public Theme style;

    /**
     * Canvas is set up first; style then holds the same theme object that was passed in.
     */
    public void setup(Theme theme, DrawMode mode, ModelHolder stroke, ShapeBuilder backdrop) {
        super.setup(theme, mode, stroke, backdrop);
        style = theme;
    }

    /** setPersistence under the names the views set their projection by */
    public void setProjection(ProjectionBase projection) {
        // setProjection and setTransform are the same call; both set the Canvas persistence.
        setPersistence(projection);
    }

    public void setTransform(ProjectionBase projection) {
        setPersistence(projection);
    }

    public void refreshView() {
        refreshAll();
    }

    public void drawOverlays(Graphics g) {
        paintOverlays(g);
    }

    /** The polar form, switched as setEnabledState. */
    public void setPolarFlag(boolean polar) {
        // Each pair below crosses once: the Canvas name calls the view name, which calls super. A
        // view overriding the view name is reached from either name.
        setEnabledState(polar);
    }

    public void setEnabledState(boolean polar) {
        super.setPolarFlag(polar);
    }

    public boolean isEnabledState() {
        return isPolar();
    }

    public MouseAndKeyListener addInputListener(Dispatcher dispatcher) {
        return createInputListener(dispatcher);
    }

    public MouseAndKeyListener createInputListener(Dispatcher dispatcher) {
        return super.addInputListener(dispatcher);
    }

    public void applyDefaultFont(Graphics g) {
        applyFont(g);
    }

    public void applyFont(Graphics g) {
        super.applyDefaultFont(g);
    }

    public void paintExtras(Graphics g) {
        drawExtras(g);
    }

    public void drawExtras(Graphics g) {
        super.paintExtras(g);
    }

    public void drawBackdrop(Graphics2D g) {
        // The cast picks the Graphics overload; without it this method would call itself without
        // end.
        drawBackdrop((Graphics) g);
    }

    public void drawBackdrop(Graphics g) {
        // The cast throws ClassCastException unless g is really a Graphics2D.
        super.drawBackdrop((Graphics2D) g);
    }
}
