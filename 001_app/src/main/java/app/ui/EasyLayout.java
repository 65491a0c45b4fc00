/*
 * Arranges components in rows, driven by a constraint string per component in which each character
 * is a layout command. Adding or removing a component only records it and marks the layout dirty.
 * ensureLayout then clears all derived state and replays parseConstraint over every recorded pair.
 * That fills one token list per row, parallel vectors of row width, height, break flag and
 * stretch-column count, and the running maxWidth and totalHeight. preferredLayoutSize reports
 * those totals plus insets, and layoutContainer walks the token lists, sharing spare width among a
 * row's stretch columns and spare height among all 'M' entries.
 */
package app.ui;

public class EasyLayout implements java.awt.LayoutManager {

    private static final CindyLogger LOG 
    = CindyLogger.forKey("de.telnetec.toolkit.EasyLayout");

    /**
     * One Vector per closed row, holding in order the strings "M", "C", "*", "+" and "-", Double
     * scale markers, and components; "M" and "C" are each followed by their component. Index r
     * matches index r in the four row vectors below.
     */
    private java.util.Vector rows=new java.util.Vector();
    
    /**
     * Widest closed row, including its trailing gap; this is the preferred width before insets.
     */
    private int maxWidth;
    private int totalHeight;
    
    private java.util.Vector rowWidths=new java.util.Vector();
    private java.util.Vector rowHeights=new java.util.Vector();
    private java.util.Vector rowBreaks=new java.util.Vector();
     
    private int rowWidth;
    private java.util.Vector currentRow;
    private java.util.Vector rowColumnCounts=new java.util.Vector();
    /**
     * True right after a row closes; preferredLayoutSize treats false as a trailing open row that
     * it must close.
     */
    private boolean atRowStart;
    /**
     * Set on every add or remove, and by a zero-sized component during parsing, so the next
     * ensureLayout reparses everything.
     */
    private boolean dirty=true;
    private int gap;
    private int plusSpacing = 15;
    private int minusSpacing = 3;
       
    
    /**
     * Count of 'M', 'C' and '*' entries in the row being parsed; these share the row's spare width
     * in layoutContainer.
     */
    private int columnCount=0;
    private int rowHeight;
    private int doubleGap;
    /**
     * Constraint strings and components are kept at matching indices, and this order is the order
     * of parsing.
     */
    private java.util.Vector constraintStrings=new java.util.Vector();
    private java.util.Vector components=new java.util.Vector();
    /**
     * Number of 'M' entries over all rows; they share the container's spare height.
     */
    private int fillCount;
    /**
     * Pending scale for the next 'c', halved by each '<' and reset to 1 after use; 'c' writes it
     * into the row as a Double marker.
     */
    private double scaleFactor = 1;
    private double currentScale = 1;

        
    public EasyLayout() {
        this(4);
    }
    
    public EasyLayout(int gap) {
        this.gap=gap;
        doubleGap=2*gap;
    }
    
    /**
     * Adds the specified component with the specified name to
     * the layout.
     * @param name the component name
     * @param component the component to be added
     */
    public void addLayoutComponent(String name, java.awt.Component component) {
        LOG.debug(name+" + "+component);
        dirty=true;
        // A null component becomes an EmptyComponent, so its constraint still yields tokens and
        // row breaks.
        if(component==null) {
            component = new EmptyComponent();
        }

        if(LOG.isEnabled()) LOG.debug("Adding "+component+" at "+name);
        
        constraintStrings.addElement(name);     
        components.addElement(component);
     }
     
    
    
         // --- Construction 
     
     // Each character of the constraint string is a layout command;
     // any character not listed below ends the current row.
     private void parseConstraint(String constraints,java.awt.Component component)  {

         if(constraints.equals("0")) return;
         
        if(LOG.isEnabled()) LOG.debug("Really adding "+component+" at "+constraints);
        // The first parsed entry starts the height at gap, the same top margin layoutContainer
        // starts y from.
        if (totalHeight==0) totalHeight=gap;
        
         java.awt.Dimension dim=component.getPreferredSize();
         
         // dirty was cleared in ensureLayout before this parse, so a component with no preferred
         // size yet forces the next ensureLayout to parse again.
         if (dim.height==0 && dim.width==0) {
             dirty=true;
         }
         
         if(LOG.isEnabled()) LOG.debug("Dimension is "+dim);

         if (currentRow==null) currentRow=new java.util.Vector(); 

         for (int i=0;i<constraints.length();i++) {
             char c=constraints.charAt(i);
             switch(c) {
                 // Example: for "<<c" with a 40 by 20 component, scaleFactor is 0.25, the row
                 // widens by 10 plus gap and rowHeight becomes at least 5; the trailing Double 1.0
                 // keeps later components unscaled.
                 case 'c' : 
                    if (scaleFactor!=1) 
                        currentRow.addElement(new Double(scaleFactor));
                    currentRow.addElement(component);
                    rowWidth+=(dim.width*scaleFactor+gap);
                    if ((dim.height*scaleFactor)>rowHeight) rowHeight=(int)(dim.height*scaleFactor);
                    atRowStart=false;
                    scaleFactor=1;
                    currentRow.addElement(new Double(scaleFactor));
                    break;
                 case 'M' : 
                    currentRow.addElement("M");
                    currentRow.addElement(component);
                    columnCount++;
                    rowWidth+=(dim.width+gap);
                    if (dim.height>rowHeight) rowHeight=dim.height;
                    atRowStart=false;
                    fillCount++;
                    break;
                 case 'C' : 
                     currentRow.addElement("C");
                     currentRow.addElement(component);
                     columnCount++;
                     rowWidth+=(dim.width+gap);
                     if (dim.height>rowHeight) rowHeight=dim.height;
                     atRowStart=false;
                 break;
                 case '*' :
                     currentRow.addElement("*");
                     columnCount++;
                     atRowStart=false;
                 break;
                 case '+' :
                     currentRow.addElement("+");
                     rowWidth+=plusSpacing;
                     if (doubleGap>rowHeight) rowHeight=doubleGap;
                     atRowStart=false;
                 break;
                 case '-' :
                     currentRow.addElement("-");
                     rowWidth-=minusSpacing;
                     if (doubleGap>rowHeight) rowHeight=doubleGap;
                     atRowStart=false;
                 break;
                 case '<' : scaleFactor/=2; break;

                 // Closes the row and flags it as a break, so both totalHeight and layoutContainer
                 // add an extra gap below it; the trailing gap is added to the width before
                 // maxWidth is updated.
                 case 'n' :
                     rowWidth+=gap;
                     if (rowWidth>maxWidth)  maxWidth=rowWidth;
                     totalHeight+=rowHeight+gap;
                     rowHeights.addElement(new Integer(rowHeight));
                     rowBreaks.addElement(Boolean.TRUE);
                     rowWidths.addElement(new Integer(rowWidth));                     
                     rowColumnCounts.addElement(new Integer(columnCount));                       
                     rowHeight=0;

                     rows.addElement(currentRow);
                     currentRow=new java.util.Vector();
                     rowWidth=0;
                     columnCount=0;
                     atRowStart=true;
                 break;
                 // Any other character, such as a space, closes the row without the extra gap
                 // below.
                 default:
                     rowWidth+=gap;
                     if (rowWidth>maxWidth)  maxWidth=rowWidth;
                     totalHeight+=rowHeight;
                     rowHeights.addElement(new Integer(rowHeight));
                     rowBreaks.addElement(Boolean.FALSE);
                     rowWidths.addElement(new Integer(rowWidth));
                     rowColumnCounts.addElement(new Integer(columnCount));
                     rowHeight=0;
                     rows.addElement(currentRow);
                     currentRow=new java.util.Vector();
                     rowWidth=0;
                     columnCount=0;
                     atRowStart=true;
                 break;
             }
         }
         
         
     }
    
    public void removeLayoutComponent(java.awt.Component component) {
        LOG.debug(" - "+component);
        dirty=true;
        // Only the first matching entry is removed, from both parallel vectors at the same index;
        // an unknown component is ignored.
        int i=components.indexOf(component);
        if (i==-1) return;
        components.removeElementAt(i);
        constraintStrings.removeElementAt(i);
    }
    
    /**
     * Calculates the preferred size dimensions for the specified
     * container, given the components it contains.
     * @param parent the container in which to do the layout
     * @see java.awt.Container#getPreferredSize
     */
    public java.awt.Dimension preferredLayoutSize(java.awt.Container parent) {
        java.awt.Insets pinsets=parent.getInsets();
        
        // The first ensureLayout brings atRowStart up to date. If the last row is still open, a
        // "*n" entry is recorded, which closes it with a spring and sets dirty, so the second call
        // reparses with it. The entry stays recorded, so later parses already end on a closed row.
        ensureLayout();
        if (!atRowStart) 
            addLayoutComponent("*n",null);
        
        ensureLayout();
        java.awt.Dimension tmp=new java.awt.Dimension(maxWidth+pinsets.left+pinsets.right,
                                totalHeight+pinsets.top+pinsets.bottom);
        LOG.debug(this+" pref layout size "+tmp);
        return tmp;
    }

    private void ensureLayout() {
        if (dirty) {
            dirty=false;
            resetLayout();
            
            
            for (int i=0;i<components.size();i++) {
                java.awt.Component component=(java.awt.Component)components.elementAt(i);
                String constr=(String)constraintStrings.elementAt(i);
                parseConstraint(constr,component);
            }
        }
    }
    
    private void resetLayout() {
        fillCount=0;
        maxWidth=0;
        totalHeight=0;
        rowWidth=0;
        rowHeight=0;
        columnCount=0;
        
        rows=new java.util.Vector();
        rowWidths=new java.util.Vector();
        rowHeights=new java.util.Vector();
        rowBreaks=new java.util.Vector();
        
        currentRow=null;
        
        rowColumnCounts=new java.util.Vector();
        
        atRowStart=false;

    }
    
    /**
     * Calculates the minimum size dimensions for the specified
     * container, given the components it contains.
     * @param parent the component to be laid out
     * @see #preferredLayoutSize
     */
    public java.awt.Dimension minimumLayoutSize(java.awt.Container parent) {
        return preferredLayoutSize(parent);
    }
    
    /**
     * Lays out the container in the specified panel.
     * @param parent the component which needs to be laid out
     */
    public void layoutContainer(java.awt.Container parent) {
        ensureLayout();
        java.awt.Dimension containerSize=parent.getSize();
        java.awt.Insets insets=parent.getInsets();
        containerSize.width-=insets.left+insets.right;
        containerSize.height-=insets.top+insets.bottom;        
        int y=gap+insets.top;
        int fill=fillCount;
        // Spare height, negative when the container is smaller than totalHeight, handed out to 'M'
        // entries in order.
        int addHeight=containerSize.height-totalHeight;
        for (int r=0;r<rows.size(); r++) {
            java.util.Vector v=(java.util.Vector)rows.elementAt(r);
            int rwidth=((Integer)rowWidths.elementAt(r)).intValue();
            int rcols=((Integer)rowColumnCounts.elementAt(r)).intValue();
            int x=gap+insets.left;
            // Spare width of this row is split over its rcols stretch entries, each taking
            // addWidth/rcols of what remains, so the last takes the rest. Example: 10 spare over 3
            // columns gives 3, 3 and 4.
            int addWidth=containerSize.width-rwidth;
            int maxHeight=0;
            for (int i=0;i<v.size();i++) {
                Object o=v.elementAt(i);
                if (o instanceof Double) {
                    currentScale = ((Double) o).doubleValue();
                } else if (o.equals("+")) {
                    x+=plusSpacing;
                } else  if (o.equals("-")) {
                    x-=minusSpacing;
                } else if (o.equals("*")) {
                    x+=addWidth/rcols;
                    addWidth-=addWidth/rcols;
                    rcols--;
                } else if (o.equals("M")) {
                    // The token is followed by its component, so i advances to it.
                    i++;
                    java.awt.Component comp=(java.awt.Component)v.elementAt(i);
                    comp.setLocation(x,y);
                    java.awt.Dimension dim=comp.getPreferredSize();
                    // Spare height is shared in the same way, but over fill, which counts every
                    // 'M' in the container rather than in this row.
                    java.awt.Dimension newdim=new java.awt.Dimension(dim.width+addWidth/rcols,dim.height+addHeight/fill);
                    addWidth-=addWidth/rcols;
                    rcols--;
                    addHeight-=addHeight/fill;
                    fill--;
                    
                    comp.setSize(newdim);
                    
                    if (newdim.height>maxHeight) maxHeight=newdim.height;
                    
                    x+=(newdim.width+gap);
                } else if (o.equals("C")) {
                    i++;
                    java.awt.Component comp=(java.awt.Component)v.elementAt(i);
                    // Height is the row's recorded height rather than the component's preference.
                    int rh=((Integer)rowHeights.elementAt(r)).intValue();
                    comp.setLocation(x,y);
                    java.awt.Dimension dim=comp.getPreferredSize();
                    java.awt.Dimension newdim=new java.awt.Dimension(dim.width+addWidth/rcols,rh);
                    addWidth-=addWidth/rcols;
                    rcols--;
                    comp.setSize(newdim);
                    if (newdim.height>maxHeight) maxHeight=newdim.height;
                    
                    x+=(newdim.width+gap);
                } else if (o instanceof java.awt.Component){
                    java.awt.Component comp= (java.awt.Component) o;

                    java.awt.Dimension dim = comp.getPreferredSize();
                    dim.width = (int)(dim.width * currentScale);
                    dim.height = (int)(dim.height * currentScale);
                    comp.setLocation(x, y + (((Integer) rowHeights.elementAt(r)).
                                intValue() - dim.height) / 2);
                    comp.  setSize(dim);
                    if (dim.height>maxHeight) maxHeight=dim.height;
                    
                    x+=(dim.width+gap);
                }
            }
            // The next row starts below this row's tallest placed item; a row with nothing placed
            // adds nothing here.
            if (rows.size()>1) y+=maxHeight;
            if (rowBreaks.elementAt(r).equals(Boolean.TRUE)) {
                y+=gap;
            }
        }
    }
    
}
