/*
 * Evaluates a script call that draws text: the first argument gives the position, the second the
 * text, and the cached named arguments adjust style, offsets and alignment. evaluate returns
 * NullValue in every case; text is drawn only when the position is a list, the context is active,
 * and the list converts to a Vec2 or a Vec. applyStyles, the draw and endStyles run in that order,
 * so a style saved on the first change is committed after the text is drawn.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class StyledTextFormula extends AbstractFormulaCommand {


    public StyledTextFormula(CindyScriptCompiler cindyScriptCompiler) {
        super(cindyScriptCompiler);
    }

    public Vec offset=new Vec();

    /**
     * Set by applyStyles and not reset between calls, so values from an earlier call stay unless
     * an argument sets them again.
     */
    public int xOffset;
    public int yOffset;
    public int align;

    public Value evaluate() {
        // If either child is zero, the result is undefined before any argument is evaluated.
        if (children[0].isZero() || children[1].isZero()) {
            return NullValue.INSTANCE;
        }

        Value n1=resolveArgument(children[0]);
        Value n2;
        n2=children[1].evaluate();

        // Precedence 14 marks a list; any other position calls finish and draws nothing.
        if (n1.getPrecedence()==14) {
            if (((Context) context).active) {

                Vec2 v=((ListValue)n1).toVec2();
                if (v!=null) {                
                    applyStyles();

                    offset.set(v.re1,v.im1,-v.re2,-v.im2, 1,0);
                    engine.getStyle().setOffset(offset);
                    engine.getStyle().draw(n2.toText(engine.getView().elementViews), xOffset, yOffset, align);
                    endStyles();
                    return NullValue.INSTANCE;
                } else {
                	// When toVec2 gives null, a plain vector is tried, mirrored and drawn the same
                	// way; if both conversions give null, nothing is drawn.
                	Vec v1=((ListValue)n1).asVec();
                	if (v1!=null) {
                        applyStyles();
                        offset.setFromVec(v1).mirror();
                        engine.getStyle().setOffset(offset);
                        engine.getStyle().draw(n2.toText(engine.getView().elementViews), xOffset, yOffset, align);
                        endStyles();
                        return NullValue.INSTANCE;                		
                	}
                }
            }
        } else {
            finish();
        }
        return NullValue.INSTANCE;
    }

    /**
     * Set when applyStyles saves the style, and read by endStyles to decide whether to commit.
     */
    public boolean styleChanged;
    /**
     * Saves the style only on the first change in a pass, and always returns true. The
     * parameter shadows the field, so callers store the result back.
     */
    private boolean applyStyleChange(boolean styleChanged) {

        if (!styleChanged) {
            engine.getStyle().save();
        }

        styleChanged=true;
        return styleChanged;
    }
    
    public void applyStyles() {
        styleChanged=false;
        // Each cached argument is a StringFormula whose text names the style and whose first child
        // gives its value; a name or value type that matches no case is skipped.
        for (int i=0;i<getCachedArgs().size();i++) {
            StringFormula arg = (StringFormula)getCachedArgs().get(i);
            String styleName = arg.getText();
            Value content = resolveArgument(arg.children[0]);
            if (styleName.equals("size") && content.getPrecedence()==2) { 
                styleChanged=applyStyleChange(styleChanged);
                engine.getStyle().setStrokeAlpha(((Complex)content).re);
            }
            // Values of precedence 2 are cast to Complex and only the real part is used,
            // truncated: x_offset 3.7 becomes 3.
            if (styleName.equals("x_offset") && content.getPrecedence()==2) {
                xOffset=(int)((Complex)content).re;
            }
            if (styleName.equals("y_offset") && content.getPrecedence()==2) {
                yOffset=(int)((Complex)content).re;
            }
            // An offset list sets xOffset from re1 and yOffset from re2, overriding an x_offset or
            // y_offset that came earlier in the list; one that comes later overrides it instead.
            if (styleName.equals("offset") && content.getPrecedence()==14) {
            	Vec2 v2=((ListValue)content).toVec2();
            	if (v2!=null) {
            		xOffset=(int)v2.re1;
            		yOffset=(int)v2.re2;
            	}
            }
            if (styleName.equals("color") && content.getPrecedence()==14) { 
                styleChanged=applyStyleChange(styleChanged);
                engine.getStyle().push((ListValue)content);
            }
            if (styleName.equals("alpha") && content.getPrecedence()==2) { 
                styleChanged=applyStyleChange(styleChanged);
                engine.getStyle().setFillAlpha(((Complex)content).re);
            }
            // Only left, right and mid change align, to 0, 2 and 1; any other text leaves it as it
            // was.
            if (styleName.equals("align") && content.getPrecedence()==13) { 
            	String align_=((StringValue) content).value;
            	if (align_.equals("left"))
            		align=0;
            	if (align_.equals("right"))
            		align=2;
            	if (align_.equals("mid"))
            		align=1;
            	
            }
        }
    }

    public void endStyles() {
        // Commits only when applyStyles saved the style, so each save is paired with one commit.
        if (styleChanged) {
            engine.getStyle().commit();
        }
    }   
}
