/*
 * Composite view for an element made of several sub-elements. rebuild makes one child view per
 * flagged slot, giving transformed slots the element's shared style state and the others the
 * element's own style. prepare rebuilds when the transform identifier changes and prepares the
 * children with move blocking on; paint and drawOutline go from the last slot to the first, and
 * hit testing goes from first to last and records the slot hit.
 */
package app.ui;

import de.telnetec.algorithms.MTransform;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGMElement;

import java.awt.Graphics2D;

public class MultiElementView extends Expression {
    public Expression[] children = new Expression[10];
    public int childCount;

    public MultiElementView(PGElement e, Canvas parent) {
        super(e, parent);
        rebuild(e, parent);
    }

    private void rebuild(PGElement e, Canvas ctx) {
        // The array is resized to maxCursor; slots without a flag stay null, which is why every
        // loop checks elementFlags.
        childCount = ((PGMElement)e).maxCursor;
        children = new Expression[childCount];
        super.element = e;
        context = ctx;
        canvas = port = ctx;
        for (int i = 0; i < childCount; i++) {
            if (((PGMElement)super.element).elementFlags[i]) {
                children[i] = context.getElementView(((PGMElement)super.element).elements[i]);
                if (((MTransform)super.element.algorithm).isTransformed(i)) {
                    children[i].setStyle(((PGMElement)super.element).styleState);
                } else {
                    children[i].setStyle(super.element.getStyle());
                }
            }
        }
    }

    public int lastTransform = -1;

    public void prepare() {
        // A pending transform update runs first so the rebuild and child preparation see current
        // data.
        if (((MTransform)super.element.algorithm).needsUpdate) {
            ((MTransform)super.element.algorithm).update();
            ((MTransform)super.element.algorithm).needsUpdate = false;
        }

        // The global flag is saved, forced on while the children prepare, and restored afterwards.
        boolean lastAnimationMode = Construction.moveBlockingEnabled;
        Construction.moveBlockingEnabled = true;

        if (super.element.algorithm instanceof MTransform) {
            if (((MTransform)super.element.algorithm).transformId != lastTransform) {
                rebuild(super.element, context);
                this.lastTransform = ((MTransform)super.element.algorithm).transformId;
            }
        }

        for (int i = 0; i < childCount; i++) {
            if (((PGMElement)super.element).elementFlags[i]) {
                children[i].prepare();
            }
        }
        Construction.moveBlockingEnabled = lastAnimationMode;

    }

    public void paint(Graphics2D g) {
        // Drawing from the last slot down paints slot 0 last, on top; hitChildren scans from slot
        // 0, so the topmost drawn child wins a hit.
        for (int i = childCount - 1; i >= 0; i--) {
            if (((PGMElement)super.element).elementFlags[i]) {
                children[i].paint(g);
            }
        }
    }

    public void drawOutline(Graphics2D g) {
        for (int i = childCount - 1; i >= 0; i--) {
            if (((PGMElement)super.element).elementFlags[i]) {
                children[i].drawOutline(g);
            }
        }
    }

    public boolean hitTest(int x, int y) {
        return hitChildren(x, y);
    }

    public boolean hitChildren(int x, int y) {
        ((PGMElement)super.element).selectedIndex = -1;
        for (int i = 0; i < childCount; i++) {
            if (((PGMElement)super.element).elementFlags[i] && children[i].hitTest(x, y)) {
                ((PGMElement)super.element).selectedIndex = i;
                return true;
            }
        }
        return false;
    }
}
