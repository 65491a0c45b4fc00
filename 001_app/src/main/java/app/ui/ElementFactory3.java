/*
 * Declares the factory operations the UI code calls to obtain script containers, points, lines,
 * circles, polygons, constructors, dialogs, markers, toggles, sliders, notes, color swatches, text
 * boxes and tables, plus the current view. Each operation returns an app-specific type, and the
 * implementation decides what concrete object is built.
 */
package app.ui;

import java.awt.Color;
import java.awt.Frame;

public interface ElementFactory3 {
    public Container3 createScript(String careCode);

    public IntegerField createPoint(int id);

    public IntegerField createLine(String dragDrop, int id);

    public IntegerField createCircle(ObservableValue slider, int id);

    public IntegerField createPolygon(ObservableValue2 value, int id);

    public Stylable createConstructor(String typename);

    public Container2 getCurrentView();

    public Dialog createDialog(Frame parent, String syntaxHint);

    public Field createMarker(String action);

    public Selectable createToggle(boolean vertical);

    public ItemList2 createSlider2(int labels, boolean vertical);

    public Field createNote(String nid, String special);

    public ColorSwatch createColorSwatch(Color c);

    public HighlightableText createTextBox(String id, int rows, int columns, int wrap);

    public View createTable(String id);
}
