package app.ui;

/**
 * Gives the window a choice dialog is shown over.
 */
public interface ChoiceCallback extends ContainerProvider {
}
