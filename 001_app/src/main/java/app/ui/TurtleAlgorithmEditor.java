/*
 * Window for editing a graph algorithm written one command per line, and for compiling that text
 * into an array of Stepper steps. compileCommands lower-cases each line, splits off an optional
 * comma-separated parameter list in parentheses, and looks the command up in the static table of
 * factories. At the first unknown or malformed line, that line is highlighted red and the method
 * returns null. markLine highlights a step's line in green. Only one of the two highlights exists
 * at a time, and each is kept as a single tag that is moved rather than re-added.
 */
package app.ui;

import java.awt.Color;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class TurtleAlgorithmEditor {
    private static final CindyLogger log = CindyLogger.forKey("de.telnetec.api.TurtleFrame");

    private final Container3 frame;
    private final HighlightableText algorithmArea;
    private final HighlightableText initializerArea;
    private final Highlighter highlighter;
    private static final DefaultHighlighter.DefaultHighlightPainter greenPainter =
            new DefaultHighlighter.DefaultHighlightPainter(new Color(22,186,122));
    private static final DefaultHighlighter.DefaultHighlightPainter redPainter =
            new DefaultHighlighter.DefaultHighlightPainter(new Color(230,15,25));
    private Object greenHighlight;
    private Object redHighlight;

    /**
     * Keys are lower case because every line is lower-cased before lookup. Several commands may
     * share a factory, as setcolor and visit do.
     */
    private static HashMap commandTable = new HashMap();
    static {
        commandTable.put("doloopoutedges", LoopOutEdgesCommand.FACTORY);
        commandTable.put("endif", CounterCommand.FACTORY);
        commandTable.put("endloop", PopStateElement.factory);
        commandTable.put("ifloopvertexunvisited", RedStepper.FACTORY);
        commandTable.put("flash", FlashMode.FACTORY);
        commandTable.put("goback", StackReturn.FACTORY);
        commandTable.put("loopvertexflash", FlashingElement.FACTORY);
        commandTable.put("loopvertexgo", StateRestoreCommand.FACTORY);
        commandTable.put("setcolor", ColorElement.FACTORY);
        commandTable.put("stop", FlaggedObject.factory);
        commandTable.put("visit", ColorElement.FACTORY);
    }

    public TurtleAlgorithmEditor() {
        // create UI
        frame = ComponentFactory2.createFrame("Turtle alg");
        frame.applyLayout(new EasyLayout());
        initializerArea = ComponentFactory2.createTextArea("", 5, 80, 0);
        algorithmArea = ComponentFactory2.createTextArea("", 20, 80, 0);

        // Mixed case and indentation are fine here: compileCommands trims and lower-cases every
        // line.
        algorithmArea.setText("flash\nvisit\ndoLoopOutEdges\n" +
        "  loopVertexFlash\n" +
        "  ifLoopVertexUnvisited\n" +
        "    loopvertexgo\n" +
        "  endif\nendloop\ngoback\n");

        highlighter = algorithmArea.getHighlighter();

        frame.addComponent("cn", ComponentFactory2.createLabel("Initializer"));
        frame.addComponent("cn", initializerArea);
        frame.addComponent("cn", ComponentFactory2.createLabel("Script"));
        frame.addComponent("cn", algorithmArea);

    }

    public void show() {
        frame.pack();
        frame.setVisible(true);
    }

    public Stepper[] compileCommands(Context2 context, Graph graph) {
        String commands = algorithmArea.getText();
        StringTokenizer st = new StringTokenizer(commands, "\n");
        // StringTokenizer skips empty lines, so there is one slot per line that is not empty. The
        // array is handed to the context before any slot is filled.
        Stepper[] steps = new Stepper[st.countTokens()];
        context.setShapes(steps);

        int i = 0;

        while (st.hasMoreTokens()) {
            String token = st.nextToken().trim().toLowerCase();

            String[] parameters = null;

            // "setcolor(1,2)" gives the command "setcolor" with parameters "1" and "2"; without
            // parentheses parameters stays null. Text after the last ')' is dropped. Parameters
            // are not trimmed, so "( 1, 2)" gives " 1" and " 2".
            int openParen = token.indexOf('(');

            if (openParen != -1) {
                int closeParen = token.lastIndexOf(')');

                if (closeParen == -1) {
                    log.warn("no closing parenthesis in " + token);
                    // i counts compiled steps, not text lines; textLine maps it back to the line
                    // shown in the editor.
                    setLineHighlight(textLine(commands, i), true);
                    return null;
                }

                String paramString = token.substring(openParen+1, closeParen);
                StringTokenizer pst = new StringTokenizer(paramString, ",");
                parameters = new String[pst.countTokens()];

                int j = 0;
                while (pst.hasMoreTokens()) {
                    parameters[j] = pst.nextToken();
                    j++;
                }

                token = token.substring(0, openParen);
            }

            ShapeFactory sf = (ShapeFactory)commandTable.get(token);
            if (sf == null) {
                log.warn("unknown command " + token);
                setLineHighlight(textLine(commands, i), true);
                return null;
            }

            steps[i++] = sf.create(context, graph, parameters);
        }

        return steps;
    }

    private static int textLine(String text, int step) {
        String[] lines = text.split("\n", -1);
        for (int k = 0; k < lines.length; k++) {
            if (lines[k].length() > 0 && step-- == 0) return k;
        }
        return step;
    }

    public void markLine(int lineNumber) {
        setLineHighlight(textLine(algorithmArea.getText(), lineNumber), false);
    }

    private void setLineHighlight(final int line, boolean error) {
        String text = algorithmArea.getText();
        int start = 0, end = text.length();
        int ln = 0;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                ln++;
                if (ln == line) {
                    start = i+1;
                } else if (ln == line + 1) {
                    end = i;
                    break;
                }
            }
        }

        log.debug("line. " + line + "; start: " + start + "; end: " + end);

        try {
        // Showing one colour removes the other highlight, and an existing tag of the same colour
        // is moved instead of a second one being added.
        if (error) {
            if (greenHighlight != null) {
                highlighter.removeHighlight(greenHighlight);
                greenHighlight = null;
            }

            if (redHighlight == null) {
                redHighlight = highlighter.addHighlight(start, end,
                        redPainter);
            } else {
                highlighter.changeHighlight(redHighlight, start, end);
            }
        } else {
            if (redHighlight != null) {
                highlighter.removeHighlight(redHighlight);
                redHighlight = null;
            }

            if (greenHighlight == null) {
                greenHighlight = highlighter.addHighlight(start, end,
                        greenPainter);
            } else {
                highlighter.changeHighlight(greenHighlight, start, end);
            }
        }
        algorithmArea.repaint();
        }
        catch (BadLocationException bcl) {
            log.error("", bcl);
        }
    }
}
