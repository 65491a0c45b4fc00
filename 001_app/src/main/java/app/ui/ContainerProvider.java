package app.ui;

/**
 * Gives the window a dialog is to be shown over.
 */
public interface ContainerProvider {
    Container3 getContainer();
}
