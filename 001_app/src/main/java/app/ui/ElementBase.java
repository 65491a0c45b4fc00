/*
 * Defines display attributes shared by geometry elements and maps each one to a field or a style
 * setting. render writes and evaluate reads, both switching on the attribute's getBottom() code 6
 * to 11 and passing any other code to PGElement. Each instance builds its attribute list lazily
 * from a static base list, plus the text flag for free or text algorithms.
 */
package app.ui;

import de.telnetec.algorithms.Text;
import de.telnetec.geometry.PGElement;

import java.util.Vector;

public abstract class ElementBase extends PGElement
{
    public static final Attribute nameAttr = new BooleanParameter(2, 0, 1, 7, true);
    /**
     * The size of the element, an integer between 10 and 200.
     */
    public static final Attribute sizeAttr = new IntProperty(2, 0, 2, 8, 10, 200, true);

    /**
     * The width of lines, an integer between 1 and 10.
     */
    public static final Attribute weightAttr = new IntProperty(2, 0, 3, 9, 1, 10, true);

    /**
     * The opacity of an element, a real number between 0 and 1.
     */
    public static final Attribute opacityAttr = new DoubleRange(2, 0, 4, 10, 0.0D, 1D, true);

    public static final Attribute fillAttr = new BooleanParameter(2, 2, 1, 11, true);

    /**
     * Only offered for free and text algorithms.
     */
    public static final Attribute textFlagAttr = new BooleanParameter(1, 0, 8, 6, true);
    /**
     * The text flag is added only when the algorithm is a FreeAlgorithm or Text, so other elements
     * never list it.
     */
    public void addTextAttributes(Vector list)
    {
        if (algorithm instanceof FreeAlgorithm || algorithm instanceof Text)
            list.add(textFlagAttr);
    }

    /**
     * Filled once at class load: the PGElement attributes first, then the five shared ones in this
     * order.
     */
    private static Vector baseAttributes;
    static
    {
        baseAttributes = new Vector();
        baseAttributes.addAll(PGElement.ATTRIBUTES);
        baseAttributes.add(nameAttr);
        baseAttributes.add(sizeAttr);
        baseAttributes.add(weightAttr);
        baseAttributes.add(opacityAttr);
        baseAttributes.add(fillAttr);
    }

    public int size = 100, weight = 1;
    public double opacity = 1.0;

    private Vector attributes;
    /**
     * Cached on the first call, so the algorithm should be set before then; a later algorithm
     * change does not alter the cached list.
     */
    public Vector getAttributeList()
    {
        if (attributes == null)
        {
            attributes = new Vector();
            attributes.addAll(baseAttributes);
            addTextAttributes(attributes);
        }

        return attributes;
    }

    /**
     * The case numbers equal the fourth constructor argument of the attributes above (6 text flag,
     * 7 name, 8 size, 9 weight, 10 opacity, 11 fill). If the source cannot convert, its exception
     * propagates and the field keeps its old value.
     */
    public void render(Attribute a, ValueSource v) throws IllegalValueException, ConstraintException
    {

        switch (a.getBottom())
        {
            case 6:
                style.setClosed(v.asBoolean());
                break;
            case 7:
                inView = v.asBoolean();
                break;
            case 8:
                size = v.asInt();
                break;
            case 9:
                weight = v.asInt();
                break;
            case 10:
                opacity = v.asDouble();
                break;
            case 11:
                style.setDashed(v.asBoolean());
                break;
            default:
                super.render(a, v);
        }
    }

    /**
     * Values are boxed into Boolean, Integer or Double, matching the kinds that render reads for
     * the same code.
     */
    public Object evaluate(Attribute a, Formatter f) throws ConstraintException
    {
        switch (a.getBottom())
        {
            case 6:
                return style.getClosed() ? Boolean.TRUE : Boolean.FALSE;

            case 7:
                return inView ? Boolean.TRUE : Boolean.FALSE;

            case 8:
                return new Integer(size);

            case 9:
                return new Integer(weight);

            case 10:
                return new Double(opacity);

            case 11:
                return style.getDashed() ? Boolean.TRUE : Boolean.FALSE;

            default:
                return super.evaluate(a, f);
        }
    }

    public Expression accept(Visitor v)
    {
        return v.wrap(this);
    }
}
