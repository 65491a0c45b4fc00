/*
 * Lets the user start an animation by clicking. The user picks either one element whose
 * algorithm's first two inputs give the mover and the road, or a moving point or line (the mover)
 * plus the line or circle it travels on (the road). Each press picks into the dispatcher's shared
 * element list and runs processAction. That calls updateStatus while no mover is known and
 * validateRoad while the road is still missing. As soon as mover and road, or a single animated
 * element, are known, buildAnimation creates an AnimationAlg and registers its output with the
 * animation group, and the tool state is reset.
 */
package de.telnetec.modes;

import app.ui.Canvas;
import app.ui.ElementList2;
import app.ui.AnimationElement;
import app.ui.Animation;
import app.ui.FreeAlgorithm;
import app.ui.I18n;
import app.ui.Selection2;
import app.ui.Tool;
import app.ui.ConicElement;
import app.ui.LineElement;
import app.ui.PointElement;

import de.telnetec.algorithms.AnimationAlg;
import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.PointOnArc;
import de.telnetec.algorithms.PointOnCircle;
import de.telnetec.algorithms.PointOnCircleBasis;
import de.telnetec.algorithms.PointOnLine;
import de.telnetec.algorithms.Through;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;

public class AnimationModeNew extends Tool {

    private ElementList2 selection;
    private PGElement mover;
    private PGElement road;
    private PGElement animated;
    /**
     * Suffix of the I18n status key. Each step overwrites it, and processAction shows it after
     * every press.
     */
    private String whatToDo = "";
    /**
     * One Toolkit shared by all instances, used only to beep on rejected picks.
     */
    private static Toolkit toolkit = Toolkit.getDefaultToolkit();

    public void activate() {
        super.activate();
        dispatcher.controller.clearSelection();
        Dispatcher.toolManager.setTool(dispatcher);
        // This is the dispatcher's element list itself, which pickOnly refills on each press.
        selection = dispatcher.elementList;
        mover = null;
        road = null;
        animated = null;
        dispatcher.setStatus(I18n.text(keyPrefix() + "_Startup"));
    }

    public void mousePressed(MouseEvent e, Vec mx, Canvas coords) {
        coords.pickOnly(selection, e.getX(), e.getY());
        processAction(coords);
    }

    public void mouseReleased(MouseEvent e, Vec mx, Canvas coords) {
    }

    /**
     * A second free pick does not replace the first. Both are dropped and the caller is told to
     * stop, so the user must pick a single mover on its own.
     */
    private boolean selectMover(PGElement p) {
        if (mover != null) {
            mover = null;
            whatToDo = "_MoverMustBeUnique";
            toolkit.beep();
            return false;
        }
        mover = p;
        return true;
    }

    /**
     * Same rule as selectMover: a second incident road clears the road instead of replacing it.
     */
    private boolean selectRoad(PGElement l) {
        if (road != null) {
            road = null;
            whatToDo = "_RoadMustBeUnique";
            toolkit.beep();
            return false;
        }
        road = l;
        return true;
    }

    /**
     * Tried before anything else. Exactly one marker wins first, then exactly one movable line,
     * then exactly one movable circle. Mixed picks, such as one marker and one line, still take
     * the marker.
     */
    private boolean autoSelectAnimated() {

        if (selection.countMarkers() == 1) {
            animated = selection.getMarker(0);
            return true;
        }
        if (selection.lineCount() == 1
                && ((PGElement) selection.getLine(0)).movable) {
            animated = selection.getLine(0);
            return true;
        }
        if (selection.getCircleCount() == 1
                && ((PGElement) selection.getCircle(0)).movable) {
            animated = selection.getCircle(0);
            return true;
        }

        return false;
    }

    private void updateStatus() {
        // Reset on each call so that, when nothing below changes it, the final check stays silent.
        whatToDo = "_Startup";
        if (autoSelectAnimated())
            return;

        for (int i = 0; i < selection.getPointCount(); ++i) {
            PGElement p = selection.getPoint(i);
            if (p.algorithm instanceof FreeAlgorithm && !selectMover(p))
                return;
            // Overwritten after every point, free or not. For a free point the branches below
            // replace it again, so _PointNotFree only remains when no mover was found.
            whatToDo = "_PointNotFree";

        }
        for (int i = 0; i < selection.lineCount(); ++i) {
            PGElement l = selection.getLine(i);
            if (l.algorithm instanceof FreeAlgorithm && !selectMover(l))
                return;
            whatToDo = "_LineNotFree";

        }

        if (mover != null) {
            dispatcher.controller.setSelected(mover, true);

            // For these algorithm types the first input becomes the road at once, so processAction
            // starts the animation on the same press.
            if (mover.algorithm instanceof PointOnLine) {
                road = mover.algorithm.getInputs()[0];
                dispatcher.controller.setSelected(road, true);
            } else if (mover.algorithm instanceof PointOnCircle) {
                road = mover.algorithm.getInputs()[0];
                dispatcher.controller.setSelected(road, true);
            } else if (mover.algorithm instanceof PointOnArc) {
                road = mover.algorithm.getInputs()[0];
                dispatcher.controller.setSelected(road, true);
            } else if (mover.algorithm instanceof PointOnCircleBasis) {
                road = mover.algorithm.getInputs()[0];
                dispatcher.controller.setSelected(road, true);
            } else if (mover.algorithm instanceof Through) {
                road = mover.algorithm.getInputs()[0];
                dispatcher.controller.setSelected(road, true);
            } else if (mover.algorithm instanceof FreePoint) {
                // A free point needs at least one incidence to travel on; with none it is
                // deselected and dropped.
                if (mover.incidences.size() == 0) {
                    whatToDo = "_PointHasNoRoad";
                    toolkit.beep();

                    dispatcher.controller.setSelected(mover, false);
                    mover = null;
                    return;
                }

                // The road is picked on a later press, which validateRoad handles.
                whatToDo = "_SelectRoadCL";
            } else
                whatToDo = "_SelectRoad";
        } else {
            // Reached when picks were found but none was a free mover; an empty pick leaves
            // _Startup and makes no sound.
            if (!whatToDo.equals("_Startup"))
                toolkit.beep();
        }
    }

    private void validateRoad() {
        // Clicking the mover again cancels it so another one can be chosen.
        if (selection.contains(mover)) {
            dispatcher.controller.setSelected(mover, false);
            whatToDo = "_SelectNewMover";
            mover = null;
            return;
        }

        // Only a point mover gets a road here, taken from picked lines and circles in its
        // incidences; for any other mover road stays null.
        if (mover instanceof PointElement) {
            for (int i = 0; i < selection.lineCount(); ++i) {
                LineElement l = selection.getLine(i);
                if (((PGElement) mover).incidences.contains(l)) {
                    if (!selectRoad(l)) {
                        return;
                    }
                }
            }
            for (int i = 0; i < selection.getCircleCount(); ++i) {
                ConicElement p = selection.getCircle(i);
                if (((PGElement) mover).incidences.contains(p)) {
                    if (!selectRoad(p)) {
                        return;
                    }
                }
            }

        }
        
        // Picked lines or circles that are not incident to the mover are rejected; a press on
        // empty space changes nothing here.
        if(road == null && (selection.getLineCount() != 0 || selection.getCircleCount() != 0)){
            whatToDo = "_RoadNotIncidentToMover";
            toolkit.beep();
            return;
        }

        // Among conics, only circles are accepted as a road.
        if (road instanceof ConicElement) {
            if (!((ConicElement) road).isCircle) {
                road = null;
                toolkit.beep();
                whatToDo = "_ConicsNotSupported";
                return;
            }
        }

        if (road != null)
            dispatcher.controller.setSelected(road, true);
    }

    private void startAnimation(PGElement mover, PGElement road) {
        this.mover = mover;
        this.road = road;
        // The selection is cleared before building, so only the new animation element ends up
        // selected; the undo entry follows.
        dispatcher.controller.clearSelection();
        AnimationElement anim = buildAnimation(dispatcher, this.mover, this.road);
        dispatcher.controller.setSelected(anim, true);
        dispatcher.undoManager.addAction((Selection2) null);
    }

    private static AnimationElement buildAnimation(Dispatcher dispatcher,
            PGElement mover, PGElement road) {
        // Runs the build sequence the define tools also use: set the state, set the output, then
        // getDependents, prepareRender, notifyChanged and getOrder. The first dependent is
        // attached to the dispatcher and added to the animation group before rendering. The final
        // cast throws if the instance found is not an AnimationElement.
        AnimationAlg  aa =  new AnimationAlg();
        aa.setValue(dispatcher.construction.getCurrentState());
        aa.setOutput(new PGElement[]{mover, road});
        PGElement[] res = aa.getDependents(); 
        res[0].attachDispatcher(dispatcher); 
        dispatcher.animationGroup.addAnimation((Animation) res[0]);
        aa.prepareRender();
        aa.notifyChanged();
        aa.getOrder();
        
        return (AnimationElement) dispatcher.findInstance(res[0]);
    }

    private void startFromElement(PGElement animated) {
        // Expects the animated element's algorithm to have the mover as input 0 and the road as
        // input 1.
        startAnimation(animated.algorithm.getInputs()[0], animated.algorithm
                .getInputs()[1]);
    }

    private void processAction(Canvas coords) {
        if (mover == null) {
            updateStatus();
        } else if (road == null) {
            validateRoad();
        }

        // Either a complete mover and road pair or an auto-selected element starts the animation.
        // Afterwards all three are cleared so the next press starts over.
        if (mover != null && road != null || animated != null) {
            whatToDo = "_RunningAnimation";
            dispatcher.setStatus(I18n.text(keyPrefix() + whatToDo));
            if (animated == null) {
                startAnimation(mover, road);
            } else {
                startFromElement(animated);
            }
            mover = null;
            road = null;
            animated = null;
            dispatcher.controller.clearSelection();
            whatToDo = "_Startup";
        }

        // After a start, this replaces the _RunningAnimation text with the startup prompt again.
        dispatcher.setStatus(I18n.text(keyPrefix() + whatToDo));
    }

    public void attach(Dispatcher d) {
    }

    public static void createAnimation(PGElement mover, PGElement p,
            PGElement l, int i, Dispatcher dispatcher) {

        // Builds an animation of mover along p directly, without touching this tool's state, the
        // selection or the undo manager.
        buildAnimation(dispatcher, mover, p);
    }

}
