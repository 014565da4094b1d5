/*
 * Starts the profiler through the ProfilerService singleton on every action event, whatever its
 * source or command; the listener holds no state of its own.
 */
package com.zendeno.integrations.idea.runconfig;

import com.zendeno.integrations.idea.base.ProfilerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The action button of the settings editor: starts the profiler.
 */
class SettingsActionListener implements ActionListener {
    SettingsActionListener(ProfilerSettingsEditor editor) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProfilerService.getInstance().startProfiler();
    }
}
