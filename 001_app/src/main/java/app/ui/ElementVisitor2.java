/*
 * Callback with a single method that receives a GraphBuilder.
 */
package app.ui;

public interface ElementVisitor2 {
    void visit(GraphBuilder builder);
}
