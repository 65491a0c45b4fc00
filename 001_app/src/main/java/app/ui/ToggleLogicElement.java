/*
 * Switchable, non-movable construction element that holds a boolean state used to gate other
 * elements. setState2 propagates a change: it updates the algorithms of blocker elements and
 * notifies listeners. It then has the dispatcher's construction, event system and canvas refresh.
 * Influences record this element on the affected element, and influences and blockers are both
 * written out as script lines. The script attributes b and val both read and write the same state.
 */
package app.ui;

import de.telnetec.algorithms.LogicButton;
import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.Vector;

public class ToggleLogicElement extends AbstractDockablePG {

    public BooleanResult state;
    public Vector influences;
    public Vector blockers;
    public Vector listeners;
    public Dispatcher dispatcher;

    public ToggleLogicElement(){
        state=new BooleanResult();
        influences=new Vector();
        blockers=new Vector();
        listeners=new Vector();
    }

    public void setDispatcher(Dispatcher d){
        dispatcher=d;
    }

    public void writeState(RuntimeContext comp){
        super.writeState(comp);
    }

    public void readState(RuntimeContext comp){
        super.readState(comp);
    }


    public boolean dependsOn(PGElement a){
        return false;
    }

    public void init(){
        markInitialized();
    }

    public void updateElement(PGElement a){
        // A true state disables the element's algorithm and false enables it; a null element, or
        // one without an algorithm, is skipped.
        if(a!=null) if(a.algorithm!=null) a.algorithm.setEnabled(! state.value);
    }

    public void setState2(boolean a){
        // The value is always stored, but nothing propagates when it is unchanged or no dispatcher
        // is set.
        boolean update=  (a!=state.value);
        state.value=a;

        if(update && dispatcher!=null){
            for(int i=0;i<blockers.size();i++) updateElement((PGElement)blockers.elementAt(i));
            for(int i=0;i<listeners.size();i++) ((ToggleTarget)listeners.elementAt(i)).setState(state.value);
            // Listeners get the new state before the construction is updated, event 3 is fired and
            // the canvas is refreshed.
            dispatcher.construction.updateElements();
            dispatcher.fireEvent(3);
            dispatcher.canvas.refreshAll();
        }
    }

    public void addInfluence(PGElement a){
        a.logicElement =this;
        influences.addElement(a);
    }

    public void writeExtra(PrintWriter fout){
        super.writeExtra(fout);
        // For label B1 and an influence that prints as A, the line written is
        // "B1".addInfluence(A);.
        for(int i=0;i<influences.size();i++) fout.println("\""+label+"\".addInfluence("+influences.elementAt(i)+");");
        for(int i=0;i<blockers.size();i++) fout.println("\""+label+"\".addBlocker("+blockers.elementAt(i)+");");

    }

    public void setFixed(boolean fix){
        super.setFixed(fix);
        // Whatever fix is, the target of a LogicButton algorithm is always set to unfixed.
        if(algorithm instanceof LogicButton) ((LogicButton)algorithm).targetElement.setFixed(false);
    }

    public String getLabelPrefix(){
        return "B";
    }

    public boolean isSwitchable(){
        return true;
    }

    public boolean isMovable(){
        return false;
    }
    
    public Expression accept(Visitor v) {


        return v.wrap(this);
    }

    public BooleanResult style=new BooleanResult();

    public int getAttributeId(String in) {
        
        // Both names map to ids that are handled identically below; any other name goes to the
        // superclass.
        if (in.equals("b")) return 9;
        if (in.equals("val")) return 1;
        
        return super.getAttributeId(in);
    }

    public void getAttributeValue(int op, ScriptValue v2) {
        
        switch (op) {
            case 1: 
                // A fresh BooleanResult is created before value is cast to it.
                v2.createBoolean();
                ((BooleanResult)v2.value).setValue(state.isTrue());
                return;
            case 9:
                v2.createBoolean();
                ((BooleanResult)v2.value).setValue(state.isTrue());
                return;
            default:
                super.getAttributeValue(op,v2);
        }
    }

    public void setAttributeValue(int op,Value v,Construction c) {
        switch (op) {
        
            case 1:
                // Only precedence-1 values, cast to BooleanResult, change the state, and others
                // are ignored. The state is set directly, so blockers and listeners are not
                // updated the way setState2 updates them.
                if(v.getPrecedence()==1){
                    state.setValue(((BooleanResult)v).isTrue());
                }
                return;
            case 9:
                if(v.getPrecedence()==1){
                    state.setValue(((BooleanResult)v).isTrue());
                }
                return;
            default:
                super.setAttributeValue(op,v,c);
        }
    }


}
