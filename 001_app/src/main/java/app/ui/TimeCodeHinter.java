/*
 * Paints a time code as hours, minutes and seconds in a large bold monospaced font with its
 * baseline at (10, 50), over a faint rounded box sized to the text.
 */
package app.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TimeCodeHinter implements Hinter {
    public static CindyLogger TIME_FONT_MARKER = CindyLogger.forKey("de.telnetec.ports.TimeCodeHinter");

    public final Font font = new Font("Monospaced", Font.BOLD, 40);

    private String text = "00:00:00";

    private int padding = 5;

    public void paintBackground(Graphics2D g, Canvas pg) {
        FontMetrics fm = g.getFontMetrics(font);

        int width = fm.stringWidth(text);
        int height = fm.getAscent();

        g.setColor(pg.getState().withAlpha(0.1));
        // The box spans the text width and ascent plus padding on each side, and its top is 50
        // minus the ascent minus the padding, so it encloses text drawn at baseline 50.
        g.fillRoundRect(10 - padding, 50 - height - padding, width + 2 * padding, height + 2 * padding, padding, padding);
    }

    public void paintForeground(Graphics2D g, Canvas pg) {
        // backup the original font
        Font originalFont = g.getFont();

        g.setFont(font);
        g.drawString(text, 10, 50);

        // restore the original font
        g.setFont(originalFont);
    }

    public void setTime(long hour, long min, long sec) {

        // Each part is zero-padded to at least two digits, so 1, 5 and 9 become 01:05:09, while
        // values of 100 or more keep all their digits.
        NumberFormat f = new DecimalFormat("00");

        text = f.format(hour).concat(":").concat(f.format(min)).concat(":").concat(f.format(sec));
    }
}
