package app.ui;

import java.util.Stack;
import java.util.Vector;

public class Context2 {
    private static final CindyLogger log = CindyLogger.forKey("de.telnetec.api.turtle.TurtleState");

    public Stack stateStack = new Stack();

    public Frame2 currentPoint;

    public Edge currentEdge = null;

    public Frame2 lastPoint = null;

    public int index = 0;

    public boolean error = false;

    public Stack angleStack = new Stack();

    public Stack visibleStack = new Stack();

    public Stack positionStack = new Stack();

    private Stepper[] shapes;

    /* the names the turtle commands give the stacks: the returns, and the open loops' edges, vertices and starts */
    public Stack stack = stateStack, savedStates = stateStack;
    public Stack primaryItems = visibleStack, secondaryItems = positionStack, frames = angleStack;

    /** the names the turtle commands give checkCurrentPoint and skipToShape */
    public boolean isRunning() {
        return checkCurrentPoint();
    }

    public boolean canPop() {
        return checkCurrentPoint();
    }

    public void halt() {
        skipToShape();
    }

    /**
     * Moves index to the endloop that closes the loop begun at index, past the loops inside it.
     */
    public void skipToLoopEnd() {
        int depth = 0;
        while (true) {
            index++;
            if (shapes[index] instanceof LoopOutEdgesCommand) {
                depth++;
            } else if (shapes[index] instanceof PopStateElement && depth-- == 0) {
                return;
            }
        }
    }

    public void setShapes(Stepper[] shapes) {
        this.shapes = shapes;
    }

    /**
     * Throws EmptyStackException when angleStack is empty, and the top entry must be an Integer.
     */
    public int peekAngle() {
        return ((Integer) angleStack.peek()).intValue();
    }

    public boolean isVisibleEmpty() {
        return ((Vector) visibleStack.peek()).isEmpty();
    }

    /**
     * This tests lastPoint, not currentPoint. On failure the error flag is set and is never
     * cleared here.
     */
    public boolean checkCurrentPoint() {
        if (lastPoint == null) {
            error = true;
            log.error("keine aktuelle kante");
            return false;
        }
        return true;
    }

    public boolean checkCurrentEdge() {
        if (currentEdge == null) {
            error = true;
            log.error("keine aktuelle kante");
            return false;
        }
        return true;
    }

    /**
     * shapes must be set first. Advances index to just past the next CounterCommand: index 2 with
     * a CounterCommand at 4 leaves index 5. If none follows, this runs past the end of the array.
     */
    public void skipToShape() {
        while (!(shapes[index] instanceof CounterCommand)) {
            index++;
        }
        index++;
    }

}
