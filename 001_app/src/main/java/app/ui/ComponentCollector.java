package app.ui;

import java.awt.Choice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Builds the inspector's row of each kind of attribute (Attribute.buildGui visits it): the value
 * component, a secondary one, and the handler that shows the inspected value and reports what
 * the user sets. The inspector reads them right after each visit.
 */
public class ComponentCollector implements ElementVisitor {

    private Displayable component;
    private Displayable secondary;
    private EventListener2 handler;

    public Displayable getComponent() {
        return component;
    }

    public Displayable getSecondaryComponent() {
        return secondary;
    }

    public EventListener2 getHandler() {
        return handler;
    }

    /**
     * A text of several lines gets a row of its own.
     */
    public boolean wantsLargeText(Attribute a) {
        // Only an RgbColorType attribute gets a row of its own.
        return a instanceof RgbColorType;
    }

    /**
     * A check box and a button carry their own caption, so their row has no label.
     */
    public boolean hasOwnLabel(Attribute a, String title) {
        // The title is not consulted; only the attribute's type decides.
        return a instanceof BooleanParameter || a instanceof ButtonElement;
    }

    /**
     * Every visit ends here, so component, secondary and handler are always replaced together; the
     * secondary component is always a fresh empty label.
     */
    private void collect(Displayable c, EventListener2 h) {
        component = c;
        secondary = ComponentFactory2.createLabel("");
        handler = h;
    }

    /** The colour palette of the theme; the index of the colour is the value. */
    public void visit(IndexedColorType m) {
        ButtonGridPanel palette = new ButtonGridPanel();
        collect(palette, palette);
    }

    /**
     * One button a whole number of the range, with the value's text; a range whose values have
     * no texts (the graph algorithms' wait time, 0 to 2000 ms) is typed in a field.
     */
    public void visit(IntProperty p) {
        // The range counts as having texts only if its minimum has a name text; an attribute named
        // wait with minimum 0 looks up nameKey("wait0"), and a null result means a text field.
        if (Messages.lookupOrDefault(Messages.nameKey(AttributeIds.attributeName(p) + p.getMin()), null) == null) {
            textField();
            return;
        }
        // The slider serves as both the component and the handler.
        ObservedSlider slider = new ObservedSlider(AttributeIds.attributeName(p), p.getMin(), p.getMax());
        collect(slider, slider);
    }

    public void visit(LabeledElement2 m) {
        // A LabeledElement2 is handled exactly as an IntProperty; the cast fails unless it is one.
        visit((IntProperty) m);
    }

    public void visit(BooleanParameter m, String value) {
        CheckboxInput box = new CheckboxInput(value);
        collect(box, box);
    }

    public void visit(TextLabel2 m, String attribute) {
        // A TextLabel2 is handled exactly as a BooleanParameter; the cast fails unless it is one.
        visit((BooleanParameter) m, attribute);
    }

    public void visit(ButtonElement attr) {
        Field button = ComponentFactory2.createButton(Messages.lookup(attr.getLabel()));
        // The button text is the message looked up for the attribute's label key.
        collect(button, new ControlListener(button));
    }

    public void visit(EnumerationType options) {
        final Choice choice = new Choice();
        // keys holds the option keys, and the choice shows their texts at the same indexes; that
        // shared index maps a selection back to its key.
        final String[] keys = options.getOptions();
        for (int i = 0; i < keys.length; i++)
            choice.add(Messages.lookup(keys[i]));
        final ChoiceDisplay display = new ChoiceDisplay(choice);
        collect(display, new EventListener2() {
            public void handleValue(Object value) {
                // A value that matches no key leaves the selection unchanged.
                for (int i = 0; i < keys.length; i++)
                    if (keys[i].equals(value))
                        choice.select(i);
            }

            public void handleEvent(final ValueCallback callback) {
                // Each call adds another listener; the value reported is the key, not the text
                // shown.
                choice.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        StringAttributeValue v = new StringAttributeValue();
                        v.setValue(keys[choice.getSelectedIndex()]);
                        callback.onResult(v, false, null);
                    }
                });
            }
        });
    }

    public void visit(StringType m) {
        textField();
    }

    public void visitFormatted(StringType m) {
        textField();
    }

    public void visitRaw(StringType m) {
        textField();
    }

    public void visit(DoubleRange m) {
        textField();
    }

    /** Values that are only shown. */
    public void visit(GenericType m) {
        label();
    }

    public void visit(ColorType attr) {
        label();
    }

    private void textField() {
        final IntegerField field = ComponentFactory2.createTextField(16);
        collect(field, new EventListener2() {
            public void handleValue(Object value) {
                // A null value shows as an empty field.
                field.setText(value == null ? "" : value.toString());
            }

            public void handleEvent(final ValueCallback callback) {
                // The text is reported only when the field fires an action, not on each change of
                // its text.
                field.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        StringAttributeValue v = new StringAttributeValue();
                        v.setValue(field.getText());
                        callback.onResult(v, false, null);
                    }
                });
            }
        });
    }

    private void label() {
        final StyledLabel label = new StyledLabel("");
        collect(label, new EventListener2() {
            public void handleValue(Object value) {
                label.setValue(value);
            }

            // Values that are only shown report nothing back.
            public void handleEvent(ValueCallback callback) {
            }
        });
    }

    /** A choice list as a widget of the toolkit. */
    private static class ChoiceDisplay extends java.awt.Panel implements Displayable {
        /**
         * In the BorderLayout the choice is added to the centre, so it fills the panel.
         */
        ChoiceDisplay(Choice choice) {
            super(new java.awt.BorderLayout());
            add(choice);
        }
    }
}
