/*
 * Poolable polyline holder: instances come from a static ObjectPool, are loaded with copies of a
 * Vec array through obtain or attach, draw themselves through a Renderer, and go back to the pool
 * on reset. The pool factory fills 15 empty vectors, but setVecs replaces the array with a new one
 * holding exactly len copies.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.Graphics2D;

public class PooledVecs extends PoolableObject {
    private int count;
    private Vec[] vecs = new Vec[15];

    /**
     * Static pool shared by all instances; the factory runs whenever the pool creates a new
     * instance.
     */
    private static ObjectPool POOL = new ObjectPool(new Factory() {
        public PoolableObject create() {
            PooledVecs p = new PooledVecs();
            for (int i = 0; i < p.vecs.length; i++)
                p.vecs[i] = new Vec();
            return p;
        }
    });

    public int getState() {
        return 6;
    }

    public void reset() {
        POOL.release(this);
    }

    public void draw(Graphics2D v, Renderer s) {
        // Only the first count vectors are drawn.
        s.drawPolyline(vecs, count, v);
    }

    /**
     * load the dots from the free list
     * <p/>
     */
    public static PooledVecs obtain(Vec[] vecs, int len) {
        PooledVecs p = (PooledVecs) POOL.acquire();
        p.setVecs(vecs, len);
        return p;
    }

    /**
     * Deep-copies the first len vectors, so later changes to the caller's array do not reach this
     * object; len must not exceed vecs.length.
     */
    public void setVecs(Vec[] vecs, int len) {
        this.vecs = new Vec[len];
        for (int i = 0; i < len; i++) {
            final Vec vec = vecs[i];
            this.vecs[i] = new Vec(vec);
        }

        count = len;
    }

    /**
     * Yields another pooled instance holding copies of the same points.
     */
    public PoolableObject next() {
        return obtain(vecs, count);
    }

    /**
     * kw1 must be a PooledVecs; its points are copied, not shared.
     */
    public void attach(PoolableObject kw1) {
        PooledVecs curve = (PooledVecs) kw1;
        setVecs(curve.vecs, curve.count);
    }
}
