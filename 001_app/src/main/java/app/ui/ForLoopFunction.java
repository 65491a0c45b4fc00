/*
 * Evaluates a counted loop: arguments[0] gives the pass count and arguments[1] is the body, run
 * once per pass with a loop variable taken from the symbol table's stack. evaluate sets default
 * start, step and stop, lets readRangeOptions override them, then pushes the variable, assigns
 * each value in turn and pops it. The result is the last body value, or NullValue when no pass
 * runs.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * For-Loop Function with optional start, step and stop options.
 */
public class ForLoopFunction extends AbstractFormulaCommand {

	private double count;
	private double start;
	private double step;
	private double stop;
	private Complex currentValue = new Complex();
	
	public ForLoopFunction(CindyScriptCompiler cs) {
		super(cs);
	}
	
	/**
	 * The range of a for-loop
	 */
	public Value rangeValue;
	
	/**
	 * The target of the loop
	 */
	public ScriptValue target;

	/**
	 * The body of the loop
	 */
	public ScriptValue body;
	
	private boolean hasStart; 
	private boolean hasStop; 
	private boolean hasStep; 
	
	public Value evaluate() {
		if (arguments[0].isZero() || arguments[1].isZero()) return NullValue.INSTANCE;
		resolveArguments();
		start = 1;
		if (!isLoopable()) {
			finish();
			return NullValue.INSTANCE;
		}
		step = 1;
		// Defaults: a count of 5 gives start 1, step 1 and stop 6, so the values are 1 to 5.
		stop = ((Complex) rangeValue).re + 1;
		count = ((Complex) rangeValue).re;
		// These flags live in fields that persist between calls, so they are cleared before the
		// options are read.
		hasStart = false;
		hasStop = false;
		hasStep = false;
		readRangeOptions();
		((StackNode) target).push();
		Value result = NullValue.INSTANCE;
		// Stop only fixes this direction check. The number of passes comes from count, so a count
		// of 2.5 gives three passes and a count of 0 or less gives none.
		if ((start < stop && step>0) || (start > stop && step<0))
		for (int i=0;i<count && !isInterrupted();i++) {
			currentValue.set(i*step + start, 0);
			((StackNode) target).assign(currentValue);
			 result = body.evaluate();
		}
		((StackNode) target).pop();
		return result;
	}
	
	public boolean isLoopable() {
		return rangeValue.getPrecedence() == 2 && target.getPrecedence() == 8;
	}
	
	public void resolveArguments() {
		rangeValue = arguments[0].evaluate();
		body = arguments[1];
		target = ScriptValue.stackOf(compiler.symbolTable);
	}


	private void readRangeOptions() {
		for (int i=0;i<getOptions().size();i++) {
			StringFormula opt =(StringFormula) getOptions().get(i);
			String name = opt.getText();
			Term val = opt.arguments[0].evaluate(); 
			if ("start".equals(name) && val.getPrecedence() == 2) {
				start = ((Complex)val).re;
				hasStart = true;
			}
			if ("step".equals(name) && val.getPrecedence() == 2) {
				step  = ((Complex)val).re;
				hasStep = true;
			}
			if ("stop".equals(name) && val.getPrecedence() == 2) {
				stop  = ((Complex)val).re;
				hasStop = true;
			}
		}
		// With only start given, stop is placed one step past the last value: start 3 with count 5
		// gives stop 8.
		if (hasStart & !hasStop & !hasStep) stop = start + count*step;
		if (!hasStart & hasStop & !hasStep) {
			start = stop - step * (count - 1);
			stop = stop + step;
		}

		if (!hasStart & !hasStop & hasStep) {
			stop = start + count*step;
		}

		
		if (hasStart & hasStop & !hasStep) {
			if (count != 1) {
				// Start 0, stop 10 and count 6 give step 2 and the values 0 to 10. Stop then moves
				// to 12 so it stays beyond the last value.
				step = (stop-start)/(count-1);
				stop = stop + step;
			} else {
				stop = start + step;
			}
		}

		if (hasStart & !hasStop & hasStep) {
			stop = start + count*step;
		}

		if (!hasStart & hasStop & hasStep) {
			start = stop - step * (count - 1);
			stop = stop + step;
		}


		if (hasStart & hasStop & hasStep) {
			stop = stop + step;
		}
		
	}

}
