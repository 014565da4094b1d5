// Stand-in for IntelliJ IDEA's OpenAPI: an editor of settings of type S, shown in a configuration's tab.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public abstract class SettingsEditor<S> {
    private JComponent component;

    protected abstract void resetEditorFrom(S settings);

    protected abstract void applyEditorTo(S settings) throws ConfigurationException;

    protected abstract JComponent createEditor();

    protected abstract void disposeEditor();

    public void resetFrom(S settings) {
        resetEditorFrom(settings);
    }

    public void applyTo(S settings) throws ConfigurationException {
        applyEditorTo(settings);
    }

    public JComponent getComponent() {
        if (component == null) {
            component = createEditor();
        }
        return component;
    }
}
