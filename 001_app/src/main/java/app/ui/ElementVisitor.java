/*
 * Double-dispatch interface with one visit method for each attribute type; the three StringType
 * variants tell plain, formatted and raw text apart.
 */
package app.ui;

public interface ElementVisitor
{
    public void visit(DoubleRange m);
    public void visit(IndexedColorType m);
    public void visit(StringType m);
    public void visitFormatted(StringType m);
    public void visitRaw(StringType m);
    public void visit(GenericType m);
    public void visit(IntProperty intProperty);
    public void visit(BooleanParameter m, String value);
    public void visit(LabeledElement2 m);
    public void visit(ColorType attr);
    public void visit(EnumerationType optionsAttribute);
    public void visit(TextLabel2 m, String attribute);
    public void visit(ButtonElement attr);

    /** Multi-line text attributes are visited as formatted strings. */
    public default void visitRgbColor(RgbColorType m) {
        // RGB color attributes are routed to visitFormatted unless an implementation overrides
        // this method.
        visitFormatted(m);
    }
    
}
