/*
 * Holds one drawing style: fill, stroke, highlight, text and selection colours, an opacity, line
 * width, point size and scale, and a visibility flag. The constructor sets the defaults. copy
 * builds a second object with the same field values and shares the Color references. The
 * WithOpacity methods ignore their argument and fade the matching stored colour by the opacity
 * through ColorUtil2.withAlpha. The painter-named methods forward to these methods and to the
 * plain getters.
 */
package app.ui;

import java.awt.Color;

/**
 * Style settings: colours, opacity, line width and point size.
 */
public class StyleSettings {
    private Color fillColor;
    private Color strokeColor;
    private Color highlightColor;
    private Color textColor = Color.black;
    private Color selectionColor = Color.black;
    /**
     * Scales each colour's own alpha rather than replacing it.
     */
    private double opacity = 1.0;
    private double lineWidth;
    /**
     * Stored as a double, but setPointSize takes an int, so only whole sizes can be set: 12 is
     * stored as 12.0.
     */
    private double pointSize;
    private double pointScale;
    /**
     * Also serves as the outline flag through isOutlined.
     */
    private boolean visible;

    public StyleSettings() {
        // Defaults: blue fill, green stroke, white highlight, black text, opacity 1, line width 3,
        // point size 12, scale 1, visible. selectionColor keeps its black initializer.
        setFillColor(Color.blue);
        setStrokeColor(Color.green);
        setHighlightColor(Color.white);
        setTextColor(Color.black);
        setOpacity(1.0);
        setLineWidth(3);
        setPointSize(12);
        setPointScale(1.0);
        visible = true;
    }

    public void setPointScale(double pointScale) {
        this.pointScale = pointScale;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    public void setLineWidth(double lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public Color getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(Color strokeColor) {
        this.strokeColor = strokeColor;
    }

    public Color getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
    }

    public Color getTextColor() {
        return textColor;
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }

    public StyleSettings copy() {
        // Running the constructor first and then overwriting every field makes each setting,
        // including selectionColor and visible, come from this object.
        StyleSettings cp = new StyleSettings();
        cp.opacity = this.opacity;
        cp.lineWidth = this.lineWidth;
        cp.pointScale = this.pointScale;
        cp.pointSize = this.pointSize;
        cp.fillColor = this.fillColor;
        cp.strokeColor = this.strokeColor;
        cp.highlightColor = this.highlightColor;
        cp.textColor = this.textColor;
        cp.selectionColor = this.selectionColor;
        cp.visible = this.visible;
        return cp;
    }

    public Color strokeWithOpacity(Color c) {
        // The argument c is ignored. With opacity 0.5 and a stroke whose alpha is reported as 1,
        // the result has alpha 0.5, stored as 127.
        return ColorUtil2.withAlpha(getStrokeColor(), getOpacity());
    }

    public Color textWithOpacity(Color c) {
        return ColorUtil2.withAlpha(getTextColor(), getOpacity());
    }

    public Color highlightWithOpacity(Color c) {
        return ColorUtil2.withAlpha(getHighlightColor(), getOpacity());
    }

    public Color fillWithOpacity(Color c) {
        return ColorUtil2.withAlpha(getFillColor(), getOpacity());
    }

    public Color selectionWithOpacity(Color c) {
        return ColorUtil2.withAlpha(getSelectionColor(), getOpacity());
    }


    /**
     * Private, so the opacity is only visible through the faded colours.
     */
    private double getOpacity() {
        return opacity;
    }

    public void setSelectionColor(Color selectionColor) {
        this.selectionColor = selectionColor;
    }

    public Color getSelectionColor() {
        return selectionColor;
    }

    /** the painter's names: the point size, and the colours blended with the view's base colour */
    public double getRadius() {
        // The radius is the raw point size; pointScale is not applied.
        return getPointSize();
    }

    public Color getFillColor(Color base) {
        return fillWithOpacity(base);
    }

    public Color getOutlineColor(Color base) {
        return strokeWithOpacity(base);
    }

    public boolean isOutlined() {
        // Outlining follows the visibility flag.
        return isVisible();
    }

    public double getPointSize() {
        return pointSize;
    }

    public double getLineWidth() {
        return lineWidth;
    }

    public double getPointScale() {
        return pointScale;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
