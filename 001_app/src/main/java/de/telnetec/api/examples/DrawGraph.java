/*
 * Lets the user draw a directed, weighted graph without running any algorithm. prepare only
 * recolours the graph with green vertices and blue edges, runAlgorithm does nothing, and
 * supportsStep returns false, so there is nothing to step through.
 */
package de.telnetec.api.examples;

import app.ui.CindyLogger;
import app.ui.GraphBuilder;

import java.awt.Color;

public class DrawGraph extends GraphBuilder {
	private static final CindyLogger logger=CindyLogger.forKey("de.telnetec.api.examples.DrawGraph");

    private final static Color greenColor=Color.green;
    private final static Color blueColor=Color.blue;
    public  final static Color redColor=Color.red; 
	
	
	

	public void prepare() {
		colorizeGraph(graph);
	}
	public void runAlgorithm() { 
	}
	public boolean hasEdges() {
		return true;
	}
	public boolean hasDirectedEdges() {
		return true;
	}
	
    public int getMode() {
        return 0;
    }
    
	public Color getVertexColor() {
		return greenColor;
	}
	
	public Color getEdgeColor() {
		return blueColor;
	}

    public boolean hasWeights() {
        return true;
    }
	public String getAlgorithmName() {
		return "DrawGraph";
	}
	
    public boolean supportsStep() {
        return false;
    }
}
