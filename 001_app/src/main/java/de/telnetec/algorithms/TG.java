/*
 * Wraps a set of transform inputs in a single PGTG element and draws its text form on the canvas.
 * buildFrom turns the construction input into combinations, and setElements records how many there
 * are. createElements depends on that count: it copies the inputs into the PGTG, narrows the
 * PGTG's flags and rebuilds it.
 */
package de.telnetec.algorithms;

import app.ui.Canvas;
import app.ui.Fonts;
import app.ui.Algorithm2;
import app.ui.ConstructionInput;
import app.ui.TransformTool;
import app.ui.GraphicsDrawable;
import app.ui.IFSElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGTG;

import java.awt.Font;
import java.awt.Graphics;

public class TG extends Algorithm2 implements Definable, GraphicsDrawable {

    public PGTG g;
    public int count;
    
    public void prepareRender() {
    }

    public void setElements(PGElement[] e) {
	super.setElements(e);
	count = e.length;
    }

    public int[] defaultValues = new int[] {0, 200, 7, 5, 4, 4, 4};
    
    public void buildFrom(ConstructionInput ci) {

	// a single IFS is replaced by its transformations
	if (ci.getElementCount() == 1 && ci.getElementAt(0) instanceof IFSElement) {
	    IFS ifs = (IFS)ci.getElementAt(0).algorithm;
	    // The input is cleared before the transforms are added, so the IFS element itself is not
	    // among the combinations.
	    ci.clear();
	    for (int i=0; i<ifs.transforms.length; i++) {
		ci.add(ifs.transforms[i]);
	    }
	}

	PGElement[] elements = new PGElement[ci.getCombinationCount()];
	for (int i=0; i<elements.length; i++) {
	    elements[i] = ci.getCombination(i);
	}
	
	setOutput(elements);
    }

    public PGElement[] createElements() {
	outputs = new PGElement[] { new PGTG() };
	outputs[0].algorithm = this;
	
	g = (PGTG)outputs[0];

	g.elements = new TransformTool[count];
	for (int i=0; i<count; i++) {
	    g.elements[i] = (TransformTool)inputs[i];
	    
	    // Each flag is AND-ed with one condition per input, so the loop can only clear it.
	    // useNodes survives only if every input is selectable or active, and useElementsMode only
	    // if every input is unselectable or active.
	    g.simplifyEnabled &=  ((TransformTool)inputs[i]).active;
	    g.useDefaultFlag &= ((TransformTool)inputs[i]).visible;
	    g.useLeafFlag &= ((TransformTool)inputs[i]).locked;
	    g.useNodes &= ((TransformTool)inputs[i]).selectable || 
			  ((TransformTool)inputs[i]).active;
	    g.useElementsMode &= !((TransformTool)inputs[i]).selectable ||
				 ((TransformTool)inputs[i]).active;
	}
	g.initNodes();
	g.rebuild();
	return outputs;
    }

    public int nextStep(ConstructionInput ci) {
        return 0;
    }

    public boolean isComplete(ConstructionInput ci) {
	if (ci.getElementCount() == 1 && ci.getElementAt(0) instanceof IFSElement) {
	    return true;
    }

    return ci.getCombinationCount() > 0;
    }

    /**
     * The parameter g shadows the field, so the PGTG is reached as this.g. The caller's font is
     * restored once the string is drawn.
     */
    public void drawTo(Graphics g, int x, int y, Canvas pc) {
	g.setColor(pc.theme.getForeground());
	Font f = g.getFont();
	g.setFont(Fonts.tinyFont);
	g.drawString(this.g.toString(), x+10, y+10);
	g.setFont(f);
    }
}
