/*
 * Supplies concrete UI elements for an ElementFactory3: each create method builds one fixed
 * implementation class and returns it under an interface type, and only createView is left to
 * subclasses. No state is kept, so every call returns a new object.
 */
package app.ui;

import java.awt.Color;
import java.awt.Frame;

public abstract class BaseUiFactory implements ElementFactory3 {
    /**
     * Builds a fresh FormPanel on each call with an EasyLayout installed, so callers never share
     * one view container.
     */
    public Container2 getCurrentView() {
        FormPanel fp = new FormPanel();
        EasyLayout el = new EasyLayout();
        fp.setLayout(el);
        return fp;
    }

    public ColorSwatch createColorSwatch(Color initColor) {
        return new ColorWell(initColor);
    }

    public Container3 createScript(String content) {
        return new TextLabelImpl(content);
    }

    public Stylable createConstructor(String title) {
        return new CheckboxInput(title);
    }

    public Dialog createDialog(Frame f, String title) {
        return new DialogImpl(f, title);
    }

    public IntegerField createPoint(int wd) {
        return new NumericTextField(wd);
    }

    public IntegerField createCircle(ObservableValue source, int wd) {
        return new NumericTextField(source, wd);
    }

    public Field createMarker(String initialValue) {
        return new FieldImpl(initialValue);
    }

    public ItemList2 createSlider(int initVal, boolean ln) {
        return new ItemList3(initVal, ln);
    }

    public Selectable createToggle(boolean initState) {
        return new SwitchImpl(initState);
    }

    /**
     * Same field class as createPoint, but with its text preset to nm. The second argument only
     * sets the width.
     */
    public IntegerField createLine(String nm, int wd) {
        NumericTextField field = new NumericTextField(wd);
        field.setText(nm);

        return field;
    }

    /**
     * Delegates to createSlider, so a subclass that overrides createSlider changes both methods.
     */
    public ItemList2 createSlider2(int initVal, boolean ln) {
        return createSlider(initVal, ln);
    }

    public Field createNote(String content, String caption) {
        return new ImageButton(content, caption);
    }

    public HighlightableText createTextBox(String content, int rows, int caption, int columns) {
        return new ScrollableTextArea(content, rows, caption, columns);
    }

    /**
     * Differs from createCircle only in the type of the observable source passed to
     * NumericTextField.
     */
    public IntegerField createPolygon(ObservableValue2 source, int x) {
        return new NumericTextField(source, x);
    }

    public abstract View createView(String name);
}
