/*
 * Abstract conic algorithm that decides from four reference vectors whether a traced curve has
 * reached an end. getOrder compares squared distances between start, end, mid and other, picks
 * direction, and writes start and end into the first two outputs in that order. mid and other are
 * refreshed by invalidate or notifyChanged, and they are saved together with state through bindTo
 * and unbindFrom.
 */
package app.ui;

import de.telnetec.math.Vec;

public abstract class ConicAlgorithm extends Algorithm2 {
	 
	private static final CindyLogger tracingLog = CindyLogger.forKey("de.telnetec.algorithms.Tracing2Algorithm");
	
	public Vec start= new Vec();
	public Vec end= new Vec();
	public Vec mid= new Vec();
	public Vec other= new Vec();
	
	public int getStyle() {
		return 1;
	}
	
	public EdgeFlag state= new EdgeFlag();
	
	public void reset() {
		state.value= 0;
	}
	
	public double tolerance= 3.0;
	
	public int direction=0;
	   
	public int getOrder() {
		double startEnd= start.sqrDistance(end);
		double mStart= mid.sqrDistance(start);
		double mEnd= mid.sqrDistance(end);
		double oStart= other.sqrDistance(start);
		double oEnd= other.sqrDistance(end);
		double mido= mid.sqrDistance(other);

		// If mid and other are closer than 1e-6 in squared distance, they count as coinciding.
		boolean sensibleConic= mido > 1e-6;
		
		// Example with tolerance 3: start (0,0), end (10,0), mid (0,0.1) and other (10,0.1) give
		// mStart + oEnd = 0.02, while mido and startEnd are both 100; since 100 / 3 > 0.02,
		// direction becomes 0.
		if (mido/tolerance>mStart+oEnd && startEnd/tolerance>mStart+oEnd) {
			// startpoint is a proper extrempoint		
			direction=0;
			assignOutputs();
			return 0+state.value;
		} else if (mido/tolerance>mEnd+oStart && startEnd/tolerance>mEnd+oStart) {
			// endpoint is a proper extrempoint
			direction=1;
			assignOutputs();
			return 0+state.value;
		} else if (startEnd<1e-5) {
			// given endpoints are not distinct
			if (sensibleConic) {
				state.value= 2;
				assignOutputs();
				return 0+state.value;
			} else {
				assignOutputs();
				return 0+state.value;
			}
		} else if (!sensibleConic || state.value==2){
			assignOutputs();			
			return 0+state.value;			
		} else						
			return 1+state.value; // --> continue curve
	} 

		
	public void assignOutputs() {
		if (direction==0) {
			((PGFlatElement)outputs[0]).coord.assign(start);
			((PGFlatElement)outputs[1]).coord.assign(end);
		} else {
			((PGFlatElement)outputs[0]).coord.assign(end);
			((PGFlatElement)outputs[1]).coord.assign(start);			
		}
	}

	public void notifyChanged() {
		if (direction==0) {
			// Passes start to mid.a_8 and end to other.a_8, swapped when direction is 1, so the
			// two vectors follow the chosen orientation.
			mid.a_8(start);
			other.a_8(end);
		} else {
			mid.a_8(end);
			other.a_8(start);
		}
	}
	
	public void invalidate() {
		// Conic outputs (Conic1P4L, Conic4P1L, ConicFoci) keep their reference points in notifyChanged.
		if (!(outputs[0] instanceof PGFlatElement)) {
			notifyChanged();
			return;
		}
		// Otherwise mid and other take the previous output coordinates, so the next getOrder
		// measures against them.
		mid.assign(((PGFlatElement)outputs[0]).coord);
		other.assign(((PGFlatElement)outputs[1]).coord);
	}
	
	public void bindTo(RuntimeContext scn, ConstructionState ren) {
		super.bindTo(scn, ren);
		
		// bindTo and unbindFrom register and release the same three objects in the same order;
		// keep the two methods paired when adding fields.
		scn.write(state);
		scn.write(mid);
		scn.write(other);
		ren.bind(state);
		ren.add(mid);
		ren.add(other);
	}

	public void unbindFrom(RuntimeContext uc, ConstructionState ren) {
		super.unbindFrom(uc, ren);
		
		uc.read(state);
		uc.read(mid);
		uc.read(other);
		ren.unbind(state);
		ren.remove(mid);
		ren.remove(other);		
	}
}
