/*
 * A Stepper made by a static ShapeFactory that ignores its params; each step sets the host's error
 * flag to true.
 */
package app.ui;

public class FlaggedObject extends Stepper {

	public static final ShapeFactory factory = new ShapeFactory() {

		public Stepper create(Context2 context, Graph graph, String[] params) {
			return new FlaggedObject(context, graph);
		}
	};

	public FlaggedObject(Context2 context, Graph graph) {
		super(context, graph);
	}

	public void step() {
		super.host.error = true;
	}

}
