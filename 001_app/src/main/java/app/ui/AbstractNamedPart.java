/*
 * Base for named parts that attach as a listener to one StrokeRecorder at a time and compare equal
 * when their labels match.
 */
package app.ui;

public abstract class AbstractNamedPart implements Labeled {
    public StrokeRecorder container;

    public abstract String getLabel();

    public abstract void accept(StrokePtCache core);

    public abstract void accept(PointInfo cp);

    public void setContainer(StrokeRecorder container) {
        // Detaches from the previous recorder first, so switching containers does not leave this
        // part listening to the old one.
        if (this.container != null)
            this.container.removeListener(this);
        this.container = container;
        if (container != null)
            container.addListener(this);
    }

    public boolean equals(Object label) {
        return getLabel().equals(((Labeled) label).getLabel());
    }
}
