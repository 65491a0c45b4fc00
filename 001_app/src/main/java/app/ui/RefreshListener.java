/*
 * On any action, asks the target reached through the owner to refresh every entry of EntryPanel,
 * reading getEntries again on each loop step.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RefreshListener implements ActionListener {
    private final EntryPanel$1 owner;

    public RefreshListener(final EntryPanel$1 owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e) {
        for (int i = 0; i < EntryPanel.getEntries().length; i++) {
            final ListEntry entry = EntryPanel.getEntries()[i];
            EntryPanel$1.getTarget(owner).refresh(entry);
        }
    }
}
