/*
 * Conic element of a construction whose coefficients live in coords, which is also reachable as
 * conicData. It reports definedness and reality from those coefficients, saves them for undo,
 * compares and prints them, and exposes the script attributes size, radius and center. The
 * geometry flags set by setGeometry choose how the centre and radius are computed.
 * getTransformedCoords supplies the coefficients mapped through the algorithm's bounds.
 */
package app.ui;

import de.telnetec.algorithms.CircleByRadius;
import de.telnetec.algorithms.ConicParabolaPL;
import de.telnetec.geometry.Elliptic;
import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.Hyperbolic;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

import java.util.Vector;

public class ConicElement extends ElementBase {
	public boolean isParabolic= false;
	
	public boolean isEuclideanRestricted = false;
	public boolean isHyperbolic = false;
	public boolean isElliptic = false;
	public boolean isEuclidean = false;
	/** set for the circles: their algorithms give them the geometry they are circles in */
	public boolean isCircle = false;
	
	public boolean isMovable() {
		return true;
	}
	public ConicData coords= new ConicData();
	/** other name of coords, the same object */
	public final ConicData conicData = coords;
	
	public static final Attribute defaultStyle= PGFlatElement.defaultLineStyle;
	
	private java.util.Vector cachedAttributes;
	/** fill colour, fill level and the level link, under this file's names */
	static final Attribute g_2 = ATTR_BOOL_B, h_2 = ATTR_INT_B, i_2 = ATTR_BOOL_C;

	public Vector getAttributeList() {
		// The list is built once, from the superclass list plus the size, fill and text
		// attributes, and is then shared; changes to the returned Vector persist for later
		// callers.
		if (cachedAttributes==null) {
			cachedAttributes= super.getAttributeList();
			cachedAttributes.add(LineElement.sizeProperty);	
			cachedAttributes.add(g_2);
			cachedAttributes.add(h_2);
			cachedAttributes.add(i_2);				
			addTextAttributes(cachedAttributes);
		}
		return cachedAttributes;
	}

	public boolean isDefined() {
		return coords.state!=0;
	}
	
	public boolean refreshState() {
	    // Returns whether coords is coarsely near zero and also stores that result in real.
	    boolean hide= coords.isNearZeroCoarse();
	    
		// lostReality uses the previous real, so it must be computed before real is overwritten.
		lostReality= real && !hide && style.levelH!=0;
		 
		real= hide;
		
		return hide;	
	}

	// / writes/reads undoable modifyable state

	public void writeState(RuntimeContext s) {
		super.writeState(s);
		s.write(coords);
	}

	public void readState(RuntimeContext s) {
		super.readState(s);
		s.read(coords);		
	}
	
	public boolean isSameAs(PGElement elem) {
		if (elem instanceof LocusElement) {
			// Comparison with a locus is delegated to the locus. Otherwise only an element of
			// exactly the same class whose coefficients commute with these ones matches.
			return elem.isSameAs(this);
		} else {
			return elem.getClass() == this.getClass()
				&& ((ConicElement) elem).coords.commutesWith(coords);
		}
	}
	
	public boolean isOnElement(PGElement parent) {
		Complex test= new Complex();
		
		if (parent instanceof PointElement) {
			// Only points are tested: a point lies on the conic when the quadratic form of the
			// coefficients at its coordinates is almost zero. Any other parent gives false.
			test.quadraticForm(
					coords,
					((PointElement)parent).coord);
			
			return test.isAlmostZero();
			
		}
		
		return false;
	}

	public String toStringWith(Formatter formatter) {
		if (hidden)
			return "_";
		else {
			StringBuffer sb= new StringBuffer(80);
			if (isEuclideanRestricted)					
				formatter.appendRestricted(sb, coords);
			else 
				formatter.appendValue(sb, coords);
			return sb.toString();
		}
	}
	
	public void setGeometry(Layer2 tt) {
		isEuclideanRestricted= (tt instanceof Euclidean) && ((Euclidean)tt).isNormalized();		
		isHyperbolic= (tt instanceof Hyperbolic);
		isElliptic = (tt instanceof Elliptic);
		isEuclidean = (tt instanceof Euclidean);
		isCircle = true;
	}
	
	public String getLabelPrefix() {
		return "C";
	}

	public void computeCoordinates(Vec temp) {
		// The centre comes from one of three sources. Parabolas use the focus. The Euclidean
		// centre is used when none of the restricted, hyperbolic or elliptic flags is set, or when
		// the algorithm has no value layer. Otherwise the layer's projection is used.
		if (isParabolic) {
			temp.a_8( ((ConicParabolaPL)algorithm).getFocus()).normalize();			
		}else 
		if ((! isEuclideanRestricted 
				&&
				! isHyperbolic 
				&&
				!isElliptic
						
			) 
				 || algorithm.getValue()==null)	{
			Layer2.euclidean.computeCenter(coords, temp); temp.normalize();
		} else {
			algorithm.getValue().project(coords, temp);
		}
	}	
	
	
   
	public Expression accept(Visitor cb) {	  
		return cb.wrap(this);
	}
	
	/** Writes the centre of this conic into v, under the name LocusInterval uses. */
	public void setFrom(Vec v) {
		v.centerOf(coords);
	}

	public ConicData td= new ConicData();
		
	public ConicData getTransformedCoords() {
		// The result is the shared td field, so each call overwrites the previous result. With
		// bounds, the coefficients are transformed and the real and imaginary m10, m11 and m12
		// entries are negated.
		td.copyFrom(coords);
		
		if (algorithm.getBounds()!=null) {
			BasisTarget r= algorithm.getBounds();
			r.transform(td);
			
			td.m10r*=-1;
			td.m10i*=-1;
			td.m11r*=-1;
			td.m11i*=-1;			
			td.m12r*=-1;
			td.m12i*=-1;
		}
		return td;
	}
	
	public int getAttributeIndex(String name) {
		if (name.equals("size")) 
			return 27;
		if (name.equals("radius")) 
			return 5;
		if (name.equals("center")) 
			return 11;
		else
			return super.getAttributeIndex(name);
	}
	
	public Complex tmpComplex= new Complex();	
	
	public void getAttributeValue(int which, ScriptValue ret) {
		switch (which) {
		case 27:
			ret.value=ret.createComplex();
			((Complex)ret.value).set((double)style.getCorners());														
			return ;
		case 5:
			// Radius in Euclidean geometry is the square root of the layer's applyComplex on the
			// transformed coefficients. Hyperbolic and elliptic radii are answered only when the
			// algorithm's layer is the matching one; any other case falls through to the
			// superclass.
			if (isEuclidean) {
				ret.value=ret.createComplex();
				Complex res=(Complex) ret.value;
				
				td.copyFrom( getTransformedCoords());
				
				algorithm.getValue().applyComplex(td, res);
				
				res.sqrt();
				return;
			} else
			if ( (isHyperbolic && algorithm.getValue()==Layer2.hyperbolic) || (isElliptic && algorithm.getValue()==Layer2.elliptic) ) {
					ret.value=ret.createComplex();
					Vec dir= new Vec();
					dir.pointOnConic(coords);
					Vec ref= new Vec();
					algorithm.getValue().project(coords, ref);
					algorithm.getValue().mapToComplex(dir, ref,(Complex) ret.value);					
                    ((Complex)ret.value).e_2();					
                    return;
			}
			break;
		case 11:
			Vec v=new Vec();
			Vec2 w=new Vec2();
			
			td.copyFrom( getTransformedCoords());
			Layer2.euclidean.computeCenter(td, v);			
			
			// Without bounds the y part is negated before the centre is returned as a two-entry
			// complex list; with bounds the coordinates are used as they are.
			v.dehomogenize();		
			if (algorithm.getBounds()==null)
				w.setAll(v.xr,v.xi,-v.yr,-v.yi);
			else {
				w.setAll(v.xr,v.xi,v.yr,v.yi);
			}
			ret.value=w.asComplexList();
			return ;			
		default:
			break;
		}
		super.getAttributeValue(which, ret);
	}
	
	public Vec workVec= new Vec();
	
	public void setAttributeValue(int which, Value b1, Construction pv) {
 		switch (which) {
		case 27:
			if (b1.getTypeCode()==2) {
				// Only type-2 values are used, truncated and clamped to 0..20: 25.7 becomes 20 and
				// -3 becomes 0.
				int sz=Math.min(Math.max((int)((Complex)b1).re,0),20);
				style.setCorners(sz);
			}
			break;
		case 5:
			// Setting the radius applies only to CircleByRadius. It moves the defining point to
			// the centre plus the radius along x: centre (2,3) with radius 5 gives (7,3).
			if (b1 != null &&
					algorithm instanceof CircleByRadius) {
				if (b1.getTypeCode()==2) {
					Complex b2=(Complex)b1;		

					if (algorithm.getBounds()==null) {
						computeCoordinates(workVec);					
						workVec.dehomogenize();
						workVec.a(
							workVec.xr + b2.re,
							workVec.xi + b2.im,
							workVec.yr,
							workVec.yi,
							workVec.zr,
							workVec.zi);
					} else {						
						
						td.copyFrom( getTransformedCoords());
						Layer2.euclidean.computeCenter(td, workVec);
						
						
						workVec.dehomogenize();						
						workVec.a(
								workVec.xr + b2.re,
								workVec.xi + b2.im,
								workVec.yr,
								workVec.yi,
								workVec.zr,
								workVec.zi);				
						
	
						// With bounds, the centre comes from the transformed coefficients, so the
						// shifted point goes through getRotated before the move.
						algorithm.getBounds().getRotated(workVec);
					}
					workVec.normalize();
					pv.moveElement(this, workVec);									
				}
			}
			break;
		default:
			super.setAttributeValue(which, b1, pv);
			return;
		}
	} 
}
