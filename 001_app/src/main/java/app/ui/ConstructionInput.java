/*
 * Collection of picked construction elements, sorted into twelve Vector buckets by element type.
 * add chooses the bucket, and each typed getter or counter reads a single bucket. The flat methods
 * (size, get, toArray, toString) walk the buckets in index order and each bucket in insertion
 * order. Buckets are created lazily with the configured initial capacity, and a bucket that was
 * never created counts as empty.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGTG;

import java.util.Vector;

public class ConstructionInput {

	public Vector[] elements= new Vector[12];
	
	private int initialCapacity=10;
	
	public ConstructionInput() {
		this(10);
	}

	public String toString() {
		StringBuffer sb= new StringBuffer();
		boolean nonempty= false;
		sb.append("[");
		for(int i=0;i<elements.length;i++)
		if (elements[i]!=null) {
			for(int j=0;j<elements[i].size();j++) {
				Object obj= elements[i].elementAt(j);
				
				if (nonempty) sb.append(",");
				
				nonempty= true;
				
				sb.append(obj.toString());
			}			
		}
		sb.append("]");
		return sb.toString();
	}
	
	public ConstructionInput(int initialCapacity) {
		this.initialCapacity= initialCapacity;
	}

	public PointElement getElement(int index) {
		return getPoint(index);
	}

	public PGElement getElement(int bucket, int index) {
		// Returns null when the bucket was never created or when the index is past its end.
		Vector b= elements[bucket];
		if (b==null || index>=b.size())
			return null;
		else
			return (PGElement)b.elementAt(index);
	}
	
	/** The number of animations among the elements (AnimationModeNew's markers). */
	public int countMarkers() {
		int n = 0;
		for (int i = 0; i < size(); i++)
			if (get(i) instanceof AnimationElement) n++;
		return n;
	}

	/** The index-th animation among the elements. */
	public AnimationElement getMarker(int index) {
		for (int i = 0; i < size(); i++)
			if (get(i) instanceof AnimationElement && index-- == 0) return (AnimationElement) get(i);
		return null;
	}

	/** getPoint under the name PointSequenceTool gives it */
	public PointElement getItem(int index) {
		return getPoint(index);
	}

	/** clear under the name PointSequenceTool gives it */
	public void reset() {
		clear();
	}

	public PointElement getPoint(int index) {		
		PointElement pe= (PointElement) getElement(0, index);
		return pe;
	}
	
	public ConicElement getCircle(int index) {
		ConicElement pe= (ConicElement) getElement(5, index);
		return pe;		
	}
	
	public LineElement getLine(int index) {
		LineElement pe= (LineElement) getElement(1, index);
		return pe;		
	}
	
	public LineElement2 getText(int index) {
		// Counts only lines that are LineElement2, so index 0 is the first such line, not the
		// first line.
		int current= -1;
		for(int i=0;i<getLineCount();i++)
			if (getLine(i) instanceof LineElement2) {
				current++;					
				if (current==index)					
					return (LineElement2) getLine(i);				
			} 								
		return null;		
	}
	
	/**
	 * Each getter reads a fixed bucket regardless of its name: getPolygon reads measurements (3),
	 * getSegment loci (2), getCurve polygons (4) and getPolyline TextElement2 (7).
	 */
	public Measurement getPolygon(int index) {
		Measurement pe= (Measurement) getElement(3, index);
		return pe;
	}
	
	public LocusElement getSegment(int index) {
		LocusElement pe= (LocusElement) getElement(2, index);
		return pe;
	}
	
	public PolygonElement getCurve(int index) {
		PolygonElement pe= (PolygonElement) getElement(4, index);
		return pe;
	}
	
	public TextElement2 getPolyline(int index) {
		TextElement2 pe= (TextElement2) getElement(7, index);
		return pe;
	}
	
	public PGElement getRawElement(int index) {
		return getElement(11, index);
	}
	
	public TransformableElement getCombination(int index) {
		TransformableElement pe= (TransformableElement) getElement(8, index);
		return pe;
	}
	
	public PGTG getGroup(int index) {
		PGTG pe= (PGTG) getElement(10, index);
		return pe;
	}

	public void clear() {
		for(int i=0;i<elements.length;i++)
			if (elements[i]!=null) {
				elements[i].removeAllElements();
			}			
	}

	public void add(PGElement elem) {
		// The first matching instanceof test wins, so an element matching several types lands in
		// the earliest tested bucket; for example, lines are tested before conics.
		if (elem instanceof PointElement)
			addToBucket(0, elem);
		else if (elem instanceof LineElement)
			addToBucket(1, elem);
		else if (elem instanceof ConicElement)
			addToBucket(5, elem);
		else if (elem instanceof LocusElement)
			addToBucket(2, elem);
		else if (elem instanceof PolygonElement)
			addToBucket(4, elem);
		else if (elem instanceof Measurement)
			addToBucket(3, elem);
		else if (elem instanceof BasisTarget)
			addToBucket(9, elem);		
		else if (elem instanceof TransformableElement)
			addToBucket(8, elem);
		else if (elem instanceof PGTG)
			addToBucket(10, elem);
		else if (elem instanceof TextElement2)
			addToBucket(7, elem);
		else
			addToBucket(11, elem);
	}
	
	private void addToBucket(int b, PGElement elem) {
		if (elements[b]==null) {
			elements[b]= new Vector(initialCapacity);
		}
		elements[b].addElement(elem);				
	}

	public void remove(PGElement el) {
		// Removes only the first occurrence, found in the lowest bucket that holds the element.
		for(int i=0;i<elements.length;i++)
			if (elements[i]!=null) {
				if (elements[i].removeElement(el))
					return;
			}			
	}

	public String toTupleString() {
		StringBuffer sb= new StringBuffer(30);
		sb.append("(");
		boolean first=true;
		for(int i=0;i<12;i++)
			if (elements[i]!=null) {
				for(int j=0;j<elements[i].size();j++) {
					if (first) first= false; else
						sb.append(",");
					sb.append(elements[i].elementAt(j));
				}
			}					
		sb.append(")");
		return sb.toString();
	}

	public PGElement[] toArray() {
		PGElement result[]= new PGElement[getElementCount()];
		int c= 0;
		for(int i=0;i<elements.length;i++)
			if (elements[i]!=null) {
				for(int j=0;j<elements[i].size();j++) {
					result[c++]= (PGElement)elements[i].elementAt(j);				
				}
			}
		return result;					
	}

	/**
	 * The picked measurement, or the one a single picked text shows (DefineCompass's radius).
	 */
	public Measurement getMeasurement() {
		// When no measurement was picked, falls back to findChildLabel of the single picked
		// TextElement2. The result is null when there are zero or several such texts.
		return getPolygon(0) != null ? getPolygon(0) : getSinglePolygon();
	}

	public Measurement getSinglePolygon() {
		if (getFunctionCount()==1) {
			TextElement2 function= getPolyline(0);
			return function.findChildLabel();
		} else {
			return null;
		}
	}

	private int countOf(int bucket) {
		Vector b= elements[bucket];
		if (b==null) return 0;
	
		return b.size();
	}

	public int getPointCount() {
		return countOf(0);
	}

	public int getCount() {
		return getPointCount();
	}
	
	public int getLineCount() {
		return countOf(1);
	}

	public int lineCount() {
		return getLineCount();
	}

	/**
	 * getSelection and lineCount both return the line count, while getFreePointCount counts only
	 * the LineElement2 lines.
	 */
	public int getSelection() {
		return getLineCount();
	}
	
	public int getFreePointCount() {
		int result= 0;
		for(int i=0;i<getLineCount();i++)
			if (getLine(i) instanceof LineElement2) {
				result++;										
			}
		return result;		
	}
	
	
	public int getCircleCount() {
		return countOf(5);
	}
	
	public int getSegmentCount() {
		return countOf(2);
	}
	
	public int getCurveCount() {
		return countOf(4);
	}
	
	public int getPolygonCount() {
		return countOf(3);
	}
	
	public int getCombinationCount() {
		return countOf(8);
	}
	
	public int getGroupCount() {
		return countOf(10);
	}
	
	public int getFunctionCount() {
		return countOf(7);
	}

	public int getOtherCount() {
		return countOf(11);
	}
	
	public int getElementCount() {
		int result= 0;
		for(int i=0;i<elements.length;i++)
			if (elements[i]!=null) {
				result+= elements[i].size();
			}
		return result;		
	}

	public boolean contains(PGElement elem) {
		for(int i=0;i<elements.length;i++)
			if (elements[i]!=null) {
				if (elements[i].contains(elem))
					return true;
			}
		return false;
	}
	

	public PGElement getElementAt(int index) {
		// Walks the buckets, subtracting each one's size: with 2 points and 3 lines, index 3
		// becomes 1 after bucket 0 and returns the second line.
		for(int i=0;i<elements.length;i++)
			if (elements[i]!=null) {
				if (index<elements[i].size())
					return (PGElement) elements[i].elementAt(index);
				else
					index-=elements[i].size();
			}
		return null;
	}

	public int size() {
		return getElementCount();
	}

	public PGElement get(int index) {
		return getElementAt(index);
	}

	public ConstructionInput copy() {
		// Vector.clone copies the lists but not the elements, so both inputs share the element
		// objects; empty buckets stay null in the copy.
		ConstructionInput result= new ConstructionInput(initialCapacity);
		for(int i=0;i<elements.length;i++) {
			Vector v= elements[i];
			if (v!=null && !v.isEmpty())
				result.elements[i]= (Vector) v.clone();
		}
		return result;
	}
	
	/** getFirstElement under the name Define gives it */
	public PGElement firstElement() {
		return getFirstElement();
	}

	public PGElement getLastElement() {
		// Returns the last element of the highest-numbered non-empty bucket, which is also the end
		// of the flat order.
		for(int i=elements.length-1;i>=0;i--)
			if (elements[i]!=null && !elements[i].isEmpty()) {
				return (PGElement)elements[i].lastElement();
			}
		return null;
	}

	public PGElement getFirstElement() {
		return getElementAt(0);
	}
}
