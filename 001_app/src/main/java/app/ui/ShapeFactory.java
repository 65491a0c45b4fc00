/*
 * Factory that builds a Stepper from a context, graph and step variable names.
 */
package app.ui;

public interface ShapeFactory {
    Stepper create(Context2 ctx, Graph graph, String[] stepVars);
}
