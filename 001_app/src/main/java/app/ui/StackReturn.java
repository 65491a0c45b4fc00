/*
 * Stepper that returns the host graph to the last pushed frame: it pops the stack into
 * currentPoint and clears edge, last point and index. On an empty stack it sets the host's error
 * flag instead; FACTORY ignores its rest arguments.
 */
package app.ui;

public class StackReturn extends Stepper {

	public static final ShapeFactory FACTORY = new ShapeFactory() {
		@Override
		public Stepper create(Context2 context, Graph host, String[] rest) {
			return new StackReturn(context, host);
		}
	};

	public StackReturn(Context2 context, Graph host) {
		super(context, host);
	}

	@Override
	public void step() {
		if (host.stack.isEmpty()) {
			host.error = true;
		} else {
			host.currentPoint = (Frame2) host.stack.pop();
			host.currentEdge = null;
			host.lastPoint = null;
			host.index = 0;
		}
	}
}
