/*
 * A geometric element for an iterated function system. For each transformation of its IFS
 * algorithm it exposes a probability slider and a colour slider. render and evaluate match those
 * slider attributes by index against probabilityValues and colorChoices and pass every other
 * attribute to the superclass. Probabilities reach the algorithm through refreshKernel, and script
 * calls to setprob add weights that are normalized to sum 1. updateColors builds a 100-entry ramp
 * between two theme colours.
 */
package app.ui;

import de.telnetec.algorithms.IFS;
import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.util.Vector;

public class IFSElement extends AbstractDockablePG {
    /**
     * Field initializers run in textual order, so maxPoints is already 100 when the instance
     * initializer below allocates points.
     */
    public int maxPoints = 100;
    
    {
        points = new Vec[maxPoints];
    }
    
    public Vec points[];
    
    /**
     * Raw weights appended by setprob in call order, never normalized.
     */
    public Vector probabilities = new Vector();
    
    public Color[] colorRamp = new Color[100];
    
    /**
     * transformCount must not exceed 10, the length of both slider arrays; each transformation
     * contributes its probability slider, then its colour slider.
     */
    private void addSliders(Vector attributes) {
        // one probability slider and one color slider per transformation
        int transformationCount = ((IFS) algorithm).transformCount;
        
        for (int i = 0; i < transformationCount; i++) {
            attributes.add(probabilitySliders[i]);
            attributes.add(colorSliders[i]);
        }
    }
    
    /**
     * Built on the first getAttributeList call; later calls return this same Vector.
     */
    private Vector cachedElements;

    public Vector getAttributeList() {
        if (cachedElements == null) {
            cachedElements = new Vector();
            cachedElements.addAll(super.getAttributeList());
            cachedElements.add(PGElement.levelAttribute);
            cachedElements.add(PGElement.opacityAttribute);
            addSliders(cachedElements);
        }
        return cachedElements;
    }

    /**
     * Clears the algorithm's cache first, then matches the attribute's bottom id against each
     * slider. A colour match sets the choice and bumps changeCount; a probability match sets the
     * value and pushes all probabilities to the algorithm. Both return without reaching the
     * switch.
     */
    public void render(Attribute attribute, ValueSource f)
            throws IllegalValueException, ConstraintException {
        algorithm.clearCache();
        
        int transformationCount = ((IFS) algorithm).transformCount;
        int attrBottom = attribute.getBottom();
        
        for (int i = 0; i < transformationCount; i++) {
            
            if (attrBottom == colorSliders[i].getBottom()) {
                setColorChoice(i, f.asInt());

                changeCount++;
                return;
            }
            
            if (attrBottom == probabilitySliders[i].getBottom()) {
                setProbability(i, f.asDouble());
                this.refreshKernel();
                return;
            }
            
        }
        
        switch (attribute.getBottom()) {
        // Bottom id 5 sets the style's level and counts as a change; other ids go to the
        // superclass.
        case 5:
            changeCount++;                
        	style.setLevelH(f.asInt());
            break;
        default:
            super.render(attribute, f);
            break;
        }
    }

    private Double getProbability(int index) {
        return new Double(
                ((MutableDouble) probabilityValues.elementAt(index)).get());
    }
    
    private void setProbability(int index, double value) {
        ((MutableDouble) probabilityValues.elementAt(index)).set(value);
    }
    
    public boolean canSelect(PGElement r) {
        return false;
    }
    
    public boolean canDelete(PGElement r) {
        return false;
    }
    
    private Integer getColorChoice(int index) {
        return new Integer(
                ((ColorChoice) colorChoices.elementAt(index)).get());
    }
    
    private void setColorChoice(int index, int value) {
        ((ColorChoice) colorChoices.elementAt(index)).set(value);

    }

    /**
     * Uses the same slider matching as render and returns the current Integer colour choice or
     * Double probability; unmatched attributes go to the superclass.
     */
    public Object evaluate(Attribute attribute, Formatter f)
            throws ConstraintException {
        int transformationCount = ((IFS) algorithm).transformCount;
        int attrBottom = attribute.getBottom();
        
        for (int i = 0; i < transformationCount; i++) {
            
            if (attrBottom == colorSliders[i].getBottom()) {
                return getColorChoice(i);
            } else if (attrBottom == probabilitySliders[i].getBottom()) {
                return getProbability(i);
            }
            
        }
        
        switch (attribute.getBottom()) {
        default:
            return super.evaluate(attribute, f);
        }
    }
    
    /**
     * Replaces probabilityValues with each input divided by the total. Example: 1 and 3 become
     * 0.25 and 0.75. A zero total gives NaN entries, and an empty input leaves the list empty.
     */
    public void normalizeProbabilities(Vector probs) {
        this.probabilityValues.removeAllElements();
        
        // with sum probability 1
        double sum = 0;
        for (int i = 0; i < probs.size(); i++)
            sum += ((MutableDouble) probs.elementAt(i)).get();
        for (int i = 0; i < probs.size(); i++)
            this.probabilityValues.addElement(new MutableDouble(
                    ((MutableDouble) probs.elementAt(i)).get() / sum));        
    }
    
    /**
     * Ten entries; entry i pairs with probabilitySliders[i] for transformation i.
     */
    public static final Attribute colorSliders[] = {
            new IndexedColorType(1, 5, 1, 77, true),
            new IndexedColorType(1, 5, 3, 78, true),
            new IndexedColorType(1, 5, 5, 79, true),
            new IndexedColorType(1, 5, 7, 80, true),
            new IndexedColorType(1, 5, 9, 81, true),
            new IndexedColorType(1, 5, 11, 82, true),
            new IndexedColorType(1, 5, 13, 83, true),
            new IndexedColorType(1, 5, 15, 84, true),
            new IndexedColorType(1, 5, 17, 85, true),
            new IndexedColorType(1, 5, 19, 86, true), };
    
    public static final Attribute probabilitySliders[] = {
            new DoubleRange(1, 5, 2, 87, 0.0, 1.0, true),
            new DoubleRange(1, 5, 4, 88, 0.0, 1.0, true),
            new DoubleRange(1, 5, 6, 89, 0.0, 1.0, true),
            new DoubleRange(1, 5, 8, 90, 0.0, 1.0, true),
            new DoubleRange(1, 5, 10, 91, 0.0, 1.0, true),
            new DoubleRange(1, 5, 12, 92, 0.0, 1.0, true),
            new DoubleRange(1, 5, 14, 93, 0.0, 1.0, true),
            new DoubleRange(1, 5, 16, 94, 0.0, 1.0, true),
            new DoubleRange(1, 5, 18, 95, 0.0, 1.0, true),
            new DoubleRange(1, 5, 20, 96, 0.0, 1.0, true), };
    
    /**
     * Index 0 holds the colorIndex1 theme colour, index 1 the colorIndex2 colour; both are
     * refilled by each updateColors call.
     */
    public int[] startRed;
    
    public int[] startGreen;
    
    public int[] startBlue;
    
    private Color baseColor = null;

    /**
     * A null baseColor keeps the previous one, falling back to white. Entry i of the ramp blends
     * bColor and aColor with a factor that grows by 0.01 per entry, from 0.0 to about 0.99, and
     * carries the style's fill alpha.
     */
    public void updateColors(Color baseColor, Theme colorModel) {
        if (baseColor != null) {
            this.baseColor = baseColor;
        }
        if (this.baseColor == null) {
            this.baseColor = Color.white;
        }
        Color aColor = colorModel.getIndexedColor(colorIndex1, 1.0);
        Color bColor = colorModel.getIndexedColor(colorIndex2, 1.0);
        startRed = new int[2];
        startGreen = new int[2];
        startBlue = new int[2];
        startRed[0] = aColor.getRed();
        startGreen[0] = aColor.getGreen();
        startBlue[0] = aColor.getBlue();
        startRed[1] = bColor.getRed();
        startGreen[1] = bColor.getGreen();
        startBlue[1] = bColor.getBlue();
        ElementStyle elementStyle = getStyle();
        double step = 0.0;
        double preStep = 0.01;
        // 100-step ramp blending the two colors, with the style's fill alpha
        for (int i = 0; i < 100; i++) {
            colorRamp[i] = ColorUtil2.blendUncached(bColor, aColor, step);
            colorRamp[i] = ColorUtil2.withAlpha(colorRamp[i], elementStyle.getFillAlpha());
            step += preStep;
        }
    }
    
    /**
     * Fills points with fresh vectors and adds ten ColorChoices created with 1 to 10, one per
     * possible transformation.
     */
    public IFSElement() {
        for (int i = 0; i < maxPoints; i++) {
            points[i] = new Vec();
        }
        
        for (int i = 0; i < 10; i++) {
            colorChoices.addElement(new ColorChoice(i + 1));
        }
        
        this.probabilityValues = new Vector();
    }
    
    public int getColorIndex1() {
        return colorIndex1;
    }
    
    public int getColorIndex2() {
        return colorIndex2;
    }
    
    public Vector colorChoices = new Vector();
    
    public int colorIndex1 = 1;
    
    public int colorIndex2 = 2;
    
    public Vector cacheH = new Vector();
    
    public Vector cacheI = new Vector();
    
    public Vector cacheJ = new Vector();
    
    public Vector cacheK = new Vector();
    
    
    /**
     * Appends p's real part to the raw weights and hands them to the algorithm. It then stores a
     * normalized copy of the algorithm's weights in probabilityValues, which refreshKernel later
     * passes back.
     */
    public void setprob(Complex x, Complex p) {

        probabilities.addElement(new MutableDouble(p.re));
        ((IFS) algorithm).setWeights(probabilities);
        this.normalizeProbabilities(((IFS) algorithm).weights);   
    }
    
    /**
     * Real parts are truncated to ints, so 2.7 selects index 2.
     */
    public void setColors(Complex s, Complex e) {
        colorIndex1 = (int) s.re;
        colorIndex2 = (int) e.re;        
    }
    
    /**
     * Index is the truncated real part, 0 to 9. True picks colorIndex2 and false picks
     * colorIndex1.
     */
    public void setcolorchoice(Complex index, Boolean c) {
        if (c.booleanValue()) {
            ((ColorChoice) colorChoices.elementAt((int) index.re)).setColorIndex(this.getColorIndex2());
        } else {
            ((ColorChoice) colorChoices.elementAt((int) index.re)).setColorIndex(this.getColorIndex1());
        }
    }
    
    public void setifscolorchoice(Complex index, Complex p) {
        ((ColorChoice) colorChoices.elementAt((int) index.re)).setColorIndex((int) p.re);
    }
    
    public String getTypeName() {
        return "IFS";
    }
    
    public boolean isSerializable() {
        return true;
    }
    
    public Vector probabilityValues = new Vector();


    public void refreshKernel() {
        ((IFS) algorithm).setWeights(probabilityValues);
    }
    
     /**
      * Bumped by colour-slider and level changes in render.
      */
     public  int changeCount = 0;

    public Expression accept(Visitor visitor) {
        return visitor.wrap(this);
    }
}
