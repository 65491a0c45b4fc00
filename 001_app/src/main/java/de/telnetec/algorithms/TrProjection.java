/*
 * Builds a projective map from one to four pairs of points, each sending a start point to an end
 * point, and hands the map and its inverse on through one matrix output. isComplete sets
 * pointPairCount from the number of picked points, and buildFrom passes that many points to
 * setOutput, which binds start points from even inputs and end points from odd inputs.
 * getDependencies creates the output and takes from it the two matrices that prepareRender fills,
 * so it must run first. prepareRender completes the points not given, turns each side into a frame
 * matrix with projectTriangle and composes the two. The remaining methods draw small
 * arrow-and-label previews.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.BasisMode;
import app.ui.Canvas;
import app.ui.ConicData;
import app.ui.ConstructionInput;
import app.ui.Drawable3;
import app.ui.Fonts;
import app.ui.GraphicsDrawable;
import app.ui.Layer2;
import app.ui.MatrixFormula;
import app.ui.PointValue;
import app.ui.TransformTool;

import de.telnetec.geometry.Elliptic;
import de.telnetec.geometry.Hyperbolic;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Font;
import java.awt.Graphics;

public class TrProjection extends Algorithm2 implements Definable,GraphicsDrawable,Drawable3
{

    // Computes into M the matrix belonging to the frame a, b, c with unit point p
    public void projectTriangle(Vec a, Vec b, Vec c, Vec p, ConicData M) {
        // With one or two pairs in a BasisMode geometry, the third and fourth frame points are not
        // inputs: c and p are overwritten with the geometry's position and direction, so both
        // frames built by prepareRender share them. Here c and p are the fresh Vecs from
        // setOutput, so no input point is written.
        if (isEuclidean && (pointPairCount==2 || pointPairCount==1)) {
            c.assign(((BasisMode)geometry).getPosition());
            p.assign(((BasisMode)geometry).getDirection());
        }

        // three pairs: the fourth point is constructed from the other three
        if (pointPairCount==3) {
            // Dehomogenized copies go into scratch vectors; a, b and c stay as given, and P1 below
            // is built from the originals.
            gh.assign(a).dehomogenize();
            gg.assign(b).dehomogenize();
            ii.assign(c).dehomogenize();
            // Each line alternates cross products: a side of the triangle, the anchor (the Euclidean
            // one where the geometry has none), then the opposite vertex. p is the cross of the two
            // results.
            BasisMode basis = isEuclidean ? (BasisMode)geometry : Layer2.euclidean;
            newC.setCross(gh, gg).cross(basis.getAnchor()).cross(ii) ;
            newB.setCross(gh, ii).cross(basis.getAnchor()).cross(gg) ;
            p.assign(newC).cross(newB) ;
        }

        // The adjugate equals det(P1) times the inverse, which is enough because homogeneous
        // results only matter up to scale, and it stays defined when the determinant is zero.
        P1.assignTo(a,b,c);
        M.setToAdjugate(P1);
        // qv is p carried through M as a row vector; its entries become the diagonal scale
        // factors.
        qv.assign(p).transformRow(M);
        P1.setFromVecDiag(qv);
        // The adjugate of diag(x,y,z) is diag(yz,xz,xy), proportional to diag(1/x,1/y,1/z):
        // qv=(1,2,4) gives diag(8,4,2) = 8·diag(1,1/2,1/4). A zero entry in qv leaves at most one
        // nonzero entry, so M becomes singular.
        P1.setToAdjugate(P1);
        M.multiply(P1);
        M.normalize();
    }

    /**
     * Given points share the input's coord object; the rest are fresh Vecs that prepareRender and
     * projectTriangle fill in.
     */
    public Vec startPointOne , endPointOne;
    public Vec startPointTwo , endPointTwo;
    public Vec startPointThree , endPointThree;
    public Vec startPointFour , endPointFour;
    public Vec auxPoint; // only used in the non-Euclidean one-pair case

    /**
     * Scratch vectors shared by projectTriangle and prepareRender; their values only matter within
     * one call, so the order in which the two write them counts.
     */
    private Vec gh=new Vec(), gg=new Vec(), ii=new Vec(), newC=new Vec(), newB=new Vec(), y1a=new Vec(), i2b=new Vec(), f1=new Vec(), h1=new Vec(), h2=new Vec();
    private Vec qv=new Vec();
    private Complex xdx=new Complex();
    private ConicData P1=new ConicData();
    /**
     * Frame matrices of the start and end side; lineMatrixB is replaced by its adjugate with
     * swapped blocks before composing.
     */
    public ConicData lineMatrixA = new ConicData();
    public ConicData lineMatrixB=new ConicData();

    /** prepareRender under the name MidpointProjectionAlgorithm gives it: computes the map */
    public void applyTransform() {
        prepareRender();
    }

    public void prepareRender() {
        ConicData M1=lineMatrixA;
        ConicData M2=lineMatrixB;

        // with a single pair the missing points are constructed
        if (pointPairCount == 1) {
            // endPointOne is copied into startPointTwo, which then serves transformTo; gh is the
            // line through startPointOne and that copy, as the cross product of two points.
            startPointTwo.assign(endPointOne);
            geometry.transformTo(startPointTwo, startPointOne, P1);
            gh.setCross(startPointOne, startPointTwo);
            P1.decomposeTriple(gh, gg, ii);
            // Of the two candidates, the one farther from startPointOne becomes endPointTwo; on a
            // tie gg wins.
            if (startPointOne.distance(gg)<startPointOne.distance(ii)) {
                endPointTwo.assign(ii);
            } else {
                endPointTwo.assign(gg);
            }
            // In a non-Euclidean geometry the frames come from points of the decompositions below,
            // and this branch returns before the general path.
            if (!isEuclidean) {
                geometry.transform(gh, startPointOne, y1a);
                geometry.transform(gh, endPointOne, i2b);
                geometry.getProjection().decomposeTriple(y1a, h1, h2);
                geometry.getProjection().decomposeTriple(i2b, newC, f1);
                gh.setCross(y1a, i2b);
                h1.normalize(); h2.normalize();
                newC.normalize(); f1.normalize();
                // The sign of det(auxPoint, h1, f1), the orientation of these three points,
                // decides whether h1 pairs with newC or with f1 on the end side; h2 takes the
                // other.
                xdx.setDeterminant(auxPoint, h1, f1);
                if (xdx.isPositive()) {
                    startPointThree.assign(h1);
                    endPointThree.assign(newC);
                    startPointFour.assign(h2);
                    endPointFour.assign(f1);
                } else {
                    startPointThree.assign(h1);
                    endPointThree.assign(f1);
                    startPointFour.assign(h2);
                    endPointFour.assign(newC);
                }
                // gh, h2 and f1 are reused only after their values were copied into the frame
                // points; h2 and f1 now become the two points both frames share, taken from the
                // line through startPointOne and endPointOne.
                gh.setCross(startPointOne, endPointOne);
                geometry.getProjection().decomposeTriple(gh, h2, f1);
                projectTriangle(h2, f1, startPointThree,startPointFour, M1);
                projectTriangle(h2, f1, endPointThree, endPointFour, M2);
                // The adjugate in place replaces M2 by its inverse up to scale before the blocks
                // are swapped.
                M2.setToAdjugate(M2).swapBlocks();

                // inverseMatrix is the adjugate of the product, so it is the inverse up to a scale
                // factor.
                projectionMatrix.copyFrom(M1);
                projectionMatrix.normalize();
                projectionMatrix.multiply(M2).normalize();
                inverseMatrix.setToAdjugate(projectionMatrix).normalize();
                // Returning here keeps the general path below from rebuilding the frames from the
                // second pair.
                handOn();
                return;
            }
        }
        // Reached for two to four pairs and for one pair in a BasisMode geometry.
        projectTriangle(startPointOne, startPointTwo, startPointThree, startPointFour, M1);
        projectTriangle(endPointOne, endPointTwo, endPointThree, endPointFour, M2);
        M2.setToAdjugate(M2).swapBlocks();

        projectionMatrix.copyFrom(M1);
        projectionMatrix.normalize();
        projectionMatrix.multiply(M2).normalize();
        inverseMatrix.setToAdjugate(projectionMatrix).normalize();
        handOn();
    }

    /**
     * The frames above act on row vectors (a point p goes to p·M); the map is handed on in the
     * column form that its users apply (M·p), and the line matrix with it.
     */
    public void handOn() {
        // Both transposes happen in place, so a second call would restore the row form; handOn
        // must follow each computation exactly once.
        projectionMatrix.transpose();
        inverseMatrix.transpose();
    }

    //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
    //
    // Input processing + creation of dependencies
    //
    //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊

    public int pointPairCount;

    /**
     * Set in setOutput from whether geometry is a BasisMode.
     */
    public boolean isEuclidean;

    // this is where the projection matrices come from
    public ConicData projectionMatrix;
    public ConicData inverseMatrix;

    public void setOutput(PGElement[] out)
    {
        super.setOutput(out);
        // Integer division: the three points of a non-Euclidean one-pair input also give 1.
        pointPairCount=out.length/2;
        isEuclidean = geometry instanceof BasisMode;

        startPointOne=new Vec();
        startPointTwo=new Vec();
        startPointThree=new Vec();
        startPointFour=new Vec();
        endPointOne=new Vec();
        endPointTwo=new Vec();
        endPointThree=new Vec();
        endPointFour=new Vec();

        try
        {
            // Assigning coord shares the input's vector, so later moves of the input points show
            // through without rebinding.
            if (pointPairCount>0) startPointOne=((PointValue)inputs[0]).coord;
            if (pointPairCount>1) startPointTwo=((PointValue)inputs[2]).coord;
            if (pointPairCount>2) startPointThree=((PointValue)inputs[4]).coord;
            if (pointPairCount>3) startPointFour=((PointValue)inputs[6]).coord;
            if (pointPairCount>0) endPointOne=((PointValue)inputs[1]).coord;
            if (pointPairCount>1) endPointTwo=((PointValue)inputs[3]).coord;
            if (pointPairCount>2) endPointThree=((PointValue)inputs[5]).coord;
            if (pointPairCount>3) endPointFour=((PointValue)inputs[7]).coord;
            if (pointPairCount == 1 && !isEuclidean)
            {
                // The third picked point, used only for the orientation test in prepareRender.
                auxPoint = ((PointValue)inputs[2]).coord;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        ;
    }

    public PGElement[] getDependencies()
    {
        outputs=new PGElement[1];
        outputs[0]=new MatrixFormula();
        projectionMatrix=((TransformTool)outputs[0]).getLabelStyle();
        inverseMatrix=((TransformTool)outputs[0]).getStrokeStyle();
        // The flags set next read pointPairCount and geometry, so these must be set before this
        // method runs.
        outputs[0].algorithm=this;

        (((TransformTool)outputs[0])).active=geometry instanceof BasisMode && ((BasisMode)geometry).isValid() && (pointPairCount==1 || pointPairCount==2);
        (((TransformTool)outputs[0])).visible=geometry instanceof Hyperbolic && pointPairCount==1;
        (((TransformTool)outputs[0])).locked=geometry instanceof Elliptic && pointPairCount==1;
        return outputs;
    }

    public void buildFrom(ConstructionInput ci)
    {
        // pointPairCount comes from isComplete; 6 points give 3, so six points are passed. Values
        // outside 1 to 4 bind nothing.
        switch (pointPairCount)
        {
            case 1:if (geometry instanceof BasisMode) setOutput(new PGElement[]{ci.getPoint(0),ci.getPoint(1)});
            else setOutput(new PGElement[]{ci.getPoint(0),ci.getPoint(1),ci.getPoint(2)});
                break;
            case 2:setOutput(new PGElement[]{ci.getPoint(0),ci.getPoint(1),ci.getPoint(2),ci.getPoint(3)});break;
            case 3:setOutput(new PGElement[]{ci.getPoint(0),ci.getPoint(1),ci.getPoint(2),ci.getPoint(3),ci.getPoint(4),ci.getPoint(5)});break;
            case 4:setOutput(new PGElement[]{ci.getPoint(0),ci.getPoint(1),ci.getPoint(2),ci.getPoint(3),ci.getPoint(4),ci.getPoint(5),ci.getPoint(6),ci.getPoint(7)});break;
        }
    }

    public boolean isComplete(ConstructionInput ci)
    {
        // Also sets pointPairCount. One pair needs 2 points in a BasisMode geometry and 3
        // elsewhere; counts 0, 1, 5, 7 and above 8 return false, as do 3 points in BasisMode and 2
        // points elsewhere.
        if (ci.getPointCount()==2 && geometry instanceof BasisMode) { pointPairCount=1; return true; }
        if (ci.getPointCount()==3 && !(geometry instanceof BasisMode)) { pointPairCount=1; return true; }
        if (ci.getPointCount()==4) { pointPairCount=2; return true; }
        if (ci.getPointCount()==6) { pointPairCount=3; return true; }
        if (ci.getPointCount()==8) { pointPairCount=4; return true; }
        return false;
    }

    public int nextStep(ConstructionInput input)
    {
        // 0 points give step 1 and 1 point gives step 2; from two points on it returns 0.
        if (input.getPointCount()<2) return input.getPointCount()+1;
        return 0;
    }

    public void drawIconRight(Graphics g, int x, int y, Canvas c)
    {
        // Right-pointing arrow: a three-pixel shaft from x+17 to x+33 and six head lines from x+27
        // meeting at (x+33, y+10).
        g.setColor(c.palette.shade(0.8));
        g.drawLine(x+17,y+10,x+33,y+10);
        g.drawLine(x+17,y+11,x+32,y+11);
        g.drawLine(x+17,y+9,x+32,y+9);
        g.drawLine(x+27,y+6,x+33,y+10);
        g.drawLine(x+27,y+14,x+33,y+10);
        g.drawLine(x+27,y+7,x+33,y+10);
        g.drawLine(x+27,y+13,x+33,y+10);
        g.drawLine(x+27,y+8,x+33,y+10);
        g.drawLine(x+27,y+12,x+33,y+10);
    }
    public void drawIconLeft(Graphics g, int x, int y, Canvas c)
    {
        // Mirror image: the six head lines start at x+23 and meet at (x+17, y+10).
        g.setColor(c.palette.shade(0.8));
        g.drawLine(x+17,y+10,x+33,y+10);
        g.drawLine(x+18,y+11,x+33,y+11);
        g.drawLine(x+18,y+9,x+33,y+9);
        g.drawLine(x+23,y+6,x+17,y+10);
        g.drawLine(x+23,y+14,x+17,y+10);
        g.drawLine(x+23,y+7,x+17,y+10);
        g.drawLine(x+23,y+13,x+17,y+10);
        g.drawLine(x+23,y+8,x+17,y+10);
        g.drawLine(x+23,y+12,x+17,y+10);
    }

    public void drawOnePairPreview(Graphics g, int x, int y, Canvas c)
    {
        // Start point on the left at x+8 and end point on the right at x+42, each with a disc and
        // a label.
        drawIconRight(g,x,y,c);
        drawPoint(x+8,y+10,(PointValue)inputs[0],c,g);
        drawPoint(x+42,y+10,(PointValue)inputs[1],c,g);
    }

    public void drawOnePairPreviewMirrored(Graphics g, int x, int y, Canvas c)
    {
        drawIconLeft(g,x,y,c);
        drawPoint(x+8,y+10,(PointValue)inputs[0],c,g);
        drawPoint(x+42,y+10,(PointValue)inputs[1],c,g);
    }

    public void drawTwoPairPreview(Graphics g, int x, int y, Canvas c)
    {
        drawIconRight(g,x,y+5,c);
        // Start labels in the left column, end labels in the right; the two rows are 12 pixels
        // apart, with the arrow moved down 5 to sit between them.
        drawLabel(x+8,y+8,inputs[0],c,g);
        drawLabel(x+42,y+8,inputs[1],c,g);
        drawLabel(x+8,y+20,inputs[2],c,g);
        drawLabel(x+42,y+20,inputs[3],c,g);
    }

    public void drawTwoPairPreviewMirrored(Graphics g, int x, int y, Canvas c)
    {
        drawIconLeft(g,x,y+5,c);
        drawLabel(x+8,y+8,inputs[0],c,g);
        drawLabel(x+42,y+8,inputs[1],c,g);
        drawLabel(x+8,y+20,inputs[2],c,g);
        drawLabel(x+42,y+20,inputs[3],c,g);
    }

    public void drawThreePairPreview(Graphics g, int x, int y, Canvas c)
    {
        drawIconRight(g,x,y+5,c);
        // Three rows 9 pixels apart, from y+5 to y+23, fit about the same height as two.
        drawLabel(x+8,y+5,inputs[0],c,g);
        drawLabel(x+42,y+5,inputs[1],c,g);
        drawLabel(x+8,y+14,inputs[2],c,g);
        drawLabel(x+42,y+14,inputs[3],c,g);
        drawLabel(x+8,y+23,inputs[4],c,g);
        drawLabel(x+42,y+23,inputs[5],c,g);
    }

    public void drawThreePairPreviewMirrored(Graphics g, int x, int y, Canvas c)
    {
        drawIconLeft(g,x,y+5,c);
        drawLabel(x+8,y+5,inputs[0],c,g);
        drawLabel(x+42,y+5,inputs[1],c,g);
        drawLabel(x+8,y+14,inputs[2],c,g);
        drawLabel(x+42,y+14,inputs[3],c,g);
        drawLabel(x+8,y+23,inputs[4],c,g);
        drawLabel(x+42,y+23,inputs[5],c,g);
    }

    public void drawFourPairPreview(Graphics g, int x, int y, Canvas c)
    {
        drawIconRight(g,x,y+5,c);
        // Four rows 7 pixels apart, from y+4 to y+25.
        drawLabel(x+8,y+4,inputs[0],c,g);
        drawLabel(x+42,y+4,inputs[1],c,g);
        drawLabel(x+8,y+11,inputs[2],c,g);
        drawLabel(x+42,y+11,inputs[3],c,g);
        drawLabel(x+8,y+18,inputs[4],c,g);
        drawLabel(x+42,y+18,inputs[5],c,g);
        drawLabel(x+8,y+25,inputs[6],c,g);
        drawLabel(x+42,y+25,inputs[7],c,g);
    }

    public void drawFourPairPreviewMirrored(Graphics g, int x, int y, Canvas c)
    {
        drawIconLeft(g,x,y+5,c);
        drawLabel(x+8,y+4,inputs[0],c,g);
        drawLabel(x+42,y+4,inputs[1],c,g);
        drawLabel(x+8,y+11,inputs[2],c,g);
        drawLabel(x+42,y+11,inputs[3],c,g);
        drawLabel(x+8,y+18,inputs[4],c,g);
        drawLabel(x+42,y+18,inputs[5],c,g);
        drawLabel(x+8,y+25,inputs[6],c,g);
        drawLabel(x+42,y+25,inputs[7],c,g);
    }

    private void drawPoint(int x, int y, PointValue pv, Canvas c, Graphics g)
    {
        // maxSize 5 caps the disc radius in the previews.
        drawPointAndLabel(x,y,pv,c,g,5);
    }

    private void drawPointAndLabel(int x, int y, PointValue pv, Canvas c, Graphics g, int maxSize)
    {
        drawCircle(x,y,pv,c,g,maxSize);
        // With drawLabel's own offset of (-6, +4), the text lands at (x-3, y+16), below the disc.
        drawLabel(x+3,y+12,pv,c,g);
    }

    public void drawCircle(int x, int y, PointValue pv, Canvas c, Graphics g, int maxSize)
    {
        Font f=g.getFont();
        int s=pv.style.endIndex;
        // The radius is endIndex capped at maxSize: endIndex 8 with maxSize 5 draws a 10-pixel
        // disc from (x-5, y-5).
        if (s>maxSize) s=maxSize;
        boolean bar=pv.style.pointStyle==0;
        g.setColor(pv.getColor(c.getState()));

        g.fillOval(x-s,y-s,2*s,2*s);
        // The outline alpha never drops below 0.1, even for a zero line width.
        g.setColor(c.theme.withAlpha(Math.max(pv.style.getLineWidth(),0.1)));
        g.drawOval(x-s,y-s,2*s,2*s);
    }

    public void drawPointBars(int x, int y, PGElement e, Canvas c, Graphics g)
    {
        Font f=g.getFont();
        int is=e.style.corners;
        int X=x; int Y=y;
        boolean bar=e.style.pointStyle==0;
        g.setColor(e.getColor(c.getState()));
        // One to three 18-pixel vertical bars by corners: up to 1 draws one, 2 adds x+1, 3 or more
        // also adds x-1.
        g.drawLine(X,Y,X,Y+17);
        if (is>1) g.drawLine(X+1,Y,X+1,Y+17);
        if (is>2) g.drawLine(X-1,Y,X-1,Y+17);
    }

    public void drawLabel(int x, int y, PGElement e, Canvas c, Graphics g)
    {
        Font f=g.getFont();
        int s=e.style.endIndex;
        // The caller's font is saved and restored after the tiny font is used.
        g.setFont(Fonts.tinyFont);
        g.setColor(c.palette.textColor());
        g.drawString(e.label,x-6,y+4);
        g.setFont(f);
    }

    public void drawTo(Graphics g, int x, int y, Canvas c)
    {
        // drawTo uses the right-pointing previews and draw the mirrored ones; a pointPairCount
        // outside 1 to 4 draws nothing.
        if (pointPairCount==1) drawOnePairPreview(g,x,y,c);
        if (pointPairCount==2) drawTwoPairPreview(g,x,y,c);
        if (pointPairCount==3) drawThreePairPreview(g,x,y,c);
        if (pointPairCount==4) drawFourPairPreview(g,x,y,c);
    }

    public void draw(Graphics g, int x, int y, Canvas c)
    {
        if (pointPairCount==1) drawOnePairPreviewMirrored(g,x,y,c);
        if (pointPairCount==2) drawTwoPairPreviewMirrored(g,x,y,c);
        if (pointPairCount==3) drawThreePairPreviewMirrored(g,x,y,c);
        if (pointPairCount==4) drawFourPairPreviewMirrored(g,x,y,c);
    }
}
