/*
 * Factory that answers each abstract UI element request with a newly built concrete component, so
 * repeated calls never share an instance. Several creators build the same NumericField type and
 * differ only in the arguments they pass through. createView delegates to createTable, so both
 * yield a StyledLabel.
 */
package app.ui;

import java.awt.Frame;

public class ComponentFactory extends BaseUiFactory implements ElementFactory3 {

    public Container3 createScript(String name) {
        return new CindyWindow(name);
    }

    public ItemList2 createSlider(int align, boolean attach) {
    	ListPanel result = new ListPanel(align, attach);
    	// The list gets a striped look through a client property that names the style, set before
    	// the panel is handed out.
    	result.setClientProperty("Quaqua.List.style","striped");
    	return result;
    }

    public IntegerField createPoint(int columns) {
        return new NumericField(columns);
    }

    public IntegerField createLine(String text, int columns) {
        return new NumericField(text,columns);
    }

    public IntegerField createCircle(ObservableValue text, int columns) {
    	return new NumericField(text, columns);
    }

    public IntegerField createPolygon(ObservableValue2 text, int columns) {
    	return new NumericField(text, columns);
    }
    
    public Stylable createConstructor(String text) {
        return new CheckBoxControl(text);
    }

    public Container2 getCurrentView() {
        // A new FormPanel is built on every call rather than a stored current one being returned.
        return new FormPanel();
    }


	public Dialog createDialog(Frame parent, String title) {
		return new DefaultDialog(parent, title);
	}

	public View createTable(String tableSource) {
		return new StyledLabel(tableSource);
	}

	public Field createMarker(String line) {
		return new DefaultField(line);
	}

	public ItemList createToggle(boolean attach) {
		return new SelectionComboBox(attach);
	}

	public HighlightableText createTextBox(String source, int societies, int mode, int trace) {
		return new ScrollableTextArea(source, societies, mode, trace);
	}

	public View createView(String tableSource) {
		return createTable(tableSource);
	}
}
