package app.ui;

/**
 * The view that has become the main view.
 */
public class ChangeEvent2 {
    private final Canvas context;

    /**
     * context is the view that became the main view; being final, it never changes afterwards.
     */
    public ChangeEvent2(Canvas context) {
        this.context = context;
    }

    public Canvas getContext() {
        return context;
    }
}
