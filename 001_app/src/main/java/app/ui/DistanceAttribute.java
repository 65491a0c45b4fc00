/*
 * A graph builder that keeps each vertex's distance as the string user attribute "dist". The
 * default value 0x3fffffff marks an unreached vertex and is shown as ∞ in labels. logGraph resets
 * every vertex to that default and sets the start node, if there is one, to 0.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

import java.util.Iterator;

public abstract class DistanceAttribute extends GraphBuilder {

	public int getMode() {
		return 1;
	}
	
	public static void setDistance(Frame2 f2, int dist) {
		f2.setUserAttribute("dist", ""+dist);
	}
	
	public static int getDistance(Frame2 f2) {
		// parseInt throws NumberFormatException when the attribute is missing or not a decimal
		// integer.
		return Integer.parseInt(f2.getUserAttribute("dist"));
	}
	
	public String getDefaultValue(String attribute) {
		if (attribute.equals("dist")) return ""+0x3fffffff;
		return super.getDefaultValue(attribute);
	}
	
	public String getLabel(PGElement el) {
		String name = el.getName();
		String dist = "attribute("+name+",\"dist\")";
		// For element A this yields A.label+"
		// ("+if(attribute(A,"dist")=="<default>","∞",attribute(A,"dist"))+")", where <default> is
		// the default's decimal string.
		dist = "if("+dist+"==\""+getDefaultValue("dist")+"\",\"" + '\u221E' +"\","+dist+")";
		
		return name+".label+\" (\"+" + dist +"+\")\"";
	}
	
	public PGElement addVertex(PGElement el) {
		PGElement f2 = super.addVertex(el);
		f2.setUserAttribute("dist", getDefaultValue("dist"));
		return f2;
	}
	
	public void logGraph() {
		Iterator it = this.graph.iterator();
		while (it.hasNext()) {
			Frame2 next = (Frame2) it.next();
			setDistance(next, 0x3fffffff);
		}	
		
		// If findStartNode returns null, every vertex keeps the default and none gets distance 0.
		if (findStartNode(graph) != null) {
			setDistance(findStartNode(graph), 0);
		}
		
	}
	
}
