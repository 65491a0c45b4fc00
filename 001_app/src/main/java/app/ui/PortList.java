/*
 * Keeps the open canvases and a list of overlays, and passes most operations to every canvas in
 * order, including rendering, cursors, element add and remove, dispatcher and titles. Each
 * registered overlay is put on each canvas whichever of the two arrives first, and is taken off
 * again when either leaves. As a Printable it prints one canvas per page at printScale.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Vector;

public class PortList implements Printable {
	/**
	 * Holds Canvas objects only, since getPort and print cast every element to Canvas.
	 */
	private Vector ports = new Vector();
    private ArrayList listeners = new ArrayList(10);
    public double printScale = 0.39370078740157477;

    public int getCount() {
        return ports.size();
    }

    public Canvas getPort(int index) {
        return (Canvas) ports.elementAt(index);
    }
 
    /**
     * A new canvas receives every overlay registered so far, so the order of addPort and
     * addListener calls does not matter.
     */
    public void addPort(Canvas v) {
        this.ports.addElement(v);
        for (int i=0;i<listeners.size();i++)
            v.addOverlay((Overlay)listeners.get(i));
    }

    /**
     * The canvas is disposed before its overlays are removed from it.
     */
    public void removePort(Canvas v) {
        this.ports.removeElement(v);
        v.dispose();
        for (int i=0;i<listeners.size();i++)
            v.removeOverlay((Overlay)listeners.get(i));
    }
    
    /*
     * cursor management
     */
    public void setCursorFor(int c, Class klass) {
        // A null class applies the cursor to every canvas, otherwise only to instances of that
        // class. The cast fails if a canvas is not a Component.
        for (int i = 0; i < ports.size(); i++) {
            Component com = (Component) ports.elementAt(i);
            if (klass == null || klass.isInstance(com))
                com.setCursor(Cursor.getPredefinedCursor(c));
        }
    }

    private void applyCursor(Cursor c) {
        for (int i = 0; i < ports.size(); i++) {
            Window w = getPort(i).getFrame();
            if (w != null) {
                w.setCursor(c);
                // The toolkit is synced after each frame's cursor change so the change is flushed
                // at once; canvases without a frame are skipped.
                w.getToolkit().sync();
            }
        }
    }

    public void resetCursor() {
        applyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    public void dispatchToPorts(PGElement e, Dispatcher d){
        for (int i = 0; i < this.ports.size(); i++) {
            Canvas v = getPort(i);
            v.addElement(e);
            v.addPortButton(e, d);
        }
    }
    
    public void updateElement(PGElement e) {
        for (int i = 0; i < ports.size(); i++)
            getPort(i).removeElement(e);
    }
    
    /**
     * The drag modes' name for refreshAll.
     */
    public void markDirty() {
        refreshAll();
    }

    public void refreshAll() {
        for (int i = 0; i < ports.size(); i++)
            getPort(i).renderFrame();
    }

    public void repaintAll() {
        for (int i = 0; i < ports.size(); i++)
            getPort(i).redraw();
    }

    public void disposeAll() {
        for (int i = 0; i < ports.size(); i++)
            getPort(i).dispose();
    }
    
    public void releaseAll() {
        for (int i = 0; i < ports.size(); i++)
            (getPort(i)).clearAll();
    }

    public void removeElementCompletely(PGElement e) {
        for (int i = 0; i < ports.size(); i++) {
            Canvas v = getPort(i);
            v.removeElementCompletely(e);
        }
        // The element is deactivated once, after it has been removed from every canvas.
        e.setActive(false);
    }
    
    public void clearState() {
    	for (int i=0;i<ports.size();i++) {
    		getPort(i).scene.clearHighlight();
    	}
    }

    public void updateCameras() {
        for (int i = 0; i < ports.size(); i++) {
            (getPort(i)).clearAll();
        }
    }

    public void resetEuclidean() {
        for (int j = 0; j < this.ports.size(); j++) {
            Canvas v = getPort(j);
            if (v instanceof EuclideanPort) {
                ((EuclideanPort) v).updateBoundaryVectors();
            }
        }
    }

    /*
     * Pluggable dispatching
     */
    public void setDispatcher(Dispatcher d) {
    	for (int i=0;i<ports.size();i++) {
    		// Each canvas is unbound from its old dispatcher before the new one is set.
    		getPort(i).unbind();
    		getPort(i).setDispatcher(d);
    	}
    }
    
    public void setTitleForAll(String t) {
        for (int j = 0; j < this.ports.size(); j++) {
            Canvas v = (Canvas) this.ports.elementAt(j);
            Frame p = v.getFrame();
            if (p != null)
                p.setTitle(v.buildTitle(t));
        }

    }
    
    public void addListener(Overlay l) {
        // Duplicates are ignored, so this method adds an overlay to each canvas at most once.
        if (listeners.contains(l))
            return;
        listeners.add(l);
        for (int i=0;i<ports.size();i++)
            getPort(i).addOverlay(l);
    }
    
    public void removeListener(Overlay l) {
        listeners.remove(l);
        for (int i=0;i<ports.size();i++)
            getPort(i).removeOverlay(l);
    }
    
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        // Page indexes map one to one onto canvases. With two canvases, pages 0 and 1 print and
        // page 2 returns NO_SUCH_PAGE, which ends the job.
        if (pageIndex >= ports.size())
            return NO_SUCH_PAGE;
            
        Canvas p = (Canvas) ports.get(pageIndex);
        p.printPage(g, pageFormat, printScale);
        return PAGE_EXISTS;
    }

    public void closeAllPorts() {
        // Iterates a copy because removePort shrinks ports; walking ports itself while removing
        // would skip every second canvas.
        Vector tmp = (Vector) ports.clone();
        for (int i = 0; i < tmp.size(); i++) {
            Canvas j = (Canvas) tmp.elementAt(i);
            removePort(j);
        }
    }
}
