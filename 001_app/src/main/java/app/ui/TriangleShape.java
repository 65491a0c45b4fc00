/*
 * Pooled drawable triangle with three corners, drawn through the renderer's drawClippedLine.
 * create takes an instance from the static pool and passes each corner to assign on the instance's
 * own three Vec fields. reset returns the instance to the pool. next and attach fill corners the
 * same way, and attach expects another TriangleShape.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.Graphics2D;

public class TriangleShape extends PoolableShape
{
    private Vec a = new Vec();
    private Vec b = new Vec();
    private Vec c = new Vec();

    public int getState() {
        return 5;
    }

    // pooling stuff
    private static ObjectPool pool = new ObjectPool(new ObjectFactory() {
            public PoolableShape getStep() {
                return new TriangleShape();
            }
    });

    public void reset() {
        TriangleShape.pool.release(this);
    }

    public void draw(Graphics2D g, Renderer painter) {
        painter.drawClippedLine(a, b, c, g);
    }

    public static TriangleShape create(Vec a, Vec b, Vec c) {
        TriangleShape t = (TriangleShape)pool.acquire();
        t.set(a, b, c);
        return t;
    }

    public void set(Vec a, Vec b, Vec c) {
        this.a.assign(a);
        this.b.assign(b);
        this.c.assign(c);
    }

    public PoolableShape next() {
        return TriangleShape.create(a, b, c);
    }

    public void attach(PoolableShape previous) {
        TriangleShape t = (TriangleShape)previous;
        set(t.a, t.b, t.c);
    }

}
