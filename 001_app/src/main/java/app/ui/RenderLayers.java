/*
 * Keeps drawable Expressions in 256 buckets, with each bucket's index computed as the element
 * kind's index times 4 plus the expression's layer. It also keeps a global list of every added
 * expression and a dirty list of the selectable ones. Painting walks the buckets from index 0
 * upward, so higher indices draw over lower ones. Hit tests walk from 255 down and return the
 * first hit, so the highest bucket wins. Each bucket is created the first time something is filed
 * in it.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

import java.awt.Graphics2D;
import java.util.Collection;

public final class RenderLayers
{
    private ElementList3 globalBucket;

    /**
     * 256 slots give room for 64 kinds with 4 layers each. A kind index of 64 or more raises
     * ArrayIndexOutOfBoundsException. A layer outside 0 to 3 lands in a neighbouring kind's slots.
     */
    private ElementList3[] buckets = new ElementList3[256];
    /**
     * Holds the expressions added through addSelectable until rebuildIndex takes them out again;
     * clearHighlight runs updateDirty on only these.
     */
    private ElementList3 dirtyBucket;

    public RenderLayers()
    {
        globalBucket = new ElementList3();
        dirtyBucket = new ElementList3();
    }

    /**
     * This method and the next four act on globalBucket alone, so they reach every added
     * expression, selectable or not.
     */
    public void clearAll()
    {
        globalBucket.updateDirty();
    }

    public void clearGlobal()
    {
        globalBucket.invalidateAll();
    }

    public void refresh()
    {
        globalBucket.recomputeAll();
    }

    public void clearSelection()
    {
        globalBucket.finishAll();
    }

    public void resize(int x, int y)
    { 
        globalBucket.relayoutAll(x, y);
    }

    public void clearHighlight()
    {
        dirtyBucket.updateDirty();
    }

    /**
     * Marks the element as not selectable and files it in its kind-and-layer bucket and in the
     * global list, but not in the dirty list. For example, kind index 2 with layer 3 goes to
     * bucket 2*4+3 = 11.
     */
    public void addElement(Expression em)
    {
        ((PGElement)em.element).selectable = false;
        int number =
            em.element.kind.getIndex()*4+em.getLayer();
        if (buckets[number] == null) {
            buckets[number] = new ElementList3();
        }
        buckets[number].add(em);
        globalBucket.add(em);
    }

    /**
     * Works like addElement, but marks the element selectable and also queues it in dirtyBucket,
     * so the next rebuildIndex takes it back out.
     */
    public void addSelectable(Expression em)
    {
        ((PGElement)em.element).selectable = true;
        int number =
            em.element.kind.getIndex()*4+em.getLayer();
        if (buckets[number] == null) {
            buckets[number] = new ElementList3();
        }
        buckets[number].add(em);
        globalBucket.add(em);
        dirtyBucket.add(em);
    }

    public void removeElement(Expression em)
    {
        // Every bucket is searched instead of the slot being computed, so removal works even if
        // the kind or layer has changed since the element was added. dirtyBucket is left
        // untouched.
        for (int i = 0; i<buckets.length; i++) {
            if (buckets[i] != null) {
                buckets[i].remove(em);
            }
        }
        globalBucket.remove(em);
    }

    /**
     * Keeps the bucket objects in the array and empties them, so later adds reuse them.
     */
    public void resetLayers()
    {
        for (int i = 0; i<buckets.length; i++) {
            if (buckets[i] != null) {
                buckets[i].clear();
            }
        }
        globalBucket.clear();
        dirtyBucket.clear();
    }

    /**
     * Takes each expression queued by addSelectable out of its bucket and out of the global list,
     * clears its indexed flag, and then empties the queue. The slot is recomputed from the current
     * kind and layer, so those must still match the values used when the expression was added, or
     * the lookup misses or finds an empty slot.
     */
    public void rebuildIndex()
    {
        for (int i = 0; i<dirtyBucket.getCount(); i++) {
            Expression em = dirtyBucket.get(i);
            ((PGElement)em.element).indexed = false;
                // Get the current layer
            int number =
                em.element.kind.getIndex()*4+em.getLayer();
                // Remove it from this layer
            buckets[number].remove(em);
                // Remove it also from the global list
            globalBucket.remove(em);
        }
        dirtyBucket.clear();
    }

    public void paintBackground(Graphics2D g2)
    {
        for (int i = 0; i<buckets.length; i++) {
            if (buckets[i] != null) {
                buckets[i].drawPreviews(g2);
            }
        }
    }

    public void paintForeground(Graphics2D g2)
    {
        for (int i = 0; i<buckets.length; i++) {
            if (buckets[i] != null) {
                buckets[i].drawHighlights(g2);                                
            }
        }        
    }

    public void paintOverlay(Graphics2D g2)
    {
        for (int i = 0; i<buckets.length; i++) {
            if (buckets[i] != null) {
                buckets[i].drawForeground(g2);
            }
        }        
    }

    public void paintSelected(Graphics2D g2)
    {
        // Steps through slots 3, 7, 11 and so on, which is layer 3 of each kind.
        for (int i = 3; i<buckets.length; i += 4) {
            if (buckets[i] != null) {
                buckets[i].drawForeground(g2);
            }
        }
    }

    public void paintUnselected(Graphics2D g2)
    {
        for (int i = 0; i<buckets.length; i++) {
            // (i-3)%4 is 0 only for slots 3, 7, 11 and so on, so this draws layers 0 to 2 of every
            // kind and skips layer 3. For i below 3 the remainder is negative, never 0, so slots 0
            // to 2 are drawn.
            if ((i-3)%4 != 0) {
                if (buckets[i] != null) {
                    buckets[i].drawForeground(g2);
                }
            }
        }
    }

    public void paintLabels(Graphics2D g2)
    {
        for (int i = 0; i<buckets.length; i++) {
            if (buckets[i] != null) {
                buckets[i].drawBackground(g2);
            }
        }    
    }

    public void paintUnlabeled(Graphics2D g2)
    {
        for (int i = 0; i<buckets.length; i++) {
            if ((i-3)%4 != 0) {
                if (buckets[i] != null) {
                    buckets[i].drawBackground(g2);
                }
            }
        }
    }

    public Expression findTopElement(int x, int y)
    {
        Expression hit = null;
        // hit changes only at non-null buckets, and any non-null result returns at once, so a hit
        // in a higher slot hides any in lower ones.
        for (int i = buckets.length-1; i>=0; i--) {
            if (buckets[i] != null) {
                hit = buckets[i].findHandleAt(x, y);
            }
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    public Expression findTopAtPoint(int x, int y)
    {
        Expression hit = null;
        for (int i = buckets.length-1; i>=0; i--) {
            if (buckets[i] != null) {
                hit = buckets[i].findTopAt(x, y);
            }
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /**
     * ground is accepted but not passed to the buckets; only pick and pinned reach them.
     */
    public Expression findHitElement(int x, int y, PGElement pick, boolean pinned, PGElement ground)
    {
        Expression hit = null;
        for (int i = buckets.length-1; i>=0; i--) {
            if (buckets[i] != null) {
                hit = buckets[i].findHitElement(x, y, pick, pinned);
            }
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    public Expression findOfClassAt(Class c, int x, int y, boolean pinned)
    { 
        Expression hit = null;
        for (int i = buckets.length-1; i>=0; i--) {
            if (buckets[i] != null) {
                hit =  buckets[i].findOfClassAt(c, x, y, pinned);
            }
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
        
    public Expression findMatching(Filter f, int x, int y)
    {
        Expression hit = null;
        for (int i = buckets.length-1; i>=0; i--) {
            if (buckets[i] != null) {
                hit = buckets[i].findMatching(f, x, y);
            }
            if (hit != null) {
                return hit;
            }
        }
        return null;                    
    }

    public void collectMatching(Collection result, Filter f, int x, int y)
    {
        for (int i = buckets.length-1; i>=0; i--) {
            if (buckets[i] != null) {
                // A bucket that returns true ends the walk, so lower slots add nothing to result.
                if (buckets[i].collectMatching(result, f, x, y)) {
                    return;
                }
            }
        }
    }

    /**
     * Counts every expression in the global list, selectable or not, until rebuildIndex removes
     * the queued ones.
     */
    public int count()
    {
        return globalBucket.getCount();
    }

    public Expression getElement(int i)
    {
        return globalBucket.get(i);
    }

    /**
     * The position comes from indexOfVisible in the global list, the same list that count and
     * getElement read.
     */
    public int indexOf(Expression em)
    {
        return globalBucket.indexOfVisible(em);
    }

    public void collectHits(ConstructionInput input, int x, int y)
    {
        for (int i = buckets.length-1; i>=0; i--) {
            if (buckets[i] != null) {
                // As in collectMatching, a true result from a bucket stops the search at that
                // slot.
                if (buckets[i].collectHits(input, x, y)) {
                    return;
                }
            }
        }
    }

    public void collectTargets(ElementList2 targets, int x, int y)
    {        
        for (int i = buckets.length-1; i>=0; i--) {
            if (buckets[i] != null) {
                if (buckets[i].collectTargets(targets, x, y)) {
                    return;
                }
            }
        }
    }

    public void collectInto(ElementList3 hits, int modifier, int l)
    {
        // Unlike the other collectors, this visits every bucket regardless of what each one
        // returns.
        for (int i = buckets.length-1; i>=0; i--) {
            if (buckets[i] != null) {
                buckets[i].collectInto(hits, modifier, l);
            }
        }
    }

    public void paintHandles(Graphics2D g2)
    {
        for (int i = 0; i<buckets.length; i++) {
            if (buckets[i] != null) {
                // drawAll is applied to every bucket, and drawGrid routes here.
                buckets[i].drawAll(g2);
            }
        }    
    }

    /*
     * The names the hyperbolic, spherical and text views give these steps.
     */
    public void update()
    {
        refresh();
    }

    public void clear()
    {
        clearAll();
    }

    public void reset()
    {
        clearHighlight();
    }

    public void begin()
    {
        clearGlobal();
    }

    public void drawGrid(Graphics2D g2)
    {
        paintHandles(g2);
    }

    public void drawSimple(Graphics2D g2)
    {
        // drawSimple and drawDetailed make the same call, and both paint labels through
        // drawBackground.
        paintLabels(g2);
    }

    public void drawDetailed(Graphics2D g2)
    {
        paintLabels(g2);
    }

    public void drawOutline(Graphics2D g2)
    {
        // The outline is drawn through drawPreviews on every bucket.
        paintBackground(g2);
    }

    public void drawRaw(Graphics2D g2)
    {
        paintOverlay(g2);
    }

    public void drawPlain(Graphics2D g2)
    {
        paintOverlay(g2);
    }

    public void drawOverlay(Graphics2D g2)
    {
        // Draws only the layer-3 foregrounds.
        paintSelected(g2);
    }

    public void drawAxes(Graphics2D g2)
    {
        // The axes step is routed to drawHighlights on every bucket.
        paintForeground(g2);
    }

    public int elementCount()
    {
        return count();
    }

    public Expression elementAt(int i)
    {
        return getElement(i);
    }

}
