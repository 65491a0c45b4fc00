/*
 * Draws the convex hull of the element's points with a Graham-style scan. onElementsCreated caches
 * the points. buildShape finds the point with the smallest getValue() and draws spokes from it to
 * every point. It then sorts the cached array in place by orientation around that pivot, outlines
 * the sorted order in translucent gray, and keeps a stack of hull candidates that is drawn in
 * green. With fewer than three points, only a segment is drawn for two points and nothing for
 * fewer.
 */
package de.telnetec.api.examples;

import app.ui.ConicData;
import app.ui.ExternalElementBase;
import app.ui.PointHandle;
import app.ui.ShapeBuilder;

import java.awt.Color;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Stack;

public class ConvexHull extends ExternalElementBase {
	private PointHandle [] points;
	public void onElementsCreated() {
		points=getPointElements();
	}
	public void buildShape(ShapeBuilder sb) {
		sb.setColor(Color.red);
		if (points.length<3) {
			if (points.length==2) {
				sb.drawSegment(points[0],points[1]);
			}	
			return;
		}
		final PointHandle lowest=findLowestPoint(points);
		sb.setFillColor(Color.green);
		sb.setPointSize(20.0);
		sb.drawPoint(lowest);
		
		sb.setLineWidth(1.0);
		drawEdgesFrom(sb, lowest, points);
		
		// The comparator forces the pivot to index 0, which drawStackPath relies on. Other points
		// are ordered by orientation(pivot, o1, o2), and pairs with orientation 0 compare as
		// equal.
		Arrays.sort(points,new Comparator() {
			private PointHandle pivot=lowest;
			public int compare(Object o1,Object o2) {
				if(o1.equals(pivot)) 
					return -1;
				if(o2.equals(pivot)) 
					return 1;
				if(o1.equals(o2))
					return 0;
				PointHandle hdx=(PointHandle)o1;
				PointHandle hdy=(PointHandle)o2;
				return orientation(pivot,hdx,hdy);
			}	
		});
		
		sb.setColor(Color.gray);
		sb.setOpacity(0.7);
		sb.setLineWidth(2.0);
				
		drawPolygon(sb,points);
		// start with the lowest left point and
		// try to walk counter clockwise around the point
		// set
		
		// points are now sorted...
		Stack result=new Stack();
		for (int i=0; i<points.length; i++) {
			result.push(points[i]);
			popNonLeftTurns(result);
		}	
		
		sb.setColor(Color.green);
		sb.setLineWidth(3.0);
		
		drawStackPath(sb, result);

		setText(lowest.toString());
	}
	private void drawStackPath(ShapeBuilder sb, Stack result) {
		PointHandle current;
		PointHandle previous=points[0];
		for(int i=1;i<result.size();i++) {
			current=(PointHandle)result.elementAt(i);
			sb.drawSegment(previous, current);
			previous=current;
		}
		sb.drawSegment(previous,points[0]);
	}
	private void drawPolygon(ShapeBuilder sb, PointHandle[] points) {
		PointHandle current;
		PointHandle previous=points[0];
		for(int i=1;i<points.length;i++) {
			current=points[i];
			sb.drawSegment(previous, current);
			previous=current;
		}
		sb.drawSegment(previous,points[0]);
	}
	private void popNonLeftTurns(Stack s) {
		int size=s.size();
		// Looks at the top three stack entries, with v1 the newest. While orientation(v1,v2,v3) is
		// negative, the middle entry v2 is removed and the check repeats on the new top three. A
		// result of zero stops the loop, so collinear points stay.
		while(size>2) {
			// get 3 elements from stack
			PointHandle v1=(PointHandle)s.elementAt(size-1);
			PointHandle v2=(PointHandle)s.elementAt(size-2);
			PointHandle v3=(PointHandle)s.elementAt(size-3);
			int s1=orientation(v1,v2,v3);
			if(s1>=0)
				return;
			Object o=s.pop();
			s.pop();
			s.push(o);
			size--;
		}
	}
	public static void drawEdgesFrom(ShapeBuilder sb, PointHandle handle, PointHandle[] points) {
		for (int i=0; i<points.length; i++) {
			sb.drawSegment(handle,points[i]);
		}
	}
	private PointHandle findLowestPoint(PointHandle[] points) {
		PointHandle current=null;
		for (int i=0; i<points.length; i++) {
			PointHandle el=points[i];
			PointHandle newCurrent=el;
			if(current==null) {
				current=newCurrent;
				continue;
			}
			// The strict less-than keeps the earliest of several points with equal getValue(); an
			// empty array returns null.
			if(el.getValue()<current.getValue()) {
				current=newCurrent;
			}	
		}
		return current;
	}
	/**
	 * Maps the sign of ConicData.computeDetImag for the three point vectors to -1, 0 or +1. The
	 * sort comparator and popNonLeftTurns both use it.
	 */
	public static int orientation(PointHandle v1, PointHandle v2, PointHandle v3) {
		ConicData cd=new ConicData(v1.getPoint().asVec(),v2.getPoint().asVec(),v3.getPoint().asVec());
		double det=cd.computeDetImag();
		if(det<0.0)
			return -1;
		if(det>0.0)
			return +1;
		return 0;
	}
}
