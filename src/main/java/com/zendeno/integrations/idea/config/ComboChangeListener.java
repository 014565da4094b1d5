/*
 * Refills the dialog's version combo box each time an item event arrives, based on the current
 * selection in its vendor combo. Each event clears the version combo, adds a localized placeholder
 * entry, then looks up the selected vendor's version list in the dialog's map and appends those
 * versions. All shared state lives in the dialog and is reached through its static accessors.
 */
package com.zendeno.integrations.idea.config;

import com.zendeno.integrations.idea.crypto.Messages2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;

class ComboChangeListener
    implements ItemListener {
    final ConfigSelectionDialog dialog;
    private static final String string;

    ComboChangeListener(final ConfigSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        // Read once per event; when true, the loop adds only the first version.
        final boolean stop = LoopGuard.stop;
        // Clearing first stops entries piling up across events, so the placeholder is always at
        // index zero.
        ConfigSelectionDialog.getVersionCombo(this.dialog).removeAllItems();
        ConfigSelectionDialog.getVersionCombo(this.dialog).addItem(Messages2.localize(string));
        final Object selectedItem = ConfigSelectionDialog.getVendorCombo(this.dialog).getSelectedItem();
        // With nothing selected, only the placeholder remains.
        if (selectedItem == null) {
            return;
        }
        // Versions are keyed by the selected item's toString(); a null result leaves only the
        // placeholder.
        final List<String> versions = ConfigSelectionDialog.getVersions(this.dialog).get(selectedItem.toString());
        if (versions != null) {
            final Iterator<String> iterator = versions.iterator();
            while (iterator.hasNext()) {
                final String version = iterator.next();
                ConfigSelectionDialog.getVersionCombo(this.dialog).addItem(version);
                if (stop) {
                    break;
                }
            }
        }
    }

    static {
        // Computed once when the class loads, before any event can use it.
        string = decode("");
    }

    // Reverses the XOR masking applied to the string constant.
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            // Masks repeat every five characters, so indexes 0 and 5 share a mask; XOR with the
            // same mask twice restores a character.
            switch (i % 5) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 10;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
