/*
 * Handles mouse and key input for a view. Clicks map to snapped world coordinates and are
 * scheduled as click tasks for the current tool, and Escape cancels and resets that tool. On a
 * text port, a press decides from its position whether a later drag resizes a column or scrolls,
 * storing that choice in dragMode with the press point and starting values. mouseDragged reads
 * these, so a press must come before its drags.
 */
package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.TextPort;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class ViewInputHandler implements MouseAndKeyListener {
    public Vec tempVector = new Vec();
    public Dispatcher dispatcher;
    public boolean hasDragged = false;
    public Point pressPoint = new Point(0, 0);

    /**
     * mousePressed sets dragMode to 0 (nothing), 3 or 4 (column edges), 5 (scroll thumb), 6 (below
     * the thumb) or 7 (above the thumb).
     */
    public int pressX, pressY, startVertical, startTime, startValue, dragMode;

    public ViewInputHandler(Dispatcher d) {
        dispatcher = d;
    }

    public void mouseClicked(MouseEvent e) {
        // A click that ends a scrollbar press is ignored, so scrolling does not also act as a tool
        // click; dragMode still holds the last press's value.
        if ((dragMode == 5) || (dragMode == 6) || (dragMode == 7)) return;

        Canvas canvas = (Canvas) e.getSource();
        Point p = e.getPoint();

        canvas.persistence.mapPointSnapped(p, tempVector);

        Tool tool = (Tool) ((ModelHolder) dispatcher.toolHolder).value;
        // A frozen canvas accepts only tools that allow read-only use.
        if (canvas.isFrozen() && !tool.allowedWhenReadOnly())
            return;
        dispatcher.updater.schedule(ClickTask.create(tool, e, tempVector, canvas));
    }

    public void mousePressed(MouseEvent e) {
        TextPort tp = (TextPort) e.getSource();

        pressX = e.getX();
        pressY = e.getY();
        startTime = tp.scrollOffset;
        startVertical = tp.viewBottom;

        // Later checks override earlier ones, so column edges win over scrollbar zones. A press
        // exactly on thumbTop or thumbBottom matches no scrollbar zone.
        dragMode = 0;

        // decide what to do depending on position
        if (pressX > tp.getWidth() - 10 && pressX < tp.getWidth() &&
                pressY > tp.thumbTop && pressY < tp.thumbBottom)
            dragMode = 5;

        if (pressX > tp.getWidth() - 10 && pressX < tp.getWidth() &&
                pressY < tp.thumbTop)
            dragMode = 7;


        if (pressX > tp.getWidth() - 10 && pressX < tp.getWidth() &&
                pressY > tp.thumbBottom)
            dragMode = 6;


        // Within 2 pixels of coordColumnX gives mode 4, which resizes algorithmColumnWidth; near
        // algorithmColumnX gives mode 3, which resizes labelColumnWidth.
        if (pressX < tp.coordColumnX + 3 && pressX > tp.coordColumnX - 3)
            dragMode = 4;

        if (pressX < tp.algorithmColumnX + 3 && pressX > tp.algorithmColumnX - 3)
            dragMode = 3;

        // Saves the width at press time, so each drag sets start plus total pointer offset rather
        // than accumulating.
        switch (dragMode) {
            case 2: startValue = tp.coordColumnWidth;
                break;
            case 3: startValue = tp.labelColumnWidth;
                break;
            case 4: startValue = tp.algorithmColumnWidth;
                break;
        }

        // Scrollbar presses act at once, so a click above or below the thumb pages without any
        // movement.
        if ((dragMode == 5) || (dragMode == 6) || (dragMode == 7)) this.mouseDragged(e);
    }

    public void mouseDragged(MouseEvent e) {
        TextPort tp = (TextPort) e.getSource();

        int drag;
        switch (dragMode) {
            // New width is start plus horizontal offset, at least 5. Start 80 pressed at x 200: at
            // x 150 it is 30, at x 120 it is 0, clamped to 5.
            case 2: drag = startValue + (e.getX()-pressX);
                tp.coordColumnWidth = ((drag < 5) ? 5 : drag);
                break;
            case 3: drag = startValue + (e.getX()-pressX);
                tp.labelColumnWidth = ((drag < 5) ? 5 : drag);
                break;
            case 4: drag = startValue + (e.getX()-pressX);
                tp.algorithmColumnWidth = ((drag < 5) ? 5 : drag);
                break;
            // Pointer movement is scaled to content pixels by scrollRatio and taken from the start
            // offset. The result is then clamped so the content bottom stays at or below height-4,
            // and the second clamp keeps it at most headerHeight.
            case 5: drag = (int) ((e.getY() - pressY) / tp.scrollRatio);
                drag = startVertical - drag;

                if (drag + tp.contentHeight < tp.getHeight()-4)
                    drag = tp.getHeight()-4 - tp.contentHeight;
                if (drag > tp.headerHeight)
                    drag = tp.headerHeight;
                tp.viewBottom = drag;
                break;
            // Moves one thumb length from the press-time offset rather than from the pointer, so
            // repeated drags keep the same one-page shift; mode 7 shifts the opposite way.
            case 6: drag = (int) ((-tp.thumbTop + tp.thumbBottom) / tp.scrollRatio);
                drag =  startVertical - drag;

                if (drag + tp.contentHeight < tp.getHeight()-4)
                    drag = tp.getHeight()-4 - tp.contentHeight;
                if (drag > tp.headerHeight)
                    drag = tp.headerHeight;
                tp.viewBottom = drag;
                break;
            case 7: drag = (int) ((tp.thumbTop - tp.thumbBottom) / tp.scrollRatio);
                drag =  startVertical - drag;

                if (drag + tp.contentHeight < tp.getHeight()-4)
                    drag = tp.getHeight()-4 - tp.contentHeight;
                if (drag > tp.headerHeight)
                    drag = tp.headerHeight;
                tp.viewBottom = drag;
                break;

        }
        // The port is scheduled with the updater after every drag, whatever the mode.
        Dispatcher.updater.schedule(tp);
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        // Escape cancels the current tool and then resets it.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            ((Tool) ((ModelHolder) dispatcher.toolHolder).value).cancel();
            ((Tool) ((ModelHolder) dispatcher.toolHolder).value).reset();
        }
    }

}
