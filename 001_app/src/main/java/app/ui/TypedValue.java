/*
 * Pairs a value with an integer tag so toText can format it by kind; the factories pick the tag
 * and return null for a null argument, except ofString. FORMULA values are evaluated again on each
 * toText call.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class TypedValue {
  public TypedValue(int type, Object value) {
    this.type = type;
    this.value = value;
  }

  public int type;

  //Type constants
  final static int POINT = 0;

  final static int VECTOR = 1;

  final static int STYLE = 2;

  final static int COMPLEX = 3;

  final static int ELEMENT = 4;

  final static int FUNCTION = 5;

  final static int FORMULA = 6;

  //Value
  public Object value;

  //Factory methods
  public static TypedValue ofElement(PGElement el) {
    return (el != null) ? new TypedValue(TypedValue.ELEMENT, el) : null;
  }

  public static TypedValue ofFunction(Algorithm f) {
    return (f != null) ? new TypedValue(TypedValue.FUNCTION, f) : null;
  }

  public static TypedValue ofString(String v) {
    // Strings carry the POINT tag, which toText prints with toString.
    return new TypedValue(POINT, v);
  }

  /**
   * Polygons give their coord, conics their coords and measurements their value, all tagged POINT;
   * any other element, including null, gives null.
   */
  public static TypedValue ofPoint(final PGElement el) {
    if (el instanceof PolygonElement) {
      return new TypedValue(TypedValue.POINT, ((PGFlatElement) el).coord);
    } else if (el instanceof ConicElement) {
      return new TypedValue(TypedValue.POINT, ((ConicElement) el).coords);
    } else if (el instanceof Measurement) {
      return new TypedValue(POINT, ((Measurement) el).value);
    }
    return null;
  }

  public static TypedValue ofFormula(Label f) {
    return (f != null) ? new TypedValue(TypedValue.FORMULA, f) : null;
  }

  public String toText(Formatter fmt) {
    switch (type) {
      case POINT :
        return value.toString();
      case VECTOR :
        // Vectors and formula results use format 7 of Formatter.FORMATS, not the fmt argument.
        return ((Vec) value).toText(Formatter.FORMATS[7]);
      case STYLE :
        return ((ConicData) value).emptyLabel();
      case COMPLEX :
        return ((Complex) value).toString();
      case ELEMENT :
        return ((PGElement) value).toText(fmt);
      case FUNCTION :
        {
          final Algorithm tool = (Algorithm) value;
          // Formats as label(value), with the value formatted by fmt.
          return tool.getLabel() + "(" + tool.formatValue(fmt) + ")";
        }
      case FORMULA :
        {
          final Label f = (Label) value;
          final Value v = f.evaluate();
          if (v instanceof Complex) {
            return ((Complex) v).toText(Formatter.FORMATS[7]);
          } else if (v instanceof Vec) {
            return ((Vec) v).toText(Formatter.FORMATS[7]);
          } else if (v instanceof Vec2) {
            return ((Vec2) v).toText(Formatter.FORMATS[7]);
          } else if (v instanceof ConicData) {
            return ((ConicData) v).emptyLabel();
          } else if (v instanceof BooleanResult){
            return ((BooleanResult) v).toText();
          } else if (v == null) {
            // A null formula result shows as a row of underscores.
            return "_______";
          } else {
            return v.toString();
          }
        }
    }

    // Any tag outside the switch gives an empty string.
    return "";
  }
} // TypedValue
