/*
 * Callbacks a move-gesture handler receives: mouse press, drag and release with a position Vec and
 * the Canvas, plus the three key events.
 */
package de.telnetec.modes;

import app.ui.Canvas;

import de.telnetec.math.Vec;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public interface MoveHandler {
    public void mousePressed(MouseEvent e, Vec pos, Canvas canvas);
    public void mouseDragged(MouseEvent e, Vec pos, Canvas canvas);
    public void mouseReleased(MouseEvent e, Vec pos, Canvas canvas);
    public void keyPressed(KeyEvent k);
    public void keyReleased(KeyEvent k);
    public void keyTyped(KeyEvent k);
}
