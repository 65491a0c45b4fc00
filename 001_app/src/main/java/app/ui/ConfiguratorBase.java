package app.ui;

import java.util.Vector;

/**
 * An inspector that configures a set of entities (InspectorBase under the names its
 * configurators use): each component it builds is bound to an action that changes the
 * entities' attribute.
 */
public abstract class ConfiguratorBase extends InspectorBase {

    /** the entities shown */
    public Vector elements = new Vector();

    public ConfiguratorBase(int[] tabs) {
        super(tabs);
    }

    public void addEntity(Entity entity) {
        // Duplicates are not checked, and removeEntity removes only the first occurrence of an
        // entity.
        elements.addElement(entity);
        inspect(entity);
    }

    public void removeEntity(Entity entity) {
        elements.removeElement(entity);
        stopInspecting(entity);
    }

    public void rebuild() {
        rebuildCurrentTab();
    }

    /**
     * Binds what the user sets in the component of the attribute to a change of the entities.
     */
    public abstract void bindAction(ActionControl action, AttributeIndex index, Attribute attribute);

    /** Called when the configurator is shown, and when it is hidden. */
    public abstract void activate();

    public abstract void deactivate();

    public void buildComponent(final EventListener2 collector, AttributeIndex attrs, Attribute a) {
        // A collector that already is an ActionControl is used as is; any other is wrapped so that
        // bindAction always gets an ActionControl forwarding both calls.
        ActionControl action = collector instanceof ActionControl ? (ActionControl) collector
                : new ActionControl() {
                    public void handleValue(Object value) {
                        collector.handleValue(value);
                    }

                    public void handleEvent(ValueCallback callback) {
                        collector.handleEvent(callback);
                    }
                };
        bindAction(action, attrs, a);
    }

    /**
     * The rows a rebuild laid out anew are painted again once the window has its size.
     */
    public void refreshValues() {
        super.refreshValues();
        ((java.awt.Component) window).repaint();
    }

    public void show() {
        // activate runs before the window is shown, and deactivate runs before it is hidden.
        activate();
        super.show();
    }

    public void hide() {
        deactivate();
        super.hide();
    }
}
