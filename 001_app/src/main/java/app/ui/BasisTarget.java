/*
 * Holds a basis as a dockable geometry element: a translation and a rotation, each stored as a
 * ConicData, plus a BasisTransform that update binds to this element and recomputes. The get and
 * apply methods pass vectors and conics through these transforms, skipping any transform whose
 * cachedIdentity flag is set. writeState and readState handle the same fields in the same order,
 * so a field added to one must be added at the same position in the other. Clicking the element
 * toggles it as the construction's active basis.
 */
package app.ui;

import de.telnetec.algorithms.Basis;
import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class BasisTarget extends AbstractDockablePG
{
    public ConicData translationVector = new ConicData();
    public ConicData rotationVector    = new ConicData();
    public BasisTransform basis = new BasisTransform();

    public void update()
    {
        // Binds the transform to this element only when it has no owner yet, so an owner that is
        // already set is kept.
        if (basis.getOwner() == null)
        {
            basis.setOwner(this);
        }
        basis.recompute();
    }

    public boolean hasTranslation()
    {
        // A translation state of zero counts as having no translation.
        return translationVector.state != 0;
    }

    public void writeState(RuntimeContext g)
    {
        super.writeState(g);
        g.write(translationVector);
        g.write(rotationVector);
        g.write(basis.first);
        g.write(basis.second);
        g.write(basis.matrix);
        g.write(basis.inverse);
        g.write(basis.third);
        g.write(((Layer2) basis).vertexPoint);
        g.write(((Layer2) basis).inverseMatrix);
    }

    public void readState(RuntimeContext g)
    {
        super.readState(g);
        g.read(translationVector);
        g.read(rotationVector);
        g.read(basis.first);
        g.read(basis.second);
        g.read(basis.matrix);
        g.read(basis.inverse);
        g.read(basis.third);
        g.read(((Layer2) basis).vertexPoint);
        g.read(((Layer2) basis).inverseMatrix);
    }

    public boolean isSameAs(PGElement element)
    {
        // Requires the exact same runtime class, not merely a subclass, before translations are
        // compared with commutesWith.
        boolean ok = (element.getClass() == getClass());
        if (ok)
        {
            ok = ok && ((BasisTarget) element).translationVector.commutesWith(translationVector);
        }
        return ok;
    }

    public String getBasisName(Formatter f)
    {
        String name = null;
        // Picks the name from the element count of the Basis algorithm, so a count of 2 gives
        // "Rotation Basis"; counts outside 1 to 4 give "_ ".
        switch (((Basis) algorithm).elementCount)
        {
            case 1 :
                name = "Translation Basis";
                break;
            case 2 :
                name = "Rotation Basis";
                break;
            case 3 :
                name = "Affine Basis";
                break;
            case 4 :
                name = "Projective Basis";
                break;
            default :
                name = "_ ";
        }
        return name;
    }

    public boolean onClick(Dispatcher disp, int m, int n)
    {
        // Clicking the basis that is already active clears it, and clicking any other makes this
        // one active; the click is always reported as handled.
        if (disp.construction.getActiveBasis() == this)
        {
            disp.construction.setActiveBasis((BasisTarget) null);
        }
        else
        {
            disp.construction.setActiveBasis(this);
        }
        return true;
    }

    public void setAsGeometry()
    {
    }

    public String getTypeName()
    {
        return "Bas";
    }

    public boolean isSelectable()
    {
        return true;
    }

    public Expression accept(Visitor visitor)
    {
        return visitor.wrap(this);
    }

    public Vec getTranslated(Vec vec)
    {
        // Returns the same vector object it was given, and leaves it untouched when the
        // translation is flagged as identity.
        if (!translationVector.cachedIdentity)
        {
            vec.transform(translationVector);
        }
        return vec;
    }

    public Vec getRotated(Vec vec)
    {
        if (!rotationVector.cachedIdentity)
        {
            vec.transform(rotationVector);
        }
        return vec;
    }

    public Vec getInverseRotated(Vec v)
    {
        if (!rotationVector.cachedIdentity)
        {
            v.applyInverse(rotationVector);
        }
        return v;
    }

    public Vec getInverseTranslated(Vec v)
    {
        if (!translationVector.cachedIdentity)
        {
            v.applyInverse(translationVector);
        }
        return v;
    }

    /**
     * Scratch conics that every transform call reuses, so transform allocates nothing.
     */
    public ConicData       tmpA          = new ConicData();
    public ConicData       tmpB          = new ConicData();

    public ConicData transform(ConicData q)
    {
        // tmpA becomes the rotation with its blocks swapped; the product rotation times q times
        // tmpA is then copied back into q, so the caller's conic is overwritten.
        tmpA.copyFrom(rotationVector).swapBlocks();
        tmpB.copyFrom(rotationVector).multiply(q).multiply(tmpA);
        q.copyFrom(tmpB);
        return q;
    }

    public ConicData applyTranslation(ConicData q)
    {
        if (!translationVector.cachedIdentity)
        {
            // Multiplies q in place by the translation unless the translation is flagged as
            // identity.
            q.multiply(translationVector);
        }
        return q;
    }

    public Vector	children = new Vector();
    
}
