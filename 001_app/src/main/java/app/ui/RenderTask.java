package app.ui;

/**
 * Renders the next frame of one port on the job thread: what a port queued on the repaint queue
 * asks for (Canvas.paint, redraw, a changed flag of the view).
 */
public class RenderTask extends Task {

    private final Canvas canvas;

    public RenderTask(Canvas canvas) {
        this.canvas = canvas;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void run() {
        canvas.renderFrame();
    }

    public void release() {
    }
}
