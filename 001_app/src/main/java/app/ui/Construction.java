package app.ui;

import de.telnetec.algorithms.Basis;
import de.telnetec.algorithms.IntersectionCircleCircle;
import de.telnetec.algorithms.IntersectionConicLine;
import de.telnetec.algorithms.Locus;
import de.telnetec.algorithms.OtherIntersectionCC;
import de.telnetec.algorithms.OtherIntersectionCL;
import de.telnetec.algorithms.Text;
import de.telnetec.api.CindyObject;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Graphics;
import java.io.PrintWriter;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class Construction implements ConstructionListener,Observer{

 private static final CindyLogger log = CindyLogger.getLogger("de.telnetec.geometry.Construction");

  public void setCurrentElement(PGElement p){
    currentElement = p;
  }

    public ElementList elements     = new ElementList();
    /** the name allpoints() gives elements */
    public ElementList drawables = elements;
    /** the key last typed, which the key() script function reads */
    public String propertyName = "";

    // this model holds the active mode
    public ModelHolder model = new ModelHolder("geometry");
    /** the name the menus give model (Dispatcher.geometrySettings.geometry) */
    public ModelHolder geometry = model;

    public String currentName       = null;
    public String previousName      = null;

    public long   creationTime;

    public TracingMover changeNotifier = new TracingMover(this);    

    public static int drawingStep=0;

    public static Graphics graphics=null;
    public static int graphicsX;


  public  ProverFactory prover = ProverFactory.create(this);
  public  boolean proving         = true;


    public boolean          modified;

    public ElementList pendingElements          = new ElementList();
    
    private Vector      macros  = new Vector ();   // List to hold the macro algorithms

    public Vector pendingConstraints      = new Vector(10);
    public Vector constraintBuffer        = new Vector(3);
    public Vector removedConstraints      = new Vector(3);

  private Vector algorithms       = new Vector();

  private Vector pendingAlgorithms    = new Vector(3);
    public Hashtable dependents        = new Hashtable();   // mapping Algorithm object -> Vector of Algorithm objects
    
    private Hashtable derivedDependents = new Hashtable();
    private Hashtable elementsByLabel = new Hashtable(); // label -> element

    public RuntimeContext context; 
    /** context under the name ModeController uses for its level flags; the same object. */
    public RuntimeContext flags;
    public ConstructionState state;

    public boolean autoUpdate       = true;
    public boolean dirty            = true;
    public boolean anyFlagged       = false;

  public static boolean moveBlockingEnabled = false;

   // One frequently used flag is already predefined.
    // This is the flag for freezing all motions in a
    // construction.
    public Flag moveBlocking; 	

  public boolean locked     = false;
  
    public Selection selection = new Selection();
    /** the selected elements, under the name DefineRotationLL gives them */
    public final ToolHost.Picked construction = new ToolHost.Picked(this);

    public boolean alwaysLocus = true;

    /** The Move mode steps a drag through intermediate positions. */
    public boolean continuous = false;

    public boolean visible     = true;
    
    private PGElement currentElement;
    
    // for multiselect 
    private ArrayList selected = new ArrayList();
    private Vector selectionListeners = new Vector();
    private Vector stateListeners = new Vector();    

    public FreeAlgorithm movingAlgorithm = null;
    public HashMap attributes = new HashMap();
    private final Vector changeListeners = new Vector();

  public Construction(){
    moveBlocking  = new Flag("moveBlocking",false);
    context = new RuntimeContext();
    flags = context;
    state   = new ConstructionState();
    reset();
  }

    public Hashtable getElementsByLabel(){
      return (Hashtable)elementsByLabel.clone();
    }

    /** Enters an element under its label, so that scripts find it by name. */
    public void registerLabel(PGElement element){
      elementsByLabel.put(element.label, element);
    }

    public void startMove(FreeAlgorithm alg){
		changeNotifier.moveTo(alg);
		propagateMove(alg);
	}
	

    public static PGElement anchorElement = null;
    
    public void reset() {

        modified        = false;

        currentName     = null;
        previousName    = null;

        dirty           = true;
        autoUpdate      = true;
        alwaysLocus = true;
        
        creationTime    = System.currentTimeMillis();

        model.addObserver(this);

	moveBlockingEnabled         = false;

        selection.algorithm=null;

        context = new RuntimeContext();
        flags = context;
        context.setSelection(selection);
        
        state = new ConstructionState();
	state.setSelection(selection);
        
        algorithms.removeAllElements();
        pendingAlgorithms.removeAllElements();
        elements.removeAllElements();
        pendingElements.removeAllElements();
        dependents.clear();
        elementsByLabel.clear();
        macros.removeAllElements();
        model.setValue(Layer2.euclidean);
    }
    
    
    // Recompute, what must be recomputed without updating the UI.
    
    public void recalculatePending() {
      
      // Each pending algorithm is computed, validated, committed and redrawn in list order, so a
      // dependent must come after its inputs. recomputeVector then refreshes the dirty and
      // anyFlagged summaries.
      int size = pendingAlgorithms.size();
      for(int i=0;i<size;i++)
      {
        Algorithm alg = (Algorithm)pendingAlgorithms.elementAt(i);
        alg.prepareRender();
        alg.notifyChanged();
        alg.getOrder();
        alg.recalculate();   
      }
      recomputeVector(pendingAlgorithms);
    }

    
    // move a single element
    
    /** Carries alg to the target its moveTo stored, as a drag does (startMove); what Locus steps its mover by. */
    public void recalculateFrom(FreeAlgorithm alg) {
        startMove(alg);
    }

    public void recalculateFor(FreeAlgorithm alg) {

        // Only free algorithms have a dependents vector; getDependents returns null for any other,
        // and this loop would then throw.
        Vector v = getDependents(alg);

        int    size = v.size();

        for (int i=0; i<size; i++) {

            Algorithm a = (Algorithm)v.elementAt(i);

            a.prepareRender();
            a.getOrder(); 

        }
    }


    public void drawProgress(int color){
      // Draws only for values above 100, and only once a Graphics has been set. The colour changes
      // every 10 units of color%20: for example 105 gives blue and 115 gives red.
      if(color>100 && graphics!=null){
	graphics.setColor( (color%20<10) ? Color.blue : Color.red);	
	graphics.fillRect(graphicsX-4,0,6,6);
      }
    }

    
    // --------------------------------------------------------------------
    // Remove an element from the construction.
    // Additionally the dependents are updated.
    // --------------------------------------------------------------------
    
    /** the document this construction belongs to; the Dispatcher sets it */
    public Dispatcher dispatcher;

    /**
     * Starts an edit of the user's, such as deleting an element from its popup: what an earlier
     * edit left pending is dropped.
     */
    public void beginEdit() {
        dispatcher.undoManager.start();
    }

    /**
     * Removes the element, with the elements that depend on it when dependents is set, and
     * makes the removal one undo step.
     */
    public void removeElement(PGElement p, boolean dependents) {
        Vector removed = new Vector();
        removed.addElement(p);
        for (int i = 0; dependents && i < elements.size(); i++) {
            PGElement q = (PGElement) elements.elementAt(i);
            if (removed.contains(q) || q.algorithm == null)
                continue;
            PGElement[] in = q.algorithm.getInput();
            for (int j = 0; in != null && j < in.length; j++) {
                if (removed.contains(in[j])) {
                    removed.addElement(q);
                    // q may be an input of an element already passed
                    i = -1;
                    break;
                }
            }
        }
        for (int i = removed.size() - 1; i >= 0; i--) {
            removeElement2((PGElement) removed.elementAt(i), dispatcher);
            dispatcher.undoManager.pending.addElement(removed.elementAt(i));
        }
        dispatcher.undoManager.addAction(null);
    }

    /** Removes the selected elements with the elements that depend on them (Edit > Delete). */
    public void removeSelected() {
        Object[] picked = selected.toArray();
        for (int i = 0; i < picked.length; i++) {
            if (elements.contains(picked[i]))
                removeElement((PGElement) picked[i], true);
        }
        dispatcher.update();
    }

    /** Removes an element from the construction and from the views of its document. */
    public boolean removeElement(PGElement p) {
        return removeElement2(p, dispatcher);
    }

    public boolean removeElement2(PGElement p, Dispatcher dispatcher) {

	// The element is deselected first so that selection listeners never hold a removed element.
	selectElement(p,false);

    dispatcher.portList.removeElementCompletely(p);
      boolean contains;
      // Everything inside this branch runs only for elements still in the list, but updateMacros
      // runs even when p was not present.
      if (contains = elements.contains(p)) {
        p.removeFrom(dispatcher);
        p.readState(context);

            elements.removeElement(p);

            int s =elements.size();
            
            for (int i=0; i<s; i++) {
                PGElement q = (PGElement)elements.elementAt(i);
                q.incidences.removeElement(p);
            }
            
            elementsByLabel.remove(p.label);
            
            if(p.algorithm instanceof MacroAlgorithm) macros.removeElement(p.algorithm);

	    if(log.isDebugEnabled()) log.debug("remove p.label = "+p.label);
	    // Clearing the label makes canUpdate treat p's algorithm as orphaned in propagateUpdates.
	    p.label = null;

      propagateUpdates();
      if(log.isDebugEnabled()) log.debug("p.algorithm = "+p.algorithm);
      if(log.isDebugEnabled()) log.debug("algs.contains(p.algorithm) = "+algorithms.contains(p.algorithm));
        }
      // an element may have belonged to a macro, so the macros are rebuilt
      updateMacros(p);
      return contains;
    }

    
    // --------------------------------------------------------------------
    // Drops the dependents and algorithms whose outputs are no longer
    // registered in the construction.
    // --------------------------------------------------------------------
    
    public void propagateUpdates() {
	
      // First pass prunes each dependents list, second pass each derivedDependents list, and only
      // the final call with just=true removes from algorithms itself, unregisters them and drops
      // their maps. Doing the last step first would leave the map keys for removed free algorithms
      // unreachable by the loops above.
      for(int i=0;i<algorithms.size();i++){
	Vector v;
	if((v=getDependents((Algorithm)algorithms.elementAt(i)))!=null) recalculateVector(v,false);
      }
      
      for(int i=0;i<algorithms.size();i++){
	Vector v;
	if((v=(Vector)derivedDependents.get(algorithms.elementAt(i)))!=null) recalculateVector(v,false);
      }
      
      recalculateVector(algorithms,true);
    }

    
    // --------------------------------------------------------------------
    // Removes every algorithm from the vector whose outputs are no longer
    // registered under their labels. Returns true if the vector is empty
    // afterwards.
    // --------------------------------------------------------------------
    
    public boolean recalculateVector(Vector v, boolean just) {

	// Index-based loop that removes in place: after removeElementAt the later entries shift down
	// one, so i-- makes the next pass re-test the same index. Dropping the decrement skips the
	// element after each removal.
	for (int i=0; i<v.size(); i++) {

            if (canUpdate((Algorithm)v.elementAt(i),just)){

		Algorithm alg = (Algorithm)v.elementAt(i);

		v.removeElementAt(i);
		
		// Only free algorithms own entries in dependents and derivedDependents (insertElement
		// creates them only for FreeAlgorithm), so only they need those entries removed here.
		if(just && alg instanceof FreeAlgorithm){

		  if(selection.algorithm==alg) selection.algorithm=null;

		  removeDependents(alg);
		  derivedDependents.remove(alg);
		}

		i--;
		
            }
        }

        return v.size()==0;
    }

    private void removeDependents(Algorithm alg) {
        dependents.remove(alg);
    }

    
    // --------------------------------------------------------------------
    // Returns false while one of alg's output elements is still registered
    // under its label. Otherwise the algorithm is unregistered (if just is
    // set) and true is returned.
    // --------------------------------------------------------------------
    
    public boolean canUpdate(Algorithm alg, boolean just) {
       
        PGElement[] p = alg.getOutput();
        
        for (int j=0; j<p.length; j++) {
            // The identity check matters: an output still counts only if the label maps to this
            // very element, so a label since reused by another element no longer keeps the
            // algorithm alive.
            if (p[j].label!=null && elementsByLabel.get(p[j].label)==p[j]) {
                return false;
            }
        }
        
	// With just set, an algorithm whose outputs are all unlabelled or relabelled elsewhere is
	// unregistered from context and state before the caller drops it from the vector.
	if(just) alg.unbindFrom(context,state);
        
	return true;
    }
        
    
    // --------------------------------------------------------------------
    // Collect the constraints provided by the element's algorithm.
    // --------------------------------------------------------------------
    
    public void findConstraints(PGElement p) {

	constraintBuffer.removeAllElements();
        removedConstraints.removeAllElements();
        
        if(p!=null) p.algorithm.addDependency(constraintBuffer,p);
    }


    public LocusElement findOwner(Vector v) {

        for (int i=0; i<v.size(); i++) {
            if (((ConstraintRecord)v.elementAt(i)).owner!=null) {
                return ((ConstraintRecord)v.elementAt(i)).owner;
            }
        }

        return null;
    }

    // --------------------------------------------------------------------
    // Collect equality proofs between the element and existing outputs
    // --------------------------------------------------------------------
    
    public boolean proveEquality(PGElement p) {

        boolean hasProofs = false;
        
        pendingConstraints.removeAllElements();
        constraintBuffer.removeAllElements();

        if (Preferences.getBoolean("cinderella.proveequality", true)) {

	    for (int i=0; i<algorithms.size(); i++) {
                Algorithm alg = (Algorithm)algorithms.elementAt(i);
                if(alg==p.algorithm) continue;
                PGElement[] q = alg.getOutput();
                for (int j=0; j<q.length; j++) {
		    PGElement r = q[j];
                    if (r.isInMacro()) continue;
                    else if (r.isSameAs(p)&&r!=p ) {
			EqualityProof proof = new EqualityProof();
			ConstructionInput in = new ConstructionInput();
			in.add(r);
			in.add(p);
			proof.buildFrom(in);
			proof.getDependents();
			pendingConstraints.addElement(proof);
			hasProofs = true;
		    }
                }
            }
        }
        
        return hasProofs;
    }
    

    public boolean proveIncidence(PGElement p) {

        boolean hasProofs = false;

        // Only create a connector for objects which already exist in construction
        
	for (int i=0; i<algorithms.size(); i++) {
            Algorithm alg = (Algorithm)algorithms.elementAt(i);
            PGElement[] q = alg.getOutput();
            for (int j=0; j<q.length; j++) {
              PGElement r = q[j];
              if (r.isInMacro()) continue;
              else if (r.isCoincident(p) && r!=p && elements.contains(r)) {
                Connector proof = new Connector();
                ConstructionInput in = new ConstructionInput();
                in.add(r);
                in.add(p);
                proof.buildFrom(in);
                proof.getDependents();
                pendingConstraints.addElement(proof);
                hasProofs = true;
              }
            }
        }
        return hasProofs;
    }
    
    public void applyProofs() {
        for (int i=0; i<pendingConstraints.size(); i++) {
            Object o = pendingConstraints.elementAt(i);
            if (o instanceof Connector) {
                Connector c = (Connector) o;
                PGElement a=(PGElement)c.getElements()[0];
                PGElement b=(PGElement)c.getElements()[1];
                if (!a.incidences.contains(b)) a.incidences.addElement(b);
                if (!b.incidences.contains(a)) b.incidences.addElement(a);
            }
        }
        pendingConstraints.removeAllElements();
    }


    public void applyConstraints(PGElement p) {

        for (int i=0; i<pendingConstraints.size(); i++) {
            ConstraintRecord r = (ConstraintRecord)pendingConstraints.elementAt(i);
            if (!constraintBuffer.removeElement(r))  removedConstraints.addElement(r);
        }
        
        for (int i=0; i<removedConstraints.size(); i++) {
            fireEvent(new ParameterEvent(this,(ConstraintRecord)removedConstraints.elementAt(i)));
        }
    }

    
    // --------------------------------------------------------------------
    // Get label, return element
    // --------------------------------------------------------------------
    
    public PGElement getElement(String s) {
        return (PGElement)elementsByLabel.get(s);
    }
    
    
    public boolean isValidString(String label) {
        
        return label.indexOf('\"') == -1;
    }
    
    
    public void renameElement(PGElement p, String label) {

	// The old mapping is removed before the label is changed; renaming to a label in use replaces
	// that element's map entry without notice.
	elementsByLabel.remove(p.label);
        p.label = label;
        p.algorithm.recalculate();
        elementsByLabel.put(label, p);
        updateMacros(p);
    }
    
    /**
     * Returns the first free label built from the fixed prefix followed by 0, 1, 2 and so on.
     */
    public String generateLabel() {
        String newlabel = "*?!#";
        int i=0;
        while (elementsByLabel.containsKey(newlabel+i)) i++;
        return newlabel+i;
    }
    
    public void updateMacros(PGElement p){ // rebuild every macro
      for(int i=0;i<macros.size();i++){
        MacroAlgorithm macro = (MacroAlgorithm)macros.elementAt(i);

        // remove the macro from dependents of all parents before re-adding it

        Enumeration keys = dependents.keys();
        while(keys.hasMoreElements()){
          Algorithm alg = (Algorithm)keys.nextElement();
          // Every key of dependents has a vector, so depAlgs is never null here.
          Vector depAlgs = getDependents(alg);
          depAlgs.removeElement(macro);
        }

        macro.setOutput(macro.getInput());
        resetMarks();

        addDependent(macro,macro);
        macro.prepareRender();
        macro.recalculate();
      }
    }

  public PGElement addProvingElement(PGElement provingPoint, Dispatcher dispatcher){
    // prover is nulled during insertion so insertElement skips all equality and incidence proving,
    // then a fresh prover is created for the new state.
    prover=null;
    PGElement p = insertElement(provingPoint,dispatcher);
    prover=ProverFactory.create(this);
    return p;
  }

    // --------------------------------------------------------------------
    // adds an element to the construction
    // --------------------------------------------------------------------
    

    public PGElement addElement(PGElement p, Dispatcher dispatcher) {
      log.debug("adding "+p);
      log.debug("algorithm is "+p.algorithm);
      // For a two-point intersection, the sibling output st is inserted first when it has no label
      // yet. If the prover merges it into an existing point (insertElement returns a different
      // element), p is rebuilt as the "other" intersection of the same inputs relative to that
      // existing point and inserted instead of p.
      if (p.algorithm instanceof IntersectionConicLine){

	PGElement q[] = p.algorithm.getOutput();
	// q holds two outputs; index 1 is taken when p is output 0, otherwise index 0. Example: q =
	// {p, s} gives st = s.
	PGElement st = (PointElement )q[ (q[0]==p)?1:0 ] ;
	if (st.label==null){
	  // proving is false while st is inserted so that a proof found for st fires no
	  // ParameterEvent; it is set back to true on both branches.
	  proving=false;
	  PointElement proverPoint = (PointElement) insertElement( st, dispatcher);
	  if (proverPoint != st) {
	    Algorithm alg = new OtherIntersectionCL();
	    PGElement q1[] = p.algorithm.getInputs();
	    // Inputs are the two original curves plus the existing point, so OtherIntersectionCL/CC
	    // yields the remaining intersection.
	    alg.setOutput( new PGElement[]{q1[0],q1[1],proverPoint} );
	    alg.getDependents();
      alg.setValue(dispatcher.construction.getCurrentState());
	    alg.prepareRender();
	    alg.notifyChanged();
	    alg.getOrder();
	    proving=true;
	    return insertElement(alg.getOutput()[0],dispatcher);
	  } else {
	    // st was inserted only to test whether it coincides with something; when it stays itself
	    // it is removed again before p is inserted.
	    removeElement2(st, dispatcher);   // Remove the temporary point
	    proving=true;
	  }
	}
      } else if (p.algorithm instanceof IntersectionCircleCircle){
	PGElement q[] = p.algorithm.getOutput();
	PGElement st = (PointElement )q[ (q[0]==p)?1:0 ] ;
	log.debug(st);
	if (st.label==null){
	  proving=false;
	  PointElement proverPoint = (PointElement) insertElement( st, dispatcher);
	  log.debug("proverPoint = "+proverPoint );
	  if (proverPoint != st) {
	    Algorithm alg = new OtherIntersectionCC();
	    PGElement q1[] = p.algorithm.getInputs();
	    alg.setOutput( new PGElement[]{q1[0],q1[1],proverPoint} );
	    alg.getDependents();
      alg.setValue(dispatcher.construction.getCurrentState());
	    alg.prepareRender();
	    alg.notifyChanged();
	    alg.getOrder();
	    proving=true;
	    return insertElement(alg.getOutput()[0],dispatcher);

	  } else {
	    removeElement2(st, dispatcher);   // Remove the temporary point
	    proving=true;
	  }

	} 
      }
        
      return insertElement(p,dispatcher); 
    }


  private PGElement insertElement(PGElement p, Dispatcher dispatcher) {
    Algorithm alg=p.algorithm;
    p.attachDispatcher(dispatcher);
    modified = true;

    elements.addElement(p);
    p.setConstruction(this);
    // An element that still shares the default style gets a copy of its own, so that what a mode
    // or the user changes of its look changes only this element.
    if (p.style == ElementStyle.DEFAULT_STYLE) p.setStyle(new ElementStyle(ElementStyle.DEFAULT_STYLE));
    // The element's state joins the saved levels, so that the prover, which drags the free
    // elements to test a new element, puts it back where it was.
    p.writeState(context);

    // An unlabelled element gets the next free generated label; a label already taken is only
    // logged, and the put below then overwrites the previous mapping.
    if (p.label==null) p.label = nextLabel(p);
    else if (elementsByLabel.get(p.label)!=null) log.error("Internal error. Label "+p.label+" of new Element"); 

    elementsByLabel.put(p.label, p);	  

    // Macros return early: they get no dependents entry or registration here, and updateMacros
    // re-adds them to the dependency lists of their inputs.
    if (alg instanceof MacroAlgorithm) {
      macros.addElement(alg);
      algorithms.addElement(alg);
      updateMacros(p);
      return p;
    } 

    if (!algorithms.contains(alg)) {
      algorithms.addElement(alg);

      // Only free algorithms get dependents and derivedDependents vectors; getDependents returns
      // null for every other algorithm, which addDependent checks.
      if (alg instanceof FreeAlgorithm) {
	dependents.put(alg, new Vector());
	derivedDependents.put(alg, new Vector());
      }

      alg.bindTo(context,state);

      // addDependent and markDependencies use the visited flag to stop recursion, so marks must be
      // cleared before each traversal.
      resetMarks();
      addDependent(alg,alg);

      // For an algorithm with freedom, marks its input closure as visited and then rebuilds
      // derivedDependents of each free ancestor from that visited set.
      if (alg.getWidth()!=0) {
	resetMarks();
	markDependencies(alg);
	unmarkDependents(alg);
      }
    }


    // the above code maintains the graph of the construction

    if (prover!=null && proveEquality(p) && prover.solve(p)  ) {
      // prover.solve(p) was reached only because proveEquality added at least one proof, so
      // element 0 of pendingConstraints exists here.
      ConstraintRecord  r = (ConstraintRecord)pendingConstraints.elementAt(0);
      if (proving) fireEvent(new ParameterEvent(this,r));
      // The proof holds r and p in that order; whichever of the two is not p is the existing
      // coinciding element that replaces p.
      PGElement np=r.getElements()[0];
      if (np==p) np=r.getElements()[1];

      // The label is saved before removeElement2, which sets p.label to null.
      String  oldlabel = p.label;
      removeElement2(p,dispatcher);

      // An unlabelled np is not yet registered, so it is added under p's old label and its
      // incidences are proved; a labelled np is simply returned in place of p.
      if (np.label==null)  {
	elements.addElement(np);
	np.label=oldlabel;
	if (oldlabel==null) {
	  log.error("Internal Error: oldlabel is null");
	}

		      elementsByLabel.put(np.label, np);
		      pendingConstraints.removeAllElements();
		      proveIncidence(np);
		      if(prover.solve(np)) applyProofs();
	      }
	      updateLoci();
        updateMacros(np);
	      return np;

	    }



	    else if (dispatcher.getMode().isSnapping(p)) {
		PGFlatElement pf=(PGFlatElement)p;

		// size()-1 excludes p itself, which insertElement appended last.
		for (int i=0; i<elements.size()-1; i++) {
		  PGElement pp = (PGElement)elements.elementAt(i);

		  if (!(pp.frozen) && (pp.algorithm instanceof FreeAlgorithm) &&
		      (((FreeAlgorithm)pp.algorithm).accepts(pf.algorithm))) {

		    Vec cRecent = new Vec();
		    Vec cWanted = new Vec();
		    pf.coord.normalize();
		    // Ten steps with j from 10 to 1 blend the old position with weight j and the new one
		    // with 10-j, moving by a tenth each time. For example j=7 gives 7*old + 3*new. The
		    // last step stops at 1*old + 9*new, each step calling startMove.
		    for (int j=10; j>0; j--) {
		      cRecent.assign(((PGFlatElement)pp).coord).normalize().scale(j);
		      cWanted.assign(pf.coord).scale(10-j);
		      cRecent.add(cWanted);
		      ((FreeAlgorithm)pp.algorithm).moveTo(pp, cRecent);
		      startMove((FreeAlgorithm)pp.algorithm);
		    }
		    // When snapping, the existing compatible free element is moved and returned; p stays
		    // inserted in the construction.
		    return pp;
		  } 
		}
	    }

	    if(prover!=null){        
		// findConstraints fills constraintBuffer from p's own algorithm, and applyConstraints then
		// reports the proved constraints that were not in that buffer.
		findConstraints(p);                 // only get constraints, no applyings.
		proveIncidence(p);
		prover.solve(p);
	      // applyProofs runs even when proving is false and always empties pendingConstraints, so
	      // no proof carries over to the next insertion.
	      if(proving) applyConstraints(p);
	      applyProofs();
	    }

	    updateLoci();
      updateMacros(p);

	    return p;

	}

    // Methods for dealing with parameter listeners.


  public void addListener(ParameterListener listener){
    changeListeners.addElement(listener);
  }

    public void fireEvent(ParameterEvent e) {

      log.debug(e);

      synchronized (changeListeners)
      {
	for (int j = 0; j < changeListeners.size(); j++) {
	  ParameterListener l = (ParameterListener) changeListeners.elementAt(j);
	  l.parameterChanged(e);
	}
      }

    }

  /**
   * Add the alg dependent to the Algorithm alg.
   * This means, alg.dependent depends on alg.
   * For each argument of alg the method is called recursively
   * to provide the same dependency for all subterms.
   * Implicitly this adds a directed path in the DAG from
   * alg.dependent to alg and to all args of alg.
   */
    public void addDependent(Algorithm alg, Algorithm dependent) {

      // The visited flag keeps each algorithm from being processed twice in one traversal and cuts
      // the recursion over shared inputs. Callers must call resetMarks first or some dependents
      // will be missed.
      if (alg.isLocked()) return;

      alg.setLocked(true);    //Algorithm handles visited and marked
      PGElement[] p = alg.getInputs();

      Vector v;
      // getDependents is non-null only for free algorithms, so the dependent is recorded only on
      // the free algorithms it depends on.
      if ((v=getDependents(alg))!= null && !v.contains(dependent))
        v.addElement(dependent);

      for (int i=0; i<p.length; i++) {
        addDependent(p[i].algorithm, dependent);
      }

      // A dependent drawn in a coordinate system also depends on the active basis of its layer, so
      // that basis is walked like an input.
      if (dependent.getBounds()!=null) {
        addDependent(dependent.getValue().getModel().algorithm,dependent);
      }
    }



    
    public void resetMarks() {

        int size = algorithms.size();

	for (int i=0; i<size; i++) {
            Algorithm alg = (Algorithm)algorithms.elementAt(i);
            alg.setLocked(false);
	    alg.setMarked(false);
        }
    }

  public void markDependencies(Algorithm alg){
    if (alg.isLocked()) return;
    alg.setLocked(true);
    PGElement[] p = alg.getInputs();
    for (int i=0;i<p.length;i++){
      markDependencies(p[i].algorithm);
    }
  }

  public void markInvisible(){
    for (int i=0;i<elements.size();i++){
      PGElement pp=(PGElement)elements.elementAt(i);
      if (pp.algorithm.dependsOnMarked()) pp.setMarked(true);
    }
  }

  public void markVisible(){
    for(int i=elements.size()-1;i>=0;--i ){
      PGElement pp = (PGElement)elements.elementAt(i);
      if(pp.isFlagged()) pp.algorithm.setShown(true);
    }
 
  }

  public void updateAllStates(boolean blocked){
    for ( int i=elements.size()-1;i>=0;--i){
      PGElement pp = (PGElement)elements.elementAt(i);
      if (pp.isFlagged() && pp.isActive()!=false){
	if (pp.algorithm.dependsOnMarked()){
	  if (blocked)
	    pp.algorithm.setBlocked(true);
	  else
	    pp.algorithm.release();
	} 
	pp.algorithm.prepareRender();
      }
    }
    for ( int i=elements.size()-1;i>=0;--i){
      PGElement pp = (PGElement)elements.elementAt(i);
      if(pp.isFlagged() && pp.isActive()!=false){
        if(!pp.isInLayer(getCurrentState())) pp.algorithm.setBlocked(true);    
      }
    }
    
  }

    public void unmarkDependents(Algorithm alg) {

        // The marked flag serves here as this traversal's own visited guard; it must be cleared
        // beforehand, as resetMarks does.
        if (alg.isMarked()) return;
        alg.setMarked(true);

        PGElement[] p = alg.getInputs();

	if (alg instanceof FreeAlgorithm) {

            Vector t    = new Vector();
            Vector v    = getDependents(alg);
            Vector tmp  = (Vector)derivedDependents.get(alg);
    	    boolean created = false;
	    
            for (int j=0; j<v.size(); j++) {
                Algorithm a = (Algorithm)v.elementAt(j);
                // Keeps a dependent if it was already a derived dependent or was reached by the
                // preceding markDependencies walk. If none qualifies, the old derived list is kept
                // unchanged.
                if (tmp.contains(a) || a.isLocked()) {
                    t.addElement(a);
                    created= true;
                }
            }
            
            if (created) {
                derivedDependents.remove(alg);
                derivedDependents.put(alg, t);
            }
        }

        for (int i=0; i<p.length; i++) {
            unmarkDependents(p[i].algorithm);
        }
    }
        
    
    // --------------------------------------------------------------------
    // Get the dependent algorithms of an algorithm.
    // --------------------------------------------------------------------
    
    public Vector getDependents(Algorithm alg) {
        return (Vector)dependents.get(alg);
    }
    
    
    // --------------------------------------------------------------------
    // Add an element and its algorithm to the pending lists
    // --------------------------------------------------------------------
    
    public void addToPending(PGElement p) {
        pendingElements.addElement(p);
        pendingAlgorithms.addElement(p.algorithm);
    }

    
    // --------------------------------------------------------------------
    // Clear the pending lists.
    // --------------------------------------------------------------------
    
    public void clearPending() {
        
        pendingAlgorithms.removeAllElements();
        pendingElements.removeAllElements();
    }


    // --------------------------------------------------------------------
    // Recompute the state flags for all algorithms
    // --------------------------------------------------------------------
    
    public void updateElements() {
        // Each algorithm is computed again in list order, inputs first, so the outputs follow
        // values put back in the registered state (ProverFactory restores them after its moves);
        // a tracing algorithm matches its new outputs to the restored ones before keeping them.
        for (int i = 0; i < algorithms.size(); i++) {
            Algorithm alg = (Algorithm) algorithms.elementAt(i);
            alg.prepareRender();
            alg.getOrder();
            alg.notifyChanged();
        }
        recomputeVector(algorithms);
    }
    
    public void resetOutputs(Vector v) {
        int size = v.size();
	for (int i=0; i<size; i++) {
            Algorithm a = (Algorithm)v.elementAt(i);
            for (int j=0; j<a.getOutput().length; j++)
                a.getOutput()[j].dirty = true;
        }
    }
    
    public void resetAllOutputs() {
        for (int i=0, size=elements.size(); i<size; i++) {
            ((PGElement) elements.elementAt(i)).dirty = true;
        }
    }
    

    // --------------------------------------------------------------------
    // precompute all points
    // --------------------------------------------------------------------

    public void recomputeVector(Vector v) {

        // Outputs are marked dirty first so that the loop below reflects the new state. dirty ends
        // true only if every output is dirty, and anyFlagged ends true if any output is flagged.
        // An empty vector leaves dirty=true and anyFlagged=false.
        resetOutputs(v);

        int size = v.size();
        
        dirty = true;
        anyFlagged = false;
        
        for (int i=0; i<size; i++) {
            
            Algorithm a = (Algorithm)v.elementAt(i);
            PGElement[] p = a.getOutput();
            
            for (int j=0; j<p.length; j++) {
		PGElement q = p[j];
                dirty &= q.dirty;
                anyFlagged |= q.isFlagged();
            }
        }
    }
    
    
    // --------------------------------------------------------------------
    // returns the object that corresponds to the label
    // or null if label has no mapping
    // --------------------------------------------------------------------
    
    public Object getObject(String label) {
        
	Object p;
	if ((p=elementsByLabel.get(label))!=null) return p;
        else return null;
    }
    

    /**
     * Points take free capitals A to Z and lines free lowercase a to z, skipping I, J, i and j.
     * When those run out, or for any other type, the label is the element's prefix plus the lowest
     * unused index starting at 0.
     */
    public String nextLabel(PGElement p) {
        
        if (p instanceof PointElement) {
            for (char c='A'; c<='Z'; c++) {
                if (c!='I' && c!='J') {
                    if (getObject(String.valueOf(c))==null) 
                        return String.valueOf(c);
                }
            }
        }
        
        if (p instanceof LineElement) {
            for (char c='a'; c<='z'; c++) {
                if (c!='i' && c!='j') {
                    if (getObject(String.valueOf(c))==null) 
                        return String.valueOf(c);
                }
            }
        }
        
        int idx=0;
        String s = p.getLabelPrefix();
	
        while (getObject(s+(idx))!=null) idx++;
        return s+(idx);
    }


    public void writeElements(PrintWriter p){
        for (int t=0; t<elements.size(); t++) {
            ((PGElement)elements.elementAt(t)).writeExtra(p);
        }
      
    }


    public void writeConstruction(final PrintWriter p, boolean forScript, boolean pocketmode,
				  ScriptUtils scu , Vector commands) {
        Layer2 lastLayer = null;
     
        if (forScript) {
            for (int t=0; t<elements.size(); t++) {
                PGElement pp = (PGElement)elements.elementAt(t);
                pp.setFlagged(pp.isSelected());
                pp.setMarked(pp.isSelected());
                pp.clearNew();
            }
            
            markInvisible();
            markVisible();
      
            updateAllStates(pocketmode);
        }
        
        int size = algorithms.size();
        // In restricted mode only the first 15 algorithms are written.
        if(size>15 && Settings.restricted) size=15;
        
        for (int t=0; t<size; t++) {
            Algorithm alg = (Algorithm)algorithms.elementAt(t);

            // Texts and comments are skipped here and written in their own passes below, texts
            // first and comments last.
            if (alg instanceof Text) continue; // text must not be written twice!
            if (alg instanceof Comment) continue; // comments are written last
            if (alg.isInternal()) continue;

            Layer2 layer = alg.getValue();
            // A layer is written only when it differs from the previous algorithm's layer, so
            // consecutive algorithms on one layer share one layer statement.
            if (layer!=null && layer!=lastLayer){
	      layer.write(p);
	      lastLayer=layer;
	    }

	    alg.writeTo(p,forScript,scu,commands);

        }
      
        for (int t=0; t<algorithms.size(); t++) {
            Algorithm alg = (Algorithm)algorithms.elementAt(t);
            if (alg instanceof Text && !Settings.restricted)
                alg.writeTo(p,forScript,scu,commands);
        }
	
	for (int t=0; t<algorithms.size(); t++) {
            Algorithm alg = (Algorithm)algorithms.elementAt(t);
                if (alg instanceof Comment )    
                    alg.writeTo(p,forScript,scu,commands);
      }


    if (!forScript) {
      getCurrentState().write(p);
    }
    
    if (moveBlocking.value) {
      p.println("program.setBlocking();");
    }


  }

    public void writeSubset(final PrintWriter p, Vector algs,Vector dependents) {
        Layer2 lastLayer = null;
        int size = algs.size();
        if(size>15 && Settings.restricted) size=15;
        
        for (int t=0; t<size; t++) {
            Algorithm alg = (Algorithm)algs.elementAt(t);
            
            if (alg instanceof Text) continue; // text must not be written twice!
            if (alg instanceof Comment) continue; 
              
            Layer2 layer = alg.getValue();
            if (layer!=null && layer!=lastLayer) {
                layer.write(p);
                lastLayer = layer;
            }
            
            alg.writeTo(p,true,new ScriptUtils(p), dependents);
            
        }
        
        for (int t=0; t<algs.size(); t++) {
            Algorithm alg = (Algorithm)algs.elementAt(t);
            if (alg instanceof Text && !Settings.restricted)
                alg.writeTo(p,false,new ScriptUtils(p),dependents);
        }

        for (int t=0; t<algs.size(); t++) {
            Algorithm alg = (Algorithm)algs.elementAt(t);
                if (alg instanceof Comment )    
                    alg.writeTo(p,false,new ScriptUtils(p),dependents);
      }


    getCurrentState().write(p);
  }

  public void updateLocusAll(){
    updateLociVector(algorithms);
  }

    public void updateLoci(){
      int size = algorithms.size();
      for(int i=0;i<size;i++)
	{
	  Algorithm a=(Algorithm)algorithms.elementAt(i);
	  if (a instanceof Locus) a.prepareRender();
	}
    }

  public void updateLociVector(Vector v){
    int size = v.size();
    for(int i=0;i<size;i++){
      Algorithm alg = (Algorithm)v.elementAt(i);
      if (alg instanceof Locus ){
	alg.prepareRender();
	if (alwaysLocus && ((Locus)alg).base!=anchorElement )  alg.recalculate();
	else if (((Locus)alg).path!=null && ((Locus)alg).base==anchorElement )  alg.recalculate();
      }
    }
  }

  public void updateAllDrawing(){
    int size = algorithms.size();
    for(int i=0;i<size;i++){
      Algorithm a =  (Algorithm)algorithms.elementAt(i);
      a.prepareRender();
      a.recalculate();
    }
  }


  public void propagateMove(FreeAlgorithm algorithm) {
    // Re-entrant calls are ignored while a move is in progress, so an updateMove that triggers
    // another move cannot recurse.
    if (movingAlgorithm!=null) return;    
    movingAlgorithm=algorithm;

    int size=elements.size();
    for(int i=0;i<size;i++){
      Algorithm alg = ((PGElement)elements.elementAt(i)).algorithm;
      if (alg.needsMoveUpdate())
	alg.updateMove(this);
	    }
	    
	    movingAlgorithm=null;
	}


    public Hashtable getDerivedDependents(){
      return derivedDependents;
    }

    public Vector getAlgorithms(){
      return algorithms;
    }


    public boolean checkOverlap(PGElement old, PGElement now){
      resetMarks();
      markDependencies(now.algorithm);
      return old.algorithm.isLocked();
    }

    /** checkOverlap of the elements of two graph vertices (AdjacencyMatrix) */
    public boolean checkOverlap(Frame2 old, Frame2 now){
      return checkOverlap(old.getCindyObject().getElement(), now.getCindyObject().getElement());
    }
    
    
    public void moveElement(PGElement p, Vec target){
      if (p.algorithm instanceof FreeAlgorithm){
	FreeAlgorithm alg = (FreeAlgorithm)p.algorithm;
	// Fixed elements and the current element are not moved.
	if(!p.frozen && p!=getCurrentElementOf(this) ) {
	  alg.moveTo(p,target);
	  startMove(alg);
	}
      }
    }

    public void moveElementLater(final PGElement p, Vec target ){
        // The target is copied now because the task runs later on the dispatcher queue, and the
        // caller may change its vector before then.
        Vec target2 = new Vec(target);
        Task t = new Task() {
	  final PGElement target = p;
	  final Vec copy = target2;
          public void prepare(){}
          public void run(){
            execute();
          }
          public void release(){}
          public void execute(){
            if (target.algorithm instanceof FreeAlgorithm){
              FreeAlgorithm alg = (FreeAlgorithm)target.algorithm;
              if(!target.frozen && target!=Construction.getCurrentElementOf(Construction.this) ) {
                alg.moveTo(target,copy);
                startMove(alg);
              }
            }
	  }
        };
        Dispatcher.tasks.add(t);
  }

    public boolean isBasisMode() {
        return model.value instanceof BasisMode; 
    }

    private BasisTarget activeBasis;
    public void setActiveBasis(BasisTarget newBasis) {
	// The old basis is deactivated only while basis mode is active. A null newBasis switches to
	// the default layer but leaves activeBasis set until update clears it.
	if (isBasisMode()) {
	    PGElement oldBasis = getActiveBasis();
	    if (oldBasis!=null)  ((Basis)oldBasis.algorithm).setVisible(false);
	}
        if (newBasis!=null) {
            ((Basis)newBasis.algorithm).setVisible(true);
	    model.setValue( newBasis.basis );
            activeBasis = newBasis;
        } else {
            model.setValue( Layer2.euclidean );
        }
    } 

    public BasisTarget getActiveBasis() { return getCurrentState().getModel(); }
    
    public Layer2 getCurrentState() { return (Layer2) model.value;} 

  
    /* the names the actions give the document's graph algorithm, toolbar and exercise */
    public void setGraphAlgorithm(GraphBuilder gb){
      dispatcher.setGraphAlgorithm(gb);
    }

    public void configure(String name, String value, boolean save){
      dispatcher.configure(name, value, save);
    }

    /** The document's exercise; without one, an exercise that is not running and gives no hint. */
    public InputSection getHint(){
      return dispatcher.getExercise() != null ? dispatcher.getExercise() : new InputSection(dispatcher);
    }

    public Graph buildGraph(Dispatcher dispatcher, GraphBuilder gb){
      Graph result = new Graph(gb);
      HashMap handleCache = new HashMap();
      // Vertices are collected first so that edges can look up their endpoint handles by label. An
      // endpoint without the vertex attribute gives a null handle.
      for(int i=0;i<elements.size();i++){
	PGElement p = (PGElement)elements.elementAt(i);
	
	if("v".equals(p.getUserAttribute("vertex")) ){
	  Frame2 ph = result.getVertex(new CindyObject(dispatcher,p));
	  handleCache.put(p.label,ph);
	}
      }
      for(int i=0;i<elements.size();i++){
	PGElement p = (PGElement)elements.elementAt(i);
	Object o = p.getUserAttribute("edge");
	if("u".equals(o)){
	  PGElement q[] = p.algorithm.getInputs();
	  Frame2 a = (Frame2)handleCache.get(q[0].label);
	  Frame2 b = (Frame2)handleCache.get(q[1].label);
	  result.addUndirectedEdge(a,b,new CindyObject(dispatcher, p));
	}
      if("d".equals(o)){
          PGElement q[] = GraphBuilder.getEndpoints(p);
          Frame2 a = (Frame2)handleCache.get(q[0].label);
          Frame2 b = (Frame2)handleCache.get(q[1].label);
          result.addDirectedEdge(a,b,new CindyObject(dispatcher, p));
      }
    }
    return result;
  }

  public void makeEdgesDirected(GraphBuilder gb){
    for(int i=0;i<elements.size();i++){
      PGElement p = (PGElement)elements.elementAt(i);
      if("u".equals(p.getUserAttribute("edge")) ){
	p.setUserAttribute("edge","d");
	gb.styleArc(p);
      }
    }
  }
  public void makeEdgesUndirected(GraphBuilder gb, Dispatcher dispatcher){
    Vector v = new Vector();
    for(int i=0;i<elements.size();i++){
      PGElement p = (PGElement)elements.elementAt(i);
      if("d".equals(p.getUserAttribute("edge")) ){
	// Dependent points on directed edges are collected and removed after the loop, because removal
	// during iteration would shift the element list.
	if (p instanceof DependentPoint)
	  v.add(p); // removed after the loop
	else{
	  p.setUserAttribute("edge","u");
	  gb.styleElement(p);
	}
      }
    }
    for(int i=0;i<v.size();i++) { 
      PGElement p = (PGElement)v.elementAt(i);
      dispatcher.removeElement(p);
      
    }
  }

  public void restoreSpecialVertices(){
      for(int i=0;i<elements.size();i++){
        PGElement p = (PGElement)elements.elementAt(i);
        Object val = p.getUserAttribute("specialvertex" );
        if (val!=null){
          p.setUserAttribute("specialvertex",null);
          p.setLabel(p.getUserAttribute("oldlabel"));
        }
      }
  }

  public void updateDependentElements(Dispatcher dispatcher){
    Vector v = new Vector();
    for(int i=0;i<elements.size();i++){
      PGElement p = (PGElement)elements.elementAt(i);
      Object o = p.getUserAttribute("dep");
      if (o!=null) v.add(p);
    }
    for(int i=0;i<v.size();i++){
      dispatcher.removeElement((PGElement)v.elementAt(i));
    }
  }

public void addVertices(GraphBuilder gb){
    for(int i=0;i<elements.size();i++){
      PGElement p = (PGElement)elements.elementAt(i);
      if("v".equals(p.getUserAttribute("vertex")) ){
	gb.addVertex((PointElement)p);
      }
    }
  }

public void addEdges(GraphBuilder gb){
    for(int i=0;i<elements.size();i++){
      PGElement p = (PGElement)elements.elementAt(i);
      Object o = p.getUserAttribute("edge");
      if("d".equals(o) || "u".equals(o)) gb.addEdge(p);
    }
  }
  
  
  public void update(Observable o, Object arg){
    // Any change to the model observable deactivates and forgets the remembered basis.
    // setActiveBasis sets activeBasis after setModel, so the new one survives.
    if (o==model && activeBasis!=null) {
	((Basis)activeBasis.algorithm).setVisible(false);
        activeBasis=null;
    }
  }

  // Returns the point's algorithm followed by all algorithms with marked inputs
  public Vector getAffectedAlgorithms(PointElement point){
    // The point is marked and then marking spreads through markInvisible. Every algorithm
    // depending on marked elements is appended after the point's own algorithm, which comes first.
    elements.clearMarks();
    point.setMarked(true);
    markInvisible();
    Vector v = new Vector();
    v.addElement(point.algorithm);
    for(int i=0;i<algorithms.size();i++){
      Algorithm alg = (Algorithm)algorithms.elementAt(i);
      if (alg.dependsOnMarked()) v.addElement(alg);
    }
    return v;
  }


	/* Sets selection marks accordingly.
	 * If setOn is true all PGElements of input-array are marked.
	 * If setOn is false, only marks of elements in input-array are removed.
	 * In both cases notifies all listeners of added and removed elements, if any.
	 */
	public void setSelection(ConstructionInput input, boolean setOn) {
		addedBuffer.clear();
		removedBuffer.clear();
		for(int i=0; i< input.size(); i++) {
			PGElement e = input.get(i);
			// Only elements whose selection state actually changed go into the buffers, and
			// listeners are notified only if something changed.
			if(setSelected(e, setOn))
			(setOn?addedBuffer:removedBuffer).add(e);
		}
		if(addedBuffer.size() >0 || removedBuffer.size()>0)
			notifyListeners(addedBuffer, removedBuffer);
	}
	
	public void restoreSelection() {
		if(selected.isEmpty()) return;
		addedBuffer.clear();
		removedBuffer.clear();
		removedBuffer.addAll(selected);
		for(Iterator i=selected.iterator(); i.hasNext();) 
			((PGElement) i.next()).setSelected(false);
		selected.clear();
		notifyListeners(addedBuffer, removedBuffer);
	}

	private boolean setSelected(PGElement e, boolean setOn) {
		if(e.isSelected() != setOn) {
			e.setSelected(setOn);
			if(setOn) selected.add(e);
			else selected.remove(e);
			return true;
		}
		else {
			return false;
		}
	}

	/** selectElement under the name callers outside use; inside, the private step above is chosen. */
	public void setSelected(Entity e, boolean setOn) {
		selectElement((PGElement) e, setOn);
	}

	public void selectElement(PGElement e, boolean setOn) {
		addedBuffer.clear();
		removedBuffer.clear();
		if(setSelected(e, setOn) ) {
			(setOn?addedBuffer:removedBuffer).add(e);
			notifyListeners(addedBuffer, removedBuffer);
		}
	}
	
	/* If list !=0, all elements are added or removed from selection.
	 * In general some are marked and some are unmarked.
	 * Notifies all listeners of removed and added elements, if any. 
	 */
	public void selectElements(ElementList2 list) {
		if(list.size() == 0) return;
		addedBuffer.clear();
		removedBuffer.clear();
		for(int i=0; i< list.size(); i++) {
			PGElement e = list.get(i);
			(e.isSelected()?removedBuffer:addedBuffer).add(e);
					setSelected(e,!e.isSelected());
		}
		notifyListeners(addedBuffer, removedBuffer);
	}
	
	
	/* Toggles the selection of all Expressions in list. 
	 * Notifies all listeners of removed and added elements.
	 */
	public void selectFromList(AbstractList list) {
		if(list.size() == 0) return;
		addedBuffer.clear();
		removedBuffer.clear();
		for(int i=0; i< list.size(); i++) {
	    PGElement e = ((Expression) list.get(i)).element;
			(e.isSelected()?removedBuffer:addedBuffer).add(e);
			setSelected(e,!e.isSelected());
		}
		notifyListeners(addedBuffer, removedBuffer);
	}
	
	public void selectByClass(Class clazz) {
		addedBuffer.clear();
		removedBuffer.clear();
		// Starts by treating every old selection as removed. Elements that match again are taken
		// back out of removedBuffer, so only real changes are reported as added.
		removedBuffer.addAll(selected);
		selected.clear();
		for(int i=0; i< elements.size(); i++) {
			PGElement pge = (PGElement)elements.elementAt(i);
			boolean isSel = clazz.isInstance(pge);
			pge.setSelected(isSel);
			if(isSel) { 
				selected.add(pge);
				if(!removedBuffer.remove(pge))
				addedBuffer.add(pge);
			}
		}
		notifyListeners(addedBuffer, removedBuffer);
	}


	private void notifyListeners(Collection added, Collection removed) {
		for(int j=0; j< selectionListeners.size(); j++) {
			ConstructionSelectionListener sel = (ConstructionSelectionListener) selectionListeners.elementAt(j);
		  sel.selectionChanged(selected, added, removed);
		}
	}

	public void clearSelection(){
		// Deselects every element first: the callers (a click on empty space in Move, a mode
		// that starts over) mean to empty the selection.
		restoreSelection();
		addedBuffer.clear();
		// The same empty buffer is passed as both added and removed, so listeners only get the
		// current selection.
		notifyListeners(addedBuffer, addedBuffer);
	}
	

	public void addSelectionListener(ConstructionSelectionListener l) {
		if(!selectionListeners.contains(l)) {
		  selectionListeners.add(l);
			removedBuffer.clear();
		  // A new listener is sent the whole current selection as added with nothing removed. A
		  // listener already registered is ignored.
		  l.selectionChanged(selected, selected, removedBuffer);
		}
	}

	// returns the selected elements
	public ArrayList getSelected() {
		return selected;
	}

	/** the selected elements as an input, as the transformations read them */
	/**
	 * Selects the picked elements, or deselects them when on is false (Define: a release picks,
	 * with Shift it takes the elements back out).
	 */
	public void updateSelection(ElementList2 picked, boolean on) {
		for (int i = 0; i < picked.size(); i++)
			selectElement(picked.get(i), on);
	}

	/**
	 * Define's click: the release before it has already picked the elements (updateSelection with
	 * on), so the click leaves the selection as that release and a build after it left it.
	 */
	public void updateSelection(ElementList2 picked) {
	}

	/** selectVector under the name DefineSequence gives it: the new outputs become the selection */
	/** the masses of the document's simulation (Dispatcher sets them), which a region acts on */
	public Vector gravity;

	/** Adds a physics region to its dispatcher's simulation on the level given. */
	public void addRegion(DefaultEventHandler region, int level) {
		region.dispatcher.animation.add(region, level);
	}

	public void addAll(Vector outputs) {
		selectVector(outputs);
	}

	/** selectArray under the name MultiAdd gives it: the new outputs become the selection */
	public void registerOutputs(PGElement[] outputs) {
		selectArray(outputs);
	}

	/** Selects an element a mode has just built (MultiAdd). */
	/*
	 * The names DragTool2 gives the steps of a drag: the dragged element (setMoving), the free
	 * algorithm that moves (setMover), the recomputation and redrawing after it, and the moved
	 * element's refresh.
	 */
	public void setMoving(PGElement p, boolean moving) {
		setCurrentElement(moving ? p : null);
	}

	public void setMover(FreeAlgorithm alg) {
		startMove(alg);
	}

	public void recompute() {
		propagateUpdates();
	}

	public void finishUpdate() {
		updateAllDrawing();
	}

	public void markMoved(PGElement p) {
		p.algorithm.refresh();
	}

	/** the name TwoPointLineTool gives markChanged */
	public void elementAdded(PGElement p) {
		markChanged(p);
	}

	public void markChanged(PGElement p) {
		selectElement(p, true);
	}

	/** selectElements under the name MultiAdd gives it: toggles the picked elements */
	public void applySelection(ElementList2 list) {
		selectElements(list);
	}

	/** Empties the selection when a picking mode starts or has built its element (clearSelection). */
	public void refresh() {
		clearSelection();
	}

	/** getCurrentState under the name PointSequenceTool gives it (Algorithm2.nextStep(Layer2)) */
	public Layer2 getStep() {
		return getCurrentState();
	}

	/** The geometry new elements are built in (the modes' name of getCurrentState). */
	public Layer2 getContext() {
		return getCurrentState();
	}

	public ConstructionInput getSelectedElements() {
		ConstructionInput in = new ConstructionInput();
		for (int i = 0; i < selected.size(); i++)
			in.add((PGElement) selected.get(i));
		return in;
	}


	/* Sets or clears the selection mark of the elements of the Expressions
	 * in the collection and notifies the listeners of the changed ones.
	 */
  public void selectCollection( Collection selectedNew, boolean setted ) {
    addedBuffer.clear();
    removedBuffer.clear();

    for(Iterator i=selectedNew.iterator(); i.hasNext(); ) {
      Expression exp = (Expression) i.next();
      PGElement p = exp.element;
      if(setSelected(p, setted )) {
	(setted?addedBuffer:removedBuffer).add(p);
      }
    }
  
    if(addedBuffer.size() >0 || removedBuffer.size()>0)
      notifyListeners(addedBuffer, removedBuffer);
  }


  /** selectCollection under the names the add-point tool uses for the elements it snaps to. */
  public void select(Collection hits) {
    selectCollection(hits, true);
  }

  public void deselect(Collection hits) {
    selectCollection(hits, false);
  }

  public void selectArrayList( ArrayList subset ) {

    addedBuffer.clear();
    removedBuffer.clear();
    HashSet supplement = new HashSet();

    for(Iterator i=subset.iterator(); i.hasNext(); ) {
      Expression exp = (Expression) i.next();
      if(setSelected( exp.element, true))
        addedBuffer.add(exp.element);
      supplement.add(exp.element);
    }

    // remove the old ones, if needed
    for(Iterator i=selected.iterator(); i.hasNext();) {
      PGElement p = (PGElement) i.next();
      if(!supplement.contains(p)) {
        p.setSelected(false);
        i.remove();
        removedBuffer.add(p);
      }
    }

    if(addedBuffer.size() >0 || removedBuffer.size()>0)
      notifyListeners(addedBuffer, removedBuffer);
  }


	public void selectSet(ConstructionInput subset) {
		addedBuffer.clear();
		removedBuffer.clear();
		HashSet supplement = new HashSet();
		for(int i=0; i<subset.size(); i++) {
		  PGElement p = subset.get(i);
			if(setSelected(p, true))
			  addedBuffer.add(p);
			supplement.add(p);
		}
		for(Iterator i=selected.iterator(); i.hasNext();) {
		  PGElement p = (PGElement) i.next();
			if(!supplement.contains(p)) {
			p.setSelected(false);
			i.remove();
			removedBuffer.add(p);
			}
		}
	if(addedBuffer.size() >0 || removedBuffer.size()>0)
		notifyListeners(addedBuffer, removedBuffer);			
	}


	/* Selects vector of pg-objects.
	 * overrides all previous selections
	 */
	public void selectVector(Vector subset) {
		addedBuffer.clear();
		removedBuffer.clear();
		HashSet supplement = new HashSet();
		for(int i=0; i<subset.size(); i++) {
			PGElement p = (PGElement) subset.elementAt(i);
			if(setSelected(p, true))
				addedBuffer.add(p);
			supplement.add(p);
		}
		for(Iterator i=selected.iterator(); i.hasNext();) {
			PGElement p = (PGElement) i.next();
			if(!supplement.contains(p)) {
				p.setSelected(false);
				i.remove();
				removedBuffer.add(p);
			}
		}
	if(addedBuffer.size() >0 || removedBuffer.size()>0)
		notifyListeners(addedBuffer, removedBuffer);						
	}

	public void selectArray(PGElement[] subset) {
		addedBuffer.clear();
		removedBuffer.clear();
		HashSet supplement = new HashSet();
		for(int i=0; i<subset.length; i++) {
			PGElement p = subset[i];
			if(setSelected(p, true))
				addedBuffer.add(p);
			supplement.add(p);
		}
		for(Iterator i=selected.iterator(); i.hasNext();) {
			PGElement p = (PGElement) i.next();
			if(!supplement.contains(p)) {
				p.setSelected(false);
				i.remove();
				removedBuffer.add(p);
			}
		}
	if(addedBuffer.size() >0 || removedBuffer.size()>0)
		notifyListeners(addedBuffer, removedBuffer);						
	}





	/*  Always selects given element and unselects all others.
	 *  Only one pgo can be selected in a time.
	 */
	public void selectOnly(PGElement p) {
		addedBuffer.clear();
		removedBuffer.clear();
		if(setSelected(p,true))
			addedBuffer.add(p);
		for(Iterator i=selected.iterator(); i.hasNext();) {
			PGElement pge = (PGElement) i.next();
			if(pge != p) {
				pge.setSelected(false);
				i.remove();
				removedBuffer.add(pge);
			}
		}
	if(addedBuffer.size() >0 || removedBuffer.size()>0)
		notifyListeners(addedBuffer, removedBuffer);						
	}
	
	public void selectEntries(AbstractList subset) {
		addedBuffer.clear();
		removedBuffer.clear();
		HashSet supplement = new HashSet();
		for(int i=0; i<subset.size(); i++) {
		PGElement p;
	  p = ((Expression) subset.get(i)).element;
      if(setSelected(p, true))
				addedBuffer.add(p);
			supplement.add(p);
		}
		for(Iterator i=selected.iterator(); i.hasNext();) {
			PGElement p = (PGElement) i.next();
			if(!supplement.contains(p)) {
				p.setSelected(false);
				i.remove();
				removedBuffer.add(p);
			}
		}
	if(addedBuffer.size() >0 || removedBuffer.size()>0)
		notifyListeners(addedBuffer, removedBuffer);			
	}	
	
	/* Does NOT notify listeners.  
	 * Highlights all elements of input-set.
	 */
	public void highlightAll(ArrayList subset) {
		for (int i = 0; i < subset.size(); i++) {
	  Expression te = (Expression) subset.get(i);
      te.element.setHighlighted(true);

		}
	}
	
	/* Does NOT notify listeners.  
	 * Unhighlights all elements of input-set.
	 */
	public void unhighlightAll(ArrayList subset) {
			for (int i = 0; i < subset.size(); i++) {
	    Expression te = ((Expression) subset.get(i));
      te.element.setHighlighted(false);

			}
	}
	
	public void writeAll(PrintWriter p, boolean forScript, ScriptUtils scu) {
		writeConstruction(p, forScript, false, scu, null);
	}

	
	public void notifyOthers(StateListener le) {
		for(int i=0; i< stateListeners.size();i++) {
			StateListener allMe = (StateListener) stateListeners.elementAt(i);
			if(allMe != le)
				allMe.reset();
		}
	}
	
	public void addStateListener(StateListener sl) {
		stateListeners.add(sl);
	}
	
	public void removeStateListener(StateListener sl) {
		stateListeners.remove(sl);
	}
	
	public void removeSelectionListener(SelectionListener sl) {
		selectionListeners.remove(sl);
		addedBuffer.clear();
		removedBuffer.clear();
		sl.selectionRemoved(removedBuffer, removedBuffer, selected);

	}

	public void refreshAll() {
		for (int i=0; i<elements.size(); i++) 
			((PGElement) elements.elementAt(i)).algorithm.refresh();
	}

	public void moveOverlapping(Canvas context) {
		for (int i = 0; i < elements.size(); i++) {
			PGElement e = (PGElement) elements.elementAt(i);
			if(!e.isPinned()){
			  int tries =0;
			  // An element is nudged at most five times, and stops early once it no longer
			  // overlaps or nudge returns false. Each nudge also propagates the move through
			  // startMove.
			  while(overlapsAny(e) && e.nudge(10, -10, context) && tries<5) {
			    System.out.println("moving pgElement = "+e);
			    tries++;
			    startMove((FreeAlgorithm) e.algorithm);
			  }
			}
		}
	}
	
	private boolean overlapsAny(PGElement e) {
		for (int j = 0; j < elements.size(); j++) {
			PGElement f = (PGElement) elements.elementAt(j);
			if((e !=f ) && e.coincides(f)) return true;
		}
		return false;
	}
	

  public void moveByLabel(String label, Vec target){
    moveElementLater((PGElement)elementsByLabel.get(label),target);
  }

  public PGElement insertAndProve(PGElement p, Dispatcher dispatcher){
    return insertElement(p,dispatcher);
  }

  public void resetFlags(){
    for(int i=0; i<elements.size(); i++){
      PGElement p = (PGElement)elements.elementAt(i);
      p.setFlagged(false);
      p.setMarked(false);
    }
  }

  public boolean hasNoAlgorithms(){
    return dependents.isEmpty();
  }

  public void enableAll(){
    for(int i=0; i<elements.size(); i++) {
      PGElement alg = (PGElement)elements.elementAt(i);
      alg.setActive(true);
    }
  }

  public static PGElement getCurrentElementOf(Construction c){
    return c.currentElement;
  }

  // the names the script reader, NameMapSync and the elements use

  public PGElement findElement(String label){
    return getElement(label);
  }

  /** Gives p the label name. */
  public void register(PGElement p, String name){
    renameElement(p, name);
  }

  public Vector getDependents(PGElement p){
    return getDependents(p.algorithm);
  }

  /** Highlights the views in hits (on) or takes their highlight away. */
  public void update(ArrayList hits, boolean on){
    if (on) highlightAll(hits); else unhighlightAll(hits);
  }

  public void update(ArrayList hits){
    update(hits, true);
  }

  /** The geometry new elements are described in. */
  public Layer2 getSelectionStyle(){
    return getCurrentState();
  }

  public void writeElements(PrintWriter p, Vector algs, Vector written){
    writeSubset(p, algs, written);
  }

  /** Recomputes every algorithm, as after loading a file. */
  public void recalculate(){
    updateAllDrawing();
  }

  public void setFocus(PGElement p){
    setCurrentElement(p);
  }

  /** Highlights p alone; null takes every highlight away. */
  public void setHighlighted(PGElement p){
    for (int i=0; i<elements.size(); i++)
      ((PGElement)elements.elementAt(i)).setHighlighted(elements.elementAt(i)==p);
  }

  /** Marks a loaded element as set up. */
  public void initElement(PGElement p){
    p.markInitialized();
  }

  /**
   * These shared buffers are cleared at the start of each selection call. Listeners receive them
   * by reference, so their contents are only valid during the notification.
   */
  private Collection addedBuffer = new ArrayList();
  private Collection removedBuffer = new ArrayList();
  
}
