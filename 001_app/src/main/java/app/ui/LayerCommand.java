package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

import java.util.ArrayList;

/**
 * Base of the script functions that draw a vector field in the view (drawfield, drawfieldcomplex,
 * drawforces): each run of the Draw script hands a layer to the script drawings, and the view's
 * painter asks the layer for the field's vector at each point of a grid. The modifiers set how:
 * resolution (pixels between the grid's points), factor (length of a unit vector, in tens of
 * pixels), color (a colour, or a term of # giving one at each point) and stream (moving particles
 * instead of arrows).
 */
public class LayerCommand extends AbstractFormulaCommand {

	/** context, under the name the field functions give it */
	public CindyScriptCompiler parent;

	/**
	 * How the field is drawn, made anew by prepareDrag for each layer; the other names are those
	 * the field functions give it.
	 */
	public Painter dragOrigin, dragKind, layerIndex, layerOwner;

	/**
	 * The color modifier's term, evaluated with # at each point; the undefined value without one.
	 */
	public ScriptValue targetArg = NullValue.INSTANCE;
	/**
	 * All four names start as the same undefined value; prepareDrag always sets them together.
	 */
	public ScriptValue hitTarget = targetArg, pointTerm = targetArg, dragAction = targetArg;

	/** Where the layers put the field's vector and keep what they move. */
	public PointReceiver dragPoint = new PointReceiver();
	public PointReceiver resultPoint = new PointReceiver();
	public PointReceiver temp = new PointReceiver();
	public FieldVector result = new FieldVector();
	public Vec savedPos = new Vec();

	public LayerCommand(CindyScriptCompiler compiler) {
		super(compiler);
		// parent is the compiler itself.
		parent = compiler;
	}

	/**
	 * Hands a layer to the view only while the script may draw.
	 */
	public Value evaluate() {
		// context must be a Context; outside the Draw script nothing is handed on and the
		// undefined value is returned.
		return ((Context) context).active ? activate() : NullValue.INSTANCE;
	}

	public Value activate() {
		// The base draws nothing; the field functions override this.
		return NullValue.INSTANCE;
	}

	/**
	 * Reads the modifiers into a new painter for the next layer.
	 */
	public void prepareDrag() {
		ShapeBuilder drawing = context.getGraphics();
		Painter p = new Painter();
		// Defaults: a grid point every 30 pixels, and a unit vector factor of 1, that is ten
		// pixels.
		p.posY = 30;
		p.posX = 1;
		p.fillColor = drawing.lineColor;
		p.strokeColor = drawing.pointColor;
		ScriptValue color = NullValue.INSTANCE;
		ArrayList options = getOptions();
		for (int i = 0; i < options.size(); i++) {
			StringFormula option = (StringFormula) options.get(i);
			Value value = option.arguments[0].evaluate();
			boolean number = value.getPrecedence() == 2;
			// A resolution below 2, or one that is not a number, is ignored and the default of 30
			// stays.
			if ("resolution".equals(option.getText()) && number && ((de.telnetec.math.Complex) value).re >= 2)
				p.posY = ((de.telnetec.math.Complex) value).re;
			// Any number is accepted here, including zero and negative factors.
			if ("factor".equals(option.getText()) && number)
				p.posX = ((de.telnetec.math.Complex) value).re;
			// The argument term is kept rather than its value, so that # can be evaluated again at
			// each point.
			if ("color".equals(option.getText()))
				color = option.arguments[0];
			// Only a boolean sets stream; any other value leaves the arrows.
			if ("stream".equals(option.getText()) && value instanceof BooleanResult)
				p.state = ((BooleanResult) value).isTrue() ? 1 : 0;
		}
		// a vector is at most as long as the grid is wide; a particle of the stream starts up to
		// half a cell off its grid point and moves a third of its vector in each frame
		p.posZ = p.posY;
		p.extentU = p.posY;
		p.extentV = 0.1;
		p.visible = !color.isZero();
		p.owner = color;
		// The four names share one term, so every field function reads the same colour.
		targetArg = hitTarget = pointTerm = dragAction = color;
		// A new painter is made on each call, so the layers handed on earlier keep their own
		// settings.
		dragOrigin = dragKind = layerIndex = layerOwner = p;
	}

	/** prepareDrag under the names the field functions give it */
	public void resetState() {
		prepareDrag();
	}

	public void refreshScale() {
		prepareDrag();
	}

	/**
	 * After the layer is handed on: a stream moves with each frame, so the views are drawn again.
	 */
	public void completeDrag() {
		// Only a stream moves between frames; arrows need no redraw.
		if (dragOrigin.state == 1)
			context.getDispatcher().update();
	}

	public void finishLayer() {
		completeDrag();
	}

	/**
	 * The variables x, y and # that the field's term reads at each point.
	 */
	public StackNode lastFrom() {
		// lastFrom and getRegistry give the style target; lastTo and getTrail give the colour
		// target.
		return getStyleTarget();
	}

	public StackNode lastTo() {
		return getColorTarget();
	}

	public StackNode getRegistry() {
		return getStyleTarget();
	}

	public StackNode getTrail() {
		return getColorTarget();
	}

	/**
	 * A field's vector as a layer returns it, under the names drawfield sets it by.
	 */
	public static class FieldVector extends PointReceiver {
		/**
		 * value is the x part of the vector and imag the y part.
		 */
		public double value, imag;

		public double getX() {
			return value;
		}

		public double getY() {
			return imag;
		}
	}
}
