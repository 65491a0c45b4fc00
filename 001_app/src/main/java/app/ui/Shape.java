package app.ui;

/**
 * A pin of a circuit part as the parts see it (Marker): its signal, and setting it high or low.
 */
public interface Shape {
    public abstract Object getValue();

    public abstract ActionType getColor();

    public abstract void setFlag(boolean flag);
}
