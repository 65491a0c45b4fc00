package app.ui;

/**
 * The handler ParseConfig starts with.
 */
public class DefaultParseHandler implements ParseHandler {
}
