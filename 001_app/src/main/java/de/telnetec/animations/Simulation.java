package de.telnetec.animations;

import app.ui.Animation;
import app.ui.AnimationGroup;
import app.ui.Behavior;
import app.ui.Controller;
import app.ui.PointReceiver;
import app.ui.SaveContext;
import app.ui.Tool;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * The simulation of a document: its behaviors on levels 1 (environments, motors), 2 (forces),
 * 3 (masses), 4 (floors) and 5. While started, each advance integrates one step by the classical
 * Runge-Kutta rule through the Behavior hooks, then the masses move their points. As the
 * Controller of ModeController its play, pause and stop buttons drive it.
 */
public class Simulation extends Controller implements Animation
{
  //the Runge-Kutta stages: where each starts, and the weights of the result
  private static final double[] STAGE_TIME = {0, 0.5, 0.5, 1};
  /**
   * Row s weights the slopes of the earlier stages. Stage 1 starts half a step along the slope of
   * stage 0; stage 3 starts a whole step along that of stage 2.
   */
  private static final double[][] STAGE_COEF = {{}, {0.5}, {0, 0.5}, {0, 0, 1}};
  /**
   * The weights sum to 1.
   */
  private static final double[] RESULT_COEF = {1/6., 1/3., 1/3., 1/6.};

  public Dispatcher dispatcher;
  //the group whose runs step the simulation
  public AnimationGroup updater;
  //the mode that runs it
  public Tool listener;
  //the element the user drags, which its mass follows
  public PGElement movingElement;

  public Environment environment = new Environment();
  public Environment floorSettings = new Environment();
  public Motor motor;

  /**
   * Levels 0 to 5. rows[1] and rows[3] double as the environments and masses lists.
   */
  public Vector[] rows = new Vector[6];
  //every behavior once, by level
  public Vector all = new Vector();
  public Vector environments;
  public Vector masses;

  private boolean running = false, paused = false;

  public Simulation(Dispatcher d)
  {
    dispatcher = d;
    updater = d.animationGroup;
    for(int i=0;i<rows.length;i++) rows[i] = new Vector();
    environments = rows[1];
    masses = rows[3];
  }

  public boolean isRunning()
  {
    return running;
  }

  /**
   * Puts b on the level and gives it the dispatcher.
   */
  public void add(Behavior b, int level)
  {
    b.attach(dispatcher);
    // Adding a behavior to the same level twice is ignored. A behavior already in all keeps its
    // first place.
    if (!rows[level].contains(b)) rows[level].addElement(b);
    if (all.contains(b)) return;
    int i = 0;
    while (i<all.size() && levelOf((Behavior)all.elementAt(i))<=level) i++;
    all.insertElementAt(b, i);
  }

  private int levelOf(Behavior b)
  {
    for(int i=0;i<rows.length;i++)
      if (rows[i].contains(b)) return i;
    // A behavior on no level sorts after all others.
    return rows.length;
  }

  public void start()
  {
    begin();
    dispatcher.fireEvent(4);
  }

  /**
   * Starts the run without the start event, which ModeController fires itself.
   */
  public void begin()
  {
    // Every behavior clears what it kept from the last run before running is set; for Floor, that
    // is the side of each mass.
    for(int i=0;i<all.size();i++) ((Behavior)all.elementAt(i)).clearCanvas();
    running = true;
  }

  /** The animation group steps the run while the controls play, so these only note a pause. */
  public void pause() { paused = true; }

  public void resume() { paused = false; }

  /**
   * Stop takes the run back: ModeController does it for a stop while running, this for a stop
   * after a pause.
   */
  public void restore()
  {
    // The view is redrawn here only after a pause. The pause flag is cleared either way.
    if (paused) dispatcher.modeController.updateHandlesAndRedraw();
    paused = false;
  }

  public void startTimer() {}

  public void stopTimer() {}

  public void stop()
  {
    running = false;
    dispatcher.fireEvent(5);
  }

  /**
   * The behaviors take the positions of their points again, after the user moved one.
   */
  public void refresh()
  {
    for(int i=0;i<all.size();i++) ((Behavior)all.elementAt(i)).undo();
  }

  public void advance(double step, Dispatcher d, double frames)
  {
    if (running) step(step);
  }

  /**
   * One step of the given length.
   */
  public void step(double h)
  {
    // n is read once, so a behavior added during a step joins at the next one.
    int n = all.size();
    // Each step runs setZoom (where Floor corrects positions), then reload, the four stages, the
    // weighted result and selectAll.
    for(int i=0;i<n;i++) ((Behavior)all.elementAt(i)).setZoom(h);
    for(int i=0;i<n;i++) ((Behavior)all.elementAt(i)).reload();
    for(int s=0;s<STAGE_TIME.length;s++)
    {
      for(int i=0;i<n;i++)
      {
        Behavior b = (Behavior)all.elementAt(i);
        // Stage 0 starts from the state itself. Later stages start from the state plus h times the
        // weighted slopes before them.
        if (s>0) b.transform(h, s, STAGE_COEF[s]);
        b.setRotation(STAGE_TIME[s]);
      }
      // Forces are computed only after every behavior has moved to the stage's state.
      computeForces();
      for(int i=0;i<n;i++) ((Behavior)all.elementAt(i)).setMode(s);
    }
    // The result combines the four stage slopes with the weights 1/6, 1/3, 1/3, 1/6.
    for(int i=0;i<n;i++) ((Behavior)all.elementAt(i)).transform(h, RESULT_COEF.length, RESULT_COEF);
    for(int i=0;i<n;i++) ((Behavior)all.elementAt(i)).selectAll();
    dispatcher.fireEvent(11);
  }

  /**
   * The forces on the masses where their points stand now, as a step computes them: what
   * drawforces with a mass draws.
   */
  public void computeForces()
  {
    // Every behavior refreshes before any of them starts, because start adds to forces such as
    // forceY.
    for(int i=0;i<all.size();i++) ((Behavior)all.elementAt(i)).refresh();
    for(int i=0;i<all.size();i++) ((Behavior)all.elementAt(i)).start();
  }

  /**
   * Sets vel to the sum of what the behaviors add to the velocity of a particle at pos in a step
   * of the given length (drawStep): what drawforces without a mass draws.
   */
  public void forceAt(double step, int mode, double thickness, PointReceiver pos, PointReceiver vel)
  {
    // Cleared first, since the behaviors add to vel.
    vel.set(0, 0);
    for(int i=0;i<all.size();i++) ((Behavior)all.elementAt(i)).drawStep(step, mode, thickness, pos, vel);
  }

  public void finish(Dispatcher d)
  {
    stop();
  }

  public void applyTo(Dispatcher d)
  {
    stop();
  }

  /**
   * Writes the behaviors as behavior blocks of a construction file, level 1 first, so the
   * indices the others give of their environment and motor hold when it is read again. With a
   * list of elements (NameMapSync re-reads a redefined point's dependents) only their behaviors.
   */
  public void write(PrintWriter out, Vector elements)
  {
    SaveContext context = new SaveContext(rows);
    for(int i=0;i<all.size();i++) {
      Behavior b = (Behavior)all.elementAt(i);
      // all is ordered by level, so level 1 is written first.
      if (elements == null || writesFor(b, elements)) b.save(out, context);
    }
  }

  private static boolean writesFor(Behavior b, Vector elements) {
    for (int i = 0; i < elements.size(); i++)
      if (elements.elementAt(i) instanceof PGElement && ((PGElement)elements.elementAt(i)).getBehavior() == b) return true;
    return false;
  }

  public void writeExtra(PrintWriter out, Vector elements)
  {
    write(out, elements);
  }
}
