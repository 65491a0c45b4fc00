package de.telnetec.api.actions;

import app.ui.Canvas;
import app.ui.EdgeFactory;
import app.ui.Tool;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * On a click, selects every element under the pointer and records an undo step.
 */
public class DeleteFromGraph extends Tool {

	private ArrayList hits=new ArrayList();
	private ArrayList selected=new ArrayList();
	
	public void onMouseClicked(MouseEvent e, Vec working, Canvas display) {
		// find objects at position
		hits.clear();
		display.addElements(hits,e.getX(),e.getY());
		if (!hits.isEmpty())
		{
		    // Each hit must be a Expression. selected is cleared first, so it holds only this
		    // click's elements.
		    collectElements(hits,selected);
		    dispatcher.construction.selectArrayList(selected);		
			EdgeFactory builder = dispatcher.getBuilder();
			if (builder != null) builder.reset();
    		// Undo is recorded only when something was hit.
    		Dispatcher.jobQueue.enqueue(dispatcher);
		}
	}
	
	private void collectElements(ArrayList in,ArrayList out)
	{
	    out.clear();
	    for (int i=0;i<in.size();i++)
	    {
	        out.add(hits.get(i));
	    }   
	}    
}
