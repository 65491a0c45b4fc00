package app.ui;

/**
 * The colour index one transformation of an IFS draws with (IFSElement.colorChoices).
 */
public class ColorChoice {
    public int index;

    public ColorChoice(int index) {
        this.index = index;
    }

    public int get() {
        return index;
    }

    /**
     * set and setColorIndex are the same setter under two names; get returns index.
     */
    public void set(int index) {
        this.index = index;
    }

    public void setColorIndex(int index) {
        this.index = index;
    }
}
