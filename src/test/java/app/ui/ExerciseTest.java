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

    @Test
    void anExerciseShowsItsTaskRefusesOtherModesHintsAndReportsSuccess() throws Exception {
        File file = File.createTempFile("exercise", ".cdy");
        file.deleteOnExit();
        FileWriter w = new FileWriter(file);
        w.write(FILE);
        w.close();
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        FileOps.loadDocument(d, file);
        InputSection exercise = d.getExercise();
        final Vector messages = new Vector();
        exercise.addListener(new ElementListener() {
            public void onEvent(ExerciseEvent e) {
                messages.add(e.getType() + ":" + e.getMessage().trim());
            }
        });
        assertEquals("7:Task: select A.", messages.lastElement());

        Tool move = d.getMode();
        d.toolHolder.setValue(d.modeFactory.getMode("modes.SingleAdd()", null));
        Thread.sleep(300);
        assertSame(move, d.getMode());
        assertEquals("10:" + Messages.lookup("exercise.moderefused"), messages.lastElement());

        d.modeFactory.getPlugin("actions.GiveHint()").perform(view.getCanvas(), false);
        assertEquals("3:Hint: click on A.", messages.lastElement());

        PGElement a = d.construction.getElement("A");
        d.construction.selectElement(a, true);
        d.addAlgorithm(new FreePoint(), new PGElement[0], false);
        assertEquals("5:Well done.", messages.lastElement());
        assertFalse(exercise.isRunning());
    }
}
