package app.ui;

/**
 * Both methods have empty bodies, so calling either has no effect.
 */
public class NoOpUtil {

    /**
     * a function that does nothing.
     */
    public static final void noOp() {}


    /**
     * a function that does nothing.
     */
    public static void noOpVoid() {}
}
