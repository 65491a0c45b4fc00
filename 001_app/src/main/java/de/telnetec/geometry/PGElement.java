/*
 * Base for the elements of a geometric construction: it keeps the element's flags, its style, its
 * algorithm, its parents and children, its user attributes and its optional behavior. It exposes
 * them three ways: to the property editor through render and evaluate, keyed on attr.getBottom();
 * to scripts through getAttributeId, getAttributeValue and setAttributeValue, keyed on integer
 * ids, with unknown ids passed to the behavior; and to files through save and writeAppearance,
 * which print calls to this class's own setters (renderOn, setPlane, traceParam, ...) that rebuild
 * the state when replayed. setConstruction must come before setLabel, which looks names up in the
 * construction. setDispatcher must come before the colour ids are read, because they use
 * dispatcher.theme.
 */
package de.telnetec.geometry;

import app.ui.Algorithm;
import app.ui.ArrowStyle;
import app.ui.Attribute;
import app.ui.Behavior;
import app.ui.BooleanParameter;
import app.ui.BooleanResult;
import app.ui.Constants;
import app.ui.Checkable;
import app.ui.ConicElement;
import app.ui.ConstraintException;
import app.ui.ConstructionListener;
import app.ui.Entity;
import app.ui.Expression;
import app.ui.FileOps;
import app.ui.FixedSizeBox;
import app.ui.Formatter;
import app.ui.FreeAlgorithm;
import app.ui.GeometryObject;
import app.ui.IllegalValueException;
import app.ui.IndexedColorType;
import app.ui.IntProperty;
import app.ui.Layer2;
import app.ui.ListValue;
import app.ui.ListenerList;
import app.ui.LocusElement;
import app.ui.NullValue;
import app.ui.PointReceiver;
import app.ui.Preferences;
import app.ui.RandomSource;
import app.ui.RuntimeContext;
import app.ui.Scribble;
import app.ui.ScriptUtils;
import app.ui.ScriptValue;
import app.ui.Settings;
import app.ui.StateListener;
import app.ui.StringValue;
import app.ui.StyleFactory;
import app.ui.Task;
import app.ui.TextProperty;
import app.ui.Term;
import app.ui.Theme;
import app.ui.AttributeSupport;
import app.ui.Canvas;
import app.ui.ColorUtil2;
import app.ui.ElementStyle;
import app.ui.ToggleLogicElement;
import app.ui.Value;
import app.ui.ValueSource;
import app.ui.View;
import app.ui.Visitor;
import app.ui.BasisTarget;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Subclasses must supply accept(Visitor). Most other members have defaults here (false, null, "_"
 * or an empty body) that only the element kinds needing a behavior override.
 */
public abstract class PGElement implements Value, Entity,
      GeometryObject{

   /**
    * needsRedraw uses this, together with a change in the algorithm's width, to decide whether a
    * redraw is due.
    */
   public boolean needsUpdate = true;
   public boolean showLabel = true;

   /** set for an element that an animation can start from by itself (AnimationModeNew) */
   public boolean movable;

   /** the layer a locus was drawn in when it was made (DefineLocus numbers them) */
   public int layer;

   /**
    * Makes needsRedraw return true whatever the other conditions are.
    */
   public boolean forcedRedraw=false;
   /**
    * Set by setFixed. isPinned reports a frozen element as pinned even when its algorithm is free.
    */
   public boolean frozen=false;

   public boolean dirty=false;
   /**
    * Set by neverShow(). While it is set, setSelected is ignored and isSelectable is false. save
    * writes it back as a neverShow() line.
    */
   public boolean neverShown=false;
   public boolean tracing=false;
   public boolean fixedLabel=false;
    
   public boolean highlighted=false;
    
   /**
    * Set by suppressCoords(). save writes it back as a suppressCoords() line.
    */
   public boolean coordsSuppressed=false;
   
   /**
    * Recomputed by updateHidden and by script id 32. isVisible, isShown, booleanValue and
    * updateHidden in child elements all read it.
    */
   public boolean inView=true;

   /**
    * valid: the algorithm could compute the element; real: its coordinates are real; hidden: the
    * user hid it. lostReality records that it just became complex while visible.
    */
   public boolean valid=true, real=true, hidden=false, lostReality=false;
   
   /**
    * Receives script attribute ids that getAttributeId, getAttributeValue and setAttributeValue do
    * not handle themselves. It is also the second entry of getChildren.
    */
   private Behavior behavior;
   
   public Scribble scribble;
    
   /**
    * members is assigned this very Vector, so an element added under either name is seen under
    * both.
    */
   public Vector incidences = new Vector();
   /** the name incidences() gives incidences */
   public Vector members = incidences;
   /**
    * getParentsString prints these entries, dropping the first and last character of each entry's
    * toString.
    */
   public Vector parents = new Vector();
   public Vector children = new Vector(); 
   /** children under the name the spherical line view uses */
   public final Vector points = children;
    
   public ToggleLogicElement logicElement=null;
   public ToggleLogicElement logicOutput=null;
   public int index=-1;
   public String label=null;
   /**
    * Many methods dereference this without a null check (setLabel, evaluate for 107, updateHidden,
    * the colour and alpha setters), so it must be set before they run. setSelected is the one that
    * checks for null.
    */
   public Algorithm algorithm;

   public boolean selected=false;
    
   /**
    * writeAppearance writes nothing while style is this exact shared instance (an identity check).
    * An element gets its own style through setStyle, setAppearance or initStyle.
    */
   public ElementStyle style = ElementStyle.DEFAULT_STYLE;
   public ArrowStyle arrowStyle;

   private boolean inMacro=false;
   /**
    * Defaults for tracing. getTraceStep reads traceStep as at least 1, while save writes the raw
    * field.
    */
   public int traceLength=100, traceStep=1;
   public double traceWidth=1.0;

   private String customName;
   private boolean pending;
   private boolean active=false;
   
   
   /**
    * render and evaluate dispatch on attr.getBottom(). An attribute added here needs a matching
    * case in both, or they throw ConstraintException.
    */
   public static final Attribute ATTR_FIXED_BOX
      = new app.ui.FixedSizeBox(0,0,0,0,true);
    
   public static final Attribute ATTR_NAME
      = new TextProperty(0,0,10,107);
    
   public static final Attribute ATTR_BOOL_A
      = new IndexedColorType(1,0,1,4,true);
    
   public static final Attribute ATTR_INT_A
      = new IntProperty(1,0,2,5,0,10, true);
    
   public static final Attribute ATTR_BOOL_B
      = new IndexedColorType(1,1,3,120, true);
	public static final Attribute ATTR_INT_B
      = new app.ui.IntProperty(1,1,4,121,0,10, true);
	public static final Attribute ATTR_BOOL_C
      = new BooleanParameter(1,1,6,159);

   /* the names PGMElement uses */
   public static final Attribute colorParam = ATTR_BOOL_A;
   public static final Attribute sizeParam = ATTR_INT_A;
   public static final Attribute visibleParam = ATTR_BOOL_C;
   public static final Attribute angleParam = ATTR_BOOL_B;
   public static final Attribute factorParam = ATTR_INT_B;
   /** the visibility level (style levelH, 9 full, 5 half, 0 none) as the visibility menu names it */
   public static final Attribute VISIBILITY = ATTR_INT_A;
   /* fill colour and level under the names LocusElement, IFSElement and TextElement2 use; the
      text font is the font size TextElement2 renders as id 226 */
   public static final Attribute commonAttribute = ATTR_BOOL_B, extraAttribute = ATTR_INT_B;
   /**
    * Each alias is the same object as the ATTR_ constant it is assigned. For example
    * extraAttribute, opacityAttribute and factorParam are one instance, so equality checks cannot
    * tell the aliases apart.
    */
   public static final Attribute opacityAttribute = ATTR_INT_B, levelAttribute = ATTR_BOOL_C;
   public static final Attribute textStyleAttr = ATTR_BOOL_B, textAlignAttr = ATTR_INT_B;
   public static final Attribute textFontAttr = new IntProperty(1, 0, 1, 226, 6, 24);
    
   /**
    * Static and shared by every element. getAttributeList returns this Vector itself, so a caller
    * that changes it changes the list for all elements.
    */
   public static Vector ATTRIBUTES = new Vector();
    
   static {
      // Only four of the constants are listed. The others are reached through render and evaluate
      // when a caller passes them in.
      ATTRIBUTES.add(ATTR_FIXED_BOX);
      ATTRIBUTES.add(ATTR_NAME);
      ATTRIBUTES.add(ATTR_BOOL_A);
      ATTRIBUTES.add(ATTR_INT_A);
   }
    
   /**
    * String keys mapped to String values by setUserAttribute. save writes each entry whose value
    * is not null.
    */
   public HashMap userAttributes = new HashMap();

   /**
    * Stays null until getCachedAttributes first asks for it. peekCachedAttributes returns it
    * without creating it, so it can return null.
    */
   public HashMap cachedAttributes = null;

   public HashMap getCachedAttributes() 
   {
      if (cachedAttributes==null) 
         cachedAttributes = new HashMap();
      return cachedAttributes;
   }
    
   public HashMap peekCachedAttributes() { return cachedAttributes; }

   /**
    * render notifies these listeners when it copies one level into the other, so the control
    * showing the other level can refresh.
    */
   private ListenerList listeners = new ListenerList();

   public void addListener(StateListener sl) 
   {
      listeners.addListener(sl);
   }

   public void removeListener(StateListener sl) 
   {
      listeners.removeListener(sl);
   }

   public Vector getAttributeList() { return ATTRIBUTES; }

   public void setAttribute(StringPGPair v, StringPGPair val) {
      AttributeSupport.setAttribute(this, v, val);
   }
    
   public void setProperty(String v, String val) 
   {
      AttributeSupport.setProperty(this, v, val);
   }
    
   /**
    * Writes one editor value into the style, chosen by attr.getBottom(). Ids 5 and 121 set levelH
    * and levelI. While style.getSelected() is true the two levels are kept equal. For example,
    * rendering 7 under id 5 sets both levels to 7 and notifies listeners with ATTR_INT_B. Id 107
    * is read-only: evaluate answers it but render throws for it, as it does for any id not listed.
    */
   public void render(Attribute attr, ValueSource val)
      throws IllegalValueException, ConstraintException
   {
      switch (attr.getBottom()) {
    case 0:	
	setLabel(val.asString());
	break;
    case 4:
	style.setColorIndex(val.asInt());
	break;
    case 5:
	style.setLevelH(val.asInt());
	if (style.getSelected()) {
            style.setLevelI(val.asInt());
            listeners.notifyListenersWith(ATTR_INT_B);
	}
	break;
    case 12:
	style.setCorners(val.asInt());
	break;
    case 120:
	style.setOutlineIndex(val.asInt());
	break;
    case 121:
	style.setLevelI(val.asInt());	    
	// The mirror of case 5: a linked pair copies levelI into levelH and reports it under
	// ATTR_INT_A.
	if (style.getSelected())    	
	{
            style.setLevelH(val.asInt());
            listeners.notifyListenersWith(ATTR_INT_A);
	}
	break;
    case 159:
	style.setSelected(val.asBoolean());
	break;
    default:
	throw new ConstraintException(this, attr, val);
      }
   }

   /**
    * Reads back the values render writes, boxed for the editor. An id with no case throws
    * ConstraintException with a null value.
    */
   public Object evaluate(Attribute attr, Formatter form) 
      throws ConstraintException 
   {
      switch (attr.getBottom()) 
      {
	case 0:
	  return getDisplayName();  
	case 12:
	  return new Integer(style.getCorners()); 
	case 4:
	  return new Integer(style.getColorIndex()); 
	// Builds the label and the algorithm's formatted value as "label(value)". The label comes
	// first, so it fails if algorithm is null.
	case 107:
	  return "" + algorithm.getLabel() + "("+algorithm.formatValue((Formatter) null)+")";
	case 120:
	  return new Integer(style.getOutlineIndex()); 
	case 5:
	  return new Integer(style.getLevelH()); 
	case 121:
	  return new Integer(style.getLevelI()); 
	case 159:
	  return style.getSelected() ? Boolean.TRUE : Boolean.FALSE; 
	default:
	  throw new ConstraintException(this, attr, null);
      }    
   }

   /**
    * Builds the array once, on first use, from the current algorithm, behavior and arrowStyle.
    * setBehavior rebuilds it.
    */
   public Entity[] getChildren() {
      if (childEntities == null) {
         childEntities = new Entity [] { algorithm, behavior, arrowStyle };
      }
      return childEntities;
   }
    
   public boolean isActive() { return active; }
   public void setActive(boolean active) 
   { 
      this.active=active; 
   }	

   public int getPrecedence() {
      return 11;
   }
    
   public ArrowStyle getArrowStyle() 
   {
      return arrowStyle;
   }
    
   public double getTraceWidth() { return traceWidth; }
   public void setTraceWidth(double w) { traceWidth=w; }
    
   public int getTraceLength() { return traceLength; }
   public void setTraceLength(int l) { traceLength=l; }
    
   /**
    * Clamps to at least 1. For example, traceStep 0 or -3 reads as 1.
    */
   public int getTraceStep() { return Math.max(traceStep, 1); }
   public void setTraceStep(int l) { traceStep=l; }
    

    public boolean isTracing() {
	return tracing;
    }

   public void setTracing(boolean tracing)
   {
      this.tracing=tracing;
   }

    public boolean n=false;
    
    public boolean isBordered() { return n; }
    
   public boolean isInMacro()
   {
      return inMacro;
   }

   public void setInMacroFlag(boolean inMacro)
   {
      this.inMacro=inMacro;
   }

   /**
    * The replay target of the setInMacro() line that save writes; setInMacroFlag sets either way.
    */
   public void setInMacro()
   {
      this.inMacro=true;
   }

   /**
    * Takes the real part truncated to int (2.7 becomes 2) and ignores the imaginary part. The same
    * holds for the other Complex-taking setters below.
    */
   public void setFillColor(Complex val) {
      style.setOutlineIndex((int)val.re);
   }

   public void setVisibilityFill(Complex val) {
      style.setLevelI((int)val.re);
   }
    
    public String getDisplayName() {
	return customName != null ? customName : label;
    }
    
    public void setCustomName(String customName) {
	this.customName = customName;
    }
    
    public String getCustomName() {
	return customName;
    }
    
   /**
    * Requires construction to be set, since it is used for the validity check and the lookup.
    * Passing the current label, or a string the construction rejects, changes nothing.
    */
   public void setLabel(String v) 
   {
      if (v != null && v.equals(label)) return; // its own name: nothing to swap
      if (construction.isValidString(v)) 
      {
         // If v is already taken, the two labels are swapped in three steps. The other element
         // first gets the name from construction.generateLabel(), which frees v. This element then takes
         // v, and the other element ends up with this element's previous label. A label unknown to
         // the construction changes nothing.
         PGElement el = construction.getElement(v);
         if (el != null) {
            String old = construction.generateLabel();
            String ow = label;
            construction.renameElement(el, old);
            construction.renameElement(this, v);
            construction.renameElement(el, ow);
            // Both elements' caches are cleared, because the algorithms may format their values
            // with the labels that just changed.
            el.algorithm.clearCache();
            System.err.println("changed");
         } else {
            construction.renameElement(this, v);
         }
         algorithm.clearCache();
      }
   }

   /**
    * Free means either an unconstrained algorithm whose style is not closed, or a Checkable
    * algorithm that reports itself active.
    */
   public boolean isFreeToMove() 
   {
      return (algorithm instanceof FreeAlgorithm 
            && !style.isClosed())
         || (algorithm instanceof Checkable 
            && ((Checkable)algorithm).isActive());
   }

   /**
    * save and writeAppearance use this text as the element's name in the script lines they print.
    * An element without a label prints the bare word null.
    */
   public String toString() 
   {
      if (label==null)
         return "null";
      return FileOps.quote(label);
   }

   public String getLabelOrUnderscore() 
   {
      if (label==null)
         return "_";
      return label;
   }

   public String formatName(Formatter ft) 
   {
      return "_";
   }


   public String getIndexName(int i ) 
   {
      return "_";
   }



   public boolean hasNoCoords() {

      return false;
   }

   public void setStyle(ElementStyle style) 
   {
      this.style=style;
   }

   public ElementStyle getStyle() {
      return style;
   }


   /**
    * The factory builds the style for this element. The transparent flag is copied only for loci;
    * other kinds keep the value the new style starts with.
    */
   public void initStyle(StyleFactory z) {
      style = z.createStyle(this);
      style.dashed=z.isDashed();
      if (this instanceof LocusElement)
         style.transparent=z.isTransparent();
   }

   /**
    * A never-shown element keeps its selection state. Otherwise the algorithm's cache is cleared,
    * if there is an algorithm, so the selection shows in the next drawing.
    */
   public void setSelected(boolean sel) { 
      if (neverShown)
         return;
      this.selected = sel;
      if (algorithm!=null)
         algorithm.clearCache();
   }

   public boolean isSelected() 
   {
      return selected;
   }

   public boolean isAttachedTo(PGElement obj) {
      return false;
   }

   public boolean isEditable() {
      return true;
   }

   /**
    * The undo state goes through saveTo and loadFrom, which subclasses fill in; here they store
    * and restore nothing.
    */
   public void writeState(RuntimeContext w) {
      saveTo(w);
   }

   public void readState(RuntimeContext r) {
      loadFrom(r);
   }

   public boolean isDerived()
   {
      return false;
   }

   public Vec getDockPosition(AbstractDockablePG pg) {
      return null;
   }

   public PointReceiver computeDockPoint(Canvas e,
         int x, int y, Vec dockPos) {
      return null;
   }


   public void writeExtra(PrintWriter out) {
      writeDefinition(out);
   }

   /** writeExtra under the name DependentPoint overrides; nothing here */
   public void writeDefinition(PrintWriter out) {
   }

   /** Adds the element's drawn parts beyond its own shape (DependentPoint: its arrow); none here. */
   public void collectShapes(java.util.Vector list) {
   }
    
   public void setColorFill(Complex arg) {
      style.setOutlineIndex((int)arg.re);
   }
   
   public void setAWTColor(Complex arg) {
      style.setOutlineColor(new java.awt.Color((int)arg.re));
   }

   public void setAWTColorFill(Complex arg) {
      style.setStrokeColor(new java.awt.Color((int)arg.re));
   }    
   
   /**
    * Only a pair whose element is a BasisTarget is taken. The element is added to the algorithm,
    * and prepareRender then runs for the algorithm.
    */
   public void setBasis(StringPGPair point)
   {
      if (point!=null && point.element instanceof BasisTarget) {
         algorithm.addElement(
               (BasisTarget)point.element);
         algorithm.prepareRender();
      }
   }
    
   public void renderOn() {
      style.dashed=true;
   }
   

   public void renderLociOn()
   {
      style.transparent=true;
   }
    
   public void neverShow()
   {
      neverShown=true;
   }
    
   public void setDraftingPoints(Complex arg) {

      if (this instanceof LocusElement)
         ((LocusElement)this).setDraftingPoints2((int)arg.re);
   }

   /**
    * Prints script lines that rebuild this element when run: the appearance first, then the
    * attributes written by sm, the scribble, the flags and the user attributes. Each line names
    * the element through toString().
    */
   public void save(PrintWriter out, ScriptUtils sm) {
      writeAppearance(out);
      sm.writeAttributes(toString(), this);
      if (scribble!=null)
         scribble.writeScribble(out, this);
      if (isInMacro())
         out.println(toString()+".setInMacro();");
      if (coordsSuppressed)
         out.println(toString()+".suppressCoords();");
      if (neverShown)
             out.println(toString()+".neverShow();");
      
      // traceOn() comes first and traceParam second. With the defaults, the lines read traceOn();
      // and traceParam(100,1,1.0);.
      if (tracing)
         { 
            out.println(toString()+".traceOn();");
            out.println(toString()+".traceParam("+
                  traceLength+","+
                  traceStep+","+
                  traceWidth+");");
         }
      // HashMap order is not fixed, so the setUserAttribute lines can come out in any order.
      // Entries with null values are skipped.
      if (!userAttributes.isEmpty()) 
      {
         Iterator iter = userAttributes.keySet().iterator();
         while (iter.hasNext()) 
         {
            String key = (String)iter.next();
            Object val = userAttributes.get(key);
            if (val!=null) {
               out.println(this+".setUserAttribute("+
                     FileOps.quote(key)+","+
                     FileOps.quote(val.toString())+");");
            }
         }
      }	
   }


   public void writeAppearance(PrintWriter out)
   {
      // An element still on the shared default style writes no appearance lines at all.
      if (style==ElementStyle.DEFAULT_STYLE) 
         return;
      String nm = toString();
      // setAppearance replaces the whole style when replayed, so it must come before the lines
      // below, which change single fields of that new style.
      out.println(nm+".setAppearance"+style+";");
      java.awt.Color c = style.getFillColor();
      if (c!=null)
         out.println(nm+".setAWTColor("+c.getRGB()+");");
      if (style.dashed)
         out.println(nm+".renderOn();");
      if (style.transparent)
         out.println(nm+".renderLociOn();");
      // 32 is the last ElementStyle argument that setAppearance passes, so a setPlane line is
      // needed only for other line styles.
      if (style.getLineStyle()!=32)
         out.println(nm+".setPlane("+
               style.getLineStyle()+");");
      if (!style.getVisible())
         out.println(nm+".noPBorder();");
      if (style.getLocked())
         out.println(nm+".setLBorder();");

      // The fill index and level are written only for a positive levelI. When replayed, they go to
      // setColorFill and setVisibilityFill, which set the outline index and levelI.
      if (style.getLevelI()>0) {
         out.println(nm+".setColorFill("+style.getOutlineIndex()+");");			
         out.println(nm+".setVisibilityFill("+style.getLevelI()+");");
      }

   }

   /**
    * Until this runs, scribble is null, so newStroke, geometricScribble and addScribblePoint have
    * no effect.
    */
   public void setScribble()
   {
      scribble=new Scribble();
      scribble.geometric=true;
   }
    

   public void newStroke()
   {
      if (scribble!=null)
         scribble.startStroke();
   }
 
  
   public void geometricScribble()
   {
      if (scribble!=null)
         scribble.geometric=true;
   }
    
   /**
    * Uses only the real parts of the two coordinates. The receiver is built even when there is no
    * scribble to take it.
    */
   public void addScribblePoint(Complex px, Complex py)
   {
      PointReceiver rec=new PointReceiver(px.re, py.re);
      if (scribble!=null)
         scribble.addPoint(rec);
   }


   /**
    * Length and step are truncated to int (12.9 becomes 12); the width keeps its fraction.
    */
   public void traceParam(Complex l, Complex s, Complex w)
   {
      setTraceLength((int)l.re);
      setTraceStep((int)s.re);
      
      setTraceWidth(w.re);
   }


   public void setAlgData(StringPGPair key, Complex val)
   {
      algorithm.setComplexValue(key.text, val);
   }
    

   /**
    * The replay target of the setAppearance line that writeAppearance writes. When
    * Settings.restricted is set and the element is a conic, the fourth value is forced to zero. It
    * returns the new style's toString, the same text writeAppearance prints after
    * ".setAppearance".
    */
   public String setAppearance(Complex c, Complex p, Complex s, Complex lS, Complex fS, 
           Complex sides, Boolean dashed, Boolean selected)
   {
     if (Settings.restricted && this instanceof ConicElement)
         lS=Complex.ZERO;
      
     setStyle(new ElementStyle((int)c.re, (int)p.re, (int)s.re, (int)lS.re, (int)fS.re, (int)sides.re, dashed.booleanValue(), selected.booleanValue(), 32));
     
     return style.toString();
   }    


   public void traceOn()
   {
      tracing=true;
   }   


   public void suppressCoords()
   {
      coordsSuppressed=true;
   }    
   

   public void setPlane(Complex val) {
      style.setLineStyle((int)val.re);
   }

   public void noPBorder() {
      style.setVisible(false);
   }
   
   public void noLBorder() {
      style.setLocked(false);
   }

   public void setPBorder() {
      style.setVisible(true);
   }

   public void setLBorder() {
      style.setLocked(true);
   }
   
    public void updateHidden() {
	// A logic-controlled element follows its toggle's state and ignores its inputs.
	if (logicElement!=null) 
	{
	    inView=((ToggleLogicElement)logicElement).state.value; 
	} else { 
	    // The element is in view only if the algorithm is selectable and every non-null input is
	    // in view. For example, two inputs with inView true and false give false. Inputs must be
	    // updated before this element, or it reads their old values.
	    inView=algorithm.isSelectable();
	    PGElement[] input=algorithm.getInput();
	    for (int j=0; j<input.length; j++) {
		if (input[j]!=null)
		    inView &= input[j].inView;
	    }	    
	}
    }
   
   public boolean isInView() {
      return inView;
   }
   
    public boolean onClick(Dispatcher dispatcher, int x, int y) {
	return false;
    }
    
   public String getTypeName() {
      return "E";
   }

   /**
    * Start of the labels a construction gives this kind of element when the letters run out.
    */
   public String getLabelPrefix() {
      return getTypeName();
   }

   /**
    * Joins the entries with ", " and puts nothing after the last one, dropping one character from
    * each end of every entry's text. Entries whose text is <A> and <B> give A, B. An empty Vector
    * gives "".
    */
   public String getParentsString() {
      StringBuffer sb=new StringBuffer();      	       
      for (int i=0; i<parents.size(); i++)
      {
         String s=parents.elementAt(i).toString();
         // An entry whose text is shorter than two characters makes substring throw.
         sb.append(s.substring(1,s.length()-1));
         if (i!=parents.size()-1)
            sb.append(", ");			
      }		
      return sb.toString();
   }	

   /**
    * The same text as getParentsString, built from children, with the separator put before every
    * entry but the first.
    */
   public String getChildrenString() 
   {		
      StringBuffer sb=new StringBuffer();      	
      for (int i=0; i<children.size(); i++)
      {
         if (i>0)
            sb.append(", ");      		
         String s=children.elementAt(i).toString();
         sb.append(s.substring(1,s.length()-1));
      }		
      return sb.toString();
   }

    
    public boolean isSameAs(PGElement arg0) {
	return false;
    }

    /**
     * Whether this element lies on e (or e on this); the geometric elements answer it.
     */
    public boolean isCoincident(PGElement e) {
	return false;
    }

    public boolean isHighlighted() {
	return highlighted;
    }

    public void setHighlighted(boolean b) {
	highlighted = b;
    }
    

    public Color getFillColor(Theme theme) {
	return colorFor(style, theme);
    }
    
    
    /** the name the transformations' icons use */
    public Color getColor(Theme theme) {
	return colorFor(style, theme);
    }

    /** colorFor under the name the text view's rows use */
    public Color resolveColor(ElementStyle style, Theme theme) {
	return colorFor(style, theme);
    }

    /**
     * A non-negative colorIndex picks a theme colour; a negative one uses the style's own fill
     * colour. Both carry the fill alpha.
     */
    public Color colorFor(ElementStyle style, Theme theme) {
        if (style.colorIndex >= 0)
            return theme.getIndexedColor(style.colorIndex, style.getFillAlpha());
        else
            return ColorUtil2.withAlpha(style.getFillColor(), style.getFillAlpha());
    }
    
    /**
     * Always uses the theme's indexed colour, even for a negative outline index. outlineColorFor
     * handles that case with the style's own stroke colour.
     */
    public Color strokeColorFor(ElementStyle style, Theme theme) {
        return theme.getIndexedColor(style.outlineIndex, style.getStrokeAlpha());
    }
    
    public Color outlineColorFor(ElementStyle style, Theme theme) {
        if (style.outlineIndex >= 0)
            return theme.getIndexedColor(style.outlineIndex, style.getStrokeAlpha());
        else
            return ColorUtil2.withAlpha(style.getStrokeColor(), style.getStrokeAlpha());
    }
    
    /**
     * Like colorFor, but the alpha is raised to at least 0.1 (0.0 becomes 0.1, 0.4 stays), and
     * only exactly -1 selects the style's own colour.
     */
    public Color fillColorMinFor(ElementStyle style, Theme theme) {
        if (style.colorIndex != -1)
            return theme.getIndexedColor(style.colorIndex, Math.max(style.getFillAlpha(), 0.1));
        else
            return ColorUtil2.withAlpha(style.getFillColor(), Math.max(style.getFillAlpha(), 0.1));
    }

    public boolean isRecursive() {
	return false;
    }

    public void onAttach(Dispatcher dispatcher) {
    }

   /**
    * Keeps dispatcher and host equal. Code that changes one field directly must change the other
    * as well.
    */
   public void setDispatcher(Dispatcher dispatcher)
   { 
      this.dispatcher = dispatcher; 
      host = dispatcher;
   }

   public Dispatcher dispatcher;
   /** other name of dispatcher, set with it */
   public Dispatcher host;
    
    public int getAttributeIndex(String attribute) {
	return getAttributeId(attribute);
    }

    /**
     * Matching is exact and case-sensitive, so "Color" is not "color". A name that is not listed
     * goes to the behavior's indexOf. Without a behavior the result is 0, which falls to the
     * default branch of getAttributeValue and setAttributeValue.
     */
    public int getAttributeId(String attribute) {
	if (attribute.equals("trace"))
	    return 14;

	if (attribute.equals("tracelength"))
	    return 15;

	if (attribute.equals("fillcolor"))
	    return 37;

	if (attribute.equals("fillcolorhsb"))
	    return 41;

	if (attribute.equals("color"))
	    return 20;

	if (attribute.equals("colorhsb"))
	    return 31;

	if (attribute.equals("isshowing"))
	    return 32;

	if (attribute.equals("alpha"))
	    return 33;

	if (attribute.equals("fillalpha"))
	    return 38;

	if (attribute.equals("pointer"))
	    return 8;

	if (attribute.equals("label"))
	    return 10;

	if (attribute.equals("labelled"))
	    return 16;
	
	if (getBehavior()!=null)
	    return getBehavior().indexOf(attribute);

	return 0;
    }

    public Value getNullValue() {
	return NullValue.INSTANCE;
    }

    public Value getDefaultValue() {
	return NullValue.INSTANCE;
    }

    /**
     * Fills sv with the value of the given script attribute id. The colour ids (20, 31, 37 and 41)
     * read dispatcher.theme, so the dispatcher must be set first.
     */
    public void getAttributeValue(int attribute, ScriptValue sv) {
	// Cleared first, so an unknown id with no behavior leaves sv.value null. getValueText turns
	// that into "---".
	sv.value = null;
	switch (attribute) {
	case 8:
	    sv.value = this;
	    return;
	case 10:
	    sv.value = sv.createMatrix();
	    ((StringValue) sv.value).setValue(label);
	    return;
	case 14:
	    sv.createBoolean();
	    ((BooleanResult) sv.value).setValue(tracing);
	    return;
	case 15:
	    sv.createComplex();
	    ((Complex) sv.value).set((double) traceLength);
	    return;
	case 16:
	    sv.createBoolean();
	    ((BooleanResult) sv.value).setValue(style.isLabelVisible());
	    return;
	// RGB scaled to 0..1. For example, a colour of 255, 128, 0 gives 1.0, about 0.502 and 0.0. Ids
	// 20 and 31 use colorFor; ids 37 and 41 use outlineColorFor.
	case 20: {
	    sv.value = new ListValue();
	    ListValue list = (ListValue) sv.value;
	    Color color = colorFor(style, dispatcher.theme);
	    list.setValues(color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0);
	    return;
	}
	case 31: {
	    sv.value = new ListValue();
	    ListValue list = (ListValue) sv.value;
	    Color color = colorFor(style, dispatcher.theme);
	    float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
	    list.setValues(hsb[0], hsb[1], hsb[2]);
	    return;
	}
	case 32:
	    sv.createBoolean();
	    ((BooleanResult) sv.value).setValue(inView);
	    return;
	// Fill alpha as a real number. Id 38 gives the stroke alpha the same way.
	case 33:
	    sv.value = sv.createComplex();
	    ((Complex) sv.value).set(getStyle().getFillAlpha(), 0.0);
	    return;
	case 37: {
	    sv.value = new ListValue();
	    ListValue list = (ListValue) sv.value;
	    Color color = outlineColorFor(style, dispatcher.theme);
	    list.setValues(color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0);
	    return;
	}
	case 38:
	    sv.value = sv.createComplex();
	    ((Complex) sv.value).set(getStyle().getStrokeAlpha(), 0.0);
	    return;
	case 41: {
	    sv.value = new ListValue();
	    ListValue list = (ListValue) sv.value;
	    Color color = outlineColorFor(style, dispatcher.theme);
	    float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
	    list.setValues(hsb[0], hsb[1], hsb[2]);
	    return;
	}
	default:
	    if (getBehavior()!=null)
		getBehavior().insert(attribute, sv);
	    return;
	}
    }

    /**
     * Applies a script value to the given id. Each case acts only when the value is non-null and
     * has the expected type code (1 for the BooleanResult cases, 2 for the Complex cases, 14 for
     * the ListValue cases). Any other value is ignored without an error. Ids not listed go to the
     * behavior, if there is one.
     */
    public void setAttributeValue(int attribute, Value value, app.ui.Construction scope) {
	switch (attribute) {
	case 14:
	    if (value != null && value.getTypeCode() == 1)
		tracing = ((BooleanResult) value).isTrue();
	    return;
	case 15:
	    if (value != null && value.getTypeCode() == 2)
		traceLength = (int) ((Complex) value).re;
	    return;
	case 16:
	    if (value != null && value.getTypeCode() == 1) {
		boolean labelled = ((BooleanResult) value).isTrue();
		style.setLabelled(labelled);
	    }
	    return;
	case 20:
	    if (value != null && value.getTypeCode() == 14) {
		Vec vec = ((ListValue) value).toVec();
		if (vec == null)
		    return;
		// Each component is scaled by 255, truncated and then clamped. For example, 0.5 gives 127,
		// 1.2 gives 306 and then 255, and -0.1 gives 0.
		int r = (int) (vec.xr * 255.0);
		int g = (int) (vec.yr * 255.0);
		int b = (int) (vec.zr * 255.0);
		int red = Math.min(Math.max(r, 0), 255);
		int green = Math.min(Math.max(g, 0), 255);
		int blue = Math.min(Math.max(b, 0), 255);
		getStyle().setOutlineColor(ColorUtil2.rgb(red, green, blue));
		algorithm.clearCache();
	    }
	    return;
	case 31:
	    if (value != null && value.getTypeCode() == 14) {
		Vec vec = ((ListValue) value).toVec();
		if (vec == null)
		    return;
		float h = (float) vec.xr;
		float s = (float) vec.yr;
		float v = (float) vec.zr;
		// The hue is wrapped into 0..1 by subtracting its floor (1.25 becomes 0.25, -0.25 becomes
		// 0.75). Saturation and brightness are clamped to 0..1.
		int rgb = Color.HSBtoRGB(Math.min(Math.max(h - (float) Math.floor(h), 0.0F), 1.0F),
			Math.min(Math.max(s, 0.0F), 1.0F), Math.min(Math.max(v, 0.0F), 1.0F));
		getStyle().setOutlineColor(ColorUtil2.rgb(rgb >> 16 & 0xff, rgb >> 8 & 0xff, rgb >> 0 & 0xff));
		algorithm.clearCache();
	    }
	    return;
	case 32:
	    if (value != null && value.getTypeCode() == 1) {
		inView = ((BooleanResult) value).isTrue();
		algorithm.clearCache();
	    }
	    return;
	case 33:
	    if (value != null && value.getTypeCode() == 2) {
		double re = ((Complex) value).re;
		// Clamped to 0..1, so -0.3 becomes 0 and 1.7 becomes 1. The cache is cleared after every
		// change so that the next drawing uses the new value.
		double alpha = re < 0.0 ? 0.0 : re > 1.0 ? 1.0 : re;
		getStyle().setFillAlpha(alpha);
		algorithm.clearCache();
	    }
	    return;
	case 37:
	    if (value != null && value.getTypeCode() == 14) {
		Vec vec = ((ListValue) value).toVec();
		if (vec == null)
		    return;
		int r = (int) (vec.xr * 255.0);
		int g = (int) (vec.yr * 255.0);
		int b = (int) (vec.zr * 255.0);
		int red = Math.min(Math.max(r, 0), 255);
		int green = Math.min(Math.max(g, 0), 255);
		int blue = Math.min(Math.max(b, 0), 255);
		getStyle().setStrokeColor(ColorUtil2.rgb(red, green, blue));
		algorithm.clearCache();
	    }
	    return;
	case 38:
	    if (value != null && value.getTypeCode() == 2) {
		double re = ((Complex) value).re;
		double alpha = re < 0.0 ? 0.0 : re > 1.0 ? 1.0 : re;
		getStyle().setStrokeAlpha(alpha);
		algorithm.clearCache();
	    }
	    return;
	case 41:
	    if (value != null && value.getTypeCode() == 14) {
		Vec vec = ((ListValue) value).toVec();
		if (vec == null)
		    return;
		float h = (float) vec.xr;
		float s = (float) vec.yr;
		float v = (float) vec.zr;
		int rgb = Color.HSBtoRGB(Math.min(Math.max(h - (float) Math.floor(h), 0.0F), 1.0F),
			Math.min(Math.max(s, 0.0F), 1.0F), Math.min(Math.max(v, 0.0F), 1.0F));
		getStyle().setStrokeColor(ColorUtil2.rgb(rgb >> 16 & 0xff, rgb >> 8 & 0xff, rgb >> 0 & 0xff));
		algorithm.clearCache();
	    }
	    return;
	default:
	    if (getBehavior()!=null)
		getBehavior().apply(attribute, value, scope);
	    return;
	}
    }
    
    /**
     * Each concrete element kind answers the visitor with its own Expression.
     */
    abstract public Expression accept(Visitor v);
    
    public void setUserAttribute(String key, String value) {
	userAttributes.put(key, value);
    }
    
    public void setUserAttribute(StringPGPair key, StringPGPair text) {
	userAttributes.put(key.text, text.text);
    }
    
    public String getUserAttribute(Object var) {
	return (String)userAttributes.get(var);
    }

    /** the name CreateDirectedEdges gives getUserAttribute */
    public String getProperty(Object var) {
	return getUserAttribute(var);
    }


   /**
    * A redraw is due when the algorithm's width differs from sides while an update is pending,
    * when style.sides is 2, when a scribble is present with a dashed style, or when a redraw is
    * forced.
    */
   public boolean needsRedraw(int sides) {
      return ((algorithm.getWidth()!=sides && needsUpdate) 
            || style.sides==2
            || (scribble!=null && style.dashed)
            || forcedRedraw);
   }


   /** The construction of disp takes the element: it keeps disp (a locus traces through it) and attaches. */
   public void attachDispatcher(Dispatcher disp) {
      // setDispatcher runs before attach, so a subclass that overrides attach without calling
      // super still gets dispatcher and host set.
      setDispatcher(disp);
      attach(disp);
   }

   /** attach under the name DefineAngle gives it */
   public void attachTo(Dispatcher disp) {
      attach(disp);
   }

   /**
    * Called when the element joins the construction of d (a dockable one only takes d then) or is set
    * in it before it is docked (the angle and area texts); the dockable elements drop their mouse strategy.
    */
   public void attach(Dispatcher d) {
      setDispatcher(d);
   }

   public void setPending(boolean pending)
   {
      this.pending = pending;      
   }   

   public boolean isPending()
   {
      return pending;
   }  


   public boolean canDragInto() {
      return false;
   }
    
    public Scribble getScribble() {
	return scribble;
    }
    
    /** the names the scribble analyzers give setScribble: the element takes the strokes drawn for it */
    public void addPortButton(Scribble scribble, Dispatcher dispatcher) {
	setScribble(scribble, dispatcher);
    }

    public void applyAttributes(Scribble scribble, Dispatcher dispatcher) {
	setScribble(scribble, dispatcher);
    }

    /**
     * Stores the strokes. If the element has a style, setScribble also sets style.sides, either at
     * once to 15 or stepwise through a scheduled task.
     */
    public void setScribble(Scribble scribble, Dispatcher dispatcher) {
	this.scribble=scribble;
	if (style!=null) {
	    // With the preference on, the task first runs after 1 ms. Each run sets sides to the count
	    // and then lowers it, so sides go 15, 14, ... The delay stays 250 ms until the count
	    // reaches 2, right after sides 3 is set, and then getDelay returns -1.
	    if (Preferences.getBoolean("scribble.animate",false))
		Dispatcher.scheduler.schedule(new Task() {
			int times=15;
			private Dispatcher target=dispatcher;

			public void release() {
			}
                        
			public long getDelay() { 
			    if (times>2)
				return 250L;     
			    else
				return -1L; 
			}
			
                        // After each step the dispatcher is scheduled too, so the new side count
                        // is drawn.
                        public void run() {
			    style.setSides(times--);
			    Dispatcher.scheduler.schedule(target);
			}
                        }, 1L);
	    else
		style.setSides(15);		
	}
    }


    public boolean isMarked() {
	return marked ;
    }
    
    private boolean marked=false;
    
    public void setMarked(boolean marked) {
	this.marked=marked;
    }
    
    
    
    private Entity[] childEntities;

    public app.ui.Construction construction;
    public String errorText;

    /** setConstruction with the construction of the dispatcher (the text tool) */
    public void setConstruction(Dispatcher d) {
	setConstruction(d.construction);
    }

    /** the name the scribble analyzers give construction: null until the element joins one */
    public app.ui.Construction parent;

    /**
     * construction and parent always get the same value. A label that the new construction already
     * gives to another element is dropped here, so setLabel must be called afterwards to name this
     * element.
     */
    public void setConstruction(app.ui.Construction value) {
	construction=value;
	parent=value;
	if (label!=null) {
	    PGElement element = construction.getElement(label);
	    if (element!=this && element!=null)
		label=null;
	}
    }

    /**
     * The algorithm's description is kept as the error text. A non-null text makes this return
     * true.
     */
    public boolean describeFor(Layer2 l2) {
	errorText = algorithm.describe(this, l2);
	return errorText != null;
    }

    public String getErrorText() {
	return errorText;
    }
    
    public boolean hasErrorText() {
	return errorText !=null;
    }
    
    public void clearErrorText() {
	errorText=null;
    }
    
    public Behavior getBody() {
        return getBehavior();
    }

    public Behavior getAnimation() {
        return getBehavior();
    }

    public Behavior getBehavior() {
	return behavior;
    }



    /** setBehavior under the name DefinePhysicsPolygon gives it */
    public void setPhysics(Behavior behavior) {
        setBehavior(behavior);
    }

    /**
     * Throws IllegalAccessError while the element is selected. It rebuilds the getChildren array
     * so the array holds the new behavior.
     */
    public void setBehavior(Behavior behavior) {
	if (selected)
	    throw new IllegalAccessError("SetBehavior called with selected element!");
	this.behavior = behavior;
	childEntities = new Entity [] { algorithm, behavior, arrowStyle };
    }
    

    public ArrowStyle getArrow() {
	return arrowStyle;
    }

    public void setArrowStyle(ArrowStyle arrowStyle) {
	this.arrowStyle=arrowStyle;
    }

    public Iterator keyIterator() {
	return userAttributes.keySet().iterator();
    }


    /**
     * Reads the id through getAttributeValue and prints a complex value in degrees. For example, a
     * real part of π/2 gives 90 followed by the degree sign. Any other type gives "---".
     */
    public String getAngleText(int id)
    {
        ScriptValue sv = new ScriptValue(null);
        getAttributeValue(id, sv);
        Term c = sv.value;
        // Unlike getValueText, this does not check sv.value for null first.
        if (c.getTypeCode()==2) 
        {
           return Complex.formatComplex
                 (	
                       ((Complex)c).re*180/Math.PI, 
                       ((Complex)c).im*180/Math.PI, 
                       Formatter.FORMATS[2]
                 ).concat("\u00b0");
        }
        else
        {
           return "---";
        }
   }


    private boolean initialized=false;
    public void markInitialized() {
	initialized=true;
    }

    public boolean isInitialized() {
	return initialized;
    }


    
    
    public boolean hitTest(int x, int y, Canvas e) {
	return false;
    }
    
    public boolean isMovable() {
	return false;
    }

    public void onBorderChanged(boolean pinned) {
       
    }

    public boolean isLabelDisplayed() {
	return false;
    }
    
    public PGElement[] getInputElements() {
	return algorithm.getInput();
    }
    
    private boolean flagged;
    
    
    public boolean isFlagged() {
	return flagged;
    }
    
    
    public void setFlagged(boolean flag) {
	flagged=flag;
    }
    

    public void disposeAlgorithm() {
	algorithm.dispose();
    }

    public String getLabelString() {
	return label;
    }

    public String toText(Formatter f) {
	return toStringWith(f);
    }

    /** toText under the name conics, texts and dependent points give it */
    public String toStringWith(Formatter f) {
	return getLabelString();
    }

    /** toText and getLabelString under the names the text view uses: a row's coordinates and label */
    public String formatCoordinates(Formatter f) {
	return toText(f);
    }

    public String getCoordinates(Formatter f) {
	return toText(f);
    }

    public String getTitle() {
	return getLabelString();
    }
    
    
    public boolean isCacheable() {
	return false;
    }
    
    /**
     * The element as a script value; points give their coordinates.
     */
    public Value getScriptValue() {
	return this;
    }

    /**
     * The element's homogeneous coordinates as a script list, or the undefined value.
     */
    public Value getHomogeneousValue() {
	return Constants.INSTANCE;
    }

    public boolean isUnbound() {
	return false;
    }
    
    
    public boolean isSameAsLabel(Value v) {
	// Another element (type code 11) is ordered by its label, so label A comes before B. Any other
	// value is ordered by RandomSource.isLess. Both labels must be non-null for compareTo.
	if (v.getTypeCode()==11) {
	    String otherLabel = ((PGElement)v).label;
	    return label.compareTo(otherLabel)<0;
	}
	
	return RandomSource.isLess(this, v);
	
    }

    /** The attribute's value as text, as CindyObject reads x and y. */
    public String getAttributeValue(int attribute) {
	return getValueText(attribute);
    }

    public boolean isEmpty() {
	return false;
    }

    public boolean lessThan(Value v) {
	return isSameAsLabel(v);
    }

    public ListValue toVector() {
	ListValue v = new ListValue();
	v.add(this);
	return v; 
    }

    /**
     * A shared zero-length array; it has no elements that could be changed.
     */
    public static final PGElement[] EMPTY_ARRAY = new PGElement [0];

    public Value copy3() {
	return this;
    }

    public void assignTo(Vec v) {
    }


    public boolean isValid() {
	return true;
    }


    public Value self() {
	return this;
    }


    public boolean isZero() {
	return false;
    }


    public void assignValue(Value val, app.ui.View scope)
    {
    }


    public void assignComplex(Complex b, View scope) {
    }


    public void assignList(ListValue c, View scope) {
    }

   public boolean isAnimated() {
      return false;
   }


    /**
     * Formats the attribute as a complex number, with the same format index as getAngleText but
     * without the degree conversion. Null and non-complex values give "---".
     */
    public String getValueText(final int attribute) {
        final ScriptValue sv = new ScriptValue(null);
        getAttributeValue(attribute, sv);
        final Term c=sv.value;
        if (c!=null && c.getTypeCode()==2) 
        {
           return Complex.formatComplex(
              ((Complex)c).re, 
              ((Complex)c).im, Formatter.FORMATS[2]);
        }
        else
        
         return "---";
    }

    public boolean isComposite() {
	return false;
    }

    public String getValue() {
	return getLabelString();
    }

    /** The state an undo step saves; writeState and readState call these. */
    public void saveTo(RuntimeContext q) {
    }

    public void loadFrom(RuntimeContext q) {
    }

    /** Set while a traversal of the construction has reached this element. */
    public boolean visited;
    /** Made by an algorithm as a by-product (a locus curve), not picked by the user. */
    public boolean generated;
    /** Cleared while the element's render layer is switched off. */
    public boolean selectable=true;
    /**
     * Whether the element is shown for its docked labels and shapes (PointDragHandler,
     * SphericalPolygonShape): they show while it is in view and this is set, or show-all is on.
     */
    public boolean locked = true;
    public boolean inactive;
    /** Set while a view of the element is in a port's list (attached) and its render index (indexed). */
    public boolean attached, indexed;

    public Algorithm getAlgorithm() {
	return algorithm;
    }

    /** Puts back a whole style, as an undone appearance change does. */
    public void setAppearance(ElementStyle style) {
	setStyle(style);
    }

    public ElementStyle getAppearance() {
	return style;
    }

    public void applyStyle(ElementStyle style) {
	setStyle(style);
    }

    public String getName() {
	return label;
    }

    /** Other names of getName and setLabel that callers use. */
    public String getLabel() {
	return label;
    }

    public void setName(String name) {
	setLabel(name);
    }

    public boolean isPoint() {
	return this instanceof app.ui.PointValue;
    }

    public boolean isUndefined() {
	return !valid;
    }

    public boolean sameAs(PGElement e) {
	return isSameAs(e);
    }

    public boolean coincides(PGElement e) {
	return isSameAs(e);
    }

    /** valid, under the name drawpolygon gives it: the element has a position now */
    public boolean isDefined() {
	return valid;
    }

    public String getAttribute(Object key) {
	return getUserAttribute(key);
    }

    /** getUserAttribute, under the name attribute() gives it */
    public String getPropertyString(Object key) {
	return getUserAttribute(key);
    }

    public Iterator getAttributeNames() {
	return keyIterator();
    }

    /** Whether the views draw the element: in view, and not hidden by its style (a mode's anchor point). */
    public boolean isShown() {
	// Uses the style's visible flag, set by noPBorder and setPBorder. isVisible uses the hidden
	// field instead. A null style counts as visible.
	return inView && (style == null || style.getVisible());
    }

    /** The truth a logic algorithm (LogicNot, LogicAnd, ...) reads from this element: whether it is defined and visible. */
    public boolean booleanValue() {
	// Logic algorithms read an element as true only when its algorithm computed it and it is
	// visible.
	return valid && isVisible();
    }

    /** booleanValue, under the name PointPairLabel reads it by */
    public boolean getBooleanValue() {
	return booleanValue();
    }

    public boolean isVisible() {
	return inView && !hidden;
    }

    public boolean isHidden() {
	return hidden;
    }

    /**
     * A never-shown element cannot be selected even while selectable is true.
     */
    public boolean isSelectable() {
	return selectable && !neverShown;
    }

    public boolean isPickable() {
	return !hidden;
    }

    /** Only loci follow the tracer. */
    public void setFollowTracer(boolean follow) {
    }

    /** Whether the element was built in the geometry l (elements of another geometry are blocked). */
    public boolean isInLayer(Layer2 l) {
	// Compares the algorithm's value with l by identity, not with equals.
	return algorithm.getValue() == l;
    }

    /** Undoes onAttach when the element leaves the construction. */
    public void removeFrom(Dispatcher dispatcher) {
	if (behavior != null)
	    behavior.detach(dispatcher);
    }

    public void clearNew() {
	setPending(false);
    }

    /** Elements that are not free, or are fixed, are never nudged apart. */
    public boolean isPinned() {
	// True for any non-free algorithm, and for a free one after setFixed(true).
	return !(algorithm instanceof FreeAlgorithm) || frozen;
    }

    /** Moves the element by (dx, dy) pixels in the view; false when it cannot move. */
    public boolean nudge(int dx, int dy, Canvas c) {
	return false;
    }

    /** A fixed element cannot be dragged (the "fixed" attribute). */
    public void setFixed(boolean fix) {
	frozen = fix;
    }

    public boolean isProxy() {
	return false;
    }

    public Value toValue() {
	return getScriptValue();
    }

    /** The draw-order group the element's views are painted in. */
    public app.ui.ElementKind kind = app.ui.ElementKind.of(this);
    /** Counts the element's layout changes (see hasChanged). */
    public app.ui.LayoutRevision layout = new app.ui.LayoutRevision();

    /** Whether the layout changed since the revision a docked element last saw. */
    public boolean hasChanged(int revision) {
	// Any difference from the given revision counts as a change, in either direction.
	return layout.getRevision() != revision;
    }

    /** Views of all four layers of a kind are painted. */
    public int getLayerCount() {
	return 4;
    }

    /** Elements whose algorithm draws an icon (transformations, ...) get a button in the view. */
    public boolean needsPortButton() {
	return algorithm instanceof app.ui.GraphicsDrawable;
    }

    public Behavior getOwner() {
	return getBehavior();
    }

    public PointReceiver getScreenPoint(Canvas e, int x, int y, Vec dockPos) {
	return computeDockPoint(e, x, y, dockPos);
    }

    /** Only segments can be the outer part of their line. */
    public boolean isFlipped() {
	return false;
    }

    /** isFlipped under the name the spherical line view uses */
    public boolean isReversed() {
	return isFlipped();
    }

    /**
     * Collects the first two PointValue inputs, in input order, as first and second. Further
     * points and other inputs are ignored. With fewer than two point inputs, the remaining fields
     * stay null.
     */
    public app.ui.Definition getDefinition() {
	app.ui.Definition d = new app.ui.Definition();
	PGElement[] in = algorithm.getInput();
	for (int i = 0; i < in.length; i++) {
	    if (!(in[i] instanceof app.ui.PointValue))
		continue;
	    if (d.first == null)
		d.first = (app.ui.PointValue) in[i];
	    else if (d.second == null)
		d.second = (app.ui.PointValue) in[i];
	}
	d.active = isActive();
	return d;
    }
}
