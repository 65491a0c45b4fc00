/*
 * Creates one line element whose six coordinate components are independent Math.random values in
 * [0, 1), set once in createElements. Because prepareRender does nothing, the line keeps those
 * values afterwards, and its definition string is empty.
 */
package de.telnetec.algorithms;

import app.ui.Formatter;
import app.ui.PGFlatElement;
import app.ui.Algorithm2;
import app.ui.LineElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

public class RandomLine extends Algorithm2 {

    private LineElement line;
    
    public void prepareRender() {
    }
    
    public PGElement[] createElements() {
        outputs = new PGElement[] { new LineElement() };
        line = (LineElement)outputs[0];
        line.algorithm = this;
        
        Vec v = ((PGFlatElement)line).coord;
        
        v.setComponents(Math.random(), Math.random(), Math.random(),
            Math.random(), Math.random(), Math.random());
        
        return outputs;
    }
    
    public String getDefinition(Formatter f) {
	return "";
    }
}
