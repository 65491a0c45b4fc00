/*
 * Keeps an ordered, identity-unique array of Expression views and runs drawing, refresh and
 * hit-test passes over them. Index order is paint order: every draw method walks from first to
 * last, so later views appear on top. findTopAt, findHandleAt and findHitElement walk backwards
 * and return the topmost hit, while findOfClassAt and findMatching walk forwards and return the
 * lowest one. Removal is either immediate, through remove and removeAt, or deferred with
 * queueRemoval and applied by flushRemovals. Many filters combine the view's visible flag with the
 * hidden and inactive flags of its PGElement.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

import java.awt.Graphics2D;
import java.util.Collection;
import java.util.Vector;

/**
 * List of the views of a construction's elements.
 * Provides lookup and hit test functions.
 */
public final class ElementList3 {

    /**
     * Only the first count slots are in use; the slots from count onward are null.
     */
    private Expression[] elements;

    private int count = 0;
    
	public ElementList3() {
		// Starts with room for 50 views; ensureCapacity grows the array when needed.
		this.elements = new Expression[50];
	}

    /**
     * Updates the vertices of the elements that need an update.
     */
    public void updateDirty() {
        // Only views whose isDirty reports true are refreshed; invalidateAll and recomputeAll
        // refresh every view unconditionally.
        for (int i = 0; i < this.count; i++) {
            Expression f = (Expression) this.elements[i];
            if (f.isDirty()) {
                f.refreshContent();
            }
        }
    }

    /**
     * Invalidates all elements.
     */
    public void invalidateAll() {
        for (int i = 0; i < this.count; i++) {
            Expression f = (Expression) this.elements[i];
                f.refreshContent();
        }
    }
    
    public void recomputeAll() {
        for (int i = 0; i < this.count; i++) {
            Expression f = (Expression) this.elements[i];
            f.refreshContent();
        }
    }
    
    public void finishAll() {
        for (int i = 0; i < this.count; i++) {
            Expression f = (Expression) this.elements[i];
                // Calls reset on every view, whether visible or not.
                f.reset();
        }
    }
    
    /**
     * Zeichnet die Hintergrundobjekte.
     */
    public void drawBackground(Graphics2D g) {
        for (int i = 0; i < this.count; i++) {
            Expression f = (Expression) this.elements[i];

            // A view is painted only if it is visible and enabled and its element is not hidden;
            // the element must be a PGElement, or the cast throws.
            if (f.visible && f.isEnabled() && !((PGElement)f.element).hidden) {
                f.paint(g);
            }
        }
    }

    public void drawPreviews(Graphics2D g) {
        for (int i = 0; i < this.count; i++) {
            Expression f = (Expression) this.elements[i];

            if (f.visible && f.isEnabled() && !((PGElement)f.element).hidden) {
                f.drawOutline(g);
            }
        }
    }

    public void drawHighlights(Graphics2D g) {
        for (int i = 0; i < this.count; i++) {
            Expression f = (Expression) this.elements[i];

            // Same filter as the other draw passes, narrowed to elements that are selected or
            // highlighted.
            if (f.isEnabled() && !((PGElement)f.element).hidden && f.visible &&
        		(f.element.isSelected() || f.element.isHighlighted())		
            	) {
                f.paintHighlight(g);
            }
        }
    }

    /**
     * Paint the elements.<br>
     * Paint all Expressions which are visible and drawable and whose element is not hidden
     */
    public void drawForeground(Graphics2D g) {
        for (int i = 0; i < this.count; i++) {
            Expression f = (Expression) this.elements[i];

            if (f.visible && f.isEnabled() && !((PGElement)f.element).hidden) {
            	f.paint(g);
            }
        }
    }

    public void relayoutAll(int dx, int dy) {
        for (int i = 0; i < this.count; i++) {
            Expression f = (Expression) this.elements[i];

            f.updateLayout();
          }
	}

    //******************************************
    // functions for operating on the inner array
    //*******************************************

    public int getCount() {
        return this.count;
    }
    
    public void ensureCapacity(int capacity) {
        // Grows only when needed, to the requested capacity plus 50 spare slots, and copies just
        // the first count entries. Example: with all 50 slots full, add asks for 51 and the array
        // becomes 101 long.
        if (capacity > this.elements.length) {
            Expression[] tmp = this.elements;
            this.elements = new Expression[capacity + 50];
            System.arraycopy(tmp, 0, this.elements, 0, this.count);
        }
    }

    public int indexOf(Expression element) {
        for (int i = 0; i < this.count; i++) {
            // Compares by identity, not equals, so two equal but distinct views count as
            // different.
            if (element == this.elements[i]) {
                return i;
            }
        }
        
        return -1;
    }

    /**
     * Finds the index of an element in the list, counting ONLY visible items!!
     */
    public int indexOfVisible(Expression element) {
        // Counts the non-hidden views in front of the match. Example: for [A hidden, B, C], C
        // gives 1 and B gives 0; a view not in the list gives -1. The matched view's own hidden
        // flag is not consulted.
        int visible = 0;
        for (int i = 0; i < this.count; i++) {
            if (element == this.elements[i]) {
                return visible;
            }
            
            if (!((PGElement) this.elements[i].getElement()).hidden) {
                visible++;
            }
        }
        return -1;
    }

    public Expression get(int index) {
        // There is no check against count: an index from count up to the array length returns
        // null, and a larger one throws ArrayIndexOutOfBoundsException.
        return this.elements[index];
    }

    public void removeAt(int index) {
        // n is the number of views after index that must each shift one slot to the left.
        int n = this.count - index - 1;
        // Removal always disposes the view, before it leaves the array.
        this.elements[index].dispose();
        if (n > 0) {
            System.arraycopy(this.elements, index + 1, this.elements, index, n);
        }

        this.count--;
        // Clears the freed last slot so the array keeps no reference to the removed view.
        this.elements[this.count] = null;
    }

    public void add(Expression element) {
        // Duplicates are ignored, so adding the same view twice keeps a single entry at its first
        // position.
        if (this.indexOf(element) == -1) {
            this.ensureCapacity(this.count + 1);
            this.elements[this.count++] = element;
        }
    }

    public boolean remove(Expression element) {
        // Returns false and leaves the list unchanged when the view is absent.
        int index = this.indexOf(element);
        if (index >= 0) {
            this.removeAt(index);
            return true;
        }
        return false;
    }
    
    /**
     * Elements queued for removal by flushRemovals.
     */
    public Vector pendingRemovals = new Vector();
    
    public void queueRemoval(Expression f) {
        this.pendingRemovals.addElement(f);
    }
    
    /** flushRemovals under the name the non-Euclidean views call */
    public void reset() {
        flushRemovals();
    }

    public void flushRemovals() {
        int i = 0;
        // Each pass takes the head of the queue and removeElement deletes that head, so i stays 0
        // and the loop ends when the queue is empty. Views that are not in the list are skipped by
        // remove but are still recorded as removedView. Duplicates in the queue are handled one at
        // a time.
        while (i < this.pendingRemovals.size()) {
            Expression f1 = (Expression) this.pendingRemovals.elementAt(i);
            this.remove(f1);
            this.pendingRemovals.removeElement(f1);
            // When several views of the same context are flushed, removedView holds the last one
            // processed.
            f1.context.removedView = f1;
        }
    }

    public void clear() {
        for (int i = 0; i < this.count; i++) {
            ((PGElement)this.elements[i].element).attached = false;
            this.elements[i].dispose();
            this.elements[i] = null;
        }
        this.count = 0;
    }

    /**
     * Adds to target the {@link PGElement}s of all visible views which contain
     * the given point. Returns true if there are such elements, false
     * otherwise.
     */
    public boolean collectHits(ConstructionInput target, int mousex, int mousey) {

        boolean hits = false;
        for (int i = 0; i < this.count; i++) {
            Expression hit = (Expression) this.elements[i];
            // A view counts only if it is visible, its element is neither inactive nor hidden, and
            // hitTest accepts the point; every hit is added, not just the topmost one.
            if (hit.visible &&
                !((PGElement)hit.element).inactive &&
                !((PGElement)hit.element).hidden && hit.hitTest(mousex, mousey)) {
                hits = true;
                target.add(hit.element);
            }
        }
        
        return hits;
    }

    /**
     * Passes the {@link PGElement}s of all visible views near the given point
     * to target. Returns true if there are such elements, false otherwise.
     */
    public boolean collectTargets(ElementList2 target, int mousex, int mousey) {

        boolean hits = false;
        for (int i = 0; i < this.count; i++) {
            Expression hit = (Expression) this.elements[i];
            // Same filter as collectHits; only the type of the target differs.
            if (hit.visible &&
                !((PGElement)hit.element).inactive &&
                !((PGElement)hit.element).hidden && hit.hitTest(mousex, mousey)) {
                hits = true;
                target.add(hit.element);
            }
        }
        return hits;
    }
    
    /**
     * Like collectTargets, but adds the views themselves to e.
     */
    public void collectInto(ElementList3 e, int mousex, int mousey) {
        for (int i = 0; i < this.count; i++) {
            Expression hit = (Expression) this.elements[i];
            if (hit.visible &&
                !((PGElement)hit.element).inactive &&
                !((PGElement)hit.element).hidden && hit.hitTest(mousex, mousey)) {
                // Views already in e are skipped by its add, so repeated calls do not duplicate
                // them.
                e.add(hit);
            }
        }
    }

    public Expression findTopAt(int mousex, int mousey) {
        // Walks from the last view back, so the first match is the one painted on top. Hidden
        // elements are not excluded here; only pickability, visibility and inactivity are checked.
        for (int i = this.count - 1; i > -1; i--) {
            Expression e = (Expression) this.elements[i];

            if (e.element.isPickable() && e.visible
                && !((PGElement)e.element).inactive && e.hitTest(mousex, mousey)) {
                return e;
            }
        }

        return null;
    }

    public Expression findHandleAt(int mousex, int mousey) {
        for (int i = this.count - 1; i > -1; i--) {
            Expression h = (Expression) this.elements[i];

            // Only the handles of selected, visible views are tested.
            if (h.visible && h.element.isSelected() && h.hitsHandle(mousex, mousey)) {
                return h;
            }
        }

        return null;
    }

    /**
     * Find the topmost element which lies under this point.
     * The hit test is told whether the element is ignoreSelected.
     */
    public Expression findHitElement(int mousex, int mousey,
            PGElement ignoreSelected, boolean includingSegmentEndpoints) {
        for (int i = this.count - 1; i > -1; i--) {
            Expression e = (Expression) this.elements[i];

            // Validity is always required. Elements outside the view are accepted only when
            // includingSegmentEndpoints is true, and isHit is told whether this view's element is
            // the ignoreSelected one.
            if (e.element.isSelectable() && ((PGElement)e.element).valid && (((PGElement)e.element).inView || includingSegmentEndpoints)
                && e.isHit(mousex, mousey, ignoreSelected == e.element)) {
                return e;
            }
        }
        return null;
    }

    public Expression findOfClassAt(Class clazz, int mousex, int mousey, boolean includingHiddens) {
        for (int i = 0; i < this.count; i++) {
            Expression e = (Expression) this.elements[i];

            // Walks forwards, so the lowest matching view wins; pickability is waived when
            // includingHiddens is true.
            if (e.isHit(mousex, mousey, false) && clazz.isInstance(e.element)
                && (includingHiddens || e.element.isPickable())) {
                return e;
            }
        }
        return null;
    }

    public Expression findMatching(Filter filter, int mousex, int mousey) {
        for (int i = 0; i < this.count; i++) {
            Expression e = (Expression) this.elements[i];

            // The filter must accept both the view and its element.
            if (filter.accepts(e)&& e.isHit(mousex, mousey, false) && filter.accepts(e.element)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Converts this list to a vector, stores links to elements.
     */  
    public Vector getElements() {
        // Holds the PGElements in list order, not the views themselves.
        Vector res=new Vector(this.count);
        for (int i = 0; i < this.count; i++) {
            res.add(elements[i].element);
        }
        return res;
    }
    
    
	public void drawAll(Graphics2D g) {
	    for(int i=0;i<this.count;i++) {
	        Expression e=(Expression)this.elements[i];

	        // Handles are drawn for every view, with no visibility or selection test.
	        e.paintHandles(g);
	    }
	}

	public boolean collectMatching(Collection c, Filter filter, int mousex, int mousey) {
	    boolean hit=false;
	    for (int i = 0; i < this.count; i++) {
	        Expression e = (Expression) this.elements[i];

	        // Same test as findMatching, but every match is collected into c and the result
	        // reports whether any was found.
	        if (filter.accepts(e)&& e.isHit(mousex, mousey, false) && filter.accepts(e.element)) {
	            hit=true;
	            c.add(e);
	        }
	    }
	    return hit;
	}

    public String toString() {
        // For an empty list n is -1, so the loop does not run and the result is "[]".
        int n=getCount()-1;
        StringBuffer sb=new StringBuffer();
        sb.append("[");	
        for(int i=0;i<=n;i++) {
            sb.append(elements[i].toString());
            if (i<n) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
