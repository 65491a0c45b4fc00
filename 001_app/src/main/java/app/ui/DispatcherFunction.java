/*
 * Script operator whose evaluation wraps the compiler's current dispatcher in a value object. The
 * inner DispatcherValue keeps no state beyond that reference. It forwards listener, evaluation,
 * rendering, attribute and property calls straight to the dispatcher. Each evaluate call builds a
 * new wrapper, and self likewise returns a fresh wrapper around the same dispatcher.
 */
package app.ui;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class DispatcherFunction extends OperatorBase {
    public DispatcherFunction(CindyScriptCompiler comp){
        super(comp);
    }

    public Value evaluate(){
        return new DispatcherValue(compiler.getDispatcher());
    }

	private class DispatcherValue extends AbstractElement implements Entity,Value{

		private Dispatcher d;
		
		public DispatcherValue(Dispatcher d){
			this.d=d;
		}

		public void addListener(StateListener l) {
			d.addListener(l);
		}

		public Object evaluate(Attribute frameSize, Formatter defaultValues) throws ConstraintException {
			
			return d.evaluate(frameSize,defaultValues);
		}

		public Vector getAttributeList() {
			return d.getAttributeList();
		}

		public Entity[] getChildren() {
			return d.getChildren();
		}

		public void removeListener(StateListener l) {
			d.removeListener(l);
		}

		public void render(Attribute frameSize, ValueSource dragValues) throws IllegalValueException, ConstraintException {
			d.render(frameSize,dragValues);
		}

		public void setProperty(String key, String nval) {
			d.setProperty(key,nval);
		}

		public void setAttribute(StringPGPair s, StringPGPair nval) {
			d.setAttribute(s,nval);
		}

		public Value self(){
			return new DispatcherValue(d);
		}

		/**
		 * Precedence 15 is the code that other operators in this package test for before their
		 * object-value handling.
		 */
		public int getPrecedence() {
			return 15;
		}

		/**
		 * The text form is the dispatcher's own description.
		 */
		public String getValue() {
			return d.describe();
		}
		
	}
}
