/*
 * A script command whose evaluate wraps the dispatcher's current GraphBuilder in a
 * DelegatingElement, so that a script can hold the builder as a value. The wrapper forwards each
 * Entity call to the builder: listeners, evaluate, render and both setters. It answers the Value
 * queries with fixed results, and its text form is the builder's toString.
 */
package app.ui;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class ElementFactory2 extends AbstractFormulaCommand
{
    /**
     * This is an inner class, so each wrapper keeps its enclosing factory as owner. self uses that
     * owner to build a new wrapper around the same target, so the builder itself is never copied.
     */
    private class DelegatingElement extends AbstractElement implements Entity, Value {
        private GraphBuilder target;
        private final ElementFactory2 owner;

        public DelegatingElement(GraphBuilder target)
        {
            this.owner = ElementFactory2.this;
            this.target = target;
        }

        public void addListener(StateListener arg0) {
            target.addListener(arg0);
        }

        public Object evaluate(Attribute arg0, Formatter arg1)
                throws ConstraintException {
            return target.evaluate(arg0, arg1);
        }

        public Vector getAttributeList() {
            return target.getAttributeList();
        }

        public Entity[] getChildren() {
            return target.getChildren();
        }

        public void removeListener(StateListener arg0) {
            target.removeListener(arg0);
        }

        public void render(Attribute arg0, ValueSource arg1)
                throws IllegalValueException, ConstraintException {
            target.render(arg0,arg1);
        }

        public void setProperty(String arg0, String arg1) {
            target.setProperty(arg0, arg1);
        }

        public void setAttribute(StringPGPair arg0, StringPGPair arg1) {
            target.setAttribute(arg0, arg1);
        }

        /**
         * AbstractElement's default here is null, but copying this wrapper yields
         * NullValue.INSTANCE.
         */
        public Value copy3() {
            return NullValue.INSTANCE;
        }

        public int getPrecedence() {
            // The fixed tag 15 differs from the 14, 8 and 1 that FilterList tests for lists, stack
            // variables and booleans.
            return 15;
        }

        public Value self() {
            return owner.new DelegatingElement(target);
        }

        public boolean isZero() {
            return false;
        }

        public boolean isCacheable() {
            return false;
        }

        public boolean isEmpty() {
            return false;
        }

        public boolean lessThan(Value arg0) {
            return false;
        }

        public String getValue() {
            // The text comes from the builder's own toString, and toText on the factory also goes
            // through getValue.
            return target.toString();
        }
    }

    public ElementFactory2(CindyScriptCompiler compiler)
    {
        super(compiler);
    }

    public String toText(Formatter arg0) {
        return getValue();
    }

    public Value evaluate()
    {
        // A fresh wrapper is made on each call, and the builder is looked up when evaluate runs
        // rather than when the factory is built.
        return new DelegatingElement(compiler.getDispatcher().getGraphBuilder());
    }

}
