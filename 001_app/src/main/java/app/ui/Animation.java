package app.ui;

import de.telnetec.ports.Dispatcher;

/**
 * Something an AnimationGroup drives: advance moves it on by a time step, finish and applyTo end
 * it.
 */
public interface Animation {
    /**
     * Moves the animation on by step, scaled by the animation's own step size.
     */
    public abstract void advance(double step, Dispatcher d, double frames);

    public abstract void finish(Dispatcher d);

    public abstract void applyTo(Dispatcher d);
}
