/*
 * Writes construction data as script text to a PrintWriter and provides static helpers for the
 * element type, the label table and element lookup. Object output follows openObject, then
 * property writes, then closeObject. The int, double and boolean writers and closeObject throw
 * IllegalAccessError until openObject has set objectOpen. The color and attribute writers print
 * without that check. closeObject does not clear objectOpen, so once an object has been opened the
 * check passes for the rest of this writer's life.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

public class ScriptUtils {
    private static CindyLogger logger = CindyLogger
            .forKey("de.telnetec.parser.ParserHelper");
    private boolean objectOpen;
    private PrintWriter out;

    public ScriptUtils(PrintWriter writer) {
        this.out = writer;
    }

    /**
     * Three names map to shared instances. Any other name is loaded by reflection from
     * de.telnetec.geometry, as a Layer2 with a public no-arg constructor.
     */
    public static void setElementType(Dispatcher frame, String name) {
        // Stays null when the reflective load fails, so an unknown name logs one warning and
        // leaves the model's value unchanged.
        Layer2 type = null;
        if (name.equals("Euclidean")) {
            type = Layer2.euclidean;
        } else if (name.equals("Elliptic")) {
            type = Layer2.elliptic;
        } else if (name.equals("Hyperbolic")) {
            type = Layer2.hyperbolic;
        } else
            try {
                // A name such as X is looked up as de.telnetec.geometry.X. A class that loads but
                // is not a Layer2 lands in the ClassCastException branch.
                Class c = Class.forName("de.telnetec.geometry." + name);
                type = (Layer2) c.newInstance();
            } catch (ClassNotFoundException e) {
                logger.warn("unknown element type:" + name);
            } catch (IllegalAccessException e) {
                logger.warn("illegal access:" + name);
            } catch (InstantiationException e) {
                logger.warn("instantiation exception:" + name);
            } catch (ClassCastException e) {
                logger.warn("wrong class (not a geometry):" + name);
            }

        if (type != null) {
            frame.construction.model.setValue(type);
        }
    }

    public static Hashtable getElementTable(Dispatcher frame) {
        return frame.construction.getElementsByLabel();
    }

    /**
     * Prints the header of a block, so openObject("Point", "A") writes the line Point A() {.
     */
    public void openObject(String name, String object) {
        out.println(name + " " + object + "() {");
        objectOpen = true;
    }

    public void writeIntProperty(String name, int value) {
        if (!objectOpen)
            throw new IllegalAccessError("did not open object first");

        // Each property line is indented three spaces. For example, writeIntProperty("Size", 3)
        // prints setSize(3);.
        out.println("   set".concat(name).concat("(")
                .concat(Integer.toString(value)).concat(");"));
    }

    public void closeObject() {
        if (!objectOpen)
            throw new IllegalAccessError("did not open object first");
        out.println("}");
    }

    public void writeDoubleProperty(String name, double value) {
        if (!objectOpen)
            throw new IllegalAccessError("did not open object first");

        // Uses Double.toString, so writeDoubleProperty("Alpha", 0.5) prints setAlpha(0.5);.
        out.println("   set".concat(name).concat("(")
                .concat(Double.toString(value)).concat(");"));
    }

    /**
     * No indent and no open-object check. writeColor("color", Color.RED) prints color(255,0,0);.
     */
    public void writeColor(String name, Color c) {
        out.println(name + "(" + c.getRed() + "," + c.getGreen() + ","
                + c.getBlue() + ");");
    }

    /**
     * Puts the index before the RGB channels, so index 2 with blue prints name(2,0,0,255);.
     */
    public void writeIndexedColor(String name, int i, Color c) {
        out.println(name + "(" + i + "," + c.getRed() + "," + c.getGreen()
                + "," + c.getBlue() + ");");
    }

    public void writeBooleanProperty(String name, boolean value) {
        if (!objectOpen)
            throw new IllegalAccessError("did not open object first");
        // Writes the boolean as the literal true or false inside the setter call.
        out.println("   set".concat(name).concat("(")
                .concat(value ? "true" : "false").concat(");"));
    }

    /**
     * Refreshes every port before registering the argument with the frame, so registration sees
     * up-to-date ports.
     */
    public static void applyVisitor(Dispatcher frame, Hardware draggable) {
        frame.portList.refreshAll();

        draggable.register(frame);
    }

    private void writeAttribute(String prefix, Attribute attribute,
                                Object value) {
        // Both the attribute id and the value are quoted with FileOps.quote. A null value fails at
        // toString here and is caught by the NullPointerException handler in writeAttributes.
        out.println(prefix + "setAttribute(" +
                FileOps.quote(AttributeIds.attributeIdString(attribute
                        .getBottom())) +
                "," + FileOps.quote(value.toString()) + ");");
    }

    /**
     * writeElement and writeInput both delegate to writeAttributes, so they produce identical
     * output.
     */
    public void writeElement(String parent, Entity element) {
        writeAttributes(parent, element);
    }

    public void writeInput(String parent, Entity element) {
        writeAttributes(parent, element);
    }

    public void writeAttributes(String parent, Entity element) {
        String prefix = "   ";
        // Without a parent, each line is indented three spaces. With parent A, the prefix is A.
        // and lines read A.setAttribute(...);.
        if (parent != null)
            prefix = parent.concat(".");

        Vector attributes = element.getAttributeList();

        for (int i = 0; i < attributes.size(); i++) {
            Attribute attribute = (Attribute) attributes.elementAt(i);
            // Only editable attributes are written, in the order the element lists them.
            if (attribute.isEditable())
                try {
                    writeAttribute(prefix, attribute, element.evaluate(
                            attribute, Formatter.DEFAULT));
                } catch (ConstraintException c) {
                    logger.errorWithStack(
                            "should not happen " + attribute, c);
                } catch (NullPointerException e) {
                    logger
                            .error("NPE with " + attribute);
                }
        }
    }

    public static StringPGPair resolveElementPair(String objectPtr,
                                                  Hashtable osMap, Hashtable pgeMap) {
        // The pair's text is unescaped, but the lookups below use the raw objectPtr as the key.
        StringPGPair pair = new StringPGPair(FileOps.unescape(objectPtr));

        logger.warn("retrieving "
                + objectPtr);

        if (objectPtr != null) {
            // The osMap value is the key into pgeMap. A miss in pgeMap attaches null to the pair.
            if (osMap.get(objectPtr) != null) {
                PGElement pge = (PGElement) pgeMap.get(osMap.get(objectPtr));
                logger.warn("pge" + pge);
                pair.setElement(pge);
            }
        }
        return pair;
    }

    /**
     * Prints name(tuple); without a line break, so successive calls share one line unless the
     * caller ends it.
     */
    public static void writeCall(PrintWriter out, String methodName, ConstructionInput args) {
        out.print(methodName);
        out.print('(');
        out.print(args.toTupleString());
        out.print(");");
    }
}
