package de.telnetec.algorithms;

import app.ui.ConicData;
import app.ui.Formatter;
import app.ui.LineElement2;
import app.ui.MatrixFormula;
import app.ui.Segment2;
import app.ui.ConstructionInput;
import app.ui.EuclideanGeometry;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

public class PolygonMPForPP extends PolygonMP implements MultiAddable, 
			Segment2, Definable {

    /*
     * PolygonMP's members under the names this file gives them: the rotation bM, the angle, the
     * two input points, the side lines and the side elements.
     */
    public ConicData rotationDelta = bM;
    public Complex angle = rotAng;
    public Vec firstVertex, secondVertex;
    public Vec[] sideVecs;
    public LineElement2[] sides;
    public int sideCount = getSides();

    public void setElements(PGElement[] elements) {
	super.setElements(elements);
	firstVertex = rot1;
	secondVertex = rot2;
	angleParam.value = new Complex(2 * Math.PI / getSides());
	rot.setOutput(new PGElement[] { el1, angleParam });
	rot.getDependents();
    }

    /**
     * The step from one vertex to the next: the product of the reflections in the two axes, a
     * rotation about the centre (the first input) by 2 pi / n, which rot computes.
     */
    public void computeTransforms() {
	rot.prepareRender();
	bM.copyFrom(((MatrixFormula) rot.outputs[0]).getMatrix());
    }

    public PGElement[] createElements() {
	PGElement[] out = super.createElements();
	sideVecs = sides2;
	sides = lines;
	return out;
    }

    public void setSides(int n) {
	super.setSides(n);
	sideCount = n;
    }

    public void prepareRender() {
	computeTransforms();

	// Slot 0 holds the secondVertex object itself. The loop below writes only slots 1 onward, so
	// it never alters secondVertex.
	vertices[0] = secondVertex;
	
	// each vertex is the previous one moved by the rotation transform
	for (int i=1; i<vertices.length; i++) {
	    Vec v = vertices[i];
	    
	    v.assign(vertices[i-1]);
	    // A vertex is degenerate whenever either defining vertex is.
	    v.multiply(rotationDelta).normalize().setDegenerate(firstVertex.flags | secondVertex.flags);
	}
	
	for (int i=0; i<sideVecs.length; i++) {
	    Vec v = sideVecs[i];
	    int i1, i2;

	    // Indices wrap around. With 5 sides and step 2, side 4 runs from vertex 4 to vertex 1.
	    i1 = i % getSides();
	    i2 = (i + getRotationStep()) % getSides();
	    
	    // The side's line is the cross product of its two endpoints.
	    v.cross(vertices[i1], vertices[i2]);
	    v.setDegenerate(firstVertex.flags | secondVertex.flags);
	    sides[i].start = vertices[i1];
	    sides[i].end = vertices[i2];
    
	    if (!(geometry instanceof EuclideanGeometry)) {
		// tmpVec holds the end vertex dehomogenized, so the direction below points from end toward
		// start.
		tmpVec.assign(vertices[i2]).dehomogenize();
		
		geometry.computeNormal(v, firstVertex, sides[i].direction);
		sides[i].direction.multiply(v);
		sides[i].direction.normalize();
		
		sides[i].direction.assign(vertices[i1]).dehomogenize().subtract(tmpVec)
			  .normalize();
	    } else {
		((Euclidean)geometry).setConstraint(sides[i].start, 
			sides[i].end, sides[i].direction);
		sides[i].direction.normalize();
	    }
	    // The point halfway between the ends tells the views which part of the line is the side.
	    sides[i].mid.assign(vertices[i1]).dehomogenize()
		.add(tmpVec.assign(vertices[i2]).dehomogenize());
	}
	
	// Measured between side 0 and side getRotationStep.
	geometry.angleBetween(sideVecs[getRotationStep()], sideVecs[0],
		    angle);
	angle.scale(2*Math.PI).wrap();
    }

    public int getInputType() {
	return 1;
    }
    
    public boolean hasAxis() {
	return true;
    }

    public Complex complexValue = new Complex();

    /**
     * The side count is the real part truncated toward zero by the int cast, so 5.9 gives 5. The
     * imaginary part is ignored.
     */
    public void setParams(Vector v) {
	complexValue.copyFrom((Complex)v.elementAt(0));
	setSides((int)complexValue.re);
    }
    
    public void collectParameters(Vector v) {
	complexValue.setReal((double) sideCount);
	// Adds the shared complexValue reference, so later changes to the field show up in the vector.
	v.addElement(complexValue);
    }
    
    public String getDefinition(Formatter f) {
	StringBuffer sb = new StringBuffer();

	complexValue.setReal((double) sideCount);
	sb.append(super.getDefinition(f));
	sb.append(";");
	sb.append(complexValue.toDefinitionString());
	
	return sb.toString();
    }
    
    /**
     * Needs at least two points and two lines in ci.
     */
    public void buildFrom(ConstructionInput ci) {
	setOutput(new PGElement[] { ci.getPoint(0),
    					  ci.getPoint(1),
    					  ci.getLine(0), 
    					  ci.getLine(1) } );
    }
}
