package app.ui;

import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

/**
 * The static face of the widget toolkit. The start installs the factory that makes the widgets;
 * the buttons bound to a model are made here.
 */
public class ComponentFactory2 {

    /**
     * Read once when the class loads; the three constants below hold the same string under other
     * names.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final String LINE_BREAK = LINE_SEPARATOR;
    public static final String NEWLINE = LINE_SEPARATOR;
    public static final String newline = LINE_SEPARATOR;

    /**
     * Null until setFactory runs; each method that calls the factory throws a NullPointerException
     * if called before then.
     */
    private static ElementFactory3 factory;

    public static void setFactory(ElementFactory3 f) {
        factory = f;
    }

    public static Dialog createDialog(Frame parent, String title) {
        return factory.createDialog(parent, title);
    }

    public static Field createButton(String label) {
        return factory.createMarker(label);
    }

    /**
     * A button showing the icon, or the text when there is no icon.
     */
    public static Field createButton(String text, String icon) {
        return factory.createNote(text, icon);
    }

    /**
     * A button that sets the group to value and shows whether the group holds it.
     */
    public static Field createButton(ModelHolder group, Object value) {
        // Buttons bound to a model are built here directly, not by the factory.
        return new ObservableRadioButton(group, value);
    }

    public static Field createButton(ModelHolder group, Object value, String text, String icon) {
        return new ObservableRadioButton(group, value, text, icon);
    }

    public static Field create(ModelHolder group, Object value) {
        return createButton(group, value);
    }

    public static Field createValueButton(ObservableValue2 model, int index) {
        return new ObservableRadioButton(model, index);
    }

    /**
     * A button showing the colour at index of the theme; it sets the selector to index.
     */
    public static Field createButton(Theme theme, int index, ObservableValue2 selector) {
        return new ColorButton(theme, index, selector);
    }

    /**
     * A button that switches the flag on and off and shows it pressed while the flag is on.
     */
    public static Field checkbox(final Flag flag) {
        // The text, the icon and the tooltip are all looked up by the flag's name.
        final ImageButton b = new ImageButton(Messages.getNameText(flag.getName()), Messages.getIcon(flag.getName()));
        b.setToolTipText(Messages.getTooltip(flag.getName()));
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The click only flips the flag; the pressed state is set by the observer below.
                flag.setValue(!flag.value);
            }
        });
        flag.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                b.setSelected(flag.value);
            }
        });
        // Sets the initial pressed state, since the observer is called only on later changes of
        // the flag.
        b.setSelected(flag.value);
        return b;
    }

    /**
     * A flag of the dispatcher named in a menu or toolbar list: a check item or a toggle button.
     */
    public static Instance wrap(final Flag flag) {
        return new Instance() {
            public String getName() {
                return flag.getName();
            }

            // onPanel is not used; every call makes a new button bound to the same flag.
            public Field createButton(boolean onPanel) {
                return checkbox(flag);
            }

            public MenuItem createMenuItem(String title, ModeSwitcher parent, Canvas canvas) {
                // title, parent and canvas are not used; the item is bound to the flag alone.
                return new BoundCheckMenuItem(flag);
            }
        };
    }

    public static Field create(Flag flag) {
        return checkbox(flag);
    }

    /**
     * A slider bound to the model.
     */
    public static Slider create(ObservableValue2 model) {
        return new Slider(model);
    }

    public static View createLabel(String text) {
        return factory.createTable(text);
    }

    public static IntegerField createTextField(int columns) {
        return factory.createPoint(columns);
    }

    public static IntegerField createTextField(String text, int columns) {
        return factory.createLine(text, columns);
    }

    public static IntegerField createTextField(ObservableValue text, int columns) {
        return factory.createCircle(text, columns);
    }

    public static HighlightableText createTextArea(String text, int rows, int columns, int wrap) {
        return factory.createTextBox(text, rows, columns, wrap);
    }

    public static ItemList2 createList(int rows, boolean multiple) {
        return factory.createSlider2(rows, multiple);
    }

    public static Container2 createPanel() {
        return factory.getCurrentView();
    }

    public static Container3 createFrame(String title) {
        return factory.createScript(title);
    }
}
