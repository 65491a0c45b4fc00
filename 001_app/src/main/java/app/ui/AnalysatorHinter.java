/*
 * Paints a grey box at the top centre of a canvas with the current best item drawn inside and a
 * black frame around it. After a dispatcher is set, the next paint that finds an item also
 * attaches that item to the canvas once.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Graphics2D;

public class AnalysatorHinter implements Hinter {

	private static CindyLogger log = CindyLogger
			.forKey("strokes.hinters.BestAnalysatorHinter");

	
	private BestAnalysatorItem analysator;
		
	private static final Color shadowColor= new Color(150, 150, 150);
	
	private static final Color borderColor= new Color(0, 0, 0);
	
	public AnalysatorHinter(BestAnalysatorItem item) {		
		analysator= item;
	}

	/** The hinter of a scribble mode shows the mode's best rated analyzer. */
	public AnalysatorHinter(AbstractScribbleMode mode) {
		this((BestAnalysatorItem) mode::getBestItem);
	}

	public void paintBackground(Graphics2D g, Canvas c) {		
	}

	private boolean needsDispatch= false;
	
	public void paintForeground(Graphics2D g, Canvas canvas) {
		Renderable item= analysator.getBestItem();
		if (item!=null) {
			log.warn("best analysator: "+item);
			
			// Centres the 49-pixel-wide box: a canvas 449 pixels wide gives x = (449 - 49) / 2 =
			// 200.
			int x= (canvas.getWidth()-49)/2;			
			
			g.setColor(shadowColor);
			g.fillRect(x,0,49,34);
			
			item.drawShape(g, x+2, 2, 45, 30);
			
			g.setColor(borderColor);
			
			g.drawRect(x,0,49,34);
			g.drawRect(x,0,48,33);			
			g.drawRect(x+1,1,48,33);	
			
			// needsDispatch is cleared on this paint even when there is no item, so the attach
			// only happens if an item exists on the first paint after setDispatcher.
			if (needsDispatch) {
				item.attach(dispatcher, canvas);				
			}
		}

		if (needsDispatch) {
			needsDispatch= false;
		}
		
	}
	
	private Dispatcher dispatcher;
	
	public void setDispatcher(Dispatcher dispatcher) {
		this.dispatcher= dispatcher;
		this.needsDispatch= true;
	}

}
