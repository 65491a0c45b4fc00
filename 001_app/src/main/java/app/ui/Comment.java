package app.ui;

/**
 * Base of the logic algorithms (buttons, tests, labels). A construction writes them after all
 * other algorithms.
 */
public abstract class Comment extends Algorithm2 {
}
