/*
 * Loads documents whose exercise blocks are written to temporary files, then drives the running
 * exercise through the dispatcher and checks each message it sends to a listener. The first test
 * follows a task text, a refused mode change, a hint and an element step. The second follows a
 * script step whose hint and completion print lines. The listener keeps each message as its type
 * number and trimmed text, so every assertion reads the last entry.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.telnetec.Cindy;
import de.telnetec.algorithms.FreePoint;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * A document with an exercise, loaded from its file: its task, the modes it allows, a hint on
 * request and its check, an element step that is met once A is selected.
 */
class ExerciseTest {

    /**
     * setCompletesExercise(true) makes this single step the last one, so meeting it stops the
     * exercise, as isRunning() shows afterwards.
     */
    private static final String FILE = "{\"A\",[4.0,-8.0,1.0]}:=FreePoint();\n"
            + "{\"B\",[14.0,-8.0,1.0]}:=FreePoint();\n"
            + "exercise {\n"
            + "  input {\n"
            + "    setPreText(\"Task: select A.\");\n"
            + "    setElements((\"A\",\"B\"));\n"
            + "    addMode(\"de.telnetec.modes.Move\");\n"
            + "  }\n"
            + "  exerciseStep { ElementHint(); setElements((\"A\")); setHintText(\"Hint: click on A.\");\n"
            + "    setSuccessText(\"Well done.\");\n"
            + "    setCompletesExercise(true); }\n"
            + "}\n";

    private MainView view;
    private Dispatcher d;
    /**
     * Filled only by load's listener; JUnit makes a new test instance for each test method, so
     * each test starts with an empty list.
     */
    private final Vector messages = new Vector();

    /** Loads the document from a file and records what its exercise says. */
    private InputSection load(String text) throws Exception {
        // createTempFile makes the name unique, and the file is removed when the JVM exits.
        File file = File.createTempFile("exercise", ".cdy");
        file.deleteOnExit();
        FileWriter w = new FileWriter(file);
        w.write(text);
        w.close();
        view = Cindy.start();
        d = view.getDispatcher();
        FileOps.loadDocument(d, file);
        InputSection exercise = d.getExercise();
        exercise.addListener(new ElementListener() {
            public void onEvent(ExerciseEvent e) {
                // Each entry is the event's type number, a colon and the trimmed message, for
                // example "3:Hint: click on A.".
                messages.add(e.getType() + ":" + e.getMessage().trim());
            }
        });
        return exercise;
    }

    @Test
    void anExerciseShowsItsTaskRefusesOtherModesHintsAndReportsSuccess() throws Exception {
        InputSection exercise = load(FILE);
        assertEquals("7:Task: select A.", messages.lastElement());

        Tool move = d.getMode();
        // Asks for the add-a-point mode, which the exercise does not list; the short sleep gives
        // the refusal time to arrive, after which the mode must still be the one held before.
        d.toolHolder.setValue(d.modeFactory.getMode("modes.SingleAdd()", null));
        Thread.sleep(300);
        assertSame(move, d.getMode());
        assertEquals("10:" + Messages.lookup("exercise.moderefused"), messages.lastElement());

        // Performs the hint action on the view's canvas, as its menu entry would.
        d.modeFactory.getPlugin("actions.GiveHint()").perform(view.getCanvas(), false);
        assertEquals("3:Hint: click on A.", messages.lastElement());

        PGElement a = d.construction.getElement("A");
        d.construction.selectElement(a, true);
        // The success message is expected right after this free point is added, while A is already
        // selected.
        d.addAlgorithm(new FreePoint(), new PGElement[0], false);
        assertEquals("5:Well done.", messages.lastElement());
        assertFalse(exercise.isRunning());
    }

    /** A script step: its hint and completion scripts print to the exercise's console. */
    private static final String SCRIPT_FILE = "{\"A\",[4.0,-8.0,1.0]}:=FreePoint();\n"
            + "{\"B\",[14.0,-8.0,1.0]}:=FreePoint();\n"
            + "exercise {\n"
            + "  input {\n"
            + "    setPreText(\"Draw the segment from A to B.\");\n"
            + "    setElements((\"A\",\"B\"));\n"
            + "    addMode(\"de.telnetec.modes.MultiAdd\");\n"
            + "  }\n"
            + "  exerciseStep { ExerciseScriptStep();\n"
            + "    setCompletesExercise(true);\n"
            + "    setAttribute(\"exercise.script.hint\",\"println(\\\"Hint: drag from A to B.\\\")\");\n"
            + "    setAttribute(\"exercise.script.test\",\"length(allsegments())>0\");\n"
            + "    setAttribute(\"exercise.script.completion\",\"println(\\\"The segment is drawn.\\\")\");\n"
            + "  }\n"
            + "}\n";

    @Test
    void aScriptStepIsMetWhenItsConditionHoldsAndPrintsItsHintAndCompletion() throws Exception {
        InputSection exercise = load(SCRIPT_FILE);
        // The hint script's println reaches the listener as a message carrying the printed text.
        d.modeFactory.getPlugin("actions.GiveHint()").perform(view.getCanvas(), false);
        assertEquals("9:Hint: drag from A to B.", messages.lastElement());
        assertTrue(exercise.isRunning());

        // A segment from A to B makes the test script length(allsegments())>0 true, so the
        // completion script prints and the step ends the exercise.
        d.addAlgorithm(new de.telnetec.algorithms.Segment(),
                new PGElement[] { d.construction.getElement("A"), d.construction.getElement("B") }, true);
        assertEquals("9:The segment is drawn.", messages.lastElement());
        assertFalse(exercise.isRunning());
    }
}
