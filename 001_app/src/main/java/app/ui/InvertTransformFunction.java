/*
 * Script operator that inverts a transform held either by a basis target or by a list describing a
 * conic pair, and pushes the inverted pair into the compiler's configuration. The two ConicData
 * fields are scratch buffers reused on every call, so they hold the last inversion's data. Either
 * recognised case returns the original argument value; anything else finishes and yields the null
 * value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class InvertTransformFunction extends OperatorBase {
    public InvertTransformFunction(CindyScriptCompiler comp){
        super(comp);
    }

    public ConicData a,b;

    {
        a = new ConicData();
        b = new ConicData();
    }

    public Value evaluate(){
        Value v = args[0].evaluate();
        Term o1=toNode(args[0]);
        if(v.getPrecedence()==11){
            if(v instanceof BasisTarget){
                // Nothing is applied unless the compiler, seen as a Context, is active; the value
                // is returned either way.
                if(((Context)compiler).active){
                    a.assignTo(((BasisTarget)v).rotationVector);
                    b.assignTo(((BasisTarget)v).translationVector);
                    
                    // Negates the real and imaginary parts of the first column of the rotation
                    // copy and, below, of the first row of the translation copy; all other entries
                    // stay as copied.
                    a.m00r *= -1;
                    a.m00i *= -1;
                    a.m10r *= -1;
                    a.m10i *= -1;
                    a.m20r *= -1;
                    a.m20i *= -1;
                    
                    b.m00r *= -1;
                    b.m00i *= -1;
                    b.m01r *= -1;
                    b.m01i *= -1;
                    b.m02r *= -1;
                    b.m02i *= -1;
                                    
                    compiler.getConfig().apply(a,b);
                }
                return v;
            }
        }
        if(o1.getPrecedence()==14){
            if(((ListValue)o1).isConicPair()){
                ConicData m=SweepGeometry.sweepMirror(((ListValue)o1).asVec());
                ConicData pca=new ConicData();
                // The adjugate of the mirror is block-swapped and normalized into pca. Both
                // matrices then have their lower part negated before being applied.
                pca.setToAdjugate(m).swapBlocks().normalize();
                m.negateLower();
                pca.negateLower();
                compiler.getConfig().apply(m,pca);
                return v;
            }
        }
        finish();
        return NullValue.INSTANCE;


    }
}
