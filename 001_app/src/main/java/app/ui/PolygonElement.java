/*
 * Geometric element for a polygon whose children vector holds its vertex elements. It extends the
 * inherited attribute list with size, colour, alpha and line-width entries, and handles the
 * line-width attribute (bottom code 12) itself for both writes and reads. It hides itself when
 * every vertex is at infinity and compares polygons vertex by vertex. setAppearance additionally
 * forces the fill on and links the outline and fill level to the colour.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.util.Vector;

public class PolygonElement extends ElementBase implements Indexed {
    public Vector children = new Vector();
    /** the name the hyperbolic polygon view gives children: the vertices */
    public final Vector points = children;

    public int size() {
      return children.size();
    }

    /**
     * Filled on the first getAttributeList call and reused afterwards, so the four extra entries
     * are appended only once.
     */
    private Vector cachedAttributes;

    /** Fill colour (120) and fill level (121) as PGElement handles them; line width is 12. */
    public static final Attribute colorProperty = PGElement.ATTR_BOOL_B, alphaProperty = PGElement.ATTR_INT_B,
        lineWidthProperty = new IntProperty(1, 3, 5, 12, 1, 10, true);

    public boolean becameVisible;

    public int getLength() {
      return size();
    }


    public Vector getAttributeList() {
      if (cachedAttributes == null) {
        cachedAttributes = super.getAttributeList();
        cachedAttributes.add(LineElement.sizeProperty);
        cachedAttributes.add(colorProperty);
        cachedAttributes.add(alphaProperty);
        cachedAttributes.add(lineWidthProperty);
      }
      return cachedAttributes;
    }
    public void render(Attribute attr, ValueSource v) throws IllegalValueException, ConstraintException {

      // The algorithm's cache is cleared before any attribute write, including the writes passed
      // on to the superclass.
      algorithm.clearCache();
      switch (attr.getBottom()) {
        case 12:
          style.setLineWidth(v.asInt()); break;
        default: super.render(attr, v);
      }
    }

    public Object evaluate(Attribute attr, Formatter f) throws ConstraintException {
      switch (attr.getBottom()) {
        case 12: return new Integer(style.getLineWidth());
        default: return super.evaluate(attr, f);
      }
    }

    /**
     * Hidden only when every vertex is at infinity; an empty polygon counts as hidden.
     * becameVisible is true only on a hidden-to-shown change while style.levelH is nonzero.
     */
    public boolean refreshVisibility() {
      boolean allHidden = true;
      for (int i=0; i<children.size(); ++i) {
        allHidden = allHidden && ((PointValue) children.elementAt(i)).coord.isAtInfinity();
      }
      becameVisible = hidden && !allHidden && style.levelH != 0;
      hidden = allHidden;
      return allHidden;
    }

    /**
     * Equal only to another polygon with the same vertex count whose vertices, index by index, lie
     * within 1e-7 of each other. Order matters, so the same vertices rotated compare unequal, and
     * two empty polygons compare equal.
     */
    public boolean isSameAs(PGElement el) {
      if (el instanceof PolygonElement) {
        PolygonElement oo = (PolygonElement) el;
        if (this.children.size() == oo.children.size()) {
          for (int i=0; i<this.children.size(); ++i) {
            PGFlatElement pe1 = (PointElement) this.children.elementAt(i);
            PGFlatElement pe2 = (PointElement) oo.children.elementAt(i);
            if (pe1.coord.distance(pe2.coord) < 1e-7) {
            }
            else {
              return false;
            }
          }
          return true;
        }
      }
      return false;

    }
    public String getTypeName() { return "Poly"; }

    public boolean overlaps(PGElement el) { return false; }


    public Expression accept(Visitor v) {
        return v.wrap(this);
    }

    /**
     * The colour is the theme's indexed colour looked up with the style's thickness field and its
     * fill alpha.
     */
    public Color getColor(ElementStyle es, Theme theme) {
        return theme.getIndexedColor(es.thickness, es.getFillAlpha());
    }

    /**
     * With indexed colors, color.real is a palette index and is overwritten in place with the
     * palette value. The fill then copies the colour and level and stays linked to them (selected).
     */
    public String setAppearance(Complex color, Complex thickness, Complex size, Complex style, Complex fontsize, Complex arrows, Boolean labelVisible, Boolean outline) {
       // Only in legacy format is color.re replaced by the palette entry it indexes, after the
       // index is truncated to int. The method returns the style's string form after all changes.
       if (Dispatcher.legacyFormat) {
         color.re = Theme.paletteColors[(int)color.re];
       }
       super.setAppearance(color, thickness, size, style, fontsize, arrows, labelVisible, outline);
       this.style.setOutlineIndex(this.style.getColorIndex());
       this.style.setLevelI(this.style.getLevelH());
       this.style.setFilled(true);
       this.style.setSelected(true);
       return this.style.toString();
    }

}
