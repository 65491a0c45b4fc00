package app.ui;

/**
 * Handler of a parse, held by ParseConfig.
 */
public interface ParseHandler {
}
