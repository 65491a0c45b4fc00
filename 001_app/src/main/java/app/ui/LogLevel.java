package app.ui;

/**
 * A logging threshold, as Logger.setLevel takes it.
 */
public class LogLevel {
    /**
     * The levels carry no value, so they are told apart only by identity.
     */
    public static final LogLevel ERROR = new LogLevel();
    public static final LogLevel INFO = new LogLevel();
}
