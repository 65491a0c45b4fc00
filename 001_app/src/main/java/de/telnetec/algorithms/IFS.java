/*
 * Draws the attractor of an iterated function system by random iteration. setWeights turns the
 * weight list into probabilities and a running cumulative table. update starts from (0,0,1) and
 * fills each of the element's maxPoints slots: it compares a uniform random number against the
 * table to pick a transform, applies it and stores the dehomogenized result. writeTo saves the
 * colours, probabilities and colour choices as script lines, and drawTo prints the element's text.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ColorChoice;
import app.ui.ConstructionInput;
import app.ui.CindyLogger;
import app.ui.Canvas;
import app.ui.Fonts;
import app.ui.GraphicsDrawable;
import app.ui.IFSElement;
import app.ui.MutableDouble;
import app.ui.ScriptUtils;
import app.ui.TransformableElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.awt.Font;
import java.awt.Graphics;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Implements an Iterated Function System.
 */
public class IFS extends Algorithm2 implements DefinableSequence,GraphicsDrawable {

	private static final CindyLogger log = CindyLogger.forKey(IFS.class.getName());

	public Vec point=new Vec();

	public IFSElement ifsElement;

	public TransformableElement[] transforms;

	public Vector weights;

	public int transformCount;

	public double totalWeight;
	public double[] cumulativeProbs;

	public double[] probabilities;

	@Override
	public void update() {
		// Until setWeights has built the table, nothing is recomputed and the stored points keep
		// their old values.
		if (cumulativeProbs!=null) {
			point.set(0,0,1);
			for(int i=0;i<ifsElement.maxPoints;i++){
				double rand=Math.random();
				// The search stops at the last transform, which is taken when the cumulative
				// entries fall short of rand (rounding, or NaN from zero weights).
				for(int j=0;j<transformCount;j++){
					if (cumulativeProbs[j]>=rand || j==transformCount-1) {
						point.assign(((TransformableElement)inputs[j]).transform(point)).dehomogenize();
						break;
					}
				}
				// The running point is never reset inside the loop, so the stored points follow a
				// single orbit, one step apart.
				ifsElement.points[i].assign(point);
			}
		}
	}

	/**
	 * Applies a randomly chosen 
	 * transform to a point. Returns the index of the selected transformation.
	 */
	public int applyRandomTransform(Vec point) {
		// Scans for the first j whose cumulative entry reaches rand; j equal to transformCount
		// means none did, and the point is left unchanged.
		double rand=Math.random();
		int j;
		j=0;
		while (cumulativeProbs[j]<rand && j<transformCount) j++;
		if (j<transformCount)
			point.assign(transforms[j].transform(point)).dehomogenize();
		return j;
	}

	public void setWeights(Vector weights) {
		this.weights=weights;
		// Both arrays get one slot more than there are weights, and the extra slot stays at zero.
		cumulativeProbs=new double[weights.size()+1];
		probabilities=new double[weights.size()+1];
		transformCount=weights.size();
	
		totalWeight=0;
		for(int i=0;i<transformCount;i++){
			cumulativeProbs[i]=((MutableDouble)weights.elementAt(i)).value;
			totalWeight+=cumulativeProbs[i];
		}
		
		for(int i=0;i<transformCount;i++){
			probabilities[i]=((MutableDouble)weights.elementAt(i)).value/totalWeight;
		}
		
		// Example: weights 1, 1, 2 give a total of 4, probabilities 0.25, 0.25, 0.5 and cumulative
		// entries 0.25, 0.5, 1.0, so rand 0.6 selects the third transform.
		cumulativeProbs[0]/=totalWeight;
		
		for(int i=1;i<transformCount;i++){
			cumulativeProbs[i]=cumulativeProbs[i]/totalWeight+cumulativeProbs[i-1];
		}
		
		
	}

	@Override
	public void setElements(PGElement[] elements) {
		super.setElements(elements);
		// The array is one slot longer than the input count, and its last entry stays null.
		transforms=new TransformableElement[elements.length+1];
		for(int i=0;i<elements.length;i++)
			transforms[i]=(TransformableElement)inputs[i];
	}

	@Override
	public void defineFrom(ConstructionInput in) {
		setOutput(in.toArray());
	}

	@Override
	public PGElement[] createElements() {
	  outputs=new PGElement[]{new IFSElement()};
		outputs[0].algorithm=this;
		ifsElement=(IFSElement)outputs[0];
		if (weights!=null) ifsElement.normalizeProbabilities(weights);
		return outputs;
	}

	@Override
	public void writeTo(PrintWriter writer, boolean oldDefinition, ScriptUtils u, Vector format) {
		super.writeTo(writer,oldDefinition,u,format);
		writer.println(ifsElement+".setColors("+ifsElement.colorIndex1+","+ifsElement.colorIndex2+");");
		for(int i=0;i<weights.size();i++){
			double prob=((MutableDouble)weights.elementAt(i)).value;
			int color=((ColorChoice)ifsElement.colorChoices.elementAt(i)).index;
			writer.println(ifsElement+".setprob("+i+","+prob+");");
			writer.println(ifsElement+".setifscolorchoice("+i+","+color+");");
		}
	}

  @Override
	public void drawTo(Graphics g, int x, int y, Canvas vc) {
  		log.debug("DRAW IFS");
		g.setColor(vc.theme.getForeground());
		Font old=g.getFont();
		g.setFont(Fonts.tinyFont);
		
		g.drawString(ifsElement.toString(),x+10,y+10);
		g.setFont(old);
	}

}
