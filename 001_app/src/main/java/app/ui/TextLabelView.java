/*
 * Draws a construction text element as plain text or as a push button, and lets a button be
 * pressed with the mouse. updateLayout, run after each content refresh, sets the formatter, caches
 * the view position, picks a font for the element's font size and measures the text width. paint
 * and the hit tests then use those cached values, widened to the element's minimum width. Mouse
 * press, drag and release track a tentative pressed state that the button shows while dragging and
 * that is handed to the element on release.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

public class TextLabelView extends DockableElement {
    public int originX;
    public int baseY;
    public int textWidth;
    private FontMetrics metrics;
    private Font font;

    public TextLabelView(PGElement element, Canvas editorContext) {
        super(element, editorContext);
        // Starts the view at the element's floating position, as the port projects it.
        editorContext.persistence.projectPoint(((TextElement2) ((Expression)this).element).floatPosition,
                super.position);
    }

    /**
     * A text is laid out again each time it is refreshed: its place, its text (set by a script,
     * or a calculation's value) and so its width change with the construction.
     */
    public void refreshContent() {
        super.refreshContent();
        updateLayout();
    }

    public void updateLayout() {
        super.updateLayout();

        // The formatter settings are static and are taken from this canvas on every layout.
        Formatter.setPrecision(canvas.precisionX);
        Formatter.setAngleMode(canvas.moduloIndex);
        Formatter.setDegreePrecision(canvas.precisionY);

        ((MacroAlgorithm) ((Expression)this).element.algorithm).setContext(canvas.dispatcher);

        // The position is truncated to ints. paint draws at these cached values until the next
        // layout.
        originX = (int) super.position.getX();
        baseY = (int) super.position.getY();

        int size = (int) ((Expression)this).element.style.getFontSize();

        // A new font is built only when the size changes, so layouts at one size reuse it. The
        // style 0 is Font.PLAIN.
        if (font == null || font.getSize() != size) {
            font = new Font("sansserif", 0, size);
        }

        metrics = Fonts.getMetrics(font);
        // Measures emptyText, the same string paint and drawBox draw.
        textWidth = metrics.stringWidth(((TextElement2) ((Expression)this).element).emptyText);
    }

    public void paint(Graphics2D g) {
        TextElement2 textPGT = (TextElement2)((Expression)this).element;
        // The drawn width is the larger of the measured width and the element's minimum. For
        // example, text 40 wide with minimum 60 gives 60.
        int w = Math.max(textWidth, textPGT.getMinWidth());

        if (visible) {
            g.setFont(font);

            FontMetrics metrics = g.getFontMetrics();
            int ascent = metrics.getAscent();
            int descent = metrics.getDescent();

            if (textPGT.isButton()) {
                drawBox(g, originX, baseY, ascent, descent, w, textPGT.emptyText);
            } else {
                // With a frame, the highlight sits 4 px out, one pixel outside the 3 px frame so
                // both stay visible.
                if (isHighlighted()) {
                    if (textPGT.style.hasFrame()) {
                        g.setColor(getHighlightColor());
                        g.drawRect(originX - 4, baseY - ascent - 4, w + 8,
                                ascent + descent + 7);
                    } else {
                        g.setColor(getHighlightColor());
                        g.drawRect(originX - 3, baseY - ascent - 3, w + 6,
                                ascent + descent + 5);
                    }
                }

                // The fill is drawn only at a positive fill level, before the frame and text, so
                // those paint on top of it.
                if (textPGT.style.getFillLevel() > 0) {
                    g.setColor(getFillColor());
                    g.fillRect(originX - 3, baseY - ascent - 3, w + 6, ascent
                            + descent + 5);
                }

                if (textPGT.style.hasFrame()) {
                    g.setColor(getStrokeColor());
                    g.drawRect(originX - 3, baseY - ascent - 3, w + 6, ascent
                            + descent + 5);
                }

                g.setColor(getTextColor());
                g.drawString(textPGT.emptyText, originX, baseY);
                // Restores the shared label font for whatever draws next on this Graphics.
                g.setFont(Fonts.labelFont);
            }
        }
    }

    private void drawBox(Graphics2D graphics, int originX, int y,
                         int ascent, int descent, int width, String label) {
        if (isHighlighted()) {
            graphics.setColor(getHighlightColor());
            // The highlight band is 26 px tall, starting 18 px above the baseline, so it surrounds
            // the 21 px button and its 23 px outer bevel.
            graphics.fillRect(originX - 7, y - 18, width + 6 + 9, 26);
        }

        ((Expression)this).element.style.setFillLevel(Math.max(3, ((Expression)this).element.style
                .getFillLevel()));

        // While dragging, the tentative currentState decides the look; otherwise the element's
        // pressed flag does. Unpressed draws a raised bevel on the fill color, and pressed draws a
        // sunken bevel on a darker fill.
        if (dragging ? !currentState : !((TextElement2) ((Expression)this).element).isPressed()) {
            graphics.setColor(getFillColor());
            // The button extends 5 px on each side of the text. For width 60 it is 70 wide and 21
            // tall, starting 16 above the baseline, whatever the font's ascent. The second bevel
            // is one pixel larger on every side.
            graphics.fillRect(originX - (3 + 2), y - (16), width + 2 * (3 + 2),
                    21);
            graphics.draw3DRect(originX - (3 + 2), y - (16),
                    width + 2 * (3 + 2), 21, true);
            graphics.draw3DRect(originX - (3 + 2) - 1, y - (16) - 1,
                    width + 2 * (3 + 2) + 2, 23, true);
        } else {
            graphics.setColor(getFillColor().darker());
            graphics.fillRect(originX - (3 + 2), y - (16),
                    width + 2 * (3 + 2), 21);
            graphics.draw3DRect(originX - (3 + 2), y - (16),
                    width + 2 * (3 + 2), 21, false);
            graphics.draw3DRect(originX - (3 + 2) - 1, y - (16) - 1,
                    width + 2 * (3 + 2) + 2, 23, false);
        }

        graphics.setColor(getTextColor());
        graphics.drawString(label, originX, y);

        graphics.setFont(Fonts.labelFont);
    }

    public boolean isHit(int x, int y, boolean check) {
        TextElement2 textPGT = (TextElement2)((Expression)this).element;
        int w = Math.max(textWidth, textPGT.getMinWidth());
        // Measures from the current position, not the cached origin. With position (100,50), w 60,
        // textAscent 12 and textDescent 3, hits fall at 100 <= x < 163 and 35 < y < 56. The
        // product test keeps x on the side the width extends to.
        return Math.abs(x - super.position.getX()) < Math
                .abs(w + 3)
                && (x - super.position.getX()) * w >= 0
                && y - super.position.getY() - 3 < Fonts.textDescent
                && super.position.getY() - y - 3 < Fonts.textAscent;
    }

    public boolean hitTest(int mouseX, int mouseY) {
        // A point inside the box still misses unless the element's levelH exceeds the canvas
        // minLevel.
        return isHit(mouseX, mouseY, true)
                && ((Expression)this).element.style.levelH > ((Canvas) canvas).minLevel;
    }

    /**
     * Returns the same widened width that paint and isHit use.
     */
    public int getKind() {
        TextElement2 textPGT = (TextElement2)((Expression)this).element;
        return Math.max(textWidth, textPGT.getMinWidth());
    }

    /**
     * initialState is the pressed flag at mouse-down. currentState is what a release would set,
     * and dragging switches drawBox to show it.
     */
    public boolean initialState = false;
    public boolean dragging = false;
    public boolean currentState = false;

    /**
     * Inside the button the state is the opposite of the press-time state, and outside it reverts,
     * so sliding off before release cancels the toggle.
     */
    private void updateState(MouseEvent event) {
        if (hitTest(event.getX(), event.getY())) {
            currentState = !initialState;
        } else {
            currentState = initialState;
        }
    }

    public void mousePressed(MouseEvent event) {
        initialState = ((TextElement2)((Expression)this).element).isPressed();
        dragging = true;
        updateState(event);
    }

    public void mouseDragged(MouseEvent event) {
        updateState(event);
    }

    /**
     * A selected element acts on currentState and then has its pressed flag cleared, so it springs
     * back. An unselected one stores currentState as pressed before acting, so the action sees the
     * new flag.
     */
    public void mouseReleased(MouseEvent event) {
        updateState(event);
        // Cleared before acting, so later paints follow the element's own pressed flag again.
        dragging = false;

        if (((TextElement2)((Expression)this).element).isSelected()) {
            ((TextElement2)((Expression)this).element).performAction(currentState, port);
            ((TextElement2)((Expression)this).element).setPressed(false);
        } else {
            ((TextElement2)((Expression)this).element).setPressed(currentState);
            ((TextElement2)((Expression)this).element).performAction(currentState, port);
        }
    }
}
