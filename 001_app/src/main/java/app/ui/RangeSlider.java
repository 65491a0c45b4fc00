package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observer;

/**
 * RangeSlider class.
 * RangeSlider displays the value of a model between a minimum and a maximum.
 * The area right of the thumb is filled if a fill color is set, and a margin
 * can be given. An optional marker line can be shown to mark the 0 position.
 */
public class RangeSlider extends SliderBase implements MouseListener, ValueComponent, MouseMotionListener, Observer {
    /**
     * Lower and upper ends of the displayed range; the thumb position is (value - minimum) /
     * (maximum - minimum) of the track, so equal ends give a division by zero.
     */
    public ValueModel model;
    public double maximum, minimum, offset;

    public RangeSlider(ValueModel m) {
        m.addObserver(this);
        model = m;
        addMouseListener(this);
        addMouseMotionListener(this);
        // Defaults must be in place before setMinimum, which only accepts a bound not above the
        // current model value.
        configure(122, 12, Color.red);
        initialize();
        minimum = 0d;
        maximum = 1d;
        margin = 0;
        setMinimum(NumberUtils.toDouble(model.getMinimum()));
    }


    /**
     * Ignored when x is above the model value, so the thumb never starts left of the range.
     */
    public void setMinimum(double x) {
        if (x <= model.getValue()) {
            minimum = x;
            repaint();
        }
    }

    /**
     * Ignored when x is below the model value.
     */
    public void setMaximum(double x) {
        if (x >= model.getValue()) {
            maximum = x;
            repaint();
        }
    }
    
    public void setOptions(boolean marker, double offset, int margin) {
        showMarker = marker;
        this.offset = offset;
        this.margin = margin;
        repaint();
    }

    public void setShowMarker(boolean marker) {
        // Both branches reset offset and margin to zero; only the marker flag differs.
        if (marker)
            setOptions(marker, 0d, 0);
        else
            setOptions(marker, 0d, 0);
    }


    public void drawMarker(Graphics g, int width, int height, int factor) {
        g.setColor(background.darker().darker().darker());
        // Marker sits at value 0; with minimum -1, maximum 1 and factor 100 it lands at 2 + margin
        // + 50.
        int pos = 2 + margin + (int) ((0d - minimum) / (maximum - minimum) * factor);
        g.drawLine(pos, 2, pos, height - 3);
    }


    public void paint(Graphics g) {
        // A NaN model value skips thumb, fill and arrows; only background, marker and hull are
        // drawn.
        invalid = Double.isNaN(model.getValue());

        Dimension size = getSize();
        int height = size.height;
        int width  = size.width;
        // Usable track width: 2 px border on the left, 3 on the right, plus the margin on both
        // sides.
        int factor = width - 5 - 2 * margin;

        // clear background
        g.setColor(background);
        g.fillRect(2, 2, width - 4, height - 4);

        if (!invalid) {
            // compute position of the thumb
            int fill = 2 + margin + (int) ((model.getValue() - minimum) / (maximum - minimum) * factor);
            // draw the fill rect if a color was set
            if (super.fillColor != null) {
                g.setColor(super.fillColor);
                // Fill starts one pixel left of the thumb line and covers the area to its right.
                g.fillRect(fill - 1, 2, width - 1 - fill, height - 4);
            }
            if (showMarker) {
                drawMarker(g, width, height, factor);
            }
            // draw right arrow if value is beyond maximum
            if (fill > width)
                SliderBase.drawRightArrow(g, width, height);
            // draw left arrow if value is below minimum
            if (fill < 0)
                SliderBase.drawLeftArrow(g, width, height);
            // draw dragger back
            g.setColor(Color.black);
            g.drawRect(fill - 1, 2, 2, height - 3);
            // draw dragger
            g.setColor(Color.white);
            g.drawLine(fill, 2, fill, height - 3);
        } else {
            if (showMarker) {
                drawMarker(g, width, height, factor);
            }
        }

        // draw gray hull
        g.setColor(Color.lightGray);
        // Two nested 3D rects form the sunken hull; drawn last so they cover any fill spilling
        // past the border.
        g.draw3DRect(0, 0, width-1, height-1, false);
        g.draw3DRect(1, 1, width-3, height-3, true);

    }


    public void handleMouse(MouseEvent me) {
        // Inverse of the paint mapping, using the same 2 + margin offset and track width.
        int xpos = me.getX() - 2 - margin;
        double value;
        if (!showMarker) {
            value = xpos / (double)(getSize().width - 5 - 2 * margin) * (maximum - minimum) + minimum;
        } else {
            value = xpos / (double)(getSize().width - 5 - 2 * margin) * (maximum - minimum) + minimum;
            // Values two pixels either side of the pointer; opposite signs mean zero lies within
            // that window.
            double low  = (xpos - 2.) / (double)(getSize().width - 5 - 2 * margin) * (maximum - minimum) + minimum;
            double high = (xpos + 2.) / (double)(getSize().width - 5 - 2 * margin) * (maximum - minimum) + minimum;
            if (low * high < 0d)
                value = 0d;  // snap to zero
        }
        // keep the value inside the slider range
        value = Math.min(Math.max(value, minimum), maximum);

        model.setValue(value);
    }


    public Object getValueObject() {
        return new Double(model.getValue());
    }

}
