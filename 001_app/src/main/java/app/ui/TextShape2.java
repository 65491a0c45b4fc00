/*
 * Pooled drawable label holding text, position and size, drawn through the renderer's drawLabel.
 * create takes an instance from the shared static pool and fills it. reset hands the instance back
 * to that pool, so the caller must drop it afterwards. next makes a pooled duplicate, and attach
 * copies another label's fields into this one.
 */
package app.ui;

import java.awt.Graphics2D;

public class TextShape2 extends PoolableShape {
    public int getState() {
        return 24;
    }

    private String text = "";
    private double x = 0;
    private double y = 0;
    private int size = 0;

    // pooling stuff
    private static ObjectPool pool = new ObjectPool(new ObjectFactory() {
            public PoolableShape getStep() {
                return new TextShape2();
            }
    });

    public void reset() {
        pool.release(this);
    }

    public void draw(Graphics2D g, Renderer painter) {
        painter.drawLabel(text, x, y, size, g);
    }

    public static TextShape2 create(String text, double x, double y, int size) {
        TextShape2 lbl = (TextShape2)pool.acquire();
        lbl.set(text, x, y, size);
        return lbl;
    }

    public void set(String text, double x, double y, int size) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.size = size;
    }

    public PoolableShape next() {
        return TextShape2.create(text, x, y, size);
    }

    public void attach(PoolableShape previous) {
        TextShape2 t = (TextShape2)previous;
        set(t.text, t.x, t.y, t.size);
    }

}
