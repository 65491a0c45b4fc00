/*
 * Fills the view with colors computed per pixel by a script expression. execute runs only when the
 * first argument is non-null and the view is active; it pushes the style and color target
 * variables, draws, and pops them. drawShading reads the modifiers, evaluates the second and third
 * arguments into two vectors, and gives setShading a Transform2. For each point, that transform's
 * colorAt sets the variables to the point's dehomogenized coordinates, evaluates the first
 * argument and turns the result into a Color: an RGB list gives a clamped color, a complex gives
 * gray, and anything else gives transparent.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

import java.awt.Color;

public class ShadingStep extends AbstractFormulaCommand {

	public Complex alpha = new Complex();
	public Complex beta = new Complex();
	public Vec colorA = new Vec();
	public Vec colorB = new Vec();

	public ShadingStep(CindyScriptCompiler interpreter) {
		super(interpreter);
	}

	public double pixelRes = 2;
	public double startRes = -1;
	
	public double alphaValue = 1.0;
	public double defaultAlpha = 1.0;
	
	public Vec2 point2A = new Vec2();
	public Vec2 point2B = new Vec2();

	public Vec vecC = new Vec();
	public Vec vecD = new Vec();	
	
	public Vec vecE = new Vec();
	public Vec vecF = new Vec();

	public ListValue colorList = new ListValue();

	public ScriptValue alphaFormula = NullValue.INSTANCE;
	public boolean alphaIsFormula;

	public Value execute() {
		if (arguments[0].isNull()) return NullValue.INSTANCE;
		if (!((DrawingView) view).active) return NullValue.INSTANCE;

		// The push saves the variables that colorAt overwrites for every pixel, and the pops
		// afterwards restore them.
		getStyleTarget().push();

		getColorTarget().push();

		drawShading();

		getStyleTarget().pop();

		getColorTarget().pop();

		return NullValue.INSTANCE;
	}

	private void drawShading() {
		readOptions();
		Vec startColor = new Vec();
		Vec endColor = new Vec();

		Value startValue = evaluateArg(arguments[1]);
		Value endValue = evaluateArg(arguments[2]);

		startValue.assignTo(startColor);
		endValue.assignTo(endColor);

		Transform2 transform = new Transform2() {
			public Color colorAt(Vec xy) {
				// Dehomogenizes xy in place, so xr and yr are the point's plane coordinates.
				xy.dehomogenize();

				alpha.set(xy.xr);
				beta.set(xy.yr);

				colorList.clear();
				colorList.add(alpha);
				colorList.add(beta);

				getStyleTarget().assign(alpha);
				getColorTarget().assign(beta);

				// The drawing step's variable receives the list [x, y], built from the alpha and
				// beta objects that are reused for every pixel.
				ScriptValue.of(view.drawingStep).assignList(colorList);

				Term c = arguments[0].evaluate();

				// Alpha is evaluated after the color expression, once for each pixel.
				updateAlpha();

				if (c.getType() == 14) {
					Vec v = ((ListValue) c).toVec();
					if (v != null) {
						clampVec(v);
						// Example: (0.5, 1.2, -0.1) is clamped to (0.5, 1, 0) and becomes RGB 127,
						// 255, 0, because the int cast truncates 127.5.
						return ColorUtil2.ofRgba((int) (255 * v.xr),
							(int) (255 * v.yr), (int) (255 * v.zr), 
							alphaValue);
					}
				}
				if (c.getType() == 2) {
					Complex cval = (Complex) c;
					clampComplex(cval);
					int i = (int) (255 * cval.re);
					// A real value is a gray level; for example 0.25 gives 63 for red, green and
					// blue.
					return ColorUtil2.ofRgba(i, i, i, alphaValue);
				}

				return ColorUtil2.transparent;
			}
		};

		// startRes is raised to at least pixelRes, so the default -1 becomes 2. The field keeps
		// the raised value on later calls.
		startRes = Math.max(pixelRes, startRes);
		view.getGraphics().setShading(startColor, endColor, transform,
			(int) startRes, (int) pixelRes);
	}

	private void updateAlpha() 
	{
		// Starts from the constant alpha on every pixel, then clamps the result to the range 0 to
		// 1.
		alphaValue = defaultAlpha; 
		if (alphaIsFormula && !alphaFormula.isNull())
		{
			Term alphaVal = alphaFormula.evaluate();			
			if (alphaVal.getType() == 2)
			{
				alphaValue = ((Complex)alphaVal).re;
			}
		} 

		if (alphaValue > 1) alphaValue = 1;
		if (alphaValue < 0) alphaValue = 0;
	}

	private void clampVec(Vec v) 
	{
		if (v == null)
			return;
		if (v.xr > 1)
			v.xr = 1;
		if (v.xr < 0)
			v.xr = 0;
		if (v.yr > 1)
			v.yr = 1;
		if (v.yr < 0)
			v.yr = 0;
		if (v.zr > 1)
			v.zr = 1;
		if (v.zr < 0)
			v.zr = 0;
	}

	private void clampComplex(Complex v) {
		if (v == null)
			return;
		if (v.re > 1)
			v.re = 1;
		if (v.re < 0)
			v.re = 0;
	}

	private void readOptions() {
		// pixelRes and startRes are not reset here, so values from an earlier pxlres or startres
		// modifier stay in effect on later runs.
		alphaFlag = false;
		alphaIsFormula = false;
		defaultAlpha = 1;
		for (int i = 0; i < calls().size(); i++) {
			StringFormula f = (StringFormula) calls().get(i);
			String name = f.getText();

			Term param = f.arguments[0].evaluate();
			if ("alpha".equals(name)) {
				// A complex alpha is a constant, and any other non-null alpha expression is kept
				// as a formula; alphaIsFormula being reset above stops a formula from an earlier
				// call being reused.
				if (param.getType() == 2) {
					defaultAlpha = ((Complex) param).re;
				}
				else if (!f.arguments[0].isNull())
				{
					// a non-constant alpha is re-evaluated for every pixel
					alphaFormula = f.arguments[0];
					alphaIsFormula = true;
				}
			}
			if ("pxlres".equals(name) && param.getType() == 2) 
			{
				pixelRes = ((Complex) param).re;
			} else if ("startres".equals(name) && param.getType() == 2) {
				startRes = ((Complex) param).re;
			}
		}
	}

	public boolean alphaFlag;
}
