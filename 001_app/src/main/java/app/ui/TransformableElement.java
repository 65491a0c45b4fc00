/*
 * Base for elements acting as transformations: transform defaults to identity, and two such
 * elements count as the same when their transforms agree approximately on five random vectors held
 * in static scratch vectors.
 */
package app.ui;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

public abstract class TransformableElement extends AbstractDockablePG {
	private static Vec tmpA = new Vec(),tmpB=new Vec(),tmpC=new Vec();

    public Vec transform(Vec m) {
    	return m;
    }
    public boolean isTransformation() {
    	return true;
    }

    // compares both transforms on five random vectors
    public boolean sameTransformed(PGElement other) {

    	if (other instanceof TransformableElement) {
    		for(int i=0; i<5; i++) {
    			tmpA.randomize();
    			// Copied because transform may return its argument itself, as the base one does.
    			tmpB.set(transform(tmpA));
    			tmpC.set(((TransformableElement)other).transform(tmpA));
    			if (!tmpB.approxEquals(tmpC)) return false;
    		}
    		return true;
    	}
    	return false;
    }

    public Expression accept(Visitor v) {
    	return v.wrap(this);
    }

}
