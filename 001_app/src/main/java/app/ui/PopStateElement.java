/*
 * Stepper that, when the host reports isVisibleEmpty, pops the host's three stacks, clears the
 * edge and last point, and advances the index; otherwise it sets the index to the top angle.
 */
package app.ui;

public class PopStateElement extends Stepper {
    public PopStateElement(Context2 c,Graph g) {
        super(c,g);
    }

    public void step() {
        if (super.host.isVisibleEmpty()) {
            super.host.visibleStack.pop();
            super.host.positionStack.pop();
            super.host.angleStack.pop();
            super.host.currentEdge = null;
            super.host.lastPoint = null;
            super.host.index ++;
        } else {
            super.host.index = super.host.peekAngle();
        }
    }

    /**
     * Builds a new instance per call and ignores the string arguments.
     */
    public static final ShapeFactory factory=new ShapeFactory(){
        public Stepper create(Context2 c, Graph g, String[] args) {
            return new PopStateElement(c,g);
        };
    };

}
