/*
 * Navigates a tree of Target pages shown in a RadialMenu. setPages must come before start, because
 * it creates the view. start resets to the top level. Entering a target with children pushes the
 * current level onto history and shows the children. A leaf runs its action, and the navigator
 * deactivates unless the action is backAction, which pops the history instead.
 */
package app.ui;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Stack;

public class PageNavigator implements InputHandler2 {
    private Target[] pages;
    private Target[] current;
    private RadialMenu view;
    private boolean active;

    private Stack history = new Stack();

    public final Action backAction =
            new Action() {
                public void perform(Target t) {
                    goBack();
                }
            };

    /**
     * On an empty history nothing changes.
     */
    private void goBack() {
        if (history.size() > 0) {
            current = (Target[]) history.pop();
            view.setItems(current);
        }
    }

    public void setPages(Target[] pages) {
        this.pages = pages;
        view = new RadialMenu(pages);
        view.addListener(this);
    }

    /**
     * Depth -1 closes the menu. Depth 0 enters current[index]. Any other depth enters only when
     * index is 0 and current[depth] has children.
     */
    public void onSelect(int depth, int index) {
        if (depth == -1)
            deactivate();
        else if (depth == 0)
            enterPage(current[index]);
        else if (index == 0 && current[depth].children != null)
            enterPage(current[depth]);
    }

    private void enterPage(Target t) {
        if (t.children != null) {
            history.push(current);
            current = t.children;
            view.setItems(current);
        } else {
            // backAction keeps the navigator active, so goBack can show the previous level.
            if (t.value != backAction) deactivate();
            t.value.perform(t);
        }
    }

    private void deactivate() {
        active = false;
    }

    public void drawView(Canvas cv, Graphics g, int x, int y) {
        view.paintMenu(cv, g, x, y);
    }

    /**
     * Each start returns to the top page and clears the history.
     */
    public void start(int x, int y) {
        active = true;
        history.clear();
        current = pages;
        view.setItems(current);
        view.setCenter(x, y);
    }

    /** onSelect under the name RadialMenu calls: the sector the pointer entered and the one it left */
    public void selectionChanged(int next, int old) {
        onSelect(next, old);
    }

    public void handleMouse(MouseEvent e) {
        view.handleMouse(e);
    }
}
