/*
 * On a locale change, clears the four inspector caches, rebuilds the shared nothing-shown label
 * from the new locale's text, and has the owning inspector rebuild its current tab.
 */
package app.ui;

import java.util.Locale;

/** Listens for changes in the Cindy Locale. */
public class LocaleListener implements LocaleObserver {
  private final InspectorBase outer;

  public LocaleListener(InspectorBase ib) {
    this.outer = ib;
  }

  public void setLocale(Locale l) {
    // The caches are cleared before rebuildCurrentTab, so the rebuilt tab reuses no text from the
    // previous locale.
    InspectorBase.getLabelCache().clear();
    InspectorBase.getGuiCache().clear();
    InspectorBase.getGoCache().clear();
    InspectorBase.getComponentCache().clear();
    InspectorBase.nothingShownLabel = ComponentFactory2
        .createLabel(Messages
            .lookup("inspector.nothingshown"));
    outer.rebuildCurrentTab();
  }
}
