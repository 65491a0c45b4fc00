/*
 * Snaps four tracked points onto four base points by greedy nearest matching, writes the matched
 * base points into the four outputs, and reports whether the snap stayed close and whether any
 * edge collapsed. points holds copies of the outputs' coordinates made by syncPoints, so
 * computeState works on the positions last copied in. Edge flags keep their value across calls
 * until resetFlags, and registerPoints adds the flags and points to the construction state.
 */
package app.ui;

import de.telnetec.math.Vec;

public abstract class Tetrahedron extends Algorithm2{

	public Vec basePoints[] = { new Vec(), new Vec(), new Vec(), new Vec() };
	/**
	 * Filled by computeState with entries from basePoints in matched order, so sortedPoints[i] is
	 * the base point chosen for points[i].
	 */
	public Vec sortedPoints[] = new Vec[4];
	/**
	 * Working copies of the four outputs' coordinates, which computeState reads.
	 */
	public Vec points[] = { new Vec(), new Vec(), new Vec(), new Vec() };
	/**
	 * Permutation built by computeState: order[i] is the basePoints index matched to points[i]. It
	 * is reset to the identity on each call.
	 */
	public int order[] = { 0, 1, 2, 3};
	
	/**
	 * One flag per vertex pair. computeState sets a flag to 2 when that edge collapses, and only
	 * resetFlags sets it back to 0.
	 */
	private EdgeFlag edgeFlag01 = new EdgeFlag(), edgeFlag02 = new EdgeFlag(), edgeFlag03 = new EdgeFlag(), edgeFlag12 = new EdgeFlag(), edgeFlag13 = new EdgeFlag(), edgeFlag23 = new EdgeFlag();
	/**
	 * Sum of the squared distances from each point to its matched base point, as of the last
	 * computeState.
	 */
	public double pathLength;

	public void resetFlags() {
		edgeFlag01.value = 0;
	 	edgeFlag02.value = 0;
	   	edgeFlag03.value = 0;
	   	edgeFlag12.value = 0;
	    edgeFlag13.value = 0;
	    edgeFlag23.value = 0;
	    }

	/**
	 * Returns bits: 1 when the snap is rejected (see brk), OR'd with every edge flag value.
	 * Example: the shortest kept squared edge is 3, pathLength is 0.5, and nothing has collapsed.
	 * Since 3/3 = 1 > 0.5, the result is 0. With pathLength 1.2 the result is 1.
	 */
	public int computeState() {
		
		//Berechnet die distanzen
		double del01 = points[0].sqrDistance(points[1]), del02 = points[0].sqrDistance(points[2]), del03 = points[0].sqrDistance(points[3]);
		double del12 = points[1].sqrDistance(points[2]), del13 = points[1].sqrDistance(points[3]);
		double del23 = points[2].sqrDistance(points[3]);
	
		// Starting from the identity makes the swaps below a selection: each point in turn takes
		// the nearest base point still unclaimed.
		order[0] = 0; order[1] = 1; order[2] = 2; order[3] = 3;
		
		//select combination with the smallest pathLength from points[0] to the four basepoints and afterwards all other points
		double path0 = points[0].sqrDistance(basePoints[0]);
		double path1 = points[0].sqrDistance(basePoints[1]);
		double path2 = points[0].sqrDistance(basePoints[2]);
		double path3 = points[0].sqrDistance(basePoints[3]);
		//find smallest length and save its index
		
		//1 > 0
		if (path1 <= path0 && path1 <= path2 && path1 <= path3) {
			int tmp = order[0];
			order[0] = order[1];
			order[1] = tmp;
			pathLength = path1;
		}
		//2 > 1,0
		else if (path2 <= path0 && path2 <= path1 && path2 <= path3) {
			int tmp = order[0];
			order[0] = order[2];
			order[2] = tmp;
			pathLength = path2;
		}
		//3 > 2,1,0
		else if (path3 <= path0 && path3 <= path1 && path3 <= path2) {
			int tmp = order[0];
			order[0] = order[3];
			order[3] = tmp;
			pathLength = path3;
		}
		else {
			pathLength = path0;
		}

		//1
		double pathA1 = points[1].sqrDistance(basePoints[order[1]]);
		double pathA2 = points[1].sqrDistance(basePoints[order[2]]);
		double pathA3 = points[1].sqrDistance(basePoints[order[3]]);
			//2 > 1
			if(pathA2 <= pathA1 && pathA2 <= pathA3) {
				int tmp = order[1];
				order[1] = order[2];
				order[2] = tmp;
				pathLength+= pathA2;
			}
			//3 > 2,1
			else if (pathA3 <= pathA1 && pathA3 <= pathA2) {
				int tmp = order[1];
				order[1] = order[3];
				order[3] = tmp;
				pathLength+= pathA3;
			}
			else {
				pathLength+= pathA1;
			}
			
		//2
			double pathB2 = points[2].sqrDistance(basePoints[order[2]]);
			double pathB3 = points[2].sqrDistance(basePoints[order[3]]);
			if(pathB3 <= pathB2) {
				int tmp = order[2];
				order[2] = order[3];
				order[3] = tmp;
				pathLength+= pathB3;
			}
			else {
				pathLength+= pathB2;
			}
		//3
			double pathC3 = points[3].sqrDistance(basePoints[order[3]]);
			pathLength+= pathC3;

			// The outputs then receive the matched base points' coordinates, replacing the
			// positions that points[] was copied from.
			sortedPoints[0] = basePoints[order[0]];
			sortedPoints[1] = basePoints[order[1]];
			sortedPoints[2] = basePoints[order[2]];
			sortedPoints[3] = basePoints[order[3]];
		
			((PGFlatElement) outputs[0]).coord.assign(sortedPoints[0]);
			((PGFlatElement) outputs[1]).coord.assign(sortedPoints[1]);
			((PGFlatElement) outputs[2]).coord.assign(sortedPoints[2]);
			((PGFlatElement) outputs[3]).coord.assign(sortedPoints[3]);

		// 0 zu (1,2,3) ---- 1 zu (2,3) ---- 2 zu 3
		double potential01 = sortedPoints[0].sqrDistance(sortedPoints[1]);
		// An edge counts as collapsed when its ends were apart (squared distance over 0.001) but
		// were snapped onto base points less than 0.001 apart.
		if(del01 > 0.001 && potential01 < 0.001) {
			edgeFlag01.value = 2;
		}
		
		double potential02 = sortedPoints[0].sqrDistance(sortedPoints[2]);
		if(del02 > 0.001 && potential02 < 0.001) {
			edgeFlag02.value = 2;
		}
		
		double potential03 = sortedPoints[0].sqrDistance(sortedPoints[3]);
		if(del03 > 0.001 && potential03 < 0.001) {
			edgeFlag03.value = 2;
		}
		
		double potential12 = sortedPoints[1].sqrDistance(sortedPoints[2]);
		if(del12 > 0.001 && potential12 < 0.001) {
			edgeFlag12.value = 2;
		}
		
		double potential13 = sortedPoints[1].sqrDistance(sortedPoints[3]);
		if(del13 > 0.001 && potential13 < 0.001) {
			edgeFlag13.value = 2;
		}
		
		double potential23 = sortedPoints[2].sqrDistance(sortedPoints[3]);
		if(del23 > 0.001 && potential23 < 0.001) {
			edgeFlag23.value = 2;
		}
		
		//find the shortest edge that has not collapsed
		double minEdgeSqrLength = 1000;
		// Edges that were already flagged, in this call or an earlier one, are skipped, and so are
		// edges that were near zero before snapping.
		if(del01 > 0.001 && edgeFlag01.value == 0) {
			double measure = sortedPoints[0].sqrDistance (sortedPoints[1]);
			minEdgeSqrLength = minEdgeSqrLength < measure ? minEdgeSqrLength : measure; 
		}
		if(del02 > 0.001 && edgeFlag02.value == 0) {
			double measure = sortedPoints[0].sqrDistance (sortedPoints[2]);
			minEdgeSqrLength = minEdgeSqrLength < measure ? minEdgeSqrLength : measure; 
		}
		if(del03 > 0.001 && edgeFlag03.value == 0) {
			double measure = sortedPoints[0].sqrDistance (sortedPoints[3]);
			minEdgeSqrLength = minEdgeSqrLength < measure ? minEdgeSqrLength : measure; 
		}
		if(del12 > 0.001 && edgeFlag12.value == 0) {
			double measure = sortedPoints[1].sqrDistance (sortedPoints[2]);
			minEdgeSqrLength = minEdgeSqrLength < measure ? minEdgeSqrLength : measure; 
		}
		if(del13 > 0.001 && edgeFlag13.value == 0) {
			double measure = sortedPoints[1].sqrDistance (sortedPoints[3]);
			minEdgeSqrLength = minEdgeSqrLength < measure ? minEdgeSqrLength : measure; 
		}
		if(del23 > 0.001 && edgeFlag23.value == 0) {
			double measure = sortedPoints[2].sqrDistance (sortedPoints[3]);
			minEdgeSqrLength = minEdgeSqrLength < measure ? minEdgeSqrLength : measure; 
		}
		// The snap is accepted only if the total squared travel is under a third of the shortest
		// remaining squared edge.
		boolean brk = minEdgeSqrLength /3 > pathLength;
		
		int failReason = 0;

		if(brk) { 
			return failReason | edgeFlag01.value | edgeFlag02.value | edgeFlag03.value | edgeFlag12.value | edgeFlag13.value | edgeFlag23.value;
		}
		else {
			failReason = 1;
			return failReason | edgeFlag01.value | edgeFlag02.value | edgeFlag03.value | edgeFlag12.value | edgeFlag13.value | edgeFlag23.value;
		}
		
	}

	public void syncPoints() {		
		// Copies the outputs' current coordinates in, so that the next computeState measures the
		// positions the outputs hold.
		points[0].assign(((PGFlatElement) outputs[0]).coord);
		points[1].assign(((PGFlatElement) outputs[1]).coord);
		points[2].assign(((PGFlatElement) outputs[2]).coord);
		points[3].assign(((PGFlatElement) outputs[3]).coord);
	}

	public void resyncPoints() {
		// Performs the same copy as syncPoints.
		points[0].assign(((PGFlatElement) outputs[0]).coord);
		points[1].assign(((PGFlatElement) outputs[1]).coord);
		points[2].assign(((PGFlatElement) outputs[2]).coord);
		points[3].assign(((PGFlatElement) outputs[3]).coord);
	}

	public void registerPoints(RuntimeContext context, ConstructionState state){
		super.registerPoints(context, state);
		
		// The six flags and four point vectors are registered with the context and then added to
		// the construction state.
		context.register(edgeFlag01);
		context.register(edgeFlag02);
		context.register(edgeFlag03);
		context.register(edgeFlag12);
		context.register(edgeFlag13);
		context.register(edgeFlag23);
		
		context.register(points[0]);
		context.register(points[1]);
		context.register(points[2]);
		context.register(points[3]);
			
			state.add(edgeFlag01);
			state.add(edgeFlag02);
			state.add(edgeFlag03);	
			state.add(edgeFlag12);
			state.add(edgeFlag13);
			state.add(edgeFlag23);
	        
			state.add(points[0]);
			state.add(points[1]);
			state.add(points[2]);
			state.add(points[3]);
}

	public void unregisterPoints(RuntimeContext context, ConstructionState state) {
		super.unregisterPoints(context, state);
		// Removes the same flags and points from the state.
		state.remove(edgeFlag01);
		state.remove(edgeFlag02);
		state.remove(edgeFlag03);
		state.remove(edgeFlag12);
		state.remove(edgeFlag13);
		state.remove(edgeFlag23);
        
		state.remove(points[0]);
		state.remove(points[1]);
		state.remove(points[2]);
		state.remove(points[3]);

	}
	
	public int getKind(){
		return 1;
	}

	

}
