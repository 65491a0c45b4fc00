package app.ui;

import java.awt.Color;

/** style information for elements */
public class ElementStyle implements Cloneable, ObjectStack {

    /**
     * Color and stroke use palette indices unless the index is -1, in which case fillColor or
     * strokeColor holds an explicit color instead.
     */
    public int colorIndex;
    public int thickness=1;
    public int outlineIndex = 5;
    public int sides;
    public int corners;
    public int startIndex;
    public int endIndex;
    public int levelH;
    public int levelI = 0;

    public boolean hovered;

    public boolean visible=true, locked, selectable;

    public boolean filled;

    private boolean closed;

    private int lineStyle=32;

    public boolean dashed=false, transparent=false;
    private Color fillColor, strokeColor;
    private double fillAlpha, strokeAlpha;
    
    /**
     * Whether or not the object is selected
     */
    public boolean selected=false;

    /**
     * 2 when the element is drawn clipped, 0 otherwise.
     */
    public int clipMode;

    /**
     * The label is shown while labelVisible is set.
     */
    private boolean labelVisible = true;

    public boolean isLabelVisible() {
        return labelVisible;
    }

    public void setLabelVisible(boolean v) {
        labelVisible = v;
    }
    
    /**
     * One shared instance; anything that changes it changes it for every user of DEFAULT_STYLE.
     */
    public static ElementStyle DEFAULT_STYLE=new Unrestricted();

 	private double fontSize=12;


    public ElementStyle() {
    }

    public ElementStyle(int colorIndex,
        int edgesIndex, int cornersIndex,
        int dotStyleIndex, int lineStyleIndex,
        int levelH, 
        boolean filled, boolean closed,
        int lineStyle) {

        this.colorIndex = colorIndex;
        // An index of -1 means an explicit fill color, so red is supplied to keep getFillColor
        // non-null in that mode.
        if (this.colorIndex== -1) {
            setFillColor(Color.red);
        }
        this.sides = edgesIndex;
        this.corners = cornersIndex;
        this.startIndex = dotStyleIndex;
        this.levelH = levelH;
        this.filled = filled;
        this.closed = closed;
        this.endIndex = lineStyleIndex;
        this.lineStyle = lineStyle;
    }

    /**
     * Copies every field except hovered, selectable and fontSize; the Color references are shared
     * rather than duplicated.
     */
    public void copyFrom(ElementStyle cs) {
        this.colorIndex = cs.colorIndex;
        this.thickness  = cs.thickness;
        this.outlineIndex = cs.outlineIndex;
        this.sides = cs.sides;
        this.corners = cs.corners;
        this.startIndex = cs.startIndex;
        this.levelH = cs.levelH;
        this.levelI = cs.levelI;
        this.closed = cs.closed;
        this.endIndex = cs.endIndex;
        this.lineStyle = cs.lineStyle;
        this.dashed = cs.dashed;
        this.transparent = cs.transparent;
        this.fillAlpha = cs.fillAlpha;
        this.strokeAlpha = cs.strokeAlpha;
        this.fillColor = cs.fillColor;
        this.strokeColor = cs.strokeColor;
        this.visible = cs.visible;
        this.locked = cs.locked;
        this.selected = cs.selected;
        this.filled = cs.filled;
        this.clipMode = cs.clipMode;
        this.labelVisible = cs.labelVisible;
    }

    /** the name the scribble analyzers give copyFrom */
    public void apply(ElementStyle cs) {
        copyFrom(cs);
    }

    public ElementStyle(ElementStyle cs) {
        copyFrom(cs);
    }

    /**
     * Equality here covers only the shape indices and the line flags; thickness, outline, levelI,
     * colors and alphas are ignored. A null argument yields false; any non-ElementStyle argument
     * throws ClassCastException at the cast.
     */
    public boolean accepts(Object obj) {
        ElementStyle cs=(ElementStyle) obj;

        return obj!=null && this.colorIndex == cs.colorIndex 
            && this.sides == cs.sides && this.corners == cs.corners
            && this.startIndex == cs.startIndex 
            && this.levelH == cs.levelH
            && this.closed == cs.closed
            && this.endIndex == cs.endIndex && this.lineStyle == cs.lineStyle
            && this.dashed == cs.dashed && this.transparent == cs.transparent;
    }

    /**
     * Saves this style into the given one; remove restores it by copying back the other way.
     */
    public void push(Object obj) {
        ElementStyle cs=(ElementStyle) obj;
        cs.copyFrom(this);
    }

    public void remove(Object obj) {
        ElementStyle cs=(ElementStyle) obj;
        copyFrom(cs);

    }

    /**
     * Gets whether or not the object is selected
     */
    public boolean getSelected(){
    	return selected;
    }

    /**
     * Sets whether or not the style is "selected"
     */
    public void setSelected(boolean selected){
    	this.selected=selected;
    }

    /**
     * Switching to -1 keeps any explicit fill color already set, or falls back to red; any real
     * index discards the explicit color.
     */
    public void setColorIndex(int v) {
        colorIndex = v;
        if (this.colorIndex== -1) {
            if (fillColor == null) {
                fillColor = Color.red;
            }
        } else {
            fillColor = null;
        }
    }

    public int getColorIndex() {
        return colorIndex;
    }

    /** the names other files give setColorIndex, setEndIndex (point size) and setCorners (line width) */
    public void setColor(int v) {
        setColorIndex(v);
    }

    public void setSize(int v) {
        setEndIndex(v);
    }

    /** the vertex colour Frame2.setStyle gives */
    public void set(int v) {
        setColorIndex(v);
    }

    /** setFillColor under the name the graph builder uses. */
    public void setColor(Color color) {
        setFillColor(color);
    }

    public int getLineWidth() {
        return getCorners();
    }

    public void setLineWidth(int v) {
        setCorners(v);
    }

    public int getThickness(){
    	return thickness;
    }

    /** style flags an algorithm sets on its elements, one bit each (EulerTour: 5) */
    public int flags;

    public void setFlag(int bit) {
        flags |= 1 << bit;
    }

    public void clearFlag(int bit) {
        flags &= ~(1 << bit);
    }

    /** the name GraphBuilder gives setThickness, the width of a point's rim */
    public void setBorderSize(int v) {
        setThickness(v);
    }

    /** the name GraphBuilder gives the line's clip mode (ClippedMenuItem sets 2 or 0) */
    public void setDrawMode(int v) {
        clipMode = v;
    }

    /** setDrawMode under the name DefineAngle gives it */
    public void setMode(int v) {
        setDrawMode(v);
    }

    /** setLocked under the name DefineAngle gives it */
    public void setFixed(boolean v) {
        setLocked(v);
    }

    public void setThickness(int thickness){
    	this.thickness=thickness;
    }

    /** setOutlineIndex under the name DefinePhysicsPolygon gives it */
    public void setBorderStyle(int v) {
        setOutlineIndex(v);
    }

    public int getOutlineIndex(){
    	return outlineIndex;
    }

    /**
     * Same rule as setColorIndex, applied to the outline index and strokeColor.
     */
    public void setOutlineIndex(int outlineIndex){
    	this.outlineIndex=outlineIndex;
        if (this.outlineIndex== -1) {
            if (strokeColor == null) {
                strokeColor = Color.red;
            }
        } else {
            strokeColor = null;
        }
    }


    public void setStartIndex(int v) {
        startIndex = v;
    }

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Gets whether or not the style is "visible".
     */
    public boolean getVisible(){
    	return visible;
    }

    /**
     * Sets whether or not the style is "visible".
     */
    public void setVisible(boolean v){
    	visible=v;
    }

    public boolean getSelectable(){
        return selectable;
    }

    public void setSelectable(boolean v){
    	selectable=v;
    }

    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean v) {
        locked=v;
    }


    public void setEndIndex(int v) {
        endIndex=v;
    }

    public int getEndIndex() {
        return endIndex;
    }


    public void setSides(int v) {
        sides = v;
    }

    public int getSides() {
        return sides;
    }

    public void setCorners(int v) {
        corners = v;
    }

    public int getCorners() {
        return corners;
    }


    public int getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(int v) {
        lineStyle=v;
    }


    public void setFilled(boolean filled) {
        this.filled=filled;
    }

    public boolean getFilled() {
        return filled;
    }

    public void setClosed(boolean closed) {
        this.closed=closed;
    }

    public boolean getClosed() {
        return closed;
    }

    public void setLevelI(int v) {
        levelI = v;
    }

    public int getLevelI() {
        return levelI;
    }

    /** getLevelI under the name ArcElement uses: above 0 the shape is filled. */
    public int count() {
        return levelI;
    }

    /** levelI under the names the text view uses. */
    public int getFillLevel() {
        return levelI;
    }

    public void setFillLevel(int v) {
        levelI = v;
    }

    /**
     * A text is framed when its label border is on (written as setLBorder).
     */
    public boolean hasFrame() {
        return locked;
    }

    public void setLevelH(int v) {
        levelH = v;
    }

    public int getLevelH() {
        return levelH;
    }

    /** setDashed under the name PointSequenceTool gives it: 0 draws the line solid */
    public void setDash(int v) {
        setDashed(v != 0);
    }

    public boolean getDashed() {
        return dashed;
    }

    public void setDashed(boolean v) {
        dashed = v;
    }

    public boolean getHovered() {
        return hovered;
    }

    public void setHovered(boolean v) {
        hovered = v;
    }

    /**
     * Returns a string representation of the style's indices and its
     * filled and closed flags.
     *
     * @return The settings encoded in a String.
     */
    public String toString(){
            // Example output: (3,0,0,1,2,4,true,false); lineStyle, thickness and colors are not
            // included.
            StringBuffer sb=new StringBuffer();
            sb.append('(');
            sb.append(colorIndex);
            sb.append(',');
            sb.append(sides);
            sb.append(',');
            sb.append(corners);
            sb.append(',');
            sb.append(startIndex);
            sb.append(',');
            sb.append(endIndex);
            sb.append(',');
            sb.append(levelH);
            sb.append(',');
            sb.append(filled);
            sb.append(',');
            sb.append(closed);
            sb.append(')');
            return sb.toString();
    }

    /**
     * Creates a new style that has the same values for the properties
     * as this style.
     *
     * @return The new cloned style.
     */
    public ObjectStack copy() {
        // Goes through the copy constructor, so hovered, selectable and fontSize start at their
        // defaults in the copy.
        return new ElementStyle(this);
    }


    /**
     * A non-null color forces index -1; passing null clears the color but leaves colorIndex
     * unchanged.
     */
    public void setFillColor(Color color) {
        fillColor = color;
        if (color != null) {
            colorIndex = -1;
        }
    }

    /** setFillColor under the name the script setters use: the element's main colour */
    public void setOutlineColor(Color color) {
        setFillColor(color);
    }

    /** The drawing settings of a locus (LocusElement.settings) and of its points. */
    public int pointStyle, segmentStyle, fillStyle;
    public boolean drafting;

    public void setPointStyle(int v) {
        pointStyle = v;
    }

    public int getPointStyle() {
        return pointStyle;
    }

    /** setSegmentStyle under the name DefineLocus gives it */
    public void setStrokeStyle(int v) {
        setSegmentStyle(v);
    }

    public void setSegmentStyle(int v) {
        segmentStyle = v;
    }

    public int getSegmentStyle() {
        return segmentStyle;
    }

    public void setFillStyle(int v) {
        fillStyle = v;
    }

    public int getFillStyle() {
        return fillStyle;
    }

    public void setLabelled(boolean v) {
        setLabelVisible(v);
    }

    public void setStrokeColor(Color color) {
        strokeColor = color;
        if (color != null) {
            outlineIndex = -1;
        }
    }

    public Color getFillColor() {
        return fillColor;
    }

    public Color getStrokeColor() {
        return strokeColor;
    }

    /**
     * Level 999 is a marker meaning an explicit alpha was set with setFillAlpha; it overwrites the
     * previous levelH.
     */
    public boolean hasFillAlpha() {
        return levelH == 999;
    }

    public boolean hasStrokeAlpha() {
        return levelI == 999;
    }

    public void setFillAlpha(double fillAlpha) {
        this.fillAlpha = fillAlpha;
        this.levelH = 999;
    }


    public void setStrokeAlpha(double strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
        this.levelI = 999;
    }

    public double getFillAlpha() {
        // Without an explicit alpha, the level is read in ninths, e.g. levelH 3 gives 0.333. The
        // result is clamped to [0,1], so levelH 12 gives 1.
        double res = hasFillAlpha() ? fillAlpha : (levelH/9f);
        return res < 0 ? 0
            : res > 1 ? 1 : res;
    }

    public double getStrokeAlpha() {
        // Same rule as getFillAlpha, applied to levelI and strokeAlpha.
        double res = hasStrokeAlpha() ? strokeAlpha : (levelI/9f);
        return res < 0 ? 0
            : res > 1 ? 1 : res; 
    }

    public boolean isClosed() {
        return closed;
    }
    
	/**
	 * Gets the default font size.
	 */
	public double getFontSize() {
		return fontSize;
	}

	/**
	 * Sets the default font size.
	 */
	public void setFontSize(double fontSize) {
		this.fontSize = fontSize;
	}

}
