/*
 * Approximates the line through two nearby samples of a script expression. The drawing step's
 * variable is pushed and set first to the second argument's value minus eps, then to it plus eps,
 * and the first argument is evaluated after each. Two complex results become homogeneous points
 * (parameter, value, 1), while two point lists are used directly. Their cross product is rescaled,
 * tagged kind 2 (the kind AttributeStep draws as a line) and returned. Any null or mismatched
 * result gives NullValue. eps starts at 1e-4 and an "eps" modifier can override it.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class ConstraintSolveStep extends AbstractFormulaCommand {

	public ConstraintSolveStep(CindyScriptCompiler interpreter) {
		super(interpreter);
	}
	public ScriptValue solverA, solverB, solverC;
	
	public void prepare() 
	{
		solverB = arguments[0];
		solverC = arguments[1];
		solverA = ScriptValue.of(view.drawingStep);
	}

	public Complex currentPoint = new Complex();
	public Complex tempPoint = new Complex();
	public Vec vecA = new Vec();
	public Vec vecB = new Vec();
	
	public Complex epsilon = new Complex(1e-6);
	public Vec result = new Vec();
	
	public Value execute() {
		if (arguments[0].isNull() || arguments[1].isNull()) return NullValue.INSTANCE;
		prepare();
		// Reset on each run so that an eps modifier from an earlier call does not carry over; the
		// field's initial 1e-6 is always replaced before it is used.
		epsilon.setReal(1e-4);
		
		readEpsilon();

		((StackNode) solverA).push();
		
		if(!solverC.evaluate().isNull())
		{						    
			currentPoint.assign((Complex)solverC.evaluate());
			currentPoint.subtract(epsilon);
			((StackNode) solverA).assign(currentPoint);
			
			Value value1 = solverB.evaluate();
	
			if(value1.isNull())
			{
				result = null;
			} 
			else 
			{ 
				if (value1.getType() == 2)
				{
					// Example: with the second argument at 2 and eps at 1e-4, the first sample is
					// the point (1.9999, f(1.9999), 1).
					vecA.set(currentPoint, (Complex)value1, Complex.ONE);
					
					currentPoint.assign((Complex)solverC.evaluate());
					currentPoint.add(epsilon);
					((StackNode) solverA).assign(currentPoint);
					
					Value value2 = solverB.evaluate();
	
					if(value2.isNull() || value2.getType() != 2)
					{					
						result = null;
					}
					else 
					{
						vecB.set(currentPoint, (Complex)value2, Complex.ONE);
						// The cross product of two homogeneous points is the line through both of
						// them.
						result.cross(vecA, vecB).rescale();
						result.kind = 2;
					}
				}
				else if(value1.getType() == 14 && ((ListValue)value1).isPoint())
				{
					vecA.assign((ListValue) value1);
					
					currentPoint.assign((Complex)solverC.evaluate());
					currentPoint.add(epsilon);
					((StackNode) solverA).assign(currentPoint);
					
					Value value2 = solverB.evaluate();
	
					if(value2.isNull() || value2.getType() != 14 || !((ListValue)value2).isPoint())
					{					
						result = null;
					}
					else 
					{
						vecB.assign((ListValue) value2);
						result.cross(vecA, vecB).rescale();
						result.kind = 2;
					}
				}						
				else
				{
					result = null;
				}
			}
		} 
		else
		{
			result = null;
		}
		// Pops the variable pushed before evaluation, restoring the value it had before this call.
		ScriptValue.of(view.drawingStep).pop();
		
		if(result != null) 
			return result.toValue();
		else 
		{
			// A failing branch set result to null, so a fresh Vec is created here to give the next
			// call's cross product a target.
			result = new Vec();
			return NullValue.INSTANCE;
		}
	}
	
	/**
	 * Only an "eps" modifier with a complex value is used, and if several appear the last one
	 * wins; every modifier's argument is still evaluated.
	 */
	private void readEpsilon() {
		for (int i = 0; i < calls().size(); i++) {
			StringFormula f = (StringFormula) calls().get(i);
			String name = f.getText();

			Term param = f.arguments[0].evaluate();
			if (name.equals("eps") && param.getType() == 2)
				epsilon.assign((Complex) param);
		}
	}

}
