/*
 * A Swing settings editor for ProfilerSettings. The constructor builds a grid form and wires the
 * config chooser and browse button to listeners, which reach the editor's private state through
 * static accessors. resetEditorFrom copies settings into the controls and selects the stored
 * entry. applyEditorTo writes the chosen entry and the controls back and parses the port. The path
 * field follows the chosen entry through describe unless the user has typed a different path. UI
 * texts come from the strings table built in the static initializer. The static
 * DefaultProfilingHandler.toggled flag, shared across editors, changes describe and both mnemonic
 * setters.
 */
package com.zendeno.integrations.idea.config;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.zendeno.integrations.idea.crypto.Messages2;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

class ConfigSettingsEditor extends SettingsEditor<ProfilerSettings> {
    /**
     * This field holds the entry currently shown in the config field. It stays null until
     * editSettings receives a non-null entry.
     */
    private ConfigEntry config;
    private JPanel rootPanel;
    private TextFieldWithBrowseButton configField;
    private JTextField pathField;
    private JTextField portField;
    private JCheckBox windowBox;
    private JCheckBox interpretedBox;
    private JCheckBox jvmpiBox;
    private JButton browseButton;

    ConfigSettingsEditor() {
        super();
        buildUi();
        configField.addActionListener(new ConfigChooserListener(this));
        browseButton.addActionListener(new BrowseButtonListener(this));
    }

    @Override
    protected void resetEditorFrom(ProfilerSettings s) {
        pathField.setText(s.PATH);
        windowBox.setSelected(s.WINDOW);
        jvmpiBox.setSelected(s.JVMPI);
        interpretedBox.setSelected(s.INTERPRETED);
        portField.setText(String.valueOf(s.PORT));
        // The entry is set last, after the path field has been filled from the settings. The path
        // is replaced only if it is empty or equals the path derived from the previous entry.
        editSettings(s.getConfigEntry());
    }

    @Override
    protected void applyEditorTo(ProfilerSettings p) throws ConfigurationException {
        // The flag is read before anything is written, so any flip below is relative to its value
        // at entry.
        boolean toggled = DefaultProfilingHandler.toggled;
        // The entry's parts are copied first and the port last, so a port that fails to parse
        // leaves every other field already written into p.
        p.PLATFORM = config.getPlatform();
        p.VENDOR = config.getVendor();
        p.VERSION = config.getVersion();
        p.X64 = config.isX64();
        p.PATH = pathField.getText();
        p.WINDOW = windowBox.isSelected();
        p.JVMPI = jvmpiBox.isSelected();
        p.INTERPRETED = interpretedBox.isSelected();

        try {
            // "8849" gives 8849. Any non-integer text throws a ConfigurationException whose
            // message includes the text the user typed.
            p.PORT = Integer.parseInt(portField.getText());
        } catch (NumberFormatException e) {
            throw new ConfigurationException(Messages2.localize(strings[17], portField.getText()));
        }
        // When Messages2.state is 0, the flag is left as it was. Otherwise it is inverted, which
        // changes later describe and mnemonic calls for all editors.
        if (Messages2.state == 0) {
            return;
        }
        DefaultProfilingHandler.toggled = !toggled;
    }

    @NotNull
    protected JComponent createEditor() {
        // The panel is built in the constructor, so this exception is reached only if rootPanel
        // has been cleared.
        if (rootPanel == null) throw new IllegalStateException(strings[0]);
        return rootPanel;
    }

    protected void disposeEditor() {
    }

    private void editSettings(ConfigEntry config) {
        String oldPath = null;
        // A null entry is ignored and keeps the current entry and path.
        if (config == null) return;
        if (this.config != null) {
            // The old path is derived from the previous entry before it is replaced, so the path
            // field can be compared against it below.
            oldPath = describe(this.config);
        }

        this.config = config;
        configField.setText(config.getDisplayName());

        // A path the user typed survives a change of entry. A field that still shows the previous
        // derived path, or is empty, gets the new entry's path.
        if (pathField.getText().isEmpty() || pathField.getText().equals(oldPath)) {
            pathField.setText(describe(config));
        }
    }

    @NonNls
    private static String describe(ConfigEntry entry) {
        String path;
        // If the platform matches the localized strings[6], a 32-bit entry yields strings[1]
        // followed by strings[7]. A 64-bit entry with the flag off yields strings[1], strings[3]
        // and strings[7].
        if (Messages2.localize(strings[6]).equals(entry.getPlatform())) {
            path = strings[1];
            if (!entry.isX64()) {
                return path + strings[7];
            }
            path += strings[3];
            if (!DefaultProfilingHandler.toggled) {
                return path + strings[7];
            }
        }
        // A 64-bit match with the flag on falls through to here, and the prefix built above is
        // discarded. A platform equal to the localized strings[5] yields strings[4], and any other
        // platform yields strings[2], each followed by strings[7].
        if (Messages2.localize(strings[5]).equals(entry.getPlatform())) {
            path = strings[4];
        } else {
            path = strings[2];
        }
        return path + strings[7];
    }

    // Used by the action listeners of this editor
    static ConfigEntry configOf(ConfigSettingsEditor editor) {
        // The listeners live in separate classes, so they reach the private fields through these
        // static accessors.
        return editor.config;
    }

    static JPanel rootPanelOf(ConfigSettingsEditor editor) {
        return editor.rootPanel;
    }

    static void applyConfig(ConfigSettingsEditor editor, ConfigEntry entry) {
        editor.editSettings(entry);
    }

    private void buildUi() {
        rootPanel = new JPanel();
        // The grid has eight rows and two columns, with labels in column 0 and controls in column
        // 1. The rows hold config, path, port, the window, JVMPI and interpreted boxes, a spacer
        // and the browse button, in that order.
        rootPanel.setLayout(new GridLayoutManager(8, 2, new Insets(5, 5, 5, 5), -1, -1, false, false));
        JLabel label1 = new JLabel();
        // Every caption is looked up in the resource bundle named by strings[14], under a key
        // taken from the strings table.
        this.setLabelWithMnemonic(label1, ResourceBundle.getBundle(strings[14]).getString(strings[10]));
        rootPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        configField = new TextFieldWithBrowseButton();
        // The config field cannot be typed into, so only the chooser listener changes it.
        configField.setEditable(false);
        rootPanel.add(configField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel label2 = new JLabel();
        this.setLabelWithMnemonic(label2, ResourceBundle.getBundle(strings[14]).getString(strings[13]));
        rootPanel.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        pathField = new JTextField();
        rootPanel.add(pathField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel label3 = new JLabel();
        this.setLabelWithMnemonic(label3, ResourceBundle.getBundle(strings[14]).getString(strings[9]));
        rootPanel.add(label3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        portField = new JTextField();
        rootPanel.add(portField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        windowBox = new JCheckBox();
        this.setButtonWithMnemonic(windowBox, ResourceBundle.getBundle(strings[14]).getString(strings[12]));
        rootPanel.add(windowBox, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        Spacer spacer = new Spacer();
        // The spacer in row 6 takes the spare vertical space, which keeps the rows above it at the
        // top and the browse button at the bottom.
        rootPanel.add(spacer, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        jvmpiBox = new JCheckBox();
        this.setButtonWithMnemonic(jvmpiBox, ResourceBundle.getBundle(strings[14]).getString(strings[8]));
        rootPanel.add(jvmpiBox, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        interpretedBox = new JCheckBox();
        this.setButtonWithMnemonic(interpretedBox, ResourceBundle.getBundle(strings[14]).getString(strings[11]));
        rootPanel.add(interpretedBox, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        browseButton = new JButton();
        this.setButtonWithMnemonic(browseButton, ResourceBundle.getBundle(strings[14]).getString(strings[16]));
        // The icon is loaded from the class-path resource named by strings[15]. A missing resource
        // makes getResource return null.
        browseButton.setIcon(new ImageIcon(getClass().getResource(strings[15])));
        rootPanel.add(browseButton, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Linking each label to its field lets the label's mnemonic move focus to that field.
        label1.setLabelFor(configField);
        label2.setLabelFor(pathField);
        label3.setLabelFor(portField);
    }

    public JComponent getRootPanel() {
        return rootPanel;
    }

    // '&' marks the mnemonic character, "&&" stands for a literal ampersand
    private void setLabelWithMnemonic(JLabel label, String text) {
        // The flag is read once, so one call uses a single mode throughout.
        boolean toggled = DefaultProfilingHandler.toggled;
        StringBuffer labelText = new StringBuffer();
        char mnemonic = 0;
        int mnemonicIndex = -1;
        boolean mnemonicFound = false;
        // "&Path" gives the text "Path" with mnemonic 'P' at index 0. "A&&B" gives "A&B" with no
        // mnemonic. In "&Save &Now", only the first marker counts and the second '&' is dropped,
        // giving "Save Now". A trailing '&' is dropped.
        for (int i = 0; i < text.length(); i++) {
            // With the flag on, the method returns at the first character without setting any
            // text. It passes mnemonic 0 and index -1, since nothing has been parsed yet. Empty
            // text skips the loop, so the label text is set to an empty string in either mode.
            if (toggled) {
                // in this mode the text is left unset
                if (text.charAt(i) != 0) {
                    label.setDisplayedMnemonic(mnemonic);
                    label.setDisplayedMnemonicIndex(mnemonicIndex);
                }
                return;
            }
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!mnemonicFound && text.charAt(i) != '&') {
                    mnemonic = text.charAt(i);
                    // The index is taken from the text built so far, which no longer contains the
                    // removed markers.
                    mnemonicIndex = labelText.length();
                    mnemonicFound = true;
                }
            }
            labelText.append(text.charAt(i));
        }
        label.setText(labelText.toString());
        if (mnemonicFound) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    // '&' marks the mnemonic character, "&&" stands for a literal ampersand
    private void setButtonWithMnemonic(AbstractButton button, String text) {
        // This method uses the same parsing as the label version, but applies the result through
        // the button's setMnemonic. Empty text is set as an empty string whether or not the flag
        // is on.
        boolean toggled = DefaultProfilingHandler.toggled;
        StringBuffer labelText = new StringBuffer();
        char mnemonic = 0;
        int mnemonicIndex = -1;
        boolean mnemonicFound = false;
        for (int i = 0; i < text.length(); i++) {
            if (toggled) {
                // in this mode the text is left unset
                if (text.charAt(i) != 0) {
                    button.setMnemonic(mnemonic);
                    button.setDisplayedMnemonicIndex(mnemonicIndex);
                }
                return;
            }
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!mnemonicFound && text.charAt(i) != '&') {
                    mnemonic = text.charAt(i);
                    mnemonicIndex = labelText.length();
                    mnemonicFound = true;
                }
            }
            labelText.append(text.charAt(i));
        }
        button.setText(labelText.toString());
        if (mnemonicFound) {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * The table has eighteen entries and is filled during class initialization. It is therefore
     * ready before the constructor's buildUi reads it, even though it is declared last.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // The buffer length must match the number of encoded entries, or the loop reads past the
        // end of encoded.
        String[] buffer = new String[18];
        for (int sindex = 0; sindex < buffer.length; sindex++) {
            // each entry is XOR-encoded with a rolling five-value key
            char[] strarray = encoded[sindex].toCharArray();
            // The key position restarts at 0 for each entry, so every entry is decoded
            // independently of the ones before it.
            int ch = 0;
            while (ch < strarray.length) {
                int ch1;
                switch (ch % 5) {
                    case 0:
                        ch1 = 79;
                        break;
                    case 1:
                        ch1 = 20;
                        break;
                    case 2:
                        ch1 = 24;
                        break;
                    case 3:
                        ch1 = 95;
                        break;
                    default:
                        ch1 = 18;
                        break;
                }
                strarray[ch] = (char) (strarray[ch] ^ ch1);
                ch++;
            }
            // Each decoded entry is interned, so equal entries share one String instance.
            buffer[sindex] = new String(strarray).intern();
        }
        strings = buffer;
    }
}
