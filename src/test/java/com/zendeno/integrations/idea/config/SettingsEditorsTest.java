/*
 * Round-trips profiling settings through the editors the runner hands out: settings are filled in,
 * loaded with resetFrom and written with applyTo into a fresh settings object, so a field the
 * editor drops or mixes up shows as a mismatch. A local Java configuration gets an editor for the
 * common flags; any other configuration gets one with path, port and JVM fields, whose port field
 * must refuse text that is not a number without touching the target.
 */
package com.zendeno.integrations.idea.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.JavaPatchableProgramRunner;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import host.Ide;

import org.junit.Test;

public class SettingsEditorsTest {
    private final Project project = Ide.project();

    @Test
    public void localSettingsRoundTrip() throws Exception {
        JavaPatchableProgramRunner<Object> runner = Ide.loadRunner();
        RunConfiguration local = new Ide.LocalConfiguration(project, "host.Demo");
        SettingsEditor<Object> editor = runner.getSettingsEditor(new Executor(), local);
        // The lambda serves as the ConfigurationInfoProvider, whose only method here is
        // getConfiguration.
        com.zendeno.integrations.idea.runner.ProfilerSettings<?> settings =
                (com.zendeno.integrations.idea.runner.ProfilerSettings<?>) runner.createConfigurationData(() -> local);
        settings.WINDOW = true;
        settings.INTERPRETED = true;
        editor.resetFrom(settings);
        // The component is asked for only after resetFrom, so the values loaded before it existed
        // must still come out of applyTo.
        editor.getComponent();
        com.zendeno.integrations.idea.runner.ProfilerSettings<?> applied =
                (com.zendeno.integrations.idea.runner.ProfilerSettings<?>) runner.createConfigurationData(() -> local);
        // The target is a fresh object, so each true asserted below had to be written by applyTo;
        // JVMPI stays false because it was never set.
        editor.applyTo(applied);
        assertTrue(applied.WINDOW);
        assertFalse(applied.JVMPI);
        assertTrue(applied.INTERPRETED);
    }

    @Test
    public void configSettingsRoundTripAndAPortThatIsNoNumberIsRefused() throws Exception {
        JavaPatchableProgramRunner<Object> runner = Ide.loadRunner();
        RunConfiguration other = new Ide.OtherConfiguration(project, "host.Demo");
        SettingsEditor<Object> editor = runner.getSettingsEditor(new Executor(), other);
        ProfilerSettings settings = (ProfilerSettings) runner.createConfigurationData(() -> other);
        // Each value differs from the defaults (9700 rather than 9500, JVMPI on while WINDOW and
        // INTERPRETED stay off, X64 on), so a field the editor skips is caught.
        settings.PATH = "/agents/zendeno.so";
        settings.PORT = 9700;
        settings.JVMPI = true;
        settings.PLATFORM = "linux";
        settings.VENDOR = "acme";
        settings.VERSION = "17";
        settings.X64 = true;
        editor.resetFrom(settings);
        ProfilerSettings applied = (ProfilerSettings) runner.createConfigurationData(() -> other);
        editor.applyTo(applied);
        assertEquals(List.of("/agents/zendeno.so", 9700, false, true, false, "linux", "acme", "17", true),
                List.of(applied.PATH, applied.PORT, applied.WINDOW, applied.JVMPI, applied.INTERPRETED,
                        applied.PLATFORM, applied.VENDOR, applied.VERSION, applied.X64));

        // Collects the editor's text fields in component order; the second one is taken to be the
        // port field, so reordering the form changes which field this test corrupts.
        List<JTextField> fields = new ArrayList<>();
        for (Component component : editor.getComponent().getComponents()) {
            if (component instanceof JTextField) {
                fields.add((JTextField) component);
            }
        }
        fields.get(1).setText("ninety");
        // applyTo must throw ConfigurationException before writing the port: PORT keeps the 9700
        // from the first apply instead of any parsed value.
        try {
            editor.applyTo(applied);
            fail();
        } catch (ConfigurationException expected) {
            assertEquals(9700, applied.PORT);
        }
    }
}
