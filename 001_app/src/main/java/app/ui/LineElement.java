package app.ui;

import java.util.Vector;

/**
 * Line element whose position is the homogeneous vector coord, the cross product of two of its
 * points.
 */
public class LineElement extends PGFlatElement {

    /** A line or segment can be drawn as an arrow (a directed graph edge); none at first. */
    public LineElement() {
        // All zeros: the line is drawn with no arrow.
        arrowStyle = new ArrowStyle(this, 0, 0, 0, 0);
    }


    /**
     * sizeProperty is the line size ("linesize", 12), which PGElement sets as the style's corners.
     * All three stand under the Appearance tab's "lines" heading (subgroup 3).
     */
    public static final Attribute
        homogProperty = new IntProperty(1,3,3,12,0,15,true),
        clipProperty = new IntProperty(1,3,4,13,0,15,true),
        sizeProperty = new IntProperty(1,3,5,12,0,20,true);

    private Vector attributeList;

    /** The superclass's attributes and the line size; built once. */
    public Vector getAttributeList() {
        // The list is built on the first call; later calls return the same Vector.
        if (attributeList == null) {
            attributeList = super.getAttributeList();
            // The line size comes after all the inherited attributes.
            attributeList.add(sizeProperty);
        }
        return attributeList;
    }

    /** The line's equation in the line format (Format > Lines); a hidden line prints as "_". */
    public String toText(Formatter f) {
        // Hidden is checked first, so a hidden line never reaches the formatter.
        if (hidden) return "_";
        // 40 is only the starting capacity; longer equations grow the buffer.
        StringBuffer b = new StringBuffer(40);
        f.appendLine(b, coord);
        return b.toString();
    }

    public String getLabelPrefix() { return "L"; }

    /**
     * Each subclass overrides accept, so the visitor's overload for its own type is the one
     * chosen.
     */
    public Expression accept(Visitor v) { return v.wrap(this); }
}
