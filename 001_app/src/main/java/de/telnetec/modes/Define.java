/*
 * Drives the creation of one kind of element through a Definable, which setArgument must set
 * before activate runs. Picks from clicks and releases go into pickedSet, and syncSelection keeps
 * it in step with the controller's selection. After each change, tryCreate asks definable whether
 * the picks are enough. If they are, it builds the outputs and replaces definable with a fresh
 * instance of the same class through definableClass. The status text is the I18n entry for
 * keyPrefix plus the step number from nextStep.
 */
package de.telnetec.modes;

import app.ui.Canvas;
import app.ui.I18n;
import app.ui.Algorithm;
import app.ui.ConstructionInput;
import app.ui.ElementList2;
import app.ui.Selection2;
import app.ui.Tool;

import de.telnetec.algorithms.Definable;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;
import java.util.Vector;

public class Define extends Tool {

    public Definable definable;
    public Class definableClass;
    public ElementList2 selectionView;
    /**
     * The working pick list handed to isComplete, buildFrom and nextStep.
     */
    public ConstructionInput pickedSet = new ConstructionInput();
    public Vector elements = new Vector();
    /**
     * Returned by legalParameters; nothing else in this class reads the list.
     */
    private static final String[] algorithmNames = { "algorithms.Center",
            "algorithms.PolarPoint", "algorithms.CircleBy3",
            "algorithms.ConicBy5", "algorithms.PolarLine",
            "algorithms.Transform", "algorithms.Conic4P1L",
            "algorithms.Conic1P4L", "algorithms.Conic5L",
            "algorithms.ConicParabolaPL", "algorithms.ConicInSquare",
            "algorithms.ConicPrincipleDirs", "algorithms.Evolute" };

    public static String[] legalParameters() {
        return algorithmNames;
    }

    public PGElement lastPicked = null;

    public void activate() {
        super.activate();
        if (definable.clearsSelection())
            dispatcher.controller.clearSelection();
        elements.removeAllElements();

        definable.setValue(dispatcher.construction.getCurrentState());
        selectionView = dispatcher.elementList;

        syncSelection();
        tryCreate();
    }

    /**
     * Filled on first use by getArgumentType and then reused by every instance.
     */
    public static Class definableClassCache;

    public Class getArgumentType() {
        return definableClassCache != null ? definableClassCache
                : (definableClassCache = loadClass("de.telnetec.algorithms.Definable"));
    }

    public void setArgument(Object arg) {
        definable = (Definable) arg;
        // The runtime class is kept so tryCreate can make a new instance after each build; it also
        // forms the status key prefix.
        definableClass = arg.getClass();
    }

    public void detach(Dispatcher dispatcher) {
        super.detach(dispatcher);
        // Gives the definable the current construction state on leaving, as activate does on
        // entry.
        if (definable != null)
            definable.setValue(dispatcher.construction.getCurrentState());
    }

    public void mouseClicked(MouseEvent e, Vec mx, Canvas coords) {
        // With multi-pick and Shift, picks are added to pickedSet one at a time instead of
        // replacing the selection. A plain click follows the release that has already built what
        // the picks complete, so it builds nothing more (the new element may be a pick again).
        if (definable.isMultiPick() && e.isShiftDown()) {
            coords.pick(selectionView, e.getX(), e.getY());
            lastPicked = selectionView.firstElement();
            if (lastPicked != null) {
                dispatcher.controller.setSelected(lastPicked, true);
                pickedSet.add(lastPicked);
            }
            tryCreate();
        } else {
            coords.pick(selectionView, e.getX(), e.getY());
            dispatcher.controller.updateSelection(selectionView);
            syncSelection();
        }
    }

    public void mouseReleased(MouseEvent e, Vec mx, Canvas coords) {
        coords.pick(selectionView, e.getX(), e.getY());
        
        // Shift keeps the existing selection and adds the pick to it; a plain release replaces it.
        boolean replace = ! e.isShiftDown();
        dispatcher.controller.updateSelection(selectionView, replace);
        syncSelection();
        tryCreate();
    }

    public void syncSelection() {
        ConstructionInput store = dispatcher.controller.getSelectedElements();
        // The first pass adds selected elements missing from pickedSet; the second drops picks
        // that are no longer selected. Example: pickedSet [A, B] and selection [B, C] become [A,
        // B, C] and then [B, C], with earlier picks keeping their place.
        for (int i = 0; i < store.size(); ++i) {
            PGElement pge = store.get(i);
            if (!pickedSet.contains(pge)) {
                pickedSet.add(pge);
            }
        }
        for (int i = 0; i < pickedSet.size(); ++i) {
            PGElement pge = pickedSet.get(i);
            if (!store.contains(pge)) {
                pickedSet.remove(pge);
                // Keeps i on the same slot after the removal so the following element is not
                // skipped.
                --i;
            }
        }

    }

    public void tryCreate() {
        if (definable.isComplete(pickedSet)) {
            // The selection is cleared first, so the later syncSelection empties pickedSet for the
            // fresh definable.
            dispatcher.controller.clearSelection();
            definable.buildFrom(pickedSet);
            // Same order the other tools use: getDependents, prepareRender, notifyChanged,
            // getOrder.
            definable.getDependents();
            definable.prepareRender();
            definable.notifyChanged();
            definable.getOrder();
            PGElement[] res = definable.getOutput();
            // The outputs are added, not selected: the fresh Definable starts from no picks.
            for (int i = 0; i < res.length; ++i) {
                PGElement pg = dispatcher.findInstance(res[i]);
            }
            try {
                // Needs a public no-argument constructor. If creating the instance fails, the
                // stack trace is printed and the already-built definable stays in use.
                definable = (Definable) definableClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (definable instanceof Algorithm)
                definable.setValue(dispatcher.construction.getCurrentState());
            syncSelection();
            dispatcher.undoManager.addAction((Selection2) null);
            Dispatcher.toolManager.setTool(dispatcher);
        } else {
            Dispatcher.toolManager.setTool(dispatcher);
        }
        // After a build pickedSet is empty, so this shows the prompt for the first step.
        dispatcher.setStatus(localizedKey(definable.nextStep(pickedSet)));
    }

    public String localizedKey(int status) {
        return I18n.text(keyPrefix() + status);
    }

    public String keyPrefix() {
        // For a definable class named C and step 2 the key becomes define.C2; with no class set it
        // is define2.
        return (definableClass != null) ? ("define." + definableClass.getName())
                : "define";
    }

    public void attach(Dispatcher d) {
    }

    public String describe() {
        return getClass().getName() + "(" + definableClass.getName() + ")";
    }

    public static Class loadClass(String name) {
        try {
            // A missing class becomes an unchecked NoClassDefFoundError instead of a checked
            // exception.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
