/*
 * An action listener for the editor's browse button. Each click asks the shared ProfilerService to
 * start the profiler launcher, which reports a failure to start in its error dialog.
 */
package com.zendeno.integrations.idea.config;

import com.zendeno.integrations.idea.base.ProfilerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The browse button of the config editor: starts the profiler.
 */
class BrowseButtonListener implements ActionListener {
    BrowseButtonListener(ConfigSettingsEditor editor) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProfilerService.getInstance().startProfiler();
    }
}
