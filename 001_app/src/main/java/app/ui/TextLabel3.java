/*
 * Holds a script value made of a text string and an integer x/y position. getValue and getCaption
 * both return the text, and the precedence is fixed at 12.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class TextLabel3 extends ScriptValue {
    public int posX;
    public int posY;
    public String text;

    public TextLabel3(int x, int y, String text,CindyScriptCompiler compiler) {
        super(compiler);
        this.posX = x;
        this.posY = y;
        this.text = text;
    }

    public String getValue() {
        return text;
    }

    public int getPosX() {
        return posX;
    }

    public void setPosX(int pos) {
        posX = pos;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int pos) {
        posY = pos;
    }

    public String getCaption(){
        return text;
    }

    public int getPrecedence(){
        return 12;
    }

    /**
     * Moves the label by the same offset on both axes, so shift(3) on (10, 20) gives (13, 23). It
     * returns the same object so calls can be chained.
     */
    public TextLabel3 shift(int d){
      posX+=d;
      posY+=d;
      return this;
    }
}
