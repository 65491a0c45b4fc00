package app.ui;

/**
 * The whole-number attribute under the name the transformation group uses.
 */
public class IntegerParameter extends IntProperty {

	public IntegerParameter(int type, int item, int interpretation, int descrip,
			int min, int max, boolean undoable) {
		// All arguments are passed on unchanged, so this behaves exactly like IntProperty.
		super(type, item, interpretation, descrip, min, max, undoable);
	}
}
