/*
 * Holds a per-instance session counter and settings binding, plus one registry shared by every
 * instance through a static field.
 */
package app.ui;

public class DocumentState {
    public Counter session;
    public TypeBinding settings = new TypeBinding();
    public static NullAstNode sharedRegistry = new NullAstNode();

    public DocumentState() {
        session = new Counter();
    }
}
