/*
 * Script operator that reads or writes a named property, held in op, of the value its first
 * argument evaluates to. For geometric elements the name resolves to an attribute index, and
 * object values look up a field. Other values are turned into lists, which answer x, y, z, xy and
 * angle. assign handles only the element case and otherwise yields the null value.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class PropertyAccessFunction extends OperatorBase {
    public String op;
    public PropertyAccessFunction(CindyScriptCompiler comp){
        super(comp);
    }

    public void setProperty(String s){
        op=s;
    }

    public Value evaluate() {
        if (args[0].isZero()) return NullValue.INSTANCE;
        Value v=args[0].evaluate();
        if(v.getPrecedence()==11 || v.getPrecedence()==16){
            PGElement o=(PGElement)v;
            // An index of 0 means the element has no such attribute, so the code falls through to
            // the other cases.
            int l=o.getAttributeIndex(op);
            if(l!=0){
                
                // The element writes its result into this operator's inherited value field, which
                // is read back right after.
                o.getAttributeValue(l,this);
                if(value instanceof Vec || value instanceof Vec2) value=value.toVector();
                return value;
            }
        }
		// args[0] is evaluated a second time here and cast to ObjectValue.
		if(v.getPrecedence()==15){
			ObjectValue se=(ObjectValue)children[0].evaluate();
			return se.fieldOf(op);
		}
        Term o1=v.toVector();
        if(o1.getPrecedence()==14){
            ListValue lv=(ListValue)o1;
            // Each coordinate needs enough entries: x works on a one-entry list, but y there falls
            // through to the null value.
            if(op.equals("x")&&lv.size()>0) return (Value)lv.get(0);
            if(op.equals("y")&&lv.size()>1) return (Value)lv.get(1);
            if(op.equals("z")&&lv.size()>2) return (Value)lv.get(2);
            // Homogeneous vectors are divided by their third entry: [2,4,2] gives [1,2].
            if(op.equals("xy")&& lv.isVector()){
                Complex x=(Complex)lv.get(0);
                Complex y=(Complex)lv.get(1);
                Complex z=(Complex)lv.get(2);
                Complex re=new Complex();
                Complex im=new Complex();
                re.assign(x);
                im.assign(y);
                re.divide(z);
                im.divide(z);
                ListValue ort=new ListValue();
                ort.add(re);
                ort.add(im);
                return ort;
            }
            // A list that already is a point is returned unchanged for xy.
            if(op.equals("xy") && lv.isPoint()){
            	return (Value)lv;
            }
            if(op.equals("angle") && lv.isPoint()){
            	Complex x = (Complex)lv.get(0);
            	Complex y = (Complex)lv.get(1);
            	Complex r = new Complex();
            	// Only real parts are used; the angle is taken from the x axis: [1,0] gives 0 and
            	// [0,1] gives π/2.
            	r.set(Math.atan2(y.re, x.re));
            	return r;
            }
        }
        return NullValue.INSTANCE;
    }
    
    public Value assign(Value rhs){
        if (args[0].isZero()) return NullValue.INSTANCE;

        Term v=args[0].evaluate();
        if(v.getPrecedence()==11|| v.getPrecedence()==16){
            PGElement o=(PGElement)v;
            int l=o.getAttributeIndex(op);
            if(l!=0){
                // The write goes through the compiler's engine, and the right-hand value itself is
                // returned as the result.
                o.setAttributeValue(l,rhs,compiler.getEngine());
                return rhs;
            }
        }
	if(v.getPrecedence()==15){
	}
	
        return NullValue.INSTANCE;
    }
}
