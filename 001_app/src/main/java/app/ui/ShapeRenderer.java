package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * abstract base class for renderers that keep per-row coordinate buffers
 */
public abstract class ShapeRenderer extends Expression {
	
	
    /**
     * creates a new ShapeRenderer
     */
    public ShapeRenderer(PGElement element,Canvas canvas) {
		super(element,canvas);
	}

	public Color getColor() {
		ElementStyle style = getStyle();
		return super.element.colorFor(style, canvas.getState());
	}

	public int getDepth() {
		return 1;
	}
    public int sizeX;
    public int sizeY;
	
    
    private int [] xs;
    private int [] ys;

    private int [] left;
    private int [] right;

	public double[] xCoords;
	public double[] yCoords;
	public double[] xPoints;
	public double[] yPoints;

	public int height=0;
	public void updateSize() {
		// Buffers get the canvas height plus 15 rows. A changed height drops them so the next
		// getter allocates at the new size.
		int new_height=canvas.getHeight()+15;
		if (new_height!=height) {
			height=new_height;
			clearBuffers();
		} 
	}   
    
    public void clearBuffers() {
        xs=null;
        ys=null;
        left=null;
        right=null;
    }

    /**
     * All four arrays share length height, which is 0 until updateSize has run.
     */
    private boolean ensurePointsAllocated() {
        if (xs==null) allocBuffers();
        return xs!=null;
    }

    private void allocBuffers() {
        xs =new int[height];
        ys =new int[height];
        left =new int[height];
        right=new int[height];
    }

    
    /**
     * draws the circle, first with thicker shadow
     */
    public void drawShadowed(Graphics2D g2, Color shadow, Color color, double re,double im,double radius,int strokeWidth) {
        // The shadow is drawn one pixel thicker first so the main stroke lands on top.
        if (isShadowEnabled()) {
        	g2.setColor(shadow);
    		
    		Shapes.drawCircleThick(g2,re,im,radius,strokeWidth+1);
        }
    	
        g2.setColor(color);
		Shapes.drawCircleThick(g2,re,im,radius,strokeWidth);
    }

    /**
     * draws the polyline of the first n points, first with thicker shadow
     */
    public void drawShadowed(Graphics2D g2, Color shadow, Color color, int[] xs, int[] ys, int n, int strokeWidth) {
        if (isShadowEnabled()) {
            g2.setColor(shadow);
            Shapes.drawPolylineThick(g2, xs, ys, n, strokeWidth+1);
        }
        g2.setColor(color);
        Shapes.drawPolylineThick(g2, xs, ys, n, strokeWidth);
    }

    public void drawShadowed(Graphics2D g2, Color shadow, Color color, double[] xs, double[] ys, int n, int strokeWidth) {
        if (n < 1) return;
        if (isShadowEnabled()) {
            g2.setColor(shadow);
            Shapes.drawPolylineWidth(g2, xs, ys, n, strokeWidth+1);
        }
        g2.setColor(color);
        Shapes.drawPolylineWidth(g2, xs, ys, n, strokeWidth);
    }

    /** drawShadowed under the names ArcElement and ConicElement2 use. */
    public void drawPathShadowed(Graphics2D g2, Color shadow, Color color, int[] xs, int[] ys, int n, int strokeWidth) {
        drawShadowed(g2, shadow, color, xs, ys, n, strokeWidth);
    }

    public void drawPathShadowed(Graphics2D g2, Color shadow, Color color, double[] xs, double[] ys, int n, int strokeWidth) {
        drawShadowed(g2, shadow, color, xs, ys, n, strokeWidth);
    }

    public void fillSegmentRun(Graphics2D g2, Color shadow, Color color, int[] xs, int[] ys, int n, int strokeWidth) {
        drawShadowed(g2, shadow, color, xs, ys, n, strokeWidth);
    }

    /**
     * fills the region the first n points enclose with fill; the outline is drawn separately
     */
    public void drawPath(Graphics2D g2, Color stroke, Color fill, int[] xs, int[] ys, int n) {
        g2.setColor(fill);
        Shapes.fillPolygon(g2, xs, ys, n);
    }

    public void drawPath(Graphics2D g2, Color stroke, Color fill, double[] xs, double[] ys, int n) {
        if (n < 1) return;
        g2.setColor(fill);
        Shapes.fillPath(g2, xs, ys, n);
    }

    /** reset under the name ConicElement2 uses. */
    public void refreshCache() {
        reset();
    }

    public boolean isShadowEnabled() {
        return isShadowed();
    }
    
	/**
	 * Scratch values reused by every hitTest call.
	 */
	private final Vec tmpA = new Vec();
    private final Vec tmpB = new Vec();
    private final Complex cplxA = new Complex();
    private final Complex cplxB = new Complex();
    
    public ConicData matrixA = new ConicData();
	public ConicData matrixB = new ConicData();

    /**
     * Samples 6 pixels left and right, then below and above. A hit needs hitEnabled and the conic
     * between the two samples: its quadratic form changes sign, so the product of the two values is
     * negative. Returns false before any transform when points cannot be allocated.
     */
    public boolean hitTest(int mouseX,int mouseY) {
        if (!ensurePointsAllocated()) {
            return false;
        }
		canvas.persistence.transform(mouseX-6 ,mouseY  , tmpA);
		canvas.persistence.transform(mouseX+6 ,mouseY  , tmpB);
		cplxA.quadraticForm(matrixA,tmpA);
		cplxB.quadraticForm(matrixA,tmpB);
		cplxA.multiply(cplxB);
        if (cplxA.re<0 && enabled) {
        	return true;
        }

		canvas.persistence.transform(mouseX ,mouseY+6  , tmpA);
		canvas.persistence.transform(mouseX ,mouseY-6  , tmpB);
		cplxA.quadraticForm(matrixA,tmpA);
		cplxB.quadraticForm(matrixA,tmpB);
		cplxA.multiply(cplxB);
        if (cplxA.re<0 && enabled) {
        	return true;
        }

        return false;
    }    
	
	

    /**
     * Picks whichever of the two transformed points is nearer by squared distance; ties go to pr.
     * Allocates new Vecs on each call.
     */
    public PointReceiver nearestPoint(int x,int y) {
    	Vec pp = new Vec();
    	Vec pl = new Vec();
    	Vec pr = new Vec();
    	
    	canvas.persistence.transform(x,y,pp);
    	matrixA.decomposeTriple(pp,pr,pl);
    	
    	pl.dehomogenize();
    	pr.dehomogenize();
    	double distl=(pp.xr-pl.xr)*(pp.xr-pl.xr)+(pp.yr-pl.yr)*(pp.yr-pl.yr);
    	double distr=(pp.xr-pr.xr)*(pp.xr-pr.xr)+(pp.yr-pr.yr)*(pp.yr-pr.yr);
    	if (distl<distr) pp.setFromVec(pl);
    	else pp.setFromVec(pr);
    	
    	PointReceiver r=new PointReceiver();
    	canvas.persistence.transform(pp,r);
    	return r;
    }

    /**
     * return the buffers, allocating them on first use
     */
    public int [] getXs() { if (xs==null) { allocBuffers(); } return xs; }
    public int [] getYs() { if (xs==null) { allocBuffers(); } return ys; }

    public int [] getLefts() { if (xs==null) { allocBuffers(); } return left; }
    public int [] getRights() { if (xs==null) { allocBuffers(); } return right; }

}
