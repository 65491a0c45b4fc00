/*
 * An AWT component that word-wraps its text into lines that fit the padded width and paints them
 * using the dialog font metrics. setText does the layout once and stores the lines, lineCount,
 * lineHeight and the resulting height in size. The same size object is then returned as the
 * preferred, minimum and maximum size. paint only places the stored lines according to alignment
 * and verticalAlignment.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.StringTokenizer;
import java.util.Vector;

public class MultiLineLabel
        extends Component
        implements Displayable
{
    private Insets padding = new Insets(10, 10, 10, 10);

    public Insets getPadding()
    {
        return padding;
    }

    public int      alignment       = 0;

    public int      verticalAlignment = 0;

    public Dimension size;

    public String   text;

    public Vector   lines;

    public int      lineCount;

    public FontMetrics metrics;

    public int      lineHeight;

    public MultiLineLabel(String text)
    {
        // The width defaults to 560 pixels but drops to 80 percent of the screen width on narrower
        // screens, so a 500-pixel screen gives 400.
        int width = 560;
        int systemWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        if (width > systemWidth)
        {
            width = 8 * systemWidth / 10;
        }
        size = new Dimension(width, 120);        
        setText(text);
        setBackground(new Color(192, 192, 192));
        setForeground(Color.black);
    }

    public void setText(String newText)
    {
        text = newText;
        Dimension aSize = size.getSize();
        // The wrapping width excludes the left and right padding, so 560 minus 20 gives 540.
        aSize.width -= getPadding().left + getPadding().right;

        metrics = Fonts.dialogMetrics;

        // Delimiters come back as tokens so that spaces, bars and newlines can be told apart; a
        // bar breaks the line just as a newline does.
        StringTokenizer tok = new StringTokenizer(text,
                                                  " |" + ComponentFactory2.newline, true);
        lines = new Vector(5);
        StringBuffer buffer = null;

        while (tok.hasMoreTokens())
        {
            String word = tok.nextToken();
            if (word.equals("|") || word.equals(ComponentFactory2.newline))
            {
                if (buffer != null)
                    lines.addElement(buffer.toString());
                else
                    lines.addElement(""); // for empty lines
                buffer = null;
            }
            else if (word.equals(" "))
            {
                // ignore the sign, until we need a buffer
            }
            else
            {
                // A word joins the current line only if the line plus a space and the word still
                // fits; otherwise the line is flushed and the word starts a new one, even when the
                // word alone is wider than the limit.
                if (buffer != null &&
                    metrics.stringWidth(buffer.toString()
                            + " " + word) <= aSize.width)
                    buffer.append(" ");
                else
                {
                    if (buffer != null)
                        lines.addElement(buffer.toString());
                    buffer = new StringBuffer(80);
                }
                buffer.append(word);
            }
        }
        // Flushes the last line, which has no break after it.
        if (buffer != null)
            lines.addElement(buffer.toString());

        lineCount = lines.size();
        lineHeight = metrics.getAscent() + metrics.getDescent() + 4;
        // The height allows for one extra line and is rounded up to a multiple of four: three
        // lines of 17 pixels give (68 + 3) / 4 * 4 = 68.
        size.height = (lineHeight * (lineCount + 1) + 3) / 4 * 4;
    }

    @Override
    public Dimension getPreferredSize()
    {
        return size;
    }

    @Override
    public Dimension getMinimumSize()
    {
        return size;
    }

    @Override
    public Dimension getMaximumSize()
    {
        return size;
    }

    @Override
    public void paint(Graphics g)
    {
        String l;
        g.setFont(AppSettings.getFont("cinderella.dialog.font"));
        g.setColor(Color.black);
        for (int i = 0; i < lineCount; i++)
        {
            l = (String) lines.elementAt(i);
            int ascent = metrics.getAscent();
            int descent = metrics.getDescent();
            int drawWidth = metrics.stringWidth(l);
            int yPos;
            // Vertical alignment 1 centers the block in the free space, 2 puts the first baseline
            // just above the bottom padding, and any other value starts below the top padding.
            if (verticalAlignment == 1)
            {
                int freiPlatz = size.height - lineCount * lineHeight;
                yPos = freiPlatz / 2 + lineHeight - 2 - descent;
            }
            else if (verticalAlignment == 2)
            {
                yPos = size.height - getPadding().bottom - descent;
            }
            else
            {
                yPos = getPadding().top + ascent;
            }
            // Each later line moves down by one lineHeight.
            yPos += i * lineHeight;
            int xPos;
            // Alignment 1 centers the line in the full width, 2 right-aligns it, and any other
            // value left-aligns it; the left padding is then added in every case.
            if (alignment == 1)
            { // zentriert
                xPos = (size.width - drawWidth) / 2;
            }
            else if (alignment == 2)
            { // rechts
                xPos = size.width - drawWidth;
            }
            else
            { // links
                xPos = 0;
            }
            xPos += getPadding().left;
            g.drawString(l, xPos, yPos);
        }
    }

    @Override
    public void update(Graphics g)
    {
        // On macOS this calls paint directly and skips the superclass update.
        if (SystemInfo.macOsX)
            paint(g);
        else
            super.update(g);
    }
}
