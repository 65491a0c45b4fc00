/*
 * Draws a polygon element in the hyperbolic disk by keeping only the parts of each edge where z is
 * not negative and sampling those parts into a list of screen points. refreshContent walks the
 * edges, starting at the first vertex with positive z, and passes each edge to clipSegment.
 * clipSegment hands the kept pieces to sampleArc, which projects them through the port's disk into
 * xPoints and yPoints and advances n. paint and hitTest both use that point list, so they rely on
 * an earlier refreshContent.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.HyperbolicPort;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class HyperbolicPolygon extends Expression {

	public int [] xPoints;
	public int yPoints[];
	
	public Point pixelPoint=new Point();

	public int pointcount;
	public FittingPolygon hitarea = new FittingPolygon();

	public Point screenPoint	= new Point();
	public Vec v				= new Vec();
	public Vec tmpVec			= new Vec();
	public Vec vDouble			= new Vec();
	public Vec hDouble			= new Vec();//hilfsvec
	public double subdivisions=50;
	public double stepsize = 1.0/subdivisions;
	
	/**
	 * Samples the part of the segment from (x1,y1,z1) to (x2,y2,z2) whose z, multiplied by sign,
	 * is not negative, by adding pixel points to xPoints,yPoints.
	 * @return the new number of points
	 */
	private int clipSegment(double x1,double y1,double z1,double x2,double y2,double z2,int xPoints[],int yPoints[],int n,int sign) {

		if (sign*z1 < 0.0 && sign*z2 < 0.0) {
			return (n);//Segement outside Disk
		} else if (sign*z1 >= 0.0 && sign*z2 >= 0.0) {
			return(sampleArc(x1,y1,z1,x2, y2,z2,xPoints,yPoints,n,0));
		} else if (sign*z1 >= 0.0 && sign*z2 < 0.0) {
			// The combination -z2*P1 + z1*P2 has zero z, and its weights here are non-negative, so
			// it is the crossing between the two vertices; its x and y are scaled to unit length.
			// The point is kept in the Intersect fields for a later entering edge.
			IntersectX=sign*(-z2*x1+z1*x2);
    		IntersectY=sign*(-z2*y1+z1*y2);
    		IntersectZ=0.0;
    		double l=Math.sqrt(IntersectX*IntersectX+IntersectY*IntersectY);
			IntersectX/=l;
			IntersectY/=l;
			
			return(sampleArc(x1,y1,z1,IntersectX,IntersectY,IntersectZ, xPoints,yPoints,n,0));
		} else if (sign*z1 < 0.0 && sign*z2 >= 0.0) {
			p4=sign*(z2*x1-z1*x2);
			p5=sign*(z2*y1-z1*y2);
			p6=0.0;
			double l=Math.sqrt(p4*p4+p5*p5);
			p4/=l;
			p5/=l;
			// Samples from the exit point saved by an earlier edge to this entry point, then from
			// the entry point on to the end vertex, joining the outline across the cut.
			n=sampleArc(IntersectX,IntersectY,IntersectZ,p4,p5,p6, xPoints, yPoints, n, 0);
			return (sampleArc(p4,p5,p6,x2, y2,z2,xPoints,yPoints,n,0));
		}

		return (0);
	}

	/**
	 * Sample from P01 to P1<br>
	 * Project each point to screen  
	 * @return the new number of points
	 */
	private int sampleArc(double p01,double p02,double p03,
				  double p1,double p2,double p3,
			  int		  xPoints[], 
			  int		  yPoints[], 
			  int          n,
			  int 		 edgeQ) {
		double t=0.0;
		double x=0.0,y=0.0,z=0.0;
		// Steps t by 0.02, which gives roughly 50 points per call, and stops before t reaches 1,
		// so the end point is supplied by the next piece.
		while (t<1.0) {
			x=(1.0-t)*p01+t*p1;
			y=(1.0-t)*p02+t*p2;
			z=(1.0-t)*p03+t*p3;
			port.disk.project(x, y, z, pixelPoint);
			xPoints[n] = pixelPoint.x;
			yPoints[n] = pixelPoint.y;
			n++;
			t+=0.02;
		}
		return(n);
	}

	public double IntersectX=0.0;
	public double IntersectY=0.0;
	public double IntersectZ=0.0;

	public double p4=0.0;//direction of the entry intersection
	public double p5=0.0;
	public double p6=0.0;
	
	public int n=0;
	public double radius=0.0;
	public double cmx=0.0;
	public double cmy=0.0;
	
	public HyperbolicPort port;

	public HyperbolicPolygon(PGElement e,Canvas port) {
		super(e,port);

		this.port=(HyperbolicPort)port;

		PolygonElement p = (PolygonElement) element;
		pointcount = p.points.size();
		int size = (int)(pointcount*subdivisions)*2;
		xPoints = new int[size];
		yPoints = new int[size];
		radius=((HyperbolicPort)port).disk.radius;
		cmx=((HyperbolicPort)port).disk.center.x;
		cmy=((HyperbolicPort)port).disk.center.y;
	}

	public void refreshContent() {
		PolygonElement p = (PolygonElement) element;
	    radius=port.disk.radius;
	    cmx=port.disk.center.x;
	    cmy=port.disk.center.y;
	    visible = (p.valid && (p.inView || port.showAllOption.value));
	    n=0;

	    int e1=-1;// index of the first vertex with positive z, -1 until found
	    // The bound pointcount+e1+1 is reread on each pass, so once e1 is found the walk continues
	    // past the last index, wrapping by modulo, until the edge back into vertex e1 is clipped.
	    // Example: with 4 vertices and e1 = 1, edges 1-2, 2-3, 3-0 and 0-1 are clipped. If no
	    // vertex has positive z, n stays 0.
	    for (int i=0;i<pointcount+e1+1;i++) {
	      PointElement pp=(PointElement)(p.points.elementAt(i%pointcount));
	      v.assign(pp.coord);//get coords from point
	      if (e1==-1) {
	    	  if (v.zr>0) e1=i;
	      } else {
	    	n=clipSegment(vDouble.xr,vDouble.yr,vDouble.zr,v.xr,v.yr,v.zr,xPoints,yPoints,n,1);
	      }
	      vDouble.assign(v);  
	    }
	}

	public void drawOutline(Graphics2D g) {}

	public void paint(Graphics2D g) {
		Color ffc=getFillColor();
		Color fc=getHighlightColor();
		Color efc=getStrokeColor();

		if (visible && (isHighlighted() || isEnabled())) {

			g.setColor(ffc);
			g.fillPolygon(xPoints, yPoints, n);
			if (isHighlighted()) {
				g.setColor(fc);
				// The highlight is drawn at offsets (1,0), (0,1), (-1,0) and (0,-1). The
				// translations sum to zero, so the final stroke is drawn unshifted.
				g.translate(1, 0);
				g.drawPolygon(xPoints,yPoints, n);
				g.translate(-1, 1);
				g.drawPolygon(xPoints,yPoints, n);
				g.translate(-1,-1);
				g.drawPolygon(xPoints,yPoints, n);
				g.translate(1,-1);
				g.drawPolygon(xPoints,yPoints, n);
				g.translate(0,1);
				g.setColor(efc);
				g.drawPolygon(xPoints, yPoints, n);
			} else {
				g.setColor(efc);
				g.drawPolygon(xPoints, yPoints, n);			
			}
		} 
	}

	public boolean hitTest(int screenX, int screenY) {
        return isEnabled() && new java.awt.Polygon(xPoints, yPoints, n).contains(screenX, screenY);
		
	}
}
