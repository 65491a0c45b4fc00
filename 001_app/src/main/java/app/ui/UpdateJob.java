/*
 * Pooled task that writes one attribute value and then notifies the construction. obtain takes an
 * instance from the pool, fills every field and throws IllegalAccessError when dispatcher is null;
 * run sets the value on target and calls notifyOthers with the stored listener; release hands the
 * instance back, leaving its fields in place until the next obtain overwrites them.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public class UpdateJob extends Task {

    private static ObjectPool2 FACTORY = new ObjectPool2(new HandleProvider() {
            public Task getHandle() {
                    return new UpdateJob();
                }
    });

    private AttributeIndex target;
    private Attribute attribute;
    private ValueSource context;
    private Dispatcher dispatcher;
    private StateListener listener;
    private boolean notifyFlag;
    private Object payload;

    /**
     * Private, so instances come only from the pool's provider.
     */
    private UpdateJob() {

    }

    public static Task obtain(AttributeIndex target, Attribute attribute, ValueSource context, boolean notifyFlag, Object payload, Dispatcher dispatcher, StateListener listener) {
        UpdateJob obj = (UpdateJob) FACTORY.acquire();
        obj.target = target;
        obj.attribute = attribute;
        obj.context = context;
        obj.dispatcher = dispatcher;
        obj.listener = listener;
        obj.notifyFlag = notifyFlag;
        obj.payload = payload;
        if (dispatcher==null) {
            throw new IllegalAccessError("UpdateJob needs dispatcher != null");
        }
        return obj;
    }

    public void run() {
        target.setValue(attribute, context,  notifyFlag, payload, dispatcher);
        if (dispatcher != null) {
            dispatcher.construction.notifyOthers(listener);
        }
    }

    public void release() {
        FACTORY.release(this);
    }

}
