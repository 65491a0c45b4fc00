package app.ui;

/**
 * The name the Euler tour and the adjacency matrix give the overlays they show
 * (GraphBuilder.getPjs).
 */
public interface Interactor {
}
