/*
 * Shows a script formula as text: the formula is compiled through the dispatcher's script compiler
 * service in one of several modes, and its evaluated value is written into the emptyText of a
 * TextElement2 output. createElements must create that output first, since setText, compileFormula
 * and setContext all reach the dispatcher or text through it. setText resets the parents, links a
 * docked element and stores and compiles the text. setContext evaluates the compiled Label and
 * formats the text by formulaMode, and prepareRender keeps a docked output at its anchor's
 * position.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.CindyLogger;
import app.ui.Construction;
import app.ui.Formatter;
import app.ui.Label;
import app.ui.MacroAlgorithm;
import app.ui.PGFlatElement;
import app.ui.TextElement2;
import app.ui.Value;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

public class Calculation extends Algorithm2 implements MacroAlgorithm{

    private static final CindyLogger log = CindyLogger.forKey("de.telnetec.algorithms.Calculation");
    
    /**
     * Length of the output's current text, refreshed in each prepareRender.
     */
    public int textLength = 10;
    public TextElement2 formulaElement;
    /**
     * compiledFormula is rebuilt whenever the text is set; moveFormula only in mode 3, where it
     * acts on targetElement.
     */
    public Label compiledFormula;
    public Label moveFormula;
    public String formulaText = "";
    /**
     * Chooses how compileFormula wraps the text and how setContext shows it; because the wrapping
     * depends on it, it must be set before setFormulaText or setText.
     */
    public int formulaMode = 0;
    public Value formulaValue;
    public PGElement targetElement;

    public boolean isFixed() {
        return true;
    }

    public void setValue(Value value) {
        formulaValue = value;
    }
    
    public int getMode() {
       return formulaMode; 
    }

    /**
     * Sets formulaMode, not the value; the compiled formula keeps the old mode's wrapping until
     * the text is set again.
     */
    public void setValue(int i) {
        formulaMode = i;
    }

    public void setText(String string) {
        // Parents are cleared first; a docked output element is then handed to setOutput as the
        // single element before the text is compiled.
        super.setParents(new PGElement[0]);
        
        if (formulaElement.dockedTo != null) {
            addElement(formulaElement.dockedTo);
        }
        
        setFormulaText(string);
    }
    
    public String getText() {
        return formulaText;
    }
    
    public void setFormulaText(String string) {
    	
        formulaText = string;
        // Compiling before refresh lets the refresh see the Label for the new text; an unknown
        // mode compiles to null.
        compiledFormula = compileFormula(string);
        refresh();
    }
    
    /**
     * Loaded by name on first use and then shared by every instance.
     */
    public static Class cachedClass;
    public void setStyle(Construction c) {
         // A compiled formula of any class other than the loaded one triggers setContext(null),
         // which rebuilds the text with a null Formatter.
         if (compiledFormula != null && compiledFormula.getClass() != (cachedClass == null ? (cachedClass = loadClass("C.pb")) : cachedClass)) {
             setContext(null);
         }
     }
    
    @Override
    public PGElement[] createElements() {
        formulaElement = new TextElement2();
        formulaElement.frozen = true;
        outputs = (new PGElement[] { (PGElement) formulaElement });
        formulaElement.algorithm = this;
        return outputs;
    }

    @Override
    public void prepareRender() {
        // Docking mode 1 pins the text to the docked element's coordinate; the cast expects that
        // element to be a PGFlatElement.
        if (formulaElement.getDocking() ==1)
            formulaElement.floatPosition.assign(((PGFlatElement) formulaElement.dockedTo).coord);
        textLength = formulaElement.emptyText.length();
    }
    
    public void setContext(Formatter f){
        
        if (formulaElement == null) {
            return;
        }
        if (compiledFormula == null) {
            // With no compiled formula, e.g. "a+b" becomes "a+b = ?????" and nothing is evaluated.
            formulaElement.emptyText = (new StringBuffer()).append(formulaText).append(" = ?????").toString();
            return;
        }        
        
        // Evaluated once for every mode and stored through setValue; modes 2, 5 and 3 evaluate
        // again below with the compiler service switched active.
        Value val = compiledFormula.evaluate();
        setValue(val);
        
        switch (formulaMode) {
        case 0:
            if (val == null) {
                formulaElement.emptyText = (new StringBuffer()).append(formulaText).append(" = _____").toString();
            } else {
                formulaElement.emptyText = val.toText(f);
            }

            break;

        // Mode 1 shows the formula with its value, e.g. "a+b = 5" when the value's text is "5";
        // mode 0 shows the value alone.
        case 1:
            if (val == null) {
                formulaElement.emptyText = (new StringBuffer()).append(formulaText).append(" = _____").toString();
            } else {
                formulaElement.emptyText = (new StringBuffer()).append(formulaText).append(" = ").append(val.toText(f)).toString();
            }

            break;

        // Plot modes show the bare formula text and evaluate while the service is active; this
        // second result is not stored.
        case 5:
        case 2:
            formulaElement.dispatcher.getService("de.telnetec.geometry.formula.CindyScriptCompiler").setActive(true);
            formulaElement.emptyText = formulaText;
            val = compiledFormula.evaluate();
            formulaElement.dispatcher.getService("de.telnetec.geometry.formula.CindyScriptCompiler").setActive(false);

            break;

        case 4:
            log.debug("Transformation?");
            break;

        // Mode 3 needs targetElement: it shows the target's label with the formula and runs the
        // moveto formula with the service active.
        case 3:
            if (val == null) {
                formulaElement.emptyText = (new StringBuffer()).append(targetElement.label).append(" = _____").toString();
            } else {
                formulaElement.emptyText = (new StringBuffer()).append(targetElement.label).append(" = ").append(formulaText).toString();
            }

            formulaElement.dispatcher.getService("de.telnetec.geometry.formula.CindyScriptCompiler").setActive(true);
            val = moveFormula.evaluate();
            formulaElement.dispatcher.getService("de.telnetec.geometry.formula.CindyScriptCompiler").setActive(false);
            break;

        default:
            break;
        }
    }    
    
    public void addElement(PGElement element) {
        setOutput(new PGElement[] { element });
    }
    
    private Label compileFormula(String string) {
        Label l = null;
        Dispatcher d = formulaElement.dispatcher;
        switch (formulaMode) {
        // Modes 0, 1 and 3 wrap the text in eval(...), mode 5 in eval(plot(...)), modes 2 and 4
        // pass it unchanged; the second argument names the kind of parse.
        case 0:
            l = d.getService("de.telnetec.geometry.formula.CindyScriptCompiler").compile((new StringBuffer()).append("eval(").append(string).append(")").toString(), "ParseFormula TEXT");
            break;

        case 1:
            l = d.getService("de.telnetec.geometry.formula.CindyScriptCompiler").compile((new StringBuffer()).append("eval(").append(string).append(")").toString(), "ParseFormula EQN");
            break;

        case 2:
            l = d.getService("de.telnetec.geometry.formula.CindyScriptCompiler").compile(string, "ParseFormula Plot");
            break;

        case 5:
            l = d.getService("de.telnetec.geometry.formula.CindyScriptCompiler").compile((new StringBuffer()).append("eval(plot(").append(string).append("))").toString(), "ParseFormula Plot");
            break;

        case 4:
            l = d.getService("de.telnetec.geometry.formula.CindyScriptCompiler").compile(string, "ParseFormula Transformation");
            log.info("Transformation");
            break;

        case 3:
            l = d.getService("de.telnetec.geometry.formula.CindyScriptCompiler").compile((new StringBuffer()).append("eval(").append(string).append(")").toString(), "ParseFormula MOVE EVAL");
            // The move formula passes the target label and the formula to moveto, e.g. label A and
            // text "(1,2)" give moveto(A,(1,2)).
            moveFormula = d.getModule("de.telnetec.geometry.formula.CindyScriptCompiler").compile((new StringBuffer()).append("moveto(").append(targetElement.label).append(",").append(string).append(")").toString(), "ParseFormula MOVE MOVETO");
            break;

        default:
            break;
        }
        return l;
    }    
    
    public String formatName(Formatter f){
        return formulaText;
    }
     
        /**
         * Turns a missing class into an unchecked NoClassDefFoundError, so callers need no try
         * block.
         */
        public static Class loadClass(String s) {
	
	    try {
	      return Class.forName(s);
	    }
	    catch(ClassNotFoundException e) {
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	
	  }    
}
