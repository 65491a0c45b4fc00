package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider of a toolbar bound to an integer model: moving it sets the model, and a change of the
 * model moves it. Its drag listeners hear when the mouse presses it, drags it and lets it go.
 */
public class Slider extends JSlider implements Displayable, Observer {

    private final ObservableValue2 model;

    private Vector listeners = new Vector();

    public Slider(ObservableValue2 model) {
        // Minimum, maximum and value all start at the model's value; extendRange widens the range
        // later.
        super(model.getValue(), model.getValue(), model.getValue());
        this.model = model;
        setToolTipText(Messages.getTooltip(model.getName()));
        model.addObserver(this);
        addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Comparing first keeps a change that came from the model (update) from setting
                // the model again and bouncing between observer and listener.
                if (getValue() != Slider.this.model.getValue())
                    Slider.this.model.setValue(getValue());
                // onDrag fires only while the user is dragging; values set by code do not reach
                // the drag listeners.
                if (getValueIsAdjusting())
                    for (int i = 0; i < listeners.size(); i++)
                        ((DragListener) listeners.elementAt(i)).onDrag(new TimedEvent(Slider.this));
            }
        });
        // A press and a release bracket each drag as onEnter and onExit.
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                for (int i = 0; i < listeners.size(); i++)
                    ((DragListener) listeners.elementAt(i)).onEnter(new TimedEvent(Slider.this));
            }

            public void mouseReleased(MouseEvent e) {
                for (int i = 0; i < listeners.size(); i++)
                    ((DragListener) listeners.elementAt(i)).onExit(new TimedEvent(Slider.this));
            }
        });
    }

    /**
     * Widens the range so that it holds the value.
     */
    public void extendRange(int value) {
        // A value already inside the range changes nothing; for example, a range of 5..5 and a
        // value of 8 give 5..8.
        if (value < getMinimum())
            setMinimum(value);
        if (value > getMaximum())
            setMaximum(value);
    }

    public void addListener(DragListener listener) {
        listeners.addElement(listener);
    }

    public void update(Observable o, Object arg) {
        // Same guard as in the change listener, so a model change does not set the slider again.
        if (getValue() != model.getValue())
            setValue(model.getValue());
    }
}
