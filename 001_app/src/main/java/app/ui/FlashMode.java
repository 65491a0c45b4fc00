/*
 * Stepper that, on each step, flashes the host graph's current point blue with a duration argument
 * of 500 and advances the host's index by one.
 */
package app.ui;

import java.awt.Color;

public class FlashMode extends Stepper {
    public static final ShapeFactory FACTORY = new ShapeFactory() {
        // The factory ignores its argument array.
        public Stepper create(Context2 context, Graph host, String[] args) {
            return new FlashMode(context, host);
        }
    };

    public FlashMode(Context2 context, Graph host) {
        super(context, host);
    }

    public void step() {
        super.host.currentPoint.flash(Color.blue, 500L);
        super.host.index += 1;
    }
}
