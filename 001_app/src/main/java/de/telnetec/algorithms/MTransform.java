package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConstructionInput;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PGTG;

import java.util.Vector;

/**
 * Maps one element by every transformation in the tree of a transformation group (PGTG). Inputs
 * are the element and the group; the output is a PGMElement with one image per mark of the tree.
 * The images are made by an inner Transform whose first element is the group's current node.
 */
public class MTransform extends Algorithm2 {

    /** the kind of the mapped element, as in Transform.transformType */
    public int type = -1;

    /** tells the view to recompute before it draws */
    public boolean needsUpdate = true;

    /** changes whenever the number of images changes, so views rebuild their children */
    public int transformId = 0;

    public int changeCount = 0;

    public Transform transform = new Transform();

    public PGTG group;
    public PGElement source;

    /** the tree string the group walks: digits, brackets and one 'm' or 'n' per image */
    public String tree = "";

    /**
     * The number of marks in the tree, leaves or not. It equals the number of images.
     */
    public int leafCount = 0;
    /**
     * These settings are used only by rebuild, which lends them to the group for one walk.
     */
    public int maxDepth = 100;
    public int maxEls = 300;
    public boolean prove = true;
    public boolean connectTheDots = true;
    public boolean onlyLeafes = false;

    public TreeParser treeParser = new TreeParser();

    /**
     * Splits a tree string into the paths of its marks: the digits composed before each 'm' or
     * 'n', with '[' saving and ']' restoring the path as the group's node stack does. A mark
     * followed by a closing bracket, or at the end, is a leaf.
     */
    public class TreeParser {
        public Vector paths = new Vector();
        public Vector leaves = new Vector();

        /**
         * Example: "12[3m]m" gives the paths "123m" (a leaf, since ']' follows) and "12m" (a leaf,
         * at the end).
         */
        public void parse(String s) {
            paths.removeAllElements();
            leaves.removeAllElements();
            Vector stack = new Vector();
            String path = "";
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '[') {
                    stack.addElement(path);
                } else if (c == ']') {
                    path = (String) stack.remove(stack.size() - 1);
                } else if (c >= '0' && c <= '9') {
                    path = path + c;
                } else if (c == 'm' || c == 'n') {
                    // 'm' and 'n' are both recorded with "m". A mark does not extend the path that
                    // follows it.
                    paths.addElement(path + "m");
                    // A '>' after a mark also ends a leaf. Characters other than digits, brackets
                    // and marks are skipped.
                    boolean leaf = i + 1 == s.length() || s.charAt(i + 1) == ']' || s.charAt(i + 1) == '>';
                    leaves.addElement(leaf ? Boolean.TRUE : Boolean.FALSE);
                }
            }
        }
    }

    public Transform getTransform() {
        return transform;
    }

    /**
     * The group's first map paired with the element, as the inner Transform reads them.
     */
    private ConstructionInput pair(PGElement element, PGTG g) {
        ConstructionInput in = new ConstructionInput();
        // The group's map comes first and the element second, in the order the inner Transform
        // reads them.
        in.add(g.elements[0]);
        in.add(element);
        return in;
    }

    private PGElement other(ConstructionInput in) {
        PGElement[] all = in.toArray();
        for (int i = 0; i < all.length; i++)
            if (!(all[i] instanceof PGTG)) return all[i];
        return null;
    }

    /**
     * One group and one element that the inner Transform can map.
     */
    public boolean isComplete(ConstructionInput in) {
        if (in.getGroupCount() != 1 || in.getElementCount() != 2) return false;
        // The element's type is recorded only when the inner Transform accepts the pair.
        if (!transform.isComplete(pair(other(in), in.getGroup(0)))) return false;
        type = transform.transformType;
        return true;
    }

    public void buildFrom(ConstructionInput in) {
        // The element comes first and the group second; setElements reads them in this order.
        setOutput(new PGElement[]{other(in), in.getGroup(0)});
    }

    public void setElements(PGElement[] in) {
        inputs = (PGElement[]) in.clone();
        source = inputs[0];
        group = (PGTG) inputs[1];
        ConstructionInput p = pair(source, group);
        // isComplete sets the inner Transform's type before buildFrom, as in isComplete above.
        transform.isComplete(p);
        transform.buildFrom(p);
        type = transform.transformType;
        // The tree is taken from the group only while none is set. A tree already set is kept and
        // is not parsed here.
        if (tree.equals("")) {
            tree = group.getResult();
            treeParser.parse(tree);
            leafCount = treeParser.paths.size();
        }
    }

    public PGElement[] createElements() {
        PGMElement m = new PGMElement();
        m.algorithm = this;
        outputs = new PGElement[]{m};
        allocate();
        return outputs;
    }

    /**
     * One image element per mark of the tree, each made by the inner Transform.
     */
    private void allocate() {
        PGMElement m = (PGMElement) outputs[0];
        // One image per mark; each is the first output of a fresh createElements of the inner
        // Transform.
        m.allocateElements(leafCount);
        for (int i = 0; i < leafCount; i++) {
            m.elements[i] = transform.createElements()[0];
        }
        // The id changes so that views rebuild their children for the new images.
        transformId++;
    }

    public void applyTransform() {
        compute();
    }

    /**
     * Walks the tree: every mark maps the element by the node reached there into the next image.
     */
    public void compute() {
        // Before createElements there are no outputs, so there is nothing to fill.
        if (outputs.length == 0 || group == null) return;
        PGMElement m = (PGMElement) outputs[0];
        // The cursors are reset so the walk fills the images from the first one.
        m.resetCursors();
        group.applyMarkedString(source, m, tree);
    }

    public void finish() {
        getOrder();
    }

    /**
     * Builds the tree anew from the group with this transform's own settings; the group keeps its
     * own settings and result.
     */
    public void rebuild() {
        // The group's own settings and result are saved. They are restored after the walk, so the
        // group still shows its own tree.
        int depth = group.getMaxDepth();
        int els = group.getMaxEls();
        boolean p = group.getProve();
        boolean dots = group.getConnectTheDots();
        boolean leaves = group.getOnlyleafes();
        String result = group.getResult();
        group.setMaxDepth(maxDepth);
        group.setMaxEls(maxEls);
        group.setProve(prove);
        group.setConnectTheDots(connectTheDots);
        group.setOnlyleafes(onlyLeafes);
        group.rebuild();
        setTree(group.getResult());
        group.setMaxDepth(depth);
        group.setMaxEls(els);
        group.setProve(p);
        group.setConnectTheDots(dots);
        group.setOnlyleafes(leaves);
        group.setResult(result);
        // The tree is parsed from the rebuilt result, which setTree kept before the group's result
        // was restored.
        treeParser.parse(tree);
        applyTree();
    }

    public void setTree(String s) {
        tree = s;
    }

    /**
     * Applies the parsed tree: the images are made anew when their number changed.
     */
    public void applyTree() {
        // With the same count, the images are kept and only computed anew.
        if (treeParser.paths.size() != leafCount) {
            leafCount = treeParser.paths.size();
            // Before createElements there are no outputs; the new count is allocated when they are
            // made.
            if (outputs.length > 0) allocate();
        }
        compute();
        needsUpdate = true;
    }

    public String getTreeText(int i) {
        return (String) treeParser.paths.elementAt(i);
    }

    /**
     * The leaves of the tree take the element's second style.
     */
    public boolean usesSecondaryStyle(int i) {
        // An index beyond the parsed marks takes the first style.
        return i < treeParser.leaves.size() && ((Boolean) treeParser.leaves.elementAt(i)).booleanValue();
    }

    public boolean isTransformed(int i) {
        return usesSecondaryStyle(i);
    }

    public void setLeafCount(int count) {
        leafCount = count;
    }

    public int getMaxDepth() {
        return maxDepth;
    }

    public void setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    public int getMaxEls() {
        return maxEls;
    }

    public void setMaxEls(int maxEls) {
        this.maxEls = maxEls;
    }

    public boolean getProve() {
        return prove;
    }

    public void setProve(boolean x) {
        prove = x;
    }

    public boolean getConnectTheDots() {
        return connectTheDots;
    }

    public void setConnectTheDots(boolean x) {
        connectTheDots = x;
    }

    public boolean getOnlyleafes() {
        return onlyLeafes;
    }

    public void setOnlyleafes(boolean x) {
        onlyLeafes = x;
    }
}
