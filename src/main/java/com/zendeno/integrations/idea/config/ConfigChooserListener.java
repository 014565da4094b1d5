/*
 * An action listener for the config field's button. It opens the selection dialog with the
 * editor's current entry and, if the user picks one, hands it back to the editor.
 */
package com.zendeno.integrations.idea.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The button of the editor's config field: chooses the JVM configuration in the chooser dialog.
 */
class ConfigChooserListener implements ActionListener {
    private final ConfigSettingsEditor editor;

    ConfigChooserListener(ConfigSettingsEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog is parented to the editor's root panel and starts from the current entry,
        // which may be null before any entry is set.
        ConfigEntry chosen = new ConfigSelectionDialog(ConfigSettingsEditor.rootPanelOf(editor))
                .editSettings(ConfigSettingsEditor.configOf(editor));
        // A null result leaves the editor's entry and path unchanged.
        if (chosen != null) {
            ConfigSettingsEditor.applyConfig(editor, chosen);
        }
    }
}
