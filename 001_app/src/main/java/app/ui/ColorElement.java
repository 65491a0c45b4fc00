/*
 * A stepper that, on each step, sets the host's current point to a fixed RGB color parsed from
 * three strings, then advances the host's index by one.
 */
package app.ui;

import java.awt.Color;

public class ColorElement extends Stepper {
    private static final String[] DEFAULT_RGB = new String[] {"255", "0", "0"};

    public static final ShapeFactory FACTORY = new ShapeFactory() {
        public Stepper create(Context2 context, Graph graph, String[] args) {
            // Calling the factory without arguments gives red, 255 0 0.
            if(args == null) {
                args = defaultArgs();
            }

            return new ColorElement(context, graph, args);
        }
    };

    private Color color;

    public ColorElement(Context2 context, Graph graph, String[] args) {
        super(context, graph);

        // Each component must parse as an integer from 0 to 255, or parseInt or the Color
        // constructor throws.
        final int r = Integer.parseInt(args[0]);
        final int g = Integer.parseInt(args[1]);
        final int b = Integer.parseInt(args[2]);

        this.color = new Color(r, g, b);
    }

    public void step() {
        super.host.currentPoint.setColor(color);
        super.host.index++;
    }

    public static String[] defaultArgs() {
        return DEFAULT_RGB;
    }
}
