/*
 * A Stepper that adds one to its host's index on each step. FACTORY builds one for a context and
 * graph and ignores the string parameters.
 */
package app.ui;

public class CounterCommand extends Stepper {

    public CounterCommand(Context2 host, Graph graph) {
        super(host, graph);
    }

    public void step() {
        super.host.index++;
    }

    public static final ShapeFactory FACTORY = new ShapeFactory() {
        public Stepper create(Context2 context, Graph g, String[] p) {
            return new CounterCommand(context, g);
        }
    };
}
