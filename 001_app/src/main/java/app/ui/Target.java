/*
 * Named node that holds either an Action or an array of child nodes, plus an optional Drawable2
 * style that is set after construction.
 */
package app.ui;

public class Target
{
    private String name;
    public Action value;
    public Target children[];
    public Drawable2 style;

    public Target(String n, Action v)
    {
        // Both fields are cleared before the argument is stored, so whichever of value and
        // children is unused stays null.
        value = null;
        children = null;
        name = n;
        value = v;
    }

    public Target(String n, Target[] c)
    {
        value = null;
        children = null;
        name = n;
        children = c;
    }

    public Target(String n)
    {
        value = null;
        children = null;
        name = n;
    }

    public Drawable2 getStyle()
    {
        return style;
    }

    public void setStyle(Drawable2 style2)
    {
        style = style2;
    }

    public String getName()
    {
        return name;
    }

    /** getName under the name the gesture keypad gives it */
    public String getLabel()
    {
        return getName();
    }
}
