package app.ui;

import de.telnetec.modes.Move;

import java.util.Vector;

/**
 * What ModeController's play, pause and stop buttons drive through the Move mode: a run along
 * the points, on a timer, that restore takes back.
 */
public abstract class Controller {
    /** the mode that moves the elements */
    public Move move;
    /** the points of the run; more than two make a path of its own */
    public Vector points;

    public abstract void begin();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    /**
     * Separate from stop: ending a run and taking it back are two calls.
     */
    public abstract void restore();

    public abstract void startTimer();

    public abstract void stopTimer();
}
