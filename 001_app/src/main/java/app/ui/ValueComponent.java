package app.ui;

/**
 * A control that shows one value.
 */
public interface ValueComponent {

    /**
     * Returns the shown value boxed as an Object; its type depends on the control.
     */
    public Object getValueObject();
}
