/*
 * Represents a free point of the construction and converts between its stored homogeneous coord
 * and the values that scripts and the property editor read and write. Script reads pass a name
 * through getAttributeIndex, then getAttributeValue builds the value from computePosition, which
 * maps coord into local coordinates with y negated when the algorithm has bounds. Script writes go
 * through applyAction, which reverses this with propagatePosition and hands the vector to
 * construction.moveElement; the xy, homog, x and y writes act only under a FreeAlgorithm. The
 * scratch objects tempVec and tempComplex are shared by these methods and refilled at each use.
 */
package app.ui;

import de.telnetec.algorithms.PointOnCircle;
import de.telnetec.algorithms.PointOnCircleBasis;
import de.telnetec.animations.Mass;
import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

public class PointValue extends PointObject {
    /**
     * Scratch vector used by every read and write path; computePosition returns this same object,
     * so its content holds only until the next call.
     */
    public Vec tempVec = new Vec();

    /** the point's behavior (a Mass, a Sun ...), under the name issun() gives it */
    public Behavior getElement() {
        return getBehavior();
    }
    /**
     * Scratch for dividing by z; results are copied out of it, into a new Complex in case 1 or
     * into cachedResult fields in getCoordinates.
     */
    public Complex tempComplex = new Complex();
    public Complex helperComplex = new Complex();
    /** the point size, 0 to 15 (valueProperty), and whether the point is fixed (fixedProperty) */
    public final PointState pointState = new PointState();

    /**
     * The point size is the style's endIndex, a script's size, which the views draw; fixed is the
     * element's own.
     */
    public class PointState {
        /**
         * Size writes go to the style's endIndex, the same field the script size attribute reads
         * and writes.
         */
        public void setValue(int v) { style.setEndIndex(v); }
        public int getValue() { return style.getEndIndex(); }
        public void setFixed(boolean fix) { PointValue.this.setFixed(fix); }
        public boolean isFixed() { return frozen; }
    }
    
    /**
     * Built on the first call from the superclass list plus the two properties below, then
     * returned as the same Vector each time.
     */
    private Vector propertyList;

    public static final Attribute 
        valueProperty = new IntProperty(  1,2,1,1,0,15,true),
        fixedProperty = new BooleanParameter(1,2,2,118,true);
    
    public Vector getAttributeList(){
        if (propertyList==null) {
                propertyList = super.getAttributeList();
                propertyList.add(valueProperty);
                propertyList.add(fixedProperty);
            
        }
        return propertyList;
    }
    
    public void render(Attribute a,ValueSource value) throws IllegalValueException, ConstraintException{
        algorithm.clearCache();
       
        // Bottom 1 is the point size and 118 the fixed flag, as in evaluate; other attributes go
        // to the superclass, after the cache is cleared as for all.
        switch (a.getBottom()) {
            case 1 : 
                    pointState.setValue(value.asInt()); 
                    break;
            case 118 :  
                    pointState.setFixed(value.asBoolean());
                    break;
            default :
                super.render(a,value); break;
        } 
    } 
    
    public Object evaluate(Attribute a,Formatter formatter) throws ConstraintException {
        switch (a.getBottom()) {
            case 1 : 
                    return new Integer(pointState.getValue());
                 
            case 118 :   return pointState.isFixed() ? Boolean.TRUE : Boolean.FALSE;
            default  :   return super.evaluate(a,formatter);
        } 
    }
    
    

    /**
     * Checks run in order: a negative colorIndex uses the style's own fill colour and alpha, then
     * a Mass behaviour, then selection, then the normal theme colour.
     */
    public Color computeColor(ElementStyle style,Theme t) {
            if(style.colorIndex<0) {
               // Find some sensible defaults:
            
                return ColorUtil2.withAlpha(style.getFillColor(),style.getFillAlpha());
            } else if (getBehavior() instanceof Mass) {
                return t.getAnimatedColor(style.colorIndex,style.getFillAlpha());
            } else if (isSelected()) {
                return t.getSelectedColor(style.colorIndex,style.getFillAlpha());
            } else {
                return t.getNormalColor(style.colorIndex,style.getFillAlpha());
            }   
    }
    
    public boolean isMovable() { return true; }
    
    /**
     * Returns the coord field itself, so a caller's change to it changes the point.
     */
    public Vec getPosition(AbstractDockablePG doc) { return coord; }

    /** Puts the point at v without telling its algorithm (a point not yet added, MultiAdd). */
    public void setPosition(Vec v) {
        coord.assign(v);
    }
    
    /**
     * Projects coord to the screen, then stores the offset of (x, y) from that projection;
     * projected at (100, 50), a press at (110, 40) gives (10, -10).
     */
    public PointReceiver getScreenPoint(Canvas context,int x,int y,Vec tmp) {
        PointReceiver p=new PointReceiver();
        
        context.persistence.projectTo(coord,p);
        p.set(x-p.getX(),y-p.getY());
        
        return p;
    }
    /**
     * Only a selected point moves: x is added to and y subtracted from the point filled by
     * persistence.dragTo, mapped back by moveTo and handed to the FreeAlgorithm; the result is
     * false when the new position equals coord.
     */
    public boolean dragTo(int x,int y,Canvas context) {
        if(isSelected()){
               Point p=new Point();
               Vec co=new Vec();
                context.persistence.dragTo(coord,p);
               p.setLocation(x+p.getX(),-y+p.getY()); 
               context.persistence.moveTo(p,co);
               if(co.equalsVec(coord)) return false;
                  ((FreeAlgorithm)algorithm).moveTo(this,co);
                 return true;
          }
          return false;
     } 

    /**
     * For a conic, the point lies on it exactly when the conic's quadratic form at coord is zero;
     * other elements use the superclass test.
     */
    public boolean isCoincident(PGElement o) {
        Complex c=new Complex();
        if (o instanceof ConicElement) {
            
            c.quadraticForm(((ConicElement)o).coords,coord);
            return c.isZero();
        }
        return super.isCoincident(o);
    }

    public String toText(Formatter f) {
        if (hidden) return "_";
        StringBuffer buf=new StringBuffer(40);
        f.appendTo(buf, coord);
        return buf.toString();
	}

    /**
     * With a logic element, visibility follows its state; otherwise the algorithm must contain the
     * point and each input must be in view, so one hidden input hides the point.
     */
    public void updateHidden() {
        if (logicElement!=null) inView=((ToggleLogicElement)logicElement).state.value;
        else {
            inView = algorithm.containsPoint(coord);
            
            PGElement [] in=algorithm.getInput();
            for(int i=0;i<in.length;i++)
                inView&=in[i].inView;
        }
    }
    
	public String getLabelPrefix() { return "P"; }

   
	// maps script attribute names to their indices
	public int getAttributeIndex(String name) {
            // Any nonzero index from the behaviour is returned as is; only 0 falls through to the
            // names below.
            if(getBehavior()!=null&&getBehavior().indexOf(name)!=0) return getBehavior().indexOf(name);
            // These indices (1 xy, 2 homog, 3 x, 4 y, 12 angle, 27 size) must stay in step with
            // the cases in getAttributeValue and applyAction.
            if(name.equals("posx")) return 3;
            if(name.equals("posy")) return 4;
            
            if(name.equals("x")) return 3;
            if(name.equals("y")) return 4;
            
            if(name.equals("val")) return 1;
            if(name.equals("xy")) return 1;
            if(name.equals("pos")) return 1;
            if(name.equals("coord")) return 1;
            if(name.equals("homog")) return 2;
            
            if(name.equals("size")) return 27;
            if(name.equals("angle")) return 12;
            
        return super.getAttributeIndex(name);
        }

     

    public void getAttributeValue(int sub,ScriptValue value) {
        switch(sub) {
            case 1:{
                    value.value=new ListValue();
                    ListValue list=(ListValue)value.value;
                    tempVec.setFromVec(computePosition());
                    // x is z1/z3 and y is -z2/z3. Example: with no bounds, coord (2, 3, 1) with
                    // zero imaginary parts gives [2, -3]. Each entry is copied because tempComplex
                    // is reused.
                    tempComplex.set(tempVec.xr,tempVec.xi);
                    tempComplex.divide(tempVec.zr,tempVec.zi);
                    list.add(new Complex(tempComplex));
                    tempComplex.set(-tempVec.yr,-tempVec.yi);
                    tempComplex.divide(tempVec.zr,tempVec.zi);
                    list.add(new Complex(tempComplex));
                    return;
                }
            case 2:{
                    value.value=new ListValue();
                    ListValue list=(ListValue)value.value;
                    tempVec.setFromVec(computePosition());
                    // homog returns the vector with its y mirrored. listKind is set after filling.
                    tempVec.mirror();
                    list.addVec(tempVec);
                    list.elementType=1;
                    return;
                }
            case 3:{ // x
                    value.value=value.allocateComplex();
                    Complex c=(Complex)value.value;
                    // Same division as the first entry of case 1, returned as one complex: coord
                    // (6, 0, 2) with zero imaginary parts gives 3.
                    tempVec.setFromVec(computePosition());
                    c.set(tempVec.xr,tempVec.xi);
                    c.divide(tempVec.zr,tempVec.zi);
                    return;
                }
            case 4:{ // y
                    value.value=value.allocateComplex();
                    Complex c=(Complex)value.value;
                    tempVec.setFromVec(computePosition());
                    // y is the negated second component over z, as in case 1.
                    c.set(-tempVec.yr,-tempVec.yi);
                    c.divide(tempVec.zr,tempVec.zi);
                    return;
                }
            case 12: { // angle
                // Only points on a circle report an angle; for other algorithms the break passes
                // the request to the superclass.
                if (algorithm instanceof PointOnCircle) {
                    value.value = ((PointOnCircle) algorithm).computeAngle(coord);
                    return;
                } else  if (algorithm instanceof PointOnCircleBasis) {
                    value.value = ((PointOnCircleBasis)
                            algorithm).computeAngle(coord);
                    return;
                }
                break;
            }
            case 27: { // size
                // The size is style.endIndex as a real number with zero imaginary part.
                value.value=value.allocateComplex();
                ((Complex)value.value).set(style.endIndex, 0.0);
                return;
            }
        }
        super.getAttributeValue(sub,value);
    }
    
    public void moveTo(ListValue value,Construction construction) {
        // Same as writing xy from a script.
        applyAction(1,value,construction);
    }
    
    public void moveToComplex(Complex value,Construction construction) {
        // The real part becomes x and the imaginary part y, so 3+4i moves the point to (3, 4);
        // cachedVec2 is reused across calls.
        if (cachedVec2==null) cachedVec2=new Vec2();
        cachedVec2.setRealPair(value.re,value.im);
        applyAction(1,cachedVec2,construction);
    }
    
    private Vec computePosition() {
        // Returns tempVec itself: coord is copied in, and with bounds it is mapped into local
        // coordinates with its y parts negated. Callers writing setFromVec(computePosition()) copy
        // tempVec onto itself.
        tempVec.setFromVec(coord);
        if (algorithm.getBounds()!=null) {
            algorithm.getBounds().getInverseTranslated(tempVec);
            tempVec.yi*=-1;
            tempVec.yr*=-1;
        }
        return tempVec;
    }
    
    /**
     * Reverse direction of computePosition: y is mirrored, then mapped back. Without
     * bounds v is left unchanged.
     */
    private void propagatePosition(Vec v) {
        if (algorithm.getBounds()!=null) {
            v.mirror();
            algorithm.getBounds().getTranslated(v);
        }
    }
    
    public void setAttributeValue(int sub,Value value,Construction construction) {
        applyAction(sub,value,construction);
    }

    public void applyAction(int sub,Value value,Construction construction) {
        switch(sub) {
            case 1:{ // xy
                    // A null value, or a point not driven by a FreeAlgorithm, is ignored; only a
                    // type 14 list acts.
                    if (value==null || ! (algorithm instanceof FreeAlgorithm)) return;
                    if (value.getType()==14) {
                        // A two-entry form is tried first, then a full vector; either is mirrored
                        // in y to undo the read-side sign flip, mapped back and moved.
                        Vec2 val=((ListValue)value).toVec2();
                        if (val!=null) {
                            val.applyTo(tempVec); 
                            tempVec.mirror();
                            propagatePosition(tempVec);
                            construction.moveElement(this, tempVec);
                            return;
                        }
                        Vec val2=((ListValue)value).asVec();
                        if (val2!=null) {
                            tempVec.setFromVec(val2); 
                            tempVec.mirror();
                            propagatePosition(tempVec);
                            construction.moveElement(this, tempVec);
                            return;
                        }
                        
                        // If neither conversion works, a Mass behaviour gets its posX and posY
                        // from the zeroed tempVec.
                        if (getBehavior()!=null &&
                            getBehavior() instanceof Mass)
                        {
                            tempVec.setZero(); 
                            ((Mass)getBehavior()).posX=tempVec.xr;
                            ((Mass)getBehavior()).posY=tempVec.yr;
                        }
                    }
                    return;
                }
            case 2:{ // homog
                    if (value==null || ! (algorithm instanceof FreeAlgorithm) ||
                        value.getType()!=14
                    ) return;
                    
                    Vec val=((ListValue)value).asVec();
                    if (val==null) return;
                    
                    // The y parts are negated by hand, then the vector is mapped back and
                    // normalized before the move.
                    tempVec.setComponents(val.xr,val.xi,
		                  -val.yr,-val.yi,
		                   val.zr,val.zi);
                    propagatePosition(tempVec);
                    tempVec.normalize();
		    construction.moveElement(this, tempVec);
                    return;
                }

                    case 3:{ // x
                        if (value==null || ! (algorithm instanceof FreeAlgorithm) ||
                            value.getType()!=2 
                            ) return;
                        
		    tempVec.setFromVec(computePosition());
		    Complex v=(Complex)value;
		    // Keeps y and z and sets x to v times z in complex arithmetic, so x/z reads back as v;
		    // z 2 and v 3 give x 6.
		    tempVec.xr=v.re*tempVec.zr-v.im*tempVec.zi;
		    tempVec.xi=v.re*tempVec.zi+v.im*tempVec.zr;
                    propagatePosition(tempVec);
                    
		    construction.moveElement(this, tempVec);
		    return;
                }
            case 4:{ // y
                    if (value==null || ! (algorithm instanceof FreeAlgorithm) ||
                            value.getType()!=2 
                        ) return;
                        
		        tempVec.setFromVec(computePosition());
		        Complex v=(Complex)value;
		        // y is stored negated, mirroring the sign flip in getAttributeValue.
		        tempVec.yr=-(v.re*tempVec.zr-v.im*tempVec.zi);
		        tempVec.yi=-(v.re*tempVec.zi+v.im*tempVec.zr);
                        propagatePosition(tempVec);
		        construction.moveElement(this, tempVec);
                    return;
                }
            case 12:{ // angle, approached in four steps
                Vec tmp = new Vec();
                Complex currentAngleCo = new Complex();
                Complex angleCo = new Complex();
                if (value==null || value.getType()!=2  
                       )
                    return; 
                
                if (algorithm instanceof PointOnCircle) {
                   currentAngleCo.setFrom(((PointOnCircle) algorithm).
                           computeAngle(coord));
                   // Step is (value-currentAngle)/4. It is added four times, with a move after each
                   // step, so the point travels along the arc rather than jumping.
                   angleCo.setFrom((Complex)value).subtract(currentAngleCo).
                            scale(1.0 / 4);
                   // Example: from angle 0 to 1 the point is moved through 0.25, 0.5, 0.75 and 1.
                   for (int i = 0; i < 4; i++) {
                       currentAngleCo.add(angleCo);
                        ((PointOnCircle)algorithm).computeCoords(
                                currentAngleCo, tmp);
                        construction.moveElement(this, tmp);
                   }
                }  
                
                // The two algorithm blocks are independent; the second repeats the value check and
                // acts only for PointOnCircleBasis.
                if (value==null || value.getType()!=2  
                       )
                    return;
                if (algorithm instanceof PointOnCircleBasis) {
                    currentAngleCo.setFrom(((PointOnCircleBasis)
                            algorithm).computeAngle(coord));
                    angleCo.setFrom((Complex)value).subtract(currentAngleCo).
                            scale(1.0 / 4);
                    for (int i = 0; i < 4; i++) {
                         currentAngleCo.add(angleCo);
                        ((PointOnCircleBasis)algorithm).computeCoords(
                                                currentAngleCo, tmp);
                         construction.moveElement(this, tmp);
                    }
                }
                   
                return;
            }
                case 27: { // size
                if (value==null || value.getType()!=2  
                       ) return;
		    // Truncates the real part and clamps to 0..20: 7.9 gives 7, 25 gives 20, -3 gives 0.
		    // The property editor's range stops at 15.
		    int v=(int)((Complex)value).re;
                    v=Math.min(Math.max(v,0),20);
		    style.endIndex = v;
                    algorithm.clearCache();
		    return;
                }
            }
        // Reached only for indices with no case above; every case returns, even when it rejects
        // the value.
        super.setAttributeValue(sub,value,construction);
    }

    /**
     * Result holders created once and refilled on later calls.
     */
    public Vec2 cachedVec2;
    public Vec2 cachedResult; 
    public Vec cachedDirection;
    
    /**
     * Same x = z1/z3 and y = -z2/z3 computation as getAttributeValue case 1, written into cachedResult.
     */
    public Value getCoordinates() {
        if (cachedResult==null) cachedResult=new Vec2();
        
        tempVec.setFromVec(computePosition());

        tempComplex.set(tempVec.xr,tempVec.xi);
        tempComplex.divide(tempVec.zr,tempVec.zi);
        cachedResult.re1=tempComplex.re;
        cachedResult.im1=tempComplex.im;
        tempComplex.set(-tempVec.yr,-tempVec.yi);
        tempComplex.divide(tempVec.zr,tempVec.zi);
        cachedResult.re2=tempComplex.re;
        cachedResult.im2=tempComplex.im;

        return cachedResult.asComplexList();
    }

    public Value getHomogeneousValue() {
        
        if (cachedDirection==null) cachedDirection=new Vec();
        
        // Local position, y mirrored, with kind set to 1.
        tempVec.setFromVec(computePosition());
        cachedDirection.setFromVec(tempVec);
        cachedDirection.mirror();
        cachedDirection.kind=1;
        return cachedDirection.toValue();
    }

    /**
     * Double dispatch: the visitor's wrap(PointValue) overload builds the view, a SelectionTool in
     * EuclideanViewFactory.
     */
    public Expression accept(Visitor v) { return v.wrap(this); }


    @Override
    public void setScribble(Scribble context,Dispatcher dispatcher) {
        // Only the scribble is stored; the dispatcher is not kept.
        this.scribble=context;
    }

    public boolean describeFor(Layer2 translator) {
        // Writes a line to standard error on each call. The superclass is tried first, a dirty
        // algorithm gives false with no text, and otherwise errorText holds the string forms of
        // this point and coord in the form (P):=FreePoint(c);.
        System.err.println("describeFor in PGPoint");
        if (super.describeFor(translator)) return true;
        if (algorithm.isDirty()) return false;
        
        errorText="("+this+")"+":=FreePoint("+coord+");";

        return true;
    }

    public Value getScriptValue() {
        // Scripts read a point as its coordinate list from getCoordinates.
        return getCoordinates();
    }

    

    public boolean isFree() {
        return true;
    }

  public void clearErrorText() {
        // Cleared here and rebuilt by describeFor.
        errorText=null;
    }
}
