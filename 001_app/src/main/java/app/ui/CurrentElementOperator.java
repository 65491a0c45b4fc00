/*
 * Script operator that returns the context's current element wrapped as a script value, and falls
 * back to the main view's active context when no current element is set. The inner wrapper
 * forwards attribute, listener, child, property and render calls to the wrapped Canvas and reports
 * type code 15. Script code can therefore handle the element like any other value, while its reads
 * and writes reach the element itself. The wrapper's value behaviour is fixed: it is never empty
 * or zero, never ordered before another value, and never cacheable.
 */
package app.ui;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class CurrentElementOperator extends OperatorBase
{
    public CurrentElementOperator(CindyScriptCompiler compiler)
    {
        super(compiler);
    }

    @Override
    public Value evaluate()
    {
        Canvas element = context.getCurrentElement();
        if (element == null)
        {
            // With no current element, the active context of the main view from the UndoManager2
            // singleton is wrapped instead; if that is also null, the wrapper holds null.
            element = UndoManager2.getInstance().getMainView().getActiveContext();
            return new ElementWrapper(element);
        }
        else
        {
            return new ElementWrapper(element);
        }
    }

    private class ElementWrapper
    extends AbstractElement
    implements Entity, Value {
        /**
         * The wrapped element, which receives every forwarded call.
         */
        private Canvas element;

        public ElementWrapper(Canvas element) {
            this.element = element;
        }

        @Override
        public void addListener(StateListener listener) {
            element.addListener(listener);
        }

        @Override
        public Object evaluate(Attribute attribute, Formatter value) throws ConstraintException {
            return element.evaluate(attribute, value);
        }

        @Override
        public Vector getAttributeList() {
            return element.getAttributeList();
        }

        @Override
        public Entity[] getChildren() {
            return element.getChildren();
        }

        @Override
        public void removeListener(StateListener listener) {
            element.removeListener(listener);
        }

        @Override
        public void render(Attribute attribute, ValueSource value) throws IllegalValueException, ConstraintException {
            element.render(attribute, value);
        }

        @Override
        public void setProperty(String attribute, String value) {
            element.setProperty(attribute, value);
        }

        @Override
        public void setAttribute(StringPGPair property, StringPGPair args) {
            element.setAttribute(property, args);
        }

        @Override
        public String getValue() {
            // The string value is the element's text, fetched with a null argument.
            return element.getText((String)null);
        }

        @Override
        public ListValue toVector() {
            // The wrapper cannot be turned into a list and returns null here.
            return null;
        }

        // type code 15: geometric element
        @Override
        public int getPrecedence() {
            return 15;
        }

        @Override
        public Value copy3() {
            // copy3 yields the shared constant rather than a copy of the element.
            return Constants.INSTANCE;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public boolean isZero()
        {
            return false;
        }

        @Override
        public boolean lessThan(Value a)
        {
            return false;
        }

        @Override
        public boolean isCacheable()
        {
            return false;
        }

        @Override
        public Value self()
        {
            // self returns a new wrapper around the same element, not a copy of the element.
            return new ElementWrapper(element);
        }
    }

}
