package app.ui;

import java.awt.Color;

/**
 * Flashes the host blue on every step while the host is running.
 */
public class FlashingElement extends Stepper {
    /**
     * Shape factory that ignores the args array.
     */
    public static final ShapeFactory FACTORY = new ShapeFactory() {
        public Stepper create(Context2 host, Graph graph,
                String[] args) {
            return new FlashingElement(host, graph);
        }
    };


    public FlashingElement(Context2 host, Graph gr) {
        super(host, gr);
    }


    public void step() {
        if (host.isRunning()) {
            // Each step while running flashes blue for 250 ms and increments the host's step
            // count.
            host.lastPoint.flash(Color.blue, 250L);
            host.index++;
        }
    }

}
