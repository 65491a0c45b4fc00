/*
 * Runs a set of animations on one dispatcher as a repeating scheduled task. Setting animState to 0
 * marks the group running and schedules it once. Each execute then, while the state stays 0 and
 * animations exist, steps them acceleration times, notifies the dispatcher's listener and enqueues
 * the dispatcher. nextDelay asks for another run after 20 while the state is 0; otherwise it
 * clears running and returns -1. The running flag is shared between the state setter and
 * nextDelay.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.Vector;

public class AnimationGroup extends Task2 {
    private static final CindyLogger log = CindyLogger.forKey("de.telnetec.animations.AnimationCollection");
    
    public final ObservableValue animSpeed = new ObservableValue(
            "AnimSpeed", 1.0);
    /**
     * Starts at 2, so a new group is not running until the state is set to 0.
     */
    public final ObservableValue2 animState = new ObservableValue2(
            "AnimationState", 2) {
        
        public synchronized void setValue(int value) {
            super.setValue(value);

            // state 0 means running; schedule once when it becomes active
            if (value == 0 && !AnimationGroup.isRunning(AnimationGroup.this)) {
                AnimationGroup.setRunning(AnimationGroup.this,true);
                Dispatcher.scheduler.schedule(AnimationGroup.this, 1l);
            }
        }
    };
    
    // Members
    private Vector animations = new Vector();
    private Dispatcher dispatcher;
    private boolean running = false;
    /** steps per run, and the divisor of the speed that gives a step's length */
    public int acceleration = 1;
    /**
     * Passed to stepAll as the divisor: with speed 1.0 and 10 frames each animation advances by
     * 0.1 per step.
     */
    public double frames = 10;
    
    public AnimationGroup(Dispatcher d) {
        dispatcher = d;
    }
    
    /**
     * Applies each animation to the dispatcher, then empties the list, so a second finish applies
     * nothing.
     */
    public void finish() {
        for (int i = 0; i < this.animations.size(); i++) {
            ((Animation) this.animations.elementAt(i)).applyTo(this.dispatcher);
        }
        this.animations.removeAllElements();
    }
    
    public void addAnimation(Animation r) {
        if (!this.animations.contains(r)) {
            this.animations.add(r);
        }
    }
    
    public void removeAnimation(Animation a) {
        if (this.animations.contains(a)) {
            this.animations.removeElement(a);
        }
    }
    
    /**
     * Dispatcher time moves only before the first animation, and not at all for an empty list.
     * Example: speed 1.0 and rt 10 add 0.5 to the time, and each animation advances by 0.1. The
     * update and the anchor reset run even when the list is empty.
     */
    private void stepAll(double rt) {
        boolean started = false;
        for (int i = 0; i < this.animations.size(); i++) {
            Animation a = (Animation) this.animations.elementAt(i);
            if (!started) {
                started = true;
                advanceDispatcher(5.0 * this.animSpeed.getValue() / rt, this.dispatcher, rt);
            }
            a.advance(this.animSpeed.getValue() / rt, this.dispatcher, rt);
        }
        this.dispatcher.update(0x3);
        Construction.anchorElement = null;
    }
    
    private void advanceDispatcher(double r, Dispatcher d, double t) {
        d.time += r;
    }
    
    /**
     * Does nothing unless the state is 0 and at least one animation is present, so an empty group
     * neither notifies nor enqueues the dispatcher.
     */
    public void execute() {
        if (animState.value == 0 && this.animations.size() > 0) {
            for (int i = 0; i < this.acceleration; i++) {
                this.stepAll(this.frames);
            }
            
            if (dispatcher.listener != null) {
                dispatcher.listener.apply(dispatcher);
            }
            Dispatcher.jobQueue.enqueue(dispatcher);
        }
    }
    
    /**
     * Reaching the else branch is the only place running is set back to false, which lets the next
     * state change to 0 schedule again.
     */
    public long nextDelay() {
        if (animState.value == 0) {
            return 20l;
        } else {
            this.running = false;
            return -1;
        }
    }
    
    /**
     * Prints acceleration, frames and speed as kernel calls, then one addAnimation line per
     * non-null animation, using its toString.
     */
    public void writeKernelCommands(PrintWriter pw) {
        pw.println(
                new StringBuffer().append("kernel.setAcc(").append(
                this.acceleration).append(");").toString());
        pw.println(
                new StringBuffer().append("kernel.setFrames(").append(
                this.frames).append(");").toString());
        pw.println(new StringBuffer().append("kernel.setSpeed(").append(
                this.animSpeed.getValue()).append(");").toString());
        for (int i = 0; i < this.animations.size(); i++) {
            if (this.animations.elementAt(i) != null) {
                pw.println(
                        new StringBuffer().append("kernel.addAnimation(").append(
                        this.animations.elementAt(i)).append(");").toString());
            }
        }
    }
    
    public void setSpeed(double d) {
        this.animSpeed.setValue(d);
    }
    
    /**
     * Unlike finish(), this calls finish(d) on each animation and keeps the list.
     */
    public void applyTo(Dispatcher d) {
        for (int i = 0; i < this.animations.size(); i++) {
            ((Animation) this.animations.elementAt(i)).finish(d);
        }
    }
    
    /**
     * Getter for property running.
     * @return Value of property running.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Static accessors used by the anonymous animState subclass to read and set the flag of its
     * enclosing group.
     */
    public static boolean isRunning(AnimationGroup x0) {
        return x0.running;
    }
    
    /**
     * Setter for property running.
     * @param running New value of property running.
     */
    public static boolean setRunning(AnimationGroup x0, boolean running) {
        return x0.running = running;
    }
    
}
