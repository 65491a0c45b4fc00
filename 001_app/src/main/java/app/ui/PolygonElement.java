package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.util.Vector;

public class PolygonElement extends ElementBase implements Indexed {
    public Vector children = new Vector();

    public int size() {
      return children.size();
    }

    private Vector cachedAttributes;


    /**
     * Built once on the first call and reused. The super list gets the four polygon attributes
     * appended a single time.
     */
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

      // The definition is marked changed before any attribute is applied, including ones passed to
      // super. Index 12 is the line width, matching evaluate.
      definition.markChanged();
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
     * The polygon counts as hidden when every vertex is degenerate, and also when it has no
     * vertices. becameVisible is set only on a hidden-to-shown change while visibility is nonzero.
     */
    public boolean refreshVisibility() {
      boolean allHidden = true;
      for (int i=0; i<children.size(); ++i) {
        allHidden = allHidden && ((PointValue) children.elementAt(i)).coord.isAtInfinity();
      }
      becameVisible = hidden && !allHidden && style.visibility != 0;
      hidden = allHidden;
      return allHidden;
    }

    /**
     * Equal only with the same vertex count and each vertex, in the same order, within 1e-7. The
     * same vertices in a rotated order compare unequal.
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

    public Color getColor(ElementStyle es, Theme theme) {
        return view.colorScheme.getColor(es.thickness, es.getFillAlpha());
    }

    /**
     * With indexed colors, color.real is a palette index and is overwritten in place with the
     * palette value. The fill then copies the stroke's color, alpha and style, using fill mode 1.
     */
    public String setAppearance(Complex color, Complex thickness, Complex size, Complex style, Complex fontsize, Complex arrows, Boolean labelVisible, Boolean outline) {
       if (Dispatcher.legacyFormat) {
         color.re = Theme.paletteColors[(int)color.re];
       }
       super.setAppearance(color, thickness, size, style, fontsize, arrows, labelVisible, outline);
       style.setFillColor(style.getColor());
       style.setFillAlpha(style.getAlpha());
       style.setFillStyle(style.getStyle());
       style.setFillMode(1);
       return style.toString();
    }

}
