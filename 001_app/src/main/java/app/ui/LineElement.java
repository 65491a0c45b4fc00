package app.ui;

/**
 * Line element whose position is the homogeneous vector coord, the cross product of two of its
 * points.
 */
public class LineElement extends PGFlatElement {

    /** A line or segment can be drawn as an arrow (a directed graph edge); none at first. */
    public LineElement() {
        arrowStyle = new ArrowStyle(this, 0, 0, 0, 0);
    }


    /** sizeProperty is the line size ("linesize", 12), which PGElement sets as the style's corners */
    public static final Attribute
        homogProperty = new IntProperty(1,2,3,12,0,15,true),
        clipProperty = new IntProperty(1,2,4,13,0,15,true),
        sizeProperty = new IntProperty(1,2,5,12,0,20,true);

    /** The line's equation in the line format (Format > Lines); a hidden line prints as "_". */
    public String toText(Formatter f) {
        if (hidden) return "_";
        StringBuffer b = new StringBuffer(40);
        f.appendLine(b, coord);
        return b.toString();
    }

    public String getLabelPrefix() { return "L"; }

    public Expression accept(Visitor v) { return v.wrap(this); }
}
