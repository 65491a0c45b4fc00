/*
 * Base container that paints through the abstract drawContent. On macOS it draws straight to the
 * screen; elsewhere it draws into an off-screen image and then copies that image to the screen in
 * one step. The image is recreated only when the component size changes or when there is no image
 * yet. createBuffer falls back to the caller's Graphics when neither an image nor its graphics can
 * be made. pack is forwarded to the parent frame or window.
 */
package app.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Window;

public abstract class DoubleBufferedPanel extends Container implements FrameWindow {
    
    private Dimension bufferSize = new Dimension(0, 0);
    
    private Image buffer;
    
    private Graphics bufferGraphics;
    
    /**
     * True only when bufferGraphics came from the buffer image, so only that object is disposed
     * and never a Graphics passed in by AWT.
     */
    private boolean bufferAvailable;
    
    public abstract void drawContent(Graphics g);

    @Override
    public void paint(Graphics g) {
        if (SystemInfo.macOsX) {
            this.drawContent(g);
        }
        else {
            Dimension size = this.getSize();
            if (!size.equals(this.bufferSize) || this.buffer == null) {
                this.createBuffer(size, g);
                // The size is recorded after createBuffer, so a failed buffer (null image) is
                // retried on the next paint.
                this.bufferSize = size;
            }
            this.drawContent(this.bufferGraphics);
            g.drawImage(this.buffer, 0, 0, this);
        }
    }

    public void paintDirect(Graphics g) {
        // Bypasses drawContent and the off-screen image, painting the container's children the
        // plain way.
        super.paint(g);
    }
    
    private void createBuffer(Dimension size, Graphics g) {
        this.buffer = this.createImage(size.width, size.height);
        if (this.buffer == null) {
            this.bufferGraphics = g;
            this.bufferAvailable = false;
        }
        else {
            if (this.bufferGraphics != null && this.bufferAvailable) {
                this.bufferGraphics.dispose();
            }
            this.bufferGraphics = this.buffer.getGraphics();
            if (this.bufferGraphics == null) {
                this.bufferGraphics = g;
                this.bufferAvailable = false;
            }
            else {
                this.bufferAvailable = true;
            }
        }
    }
    
    public void update(Graphics g) {
        this.paint(g);
    }
    
    public void setTitle(String title) {}
    
    public void pack() {
        if (this.getParent() instanceof FrameWindow) {
            ((FrameWindow) this.getParent()).pack();
        }
        else if (this.getParent() instanceof Window) {
            ((Window) this.getParent()).pack();
        }
    }

    public abstract void setPanelLayout(LayoutManager layout);
    
    public abstract void addPanel(String id, Displayable panel);
}
