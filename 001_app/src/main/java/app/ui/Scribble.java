/*
 * Records a freehand drawing as a list of strokes, each an ordered Vector of PointReceiver points.
 * It can write the drawing out as script lines that rebuild it on a given element. Adding a stroke
 * or a point clears the set of registered editor contexts, so the next register call for each
 * context attaches a fresh ElementListSynchronizer. randomScribble builds a single-stroke sample.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Random;
import java.util.Vector;

public class Scribble {

    public Vector strokes=new Vector();
    
   private static Random random=new Random();
    
    public boolean geometric=false;
    
    public PolygonElement owner;
    public PolygonElement fallback;
    
    public void startStroke(){
	Vector stroke = new Vector();
	strokes.addElement(stroke);
        registered.clear();
    }
    
    public void addPoint(PointReceiver where){
	// startStroke must come first, because lastElement on an empty Vector throws
	// NoSuchElementException.
	Vector v = (Vector)strokes.lastElement();
	v.addElement(where);
        registered.clear();
    }
    
    private HashSet registered = new HashSet();
    
    // attaches a synchronizer to each context only once until the scribble changes
    public void register(EditorContext ec){
        if (!registered.contains(ec)){
	    ElementListSynchronizer els = new ElementListSynchronizer();
	    // The synchronizer starts from the context's current count.
	    els.setCount(ec.getCount());
	    els.model = this; els.context = ec;
	    ec.setListener(els);
            registered.add(ec);
        }
    }
    
    public void writeScribble(PrintWriter pw,PGElement elm){
	pw.println("  "+elm+".setScribble();");
	for(int i=0;i<strokes.size();i++){
	    pw.println("   "+elm+".newStroke();");
	    Vector v = (Vector)strokes.elementAt(i);
	    for(int k=0;k<v.size();k++){
		    PointReceiver p = (PointReceiver)v.elementAt(k);

		    pw.println("    "+elm+".addScribblePoint("+
				    (float)p.getX()+","+(float)p.getY()+");");
	    }
	    // This check sits inside the stroke loop, so the geometricScribble line is written once
	    // after each stroke.
	    if (geometric){
		pw.println("   "+elm+".geometricScribble();");
	    }
	}
    }
    
    public static Scribble randomScribble(double size){
        Scribble scr = new Scribble();
        // N ranges from 5 to 9, and with the origin added first the stroke holds 6 to 10 points.
        int N = random.nextInt(5)+5;
        scr.startStroke();
        scr.addPoint(new PointReceiver(0.0,0.0));
        for(int i=0; i<N; i++){
            // The coordinates run from -5.0 to 4.99 in steps of 0.01, for example 750 gives 2.5.
            // Only these points pass through divide(size), not the origin.
            PointReceiver p = new PointReceiver(random.nextInt(1000)/100.0-5, random.nextInt(1000)/100.0-5);
            scr.addPoint(p.divide(size));
        }
        return scr;
    }
}
