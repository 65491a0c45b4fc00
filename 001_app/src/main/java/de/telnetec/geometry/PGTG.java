/*
 * Builds a bracketed string that describes a tree of composed transformations over the elements
 * array, then applies it as a construction tool. rebuild expands a seed pattern round by round
 * through static character tables, keeping a parallel markers string aligned. It prunes closed
 * leaves whose image of a random probe point repeats one already reached, and stores the final
 * string, with 'm'/'n' output marks added, in result. Walking a string, digits compose an element
 * into currentNode, '[' and ']' save and restore it on nodeStack, and 'm'/'n' produce output.
 * render feeds settings in and rebuilds, and initNodes must have run before any walk.
 */
package de.telnetec.geometry;

import app.ui.BooleanParameter;
import app.ui.ConicData;
import app.ui.ConstraintException;
import app.ui.ConstructionInput;
import app.ui.CindyLogger;
import app.ui.Attribute;
import app.ui.Expression;
import app.ui.Formatter;
import app.ui.IllegalValueException;
import app.ui.Selection2;
import app.ui.ValueSource;
import app.ui.Visitor;
import app.ui.ConicNode;
import app.ui.ElementStyle;
import app.ui.IndexEntry;
import app.ui.IntegerParameter;
import app.ui.LinearNode;
import app.ui.TransformTool;

import de.telnetec.algorithms.ExtractTransform;
import de.telnetec.algorithms.MTransform;
import de.telnetec.algorithms.Transform;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class PGTG extends AbstractDockablePG {

    /**
     * Each parameter's fourth argument equals the id that render and evaluate switch on, for
     * example 65 for the depth limit.
     */
    public static final Attribute maxDepthProperty = new IntegerParameter(0, 0, 200, 65, 0, 300, true);
    public static final Attribute maxElsProperty = new IntegerParameter(0, 0, 201, 66, 0, 300, true);
    public static final Attribute proveProperty = new BooleanParameter(0, 0, 202, 68, true);
    public static final Attribute connectTheDotsProperty = new BooleanParameter(0, 0, 203, 67, true);
    public static final Attribute onlyLeafesProperty = new BooleanParameter(0, 0, 204, 69, true);

    /**
     * Shared by every instance; the static block fills it in the order maxDepth, maxEls, prove,
     * connectTheDots, onlyLeafes.
     */
    private static Vector propertyDescriptors = new Vector();

    static {
        propertyDescriptors.add(maxDepthProperty);
        propertyDescriptors.add(maxElsProperty);
        propertyDescriptors.add(proveProperty);
        propertyDescriptors.add(connectTheDotsProperty);
        propertyDescriptors.add(onlyLeafesProperty);
    }

    /**
     * Element i is written as the digit i in pattern strings, and combineVectors reads its
     * matrices; the array length sets how many children each expansion adds.
     */
    public TransformTool[] elements;

    /**
     * Returns the shared static Vector itself, so a caller's changes reach every instance.
     */
    public Vector getPropertyDescriptors() {
        return propertyDescriptors;
    }

    /**
     * Invalidates the algorithm before any change. Every setting except connect-the-dots then
     * rebuilds result; connectTheDots is not read while the pattern is built, so only the flag is
     * stored. Unknown ids go to the superclass.
     */
    public void render(Attribute property, ValueSource value) throws IllegalValueException, ConstraintException {
        algorithm.invalidate();
        switch (property.getId()) {
            case 65: // max depth
                setMaxDepth(value.intValue());
                rebuild();
                break;
            case 66: // max elements
                setMaxEls(value.intValue());
                rebuild();
                break;
            case 68: // prove
                setProve(value.booleanValue());
                rebuild();
                break;
            case 67: // connect the dots
                setConnectTheDots(value.booleanValue());
                break;
            case 69: // only leafes
                setOnlyleafes(value.booleanValue());
                rebuild();
                break;

            default:
                super.render(property, value);
        }

    }

    /**
     * Reports each setting as a boxed value and delegates unknown ids.
     */
    public Object evaluate(Attribute property, Formatter f)
            throws ConstraintException {
        switch (property.getId()) {
            case 68: // prove
                return getProve() ? Boolean.TRUE : Boolean.FALSE;
            case 67: // connect the dots
                return getConnectTheDots() ? Boolean.TRUE : Boolean.FALSE;
            case 65: // max depth
                return new Integer(getMaxDepth());
            case 69: // only leafes
                return getOnlyleafes() ? Boolean.TRUE : Boolean.FALSE;
            case 66: // max elements
                return new Integer(getMaxEls());

            default:
                return super.evaluate(property, f);
        }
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

    public boolean getProve() {
        return prove;
    }

    public void setProve(boolean x) {
        prove = x;
    }


    // **********************************************************************************************************
    // Fields Simple settings
    // **********************************************************************************************************


    public boolean simplifyEnabled = true;
    public boolean useDefaultFlag = true;
    public boolean useLeafFlag = true;

    // **********************************************************************************************************
    // Fields Configuration
    // **********************************************************************************************************

    public boolean useNodes = true;
    // work with calculations in nodes.
    public boolean useElementsMode = true;
    // work with calculations in LinearNodes instead of ConicNodes; takes precedence over useNodes.

    public boolean connectTheDots = true;

    /**
     * When true, rebuild uses buildNodeString, which gives inner digits 'n' and closed ones 'm';
     * otherwise buildLeafString gives every digit 'm'.
     */
    public boolean onlyLeafes = false;

    /**
     * Lets optimize run collapseMarked after every expansion round, not only once before the
     * first.
     */
    public boolean prove = true;

    /**
     * Upper bound on the expansion rounds in optimize.
     */
    public int maxDepth = 100;

    /**
     * Expansion stops once countMarks exceeds this.
     */
    public int maxEls = 300;

    // **********************************************************************************************************
    // Node Stack
    // **********************************************************************************************************

    public TransformTool[] nodeStack = new TransformTool[50];

    /**
     * Transformation built up while a string is read; digits compose into it, and brackets save
     * and restore it through nodeStack.
     */
    public TransformTool currentNode;

    /**
     * Next free slot in nodeStack, set to 0 at the start of every walk; the array allows 50 nested
     * levels.
     */
    public int stackSize = 0;

    // **********************************************************************************************************
    // Fields used as "scratch" variables for calculations
    // **********************************************************************************************************

    public Vector vectors = new Vector(); //<Vec>
    /**
     * Parallel to vectors: entry k holds the pattern position of vector k, or -1 for the start
     * vector.
     */
    public Vector indices = new Vector(); //<IndexEntrys>
    /**
     * Random probe point set by generate; each vector is this point mapped through a node, so two
     * positions reaching the same transformation give the same point.
     */
    public Vec scratchVec = new Vec();

    // **********************************************************************************************************
    // String Generation
    // **********************************************************************************************************

    public String result; // the whole string that will be used, if successful

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Repeatedly finds the earliest "]]" or "]>" and turns the bracket pair that closes there into
     * '<' and '>'. The length never changes, so markers stays aligned. Example: in "[0[0][1]]" the
     * "]]" is at 7, the scan back finds '[' at 5, and the result is "[0[0]<1>]". The dispatch
     * methods ignore angle brackets, so a group closing right before its parent does not save and
     * restore the node; the parent's ']' restores it anyway.
     */
    public String simplifyBrackets(String s) {

        String closeSearch = "]]";
        String openSearch = "]>";
        int firstCloseSearch;
        int secondCloseSearch;
        int j;
        int k;
        int max;
        String leftString, middleString, rightString;
        firstCloseSearch = s.indexOf(closeSearch);
        secondCloseSearch = s.indexOf(openSearch);
        // A missing pattern gives -1; copying the other index in makes min pick the one that was
        // found, or stay -1 when neither was.
        if (firstCloseSearch == -1)
            firstCloseSearch = secondCloseSearch;
        if (secondCloseSearch == -1)
            secondCloseSearch = firstCloseSearch;
        max = Math.min(firstCloseSearch, secondCloseSearch);
        while (max != -1) {
            // find the opening bracket matching the closing one at max
            j = 1;
            k = max - 1;
            // j counts unmatched ']' while stepping left. '<' and '>' are not counted because
            // converted pairs are balanced. The loop ends one step past the matching '[', which
            // k++ undoes.
            while (j > 0) {
                if (s.charAt(k) == ']')
                    j++;
                if (s.charAt(k) == '[')
                    j--;
                k--;
            }
            k++;
            // The brackets at k and max are dropped and replaced by '<' and '>' around the middle
            // text.
            leftString = s.substring(0, k);
            middleString = s.substring(k + 1, max);
            rightString = s.substring(max + 1, s.length());
            s = leftString + "<" + middleString + ">" + rightString;
            firstCloseSearch = s.indexOf(closeSearch);
            secondCloseSearch = s.indexOf(openSearch);
            if (firstCloseSearch == -1)
                firstCloseSearch = secondCloseSearch;
            if (secondCloseSearch == -1)
                secondCloseSearch = firstCloseSearch;
            max = Math.min(firstCloseSearch, secondCloseSearch);
        }
        return s;
    }

    /**
     * Digits name elements, '[' and ']' group with save and restore, and '<' and '>' group
     * without; it always has the same length as markers.
     */
    public String pattern = ""; // the whole haystack


    /**
     * '*' marks a digit still to expand, '+' one already expanded, and '-' plain text; applyTables
     * also expands under '.'.
     */
    public String markers = ""; // the haystack of markers that are replaced accoring to the pattern string. the markers
    // with index len of the other string are "parallel" to the char at this index in the pattern string.
    public Vector pairIndices = new Vector(); // contains pairs of Integers: the number of the enclosing mark
    // and the number of the current mark.

    public int matchCount = 0;

    /**
     * Holds the enclosing-mark numbers saved by buildIndices, up to 50 nesting levels.
     */
    public int indexStack[] = new int[50];
    public int indexTop = 0;

    /**
     * Numbers the marks from 1 in pattern order and appends, for each one, the number in last and
     * then its own. '[' saves last and ']' restores it. Example: "[0[0]]" marked "-+-*--" yields
     * the pairs (0,1) and (1,2).
     */
    public void buildIndices() {
        pairIndices.removeAllElements();
        int i;
        char c, debug;
        int last = 0;
        int count = 0;
        for (i = 0; i < pattern.length(); i++) {
            c = pattern.charAt(i);
            debug = markers.charAt(i);
            if (debug == '*' || debug == '+') {
                count++;
                pairIndices.addElement(new Integer(last));
                pairIndices.addElement(new Integer(count));
                last = count;

            }
            if (c == '[') {
                pushIndex(last);
            }
            if (c == ']') {
                last = popIndex();
            }

        }
    }

    private void pushIndex(int i) {
        indexStack[indexTop] = i;
        indexTop++;
    }

    private int popIndex() {
        indexTop--;
        return indexStack[indexTop];
    }

    // **********************************************************************************************************
    // Replacement Tables LeftSide/RightSide
    // **********************************************************************************************************

    private static String[] leftTable = new String[256];
    /**
     * All three are indexed by character and static, so setReplacement from any instance changes
     * the rules for all. leftTable gives a character's replacement text, rightTable the markers
     * for that text, and plainTable the character itself.
     */
    private static String[] rightTable = new String[256];
    private static String[] plainTable = new String[256];

    /**
     * to and mark must have the same length, or pattern and markers fall out of step after
     * applyTables.
     */
    public void setReplacement(char from, String to, String mark) {
        leftTable[from] = to;
        rightTable[from] = mark;
    }


    /**
     * Resets leftTable and plainTable to map each character to itself; rightTable keeps the
     * entries from setReplacement.
     */
    public void initTables() {
        int x;
        for (x = 0; x < 255; x++) {
            leftTable[x] = (new Character((char) x)).toString();
        }
        for (x = 0; x < 255; x++) {
            plainTable[x] = (new Character((char) x)).toString();
        }
    }

    /**
     * One expansion round: a character marked '*' or '.' becomes its leftTable text with its
     * rightTable markers, and all others are copied unchanged. With two elements, "[0][1]" marked
     * "-*--*-" becomes "[0[0][1]][1[0][1]]" marked "-+-*--*---+-*--*--": expanded digits turn '+'
     * and their new children '*'.
     */
    public void applyTables() {
        String t1 = pattern, t2 = markers;
        String a = "", b = "";
        int i;
        char debug;
        for (i = 0; i < t1.length(); i++) {
            debug = t2.charAt(i);
            if (debug != '*' && debug != '.') {
                a = a + plainTable[t1.charAt(i)];
                b = b + plainTable[t2.charAt(i)];
            } else {
                a = a + leftTable[t1.charAt(i)];
                b = b + rightTable[t1.charAt(i)];
            }
        }
        pattern = a;
        markers = b;

    }

    /**
     * Runs generate, then clears the vector of each closed leaf (a digit directly followed by ']'
     * or '>') whose point is also reached by an uncleared entry that lies before it or is not a
     * closed leaf. The start entry at -1 counts as earlier, and the same test excludes the leaf
     * itself. The cleared leaves are then cut out of pattern and markers.
     */
    public void collapseMarked() {
        generate();
        int vIndex, mIndex;
        Vec vec, avec;
        for (int i = 0; i < vecCount; i++) {
            boolean multiple = false;
            vec = (Vec) vectors.elementAt(i);
            mIndex = ((IndexEntry) indices.elementAt(i)).index;
            if (isClosingAt(((IndexEntry) indices.elementAt(i)).index)) {
                int j = 0;
                // Stops at the first j that passes all three tests.
                while (j < vecCount && !multiple) {
                    avec = (Vec) vectors.elementAt(j);
                    vIndex = ((IndexEntry) indices.elementAt(j)).index;
                    multiple = true;
                    if (avec.equalsVec(Vec.ZERO_DIR))
                        multiple = false;
                    if (!vec.isSamePoint(avec))
                        multiple = false;
                    if (vIndex >= mIndex && isClosingAt(vIndex))
                        multiple = false;
                    j++;
                }
            }
            if (multiple) {
                vec.set(0.0, 0.0, 0.0);
            }
        }
        // remove the bracketed entry at every zeroed position
        for (int i = vecCount - 1; i >= 0; i--) {
            // Walking backwards keeps the stored positions of the remaining entries valid while
            // characters are removed.
            if (((Vec) vectors.elementAt(i)).equalsVec(Vec.ZERO_DIR)) {
                mIndex = ((IndexEntry) indices.elementAt(i)).index;
                // Removes mIndex-1 to mIndex+1, the digit and the bracket on each side, from both
                // strings so they stay aligned.
                pattern = pattern.substring(0, mIndex - 1) + pattern.substring(mIndex + 2, pattern.length());
                markers = markers.substring(0, mIndex - 1) + markers.substring(mIndex + 2, markers.length());

            }
        }
    }

    /**
     * True when the next character closes a group, which makes the digit at x a leaf; for the
     * start entry x is -1, so the first character is tested.
     */
    private boolean isClosingAt(int x) {
        return pattern.charAt(x + 1) == ']' || pattern.charAt(x + 1) == '>';
    }

    /**
     * Sets the rule for each element's digit: i becomes i followed by one bracketed digit per
     * element, with markers "+" and then "-*-" per element. The key is the index's first
     * character, and dispatch reads single digits 0 to 9.
     */
    public void buildPattern() {
        String mString;
        String indicesString;
        initTables();
        indicesString = buildIndexString();
        mString = buildMarkerString();
        int i;
        for (i = 0; i < elements.length; i++) {
            String number = "" + i;
            setReplacement(number.charAt(0), number + indicesString, "+" + mString);
        }
    }

    /**
     * Counts the '*' and '+' markers, one per element digit in pattern.
     */
    public int countMarks() {
        int r = 0;
        for (int i = 0; i < markers.length(); i++) {
            if (markers.charAt(i) == '*' || markers.charAt(i) == '+')
                r++;
        }
        return r;
    }

    public String buildIndexString() {
        String a = "";
        int i;
        for (i = 0; i < elements.length; i++) {
            a = a + "[" + i + "]";
        }
        return a;
    }

    public String buildMarkerString() {
        String a = "";
        int i;
        for (i = 0; i < elements.length; i++) {
            a = a + "-*-";
        }
        return a;
    }

    /**
     * Seeds one bracketed digit per element, prunes it, then runs rounds until maxDepth have run
     * or countMarks exceeds maxEls. t3 and t4 hold the state from before each round and are
     * restored at the end, so the last round is always discarded. With maxDepth 100 at most 99
     * rounds remain; with maxDepth 0 no round runs and both strings end up empty.
     */
    public void optimize() {
        String t1, t2, t3 = "", t4 = "";
        t1 = buildIndexString();
        t2 = buildMarkerString();
        pattern = t1;
        markers = t2;
        collapseMarked();
        int j = 0;
        boolean donetoomuch = false;
        while (j < maxDepth && !donetoomuch) {
            t4 = markers;
            t3 = pattern;
            applyTables();
            pattern = simplifyBrackets(pattern);
            if (prove) {
                collapseMarked();
            }
            donetoomuch = (countMarks() > maxEls);
            j++;
        }
        // the state before the last round is kept
        pattern = t3;
        markers = t4;
    }

    /**
     * Copies pattern, appends 'm' after every marked digit and counts them in matchCount, then
     * renumbers the marks and turns closing groups into angle brackets.
     */
    public String buildLeafString() {
        int i;
        char c, debug;
        String out = "";
        matchCount = 0;
        for (i = 0; i < pattern.length(); i++) {
            c = pattern.charAt(i);
            debug = markers.charAt(i);
            out = out + plainTable[c];
            if (debug == '*' || debug == '+') {
                out = out + "m";
                matchCount++;
            }
        }
        buildIndices();
        return simplifyBrackets(out);
    }

    /**
     * Like buildLeafString, but a marked digit followed by ']' or '>', or last in the string, gets
     * 'm' and any other gets 'n'. Example: "[0[0]<1>]" marked "-+-*--*--" becomes "[0n[0m]<1m>]".
     */
    public String buildNodeString() {
        int i;
        char c, d, debug;
        String out = "";
        matchCount = 0;
        for (i = 0; i < pattern.length(); i++) {
            c = pattern.charAt(i);
            // Past the end counts as a closing bracket.
            if (i + 1 == pattern.length())
                d = ']';
            else
                d = pattern.charAt(i + 1);
            debug = markers.charAt(i);
            out = out + plainTable[c];
            if (debug == '*' || debug == '+') {
                if (d == ']' || d == '>')
                    out = out + "m";
                else
                    out = out + "n";
                matchCount++;
            }
        }
        buildIndices();
        logger.debug(out);
        return simplifyBrackets(out);
    }

    /**
     * Needs elements set and initNodes already run, since optimize reaches generate through
     * collapseMarked.
     */
    public void rebuild() {
        pattern = "";
        markers = "";
        buildPattern();
        optimize();
        if (onlyLeafes)
            result = buildNodeString();
        else
            result = buildLeafString();

    }

    // **********************************************************************************************************
    // **********************************************************************************************************
    // String Interpretation
    // **********************************************************************************************************
    // **********************************************************************************************************


    // **********************************************************************************************************
    // Stack operations
    // **********************************************************************************************************

    public void initNodes() {
        // initNodes allocates the stack and current node for the active mode; the walks only reset
        // existing nodes. In conic mode stack entries start at zero matrices and the current node
        // at identity.
        if (useElementsMode) {
            for (int i = 0; i < nodeStack.length; i++) {
                nodeStack[i] = new LinearNode();
                nodeStack[i].getLinearMatrix().set(ConicData.IDENTITY);
                nodeStack[i].getOffsetMatrix().set(ConicData.IDENTITY);
            }
            currentNode = new LinearNode();
            currentNode.getLinearMatrix().set(ConicData.IDENTITY);
            currentNode.getOffsetMatrix().set(ConicData.IDENTITY);
        } else if (useNodes) {
            for (int i = 0; i < nodeStack.length; i++) {
                nodeStack[i] = new ConicNode();
                nodeStack[i].getMatrixA().set(ConicData.ZERO);
                nodeStack[i].getMatrixB().set(ConicData.ZERO);
                nodeStack[i].setCount(1);
            }
            currentNode = new ConicNode();
            currentNode.getMatrixA().set(ConicData.IDENTITY);
            currentNode.getMatrixB().set(ConicData.IDENTITY);
            currentNode.setCount(1);
        }

    }

    /**
     * Puts every node back to identity, with count 1 in conic mode, without allocating, so a walk
     * does not see state left by an earlier one.
     */
    private void resetNodes() {
        if (useElementsMode) {
            for (int i = 0; i < nodeStack.length; i++) {
                nodeStack[i].getLinearMatrix().set(ConicData.IDENTITY);
                nodeStack[i].getOffsetMatrix().set(ConicData.IDENTITY);
            }
            currentNode.getLinearMatrix().set(ConicData.IDENTITY);
            currentNode.getOffsetMatrix().set(ConicData.IDENTITY);

        } else if (useNodes) {
            for (int i = 0; i < nodeStack.length; i++) {
                nodeStack[i].getMatrixA().set(ConicData.IDENTITY);
                nodeStack[i].getMatrixB().set(ConicData.IDENTITY);
                nodeStack[i].setCount(1);
            }
            currentNode.getMatrixA().set(ConicData.IDENTITY);
            currentNode.getMatrixB().set(ConicData.IDENTITY);
            currentNode.setCount(1);

        }

    }

    /**
     * Copies currentNode's matrices, and its count in conic mode, into the next slot; with neither
     * mode set it does nothing.
     */
    private void pushNode() {
        if (useElementsMode) {
            nodeStack[stackSize].getLinearMatrix().set(currentNode.getLinearMatrix());
            nodeStack[stackSize].getOffsetMatrix().set(currentNode.getOffsetMatrix());
            stackSize++;
        } else if (useNodes) {
            nodeStack[stackSize].getMatrixA().set(currentNode.getMatrixA());
            nodeStack[stackSize].getMatrixB().set(currentNode.getMatrixB());
            nodeStack[stackSize].setCount(currentNode.getCount());
            stackSize++;
        }
    }

    /**
     * Reverses pushNode, copying the top slot back into currentNode.
     */
    private void popNode() {
        if (useElementsMode) {
            stackSize--;
            currentNode.getLinearMatrix().set(nodeStack[stackSize].getLinearMatrix());
            currentNode.getOffsetMatrix().set(nodeStack[stackSize].getOffsetMatrix());
        } else if (useNodes) {
            stackSize--;
            currentNode.getMatrixA().set(nodeStack[stackSize].getMatrixA());
            currentNode.getMatrixB().set(nodeStack[stackSize].getMatrixB());
            currentNode.setCount(nodeStack[stackSize].getCount());
        }
    }

    public int counter = 0;

    /**
     * Gives retel's MTransform the current node and el as inputs and retel's target as output,
     * applies it, then calls retel.update(). The output slot is set on each call, so one transform
     * serves every mark in turn.
     */
    private void applyTransform(PGElement el, PGMElement retel) {
        Transform transform = ((MTransform) retel.algorithm).getTransform();

        transform.setFirstElement(currentNode);
        transform.setSecondElement(el);
        transform.getOutput()[0] = retel.getTarget();


        transform.applyTransform();

        retel.update();

    }

    /**
     * Like applyTransform, but uses retel's ExtractTransform, writes into retel itself and makes
     * no update call.
     */
    private void applyExtract(PGElement el, PGElement retel) {
        Transform transform = ((ExtractTransform) retel.algorithm).getTransform();

        transform.setFirstElement(currentNode);
        transform.setSecondElement(el);
        transform.getOutput()[0] = retel;
        transform.applyTransform();

    }

    // **********************************************************************************************************
    // Vector operations
    // **********************************************************************************************************

    public int vecCount = 0;

    /**
     * vecCount counts the valid entries; those past it are kept for reuse. This records where the
     * probe lands under currentNode, normalized and tagged with position i, reusing the pooled Vec
     * and IndexEntry or growing both Vectors together.
     */
    private void addVector(int i) {
        Vec v = null;
        IndexEntry e = null;
        if (vecCount >= vectors.size()) {
            v = new Vec();
            e = new IndexEntry(i);
            vectors.addElement(v);
            indices.addElement(e);
        } else {
            v = (Vec) vectors.elementAt(vecCount);
            e = ((IndexEntry) indices.elementAt(vecCount));
        }
        if (useElementsMode) {
            v.assign(currentNode.applyTo(scratchVec)).normalize();
        } else if (useNodes) {
            ((ConicNode) currentNode).normalize();
            v.assign(currentNode.applyTo(scratchVec)).normalize();
        }
        e.setIndex(i);
        vecCount++;
    }

    /**
     * Same as applyTransform, but hides retel first; it is used for inner 'n' positions.
     */
    private void applyHiddenTransform(PGElement el, PGMElement retel) {
        Transform transform = ((MTransform) retel.algorithm).getTransform();

        transform.setFirstElement(currentNode);
        transform.setSecondElement(el);
        transform.getOutput()[0] = retel.getTarget();
        retel.setVisible(false);
        transform.applyTransform();
        retel.update();
    }


    // **********************************************************************************************************
    // Node operations
    // **********************************************************************************************************


    public ConicData tempVecA = new ConicData();
    /**
     * Scratch matrices reused by combineVectors instead of allocating for each digit.
     */
    public ConicData tempVecB = new ConicData();
    public ConicData tempVecC = new ConicData();
    public ConicData tempVecD = new ConicData();
    public ConicData tempVecE = new ConicData();

    /**
     * Composes element i into currentNode. The matrices are copied into temps first because
     * multiply works in place and would otherwise change elements[i].
     */
    private void combineVectors(int i) {
        if (useElementsMode) {
            tempVecA.set(currentNode.getLinearMatrix());
            tempVecC.set(elements[i].getLinearMatrix());
            tempVecB.set(currentNode.getOffsetMatrix());
            tempVecD.set(elements[i].getOffsetMatrix());

            tempVecC.multiply(tempVecA);
            tempVecD.multiply(tempVecB);
            currentNode.getLinearMatrix().set(tempVecC);
            currentNode.getOffsetMatrix().set(tempVecD);

        } else if (useNodes) {
            tempVecA.set(currentNode.getMatrixA());
            tempVecC.set(elements[i].getMatrixA());

            tempVecB.set(currentNode.getMatrixB());
            tempVecD.set(elements[i].getMatrixB());

            double a, b;

            ConicData A, B, X, Y, result;
            A = tempVecA;
            B = tempVecB;
            X = tempVecC;
            Y = tempVecD;
            result = tempVecE;
            // The counts are read before any matrix of currentNode is written.
            int cntA = currentNode.getCount();
            int cntB = elements[i].getCount();

            // new A from B, Y scaled by -cntB plus the product of A and X;
            // new B from B, X scaled by cntB plus the product of A and Y;
            // both are then scaled by the inverse sum of their norms.
            result.copyFrom(A).multiply(X);
            // A and B are copies, so overwriting currentNode here does not disturb the next
            // product.
            currentNode.getMatrixA().set(B).multiply(Y).scale((double) -cntB).add(result);
            result.copyFrom(A).multiply(Y);
            currentNode.getMatrixB().set(B).multiply(X).scale((double) cntB).add(result);

            a = currentNode.getMatrixA().norm();
            b = currentNode.getMatrixB().norm();

            // Dividing both by one sum keeps their ratio: norms 3 and 1 become 0.75 and 0.25.
            currentNode.getMatrixA().scale(1.0 / (a + b));
            currentNode.getMatrixB().scale(1.0 / (a + b));

            ((ConicNode) currentNode).normalize();

            // Counts multiply per step: 2 then 3 gives 6.
            currentNode.setCount(cntB * cntA);
        }
    }

    // **********************************************************************************************************
    // Evaluate the pattern string
    // **********************************************************************************************************

    private int dispatchPlain(char c, PGElement el, PGMElement retEl) {
        // Reads one character while placing output elements; '<', '>' and other non-digits fall
        // through to the default branch and do nothing. The callers here ignore the return value.
        switch (c) {
            case 'm':
                applyTransform(el, retEl);
                return c;
            case 'n':
                applyHiddenTransform(el, retEl);
                return c;
            case '[':
                pushNode();
                return c;
            case ']':
                popNode();
                return c;
            default:
                // c - 48 is the value of an ASCII digit.
                if (c - 48 >= 0 && c - 48 <= 9)
                    combineVectors(c - 48);
                return c - 48;
        }
    }

    /**
     * Only 'm' and digits act here; brackets are not handled, so the node keeps composing through
     * the whole string.
     */
    private int dispatchMarked(char c, PGElement el, PGElement retEl) {
        switch (c) {
            case 'm':
                applyExtract(el, retEl);
                return c;
            default:
                if (c - 48 >= 0 && c - 48 <= 9)
                    combineVectors(c - 48);
                return c - 48;
        }
    }

    /**
     * Used by generate: brackets save and restore, a digit composes and records its point at
     * position i, and 'm' or 'n' records the current point again.
     */
    private int dispatchIndex(char c, int i) {
        switch (c) {
            case 'm':
                addVector(i);
                return c;
            case 'n':
                addVector(i);
                return c;
            case '[':
                pushNode();
                return c;
            case ']':
                popNode();
                return c;
            default:
                if (c - 48 >= 0 && c - 48 <= 9) {
                    combineVectors(c - 48);
                    addVector(i);
                }
                return c - 48;
        }
    }


    // **********************************************************************************************************
    // Different methods of applying TG
    // **********************************************************************************************************

    public void applyString(PGElement el, PGElement retEl, String str) {
        // Walks str from identity with an empty stack, extracting at each 'm'.
        stackSize = 0;
        resetNodes();
        for (int i = 0; i < str.length(); i++) {
            dispatchMarked(str.charAt(i), el, retEl);
        }
    }

    /**
     * Walks s from identity with an empty stack, placing a visible element at 'm' and a hidden one
     * at 'n'.
     */
    public void applyMarkedString(PGElement el, PGMElement retEl, String s) {
        stackSize = 0;
        resetNodes();

        retEl.getCount();
        for (int i = 0; i < s.length(); i++) {
            dispatchPlain(s.charAt(i), el, retEl);
        }
    }

    /**
     * Maps a new random probe through pattern from identity: entry 0 is the start point at
     * position -1, followed by one entry per digit.
     */
    public void generate() {
        stackSize = 0;
        resetNodes();
        scratchVec.randomize();
        vecCount = 0;
        addVector(-1);
        for (int i = 0; i < pattern.length(); i++) {
            dispatchIndex(pattern.charAt(i), i);
        }
    }

    /**
     * One per output element; result must have been built by rebuild.
     */
    public int countLeaves() {
        int count = 0;
        for (int i = 0; i < result.length(); i++)
            if (result.charAt(i) == 'm' || result.charAt(i) == 'n')
                count++;
        return count;
    }

    public boolean accepts(PGElement e) {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean acceptsChild(PGElement e) {
        return false;
    }

    private static final CindyLogger logger = CindyLogger.getLogger("cinderella.PGElement.PGTG");


    /**
     * For each selected element, builds an input of this tool plus that element and configures a
     * new MTransform with these settings and the leaf count. If the input is complete, it runs
     * build, apply, update and finish, then adds the first output with the input's style.
     * Incomplete inputs are skipped; afterwards the new elements are selected and one undo step is
     * recorded.
     */
    public boolean actionPerformed(Dispatcher dispatcher, int k, int button) {
        logger.debug("TG ActionPerformed by " + this);
        ConstructionInput inputs = dispatcher.construction.getSelectedElements();

        ConstructionInput step = new ConstructionInput();
        ConstructionInput output = new ConstructionInput();

        for (int i = 0; i < inputs.size(); i++) {
            // step is reused, so it is cleared for each element.
            step.clear();
            step.add(this);
            step.add(inputs.get(i));

            MTransform transform = new MTransform();
            transform.setLeafCount(countLeaves());
            transform.setMaxDepth(maxDepth);
            transform.setMaxEls(maxEls);
            transform.setProve(prove);
            transform.setConnectTheDots(connectTheDots);
            transform.setOnlyleafes(onlyLeafes);

            if (transform.isComplete(step)) {
                transform.buildFrom(step);
                transform.createElements();
                transform.applyTransform();
                transform.setValue(dispatcher.construction.getCurrentState());
                transform.update();
                transform.finish();

                PGElement[] results = transform.getOutput();
                ElementStyle style = new ElementStyle(inputs.get(i).getStyle());
                results[0].setStyle(style);

                output.add(dispatcher.addElement(results[0]));
            }

        }
        dispatcher.construction.selectSet(output);
        dispatcher.undoManager.addAction((Selection2) null);
        Dispatcher.updater.update(dispatcher);
        return true;
    }

    public String getShortName() {
        return "TG";
    }

    public Expression accept(Visitor visitor) {
        return visitor.wrap(this);
    }


}
