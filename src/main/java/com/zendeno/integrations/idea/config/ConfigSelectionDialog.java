/*
 * Shows a dialog of three combo boxes and a checkbox, and turns the chosen values into a
 * ConfigEntry. The constructor lays out the Swing controls and reads an XML file located beside
 * the install directory into a vendor list and a vendor-to-versions map. It then fills the combos
 * and attaches a listener to the vendor combo; that listener is given the dialog itself, and the
 * static accessors expose the version combo, the vendor combo and the map to package code.
 * editSettings preselects an existing entry, shows the dialog and collects the selections only
 * when the user confirms with OK.
 */
package com.zendeno.integrations.idea.config;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.crypto.Messages2;

import java.awt.Component;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdom.Document;
import org.jdom.Element;
import org.jetbrains.annotations.Nullable;

class ConfigSelectionDialog extends DialogWrapper {

    /**
     * Holds 22 decoded constants, filled once in the static initializer and read only by index:
     * localization keys, the resource bundle name, bundle keys, and XML file, element and
     * attribute names.
     */
    private static final String[] strings;
    private JPanel rootPanel;
    private JComboBox platformCombo;
    private JComboBox vendorCombo;
    private JComboBox versionCombo;
    private JCheckBox x64Box;

    /**
     * Vendor names in file order, filled by loadConfigs; it can hold duplicates if the file
     * repeats a name.
     */
    private final List<String> vendors;
    /**
     * Maps each vendor name to its version names; for a repeated vendor name, the list from its
     * last entry wins.
     */
    private final Map<String, List<String>> versions;

    ConfigSelectionDialog(Component owner) {
        super(owner, false);
        final boolean stop = LoopGuard.stop;

        // createUI must run first because it creates the combos and checkbox that later steps
        // fill; both collections must also exist before loadConfigs adds to them.
        createUI();
        vendors = new ArrayList<String>();
        versions = new HashMap<String, List<String>>();

        setTitle(Messages2.localize(strings[3]));
        loadConfigs();
        // Each combo receives the strings[0] entry first, so index 0 always holds a default that
        // selectItem can fall back to.
        platformCombo.addItem(Messages2.localize(strings[0]));
        platformCombo.addItem(Messages2.localize(strings[4]));
        platformCombo.addItem(Messages2.localize(strings[5]));
        platformCombo.addItem(Messages2.localize(strings[8]));
        platformCombo.addItem(Messages2.localize(strings[10]));
        platformCombo.addItem(Messages2.localize(strings[1]));
        platformCombo.addItem(Messages2.localize(strings[9]));
        platformCombo.addItem(Messages2.localize(strings[7]));
        platformCombo.addItem(Messages2.localize(strings[6]));
        platformCombo.addItem(Messages2.localize(strings[2]));

        vendorCombo.addItem(Messages2.localize(strings[0]));
        final Iterator<String> vendorIterator = vendors.iterator();
        while (vendorIterator.hasNext()) {
            final String vendor = vendorIterator.next();
            vendorCombo.addItem(vendor);
            // the shared guard flag ends the setup early
            if (stop) {
                return;
            }
        }

        versionCombo.addItem(Messages2.localize(strings[0]));
        // The listener is attached only after the vendor items are added, so filling the combo
        // fires no change events into it.
        vendorCombo.addItemListener(new ComboChangeListener(this));

        // DialogWrapper.init builds the window around createCenterPanel, so it must come after the
        // panel and its items exist.
        init();
    }

    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    /**
     * Preselects the fields from settings, which must not be null, then shows the dialog. Once
     * show returns, it builds a fresh entry from the current selections if the user chose OK;
     * otherwise it returns null.
     */
    @Nullable
    ConfigEntry editSettings(ConfigEntry settings) {
        selectItem(platformCombo, settings.getPlatform());
        selectItem(vendorCombo, settings.getVendor());
        selectItem(versionCombo, settings.getVersion());
        x64Box.setSelected(settings.isX64());
        show();
        return isOK() ? collectSettings() : null;
    }

    private ConfigEntry collectSettings() {
        return new ConfigEntry(
                selectedText(platformCombo),
                selectedText(vendorCombo),
                selectedText(versionCombo),
                x64Box.isSelected());
    }

    /**
     * If the requested item ends up unselected (for example a null value gives index -1), the
     * first entry, the localized default, is selected instead.
     */
    private void selectItem(JComboBox combo, String item) {
        combo.setSelectedItem(item);
        if(combo.getSelectedIndex() < 0) {
            combo.setSelectedIndex(0);
        }
    }

    /**
     * Requires a selected item; toString gives the text stored in the resulting ConfigEntry.
     */
    private String selectedText(JComboBox combo) {
        return combo.getSelectedItem().toString();
    }

    /**
     * Reads the vendor and version lists from XML into vendors and versions. Each vendor entry's
     * name attribute becomes both the combo text and the map key.
     */
    private void loadConfigs() {
        final boolean stop = LoopGuard.stop;
        final String installDir = ConfigUtil.getZendeNoInstallationDirectory(ConfigUtil.getExecutable());
        // The file is looked up in the parent of the install directory; if that directory has no
        // parent, getParent returns null and File resolves the name on its own.
        final String config = new File(installDir).getParent();
        try {
            final Document xml = JDOMUtil.loadDocument(
                    new File(config, strings[20]));
            // If an expected child element is absent, getChild returns null; the resulting
            // NullPointerException lands in the catch below, and vendors read before it stay
            // loaded.
            final List<Element> entries = xml.getRootElement()
                    .getChild(strings[19]).getChildren(strings[16]);
            final Iterator<Element> entryIterator = entries.iterator();
            while (entryIterator.hasNext()) {
                final Element entry = entryIterator.next();
                final List<String> versionNames = new ArrayList<String>();
                if (stop) {
                    return;
                }
                final List<Element> versionEntries = entry.getChild(strings[18])
                        .getChildren(strings[21]);
                final Iterator<Element> versionIterator = versionEntries.iterator();
                while (versionIterator.hasNext()) {
                    final Element versionEntry = versionIterator.next();
                    // Inserting at index 0 reverses file order: versions listed a, b, c are stored
                    // as [c, b, a].
                    versionNames.add(0, versionEntry.getAttributeValue(
                            strings[17]));
                }
                final String name = entry.getAttributeValue(
                        strings[17]);
                vendors.add(name);
                versions.put(name, versionNames);
            }
        } catch (Exception e) {
            // Read and parse failures are only printed, so the dialog still opens with whatever
            // vendors were loaded, possibly none.
            e.printStackTrace();
        }
    }

    /**
     * Static accessors hand the private combos and map to package code that holds a dialog
     * instance.
     */
    static JComboBox getVersionCombo(ConfigSelectionDialog configSelectionDialog) {
        return configSelectionDialog.versionCombo;
    }

    static JComboBox getVendorCombo(ConfigSelectionDialog configSelectionDialog) {
        return configSelectionDialog.vendorCombo;
    }

    static Map<String, List<String>> getVersions(ConfigSelectionDialog configSelectionDialog) {
        return configSelectionDialog.versions;
    }

    static {
        // Runs once when the class loads, before any constructor, so the table is ready for
        // createUI and loadConfigs.
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String s) {
        // Each character is XORed with one of five masks chosen by its position modulo 5, so
        // positions 0 and 5 share a mask and position 7 uses the third. Because XOR undoes itself,
        // applying the same masks twice returns the input. intern makes equal results share one
        // instance.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Builds a 2-row, 4-column grid. Row 0 holds four column panels, each with a label above a
     * control; row 1 holds only a spacer.
     */
    private void createUI() {
        (this.rootPanel = new JPanel()).setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The vertical spacer in row 1 takes any extra height, keeping the controls at the top.
        this.rootPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel panel = new JPanel();
        panel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
        this.rootPanel.add(panel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label = new JLabel();
        // The label text comes from the strings[14] bundle, and its '&' marker sets the mnemonic.
        this.setLabelWithMnemonic(label, ResourceBundle.getBundle(ConfigSelectionDialog.strings[14]).getString(ConfigSelectionDialog.strings[12]));
        panel.add(label, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        this.platformCombo = new JComboBox();
        panel.add(this.platformCombo, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
        this.rootPanel.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label2 = new JLabel();
        this.setLabelWithMnemonic(label2, ResourceBundle.getBundle(ConfigSelectionDialog.strings[14]).getString(ConfigSelectionDialog.strings[13]));
        panel2.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        this.vendorCombo = new JComboBox();
        panel2.add(this.vendorCombo, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
        this.rootPanel.add(panel3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label3 = new JLabel();
        this.setLabelWithMnemonic(label3, ResourceBundle.getBundle(ConfigSelectionDialog.strings[14]).getString(ConfigSelectionDialog.strings[15]));
        panel3.add(label3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        this.versionCombo = new JComboBox();
        panel3.add(this.versionCombo, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
        this.rootPanel.add(panel4, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label4 = new JLabel();
        // A one-space label gives the checkbox column the same label row as the combo columns, so
        // the checkbox lines up with the combos.
        label4.setText(" ");
        panel4.add(label4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        this.x64Box = new JCheckBox();
        panel4.add(this.x64Box, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // The checkbox text and mnemonic come from the same bundle, parsed the same way as the
        // labels.
        this.setButtonWithMnemonic(this.x64Box, ResourceBundle.getBundle(ConfigSelectionDialog.strings[14]).getString(ConfigSelectionDialog.strings[11]));
        // Linking each label to its combo makes the label's mnemonic move focus to that combo.
        label.setLabelFor(this.platformCombo);
        label2.setLabelFor(this.vendorCombo);
        label3.setLabelFor(this.versionCombo);
    }

    /**
     * Returns the same panel that createCenterPanel hands to DialogWrapper.
     */
    public JComponent getRootPanel() {
        return this.rootPanel;
    }

    /**
     * Strips '&' markers from s, sets the remaining text, and makes the character after the first
     * single '&' the mnemonic at its position in the stripped text. For example, "A&B&C" gives the
     * text "ABC" with mnemonic 'B' at index 1; the second marker is dropped but its 'C' is kept.
     */
    private void setLabelWithMnemonic(final JLabel label, final String s) {
        final boolean b = LoopGuard.stop;
        final StringBuffer sb = new StringBuffer();
        int i = 0;
        char c = '\0';
        int n = -1;
        for (int j = 0; j < s.length(); ++j) {
            final char char1 = s.charAt(j);
            if (b) {
                // with the guard flag set the text stays untouched
                if (char1 != '\0') {
                    label.setDisplayedMnemonic(c);
                    label.setDisplayedMnemonicIndex(n);
                }
                return;
            }
            if (char1 == '&') {
                // A trailing '&' has nothing after it, so it is dropped and parsing ends.
                if (++j == s.length()) {
                    break;
                }
                // "&&" produces a literal '&' and sets no mnemonic, because only the second '&' is
                // appended.
                if (i == 0 && s.charAt(j) != '&') {
                    i = 1;
                    c = s.charAt(j);
                    n = sb.length();
                }
            }
            sb.append(s.charAt(j));
            if (b) {
                break;
            }
        }
        // Without any single '&', the text is set and the label keeps no mnemonic.
        label.setText(sb.toString());
        if (i != 0) {
            label.setDisplayedMnemonic(c);
            label.setDisplayedMnemonicIndex(n);
        }
    }

    /**
     * Applies the same '&' parsing as setLabelWithMnemonic but to a button, using setMnemonic. For
     * example, "&Use" gives the text "Use" with mnemonic 'U' at index 0.
     */
    private void setButtonWithMnemonic(final AbstractButton abstractButton, final String s) {
        final boolean b = LoopGuard.stop;
        final StringBuffer sb = new StringBuffer();
        int i = 0;
        char c = '\0';
        int displayedMnemonicIndex = -1;
        for (int j = 0; j < s.length(); ++j) {
            final char char1 = s.charAt(j);
            if (b) {
                // with the guard flag set the text stays untouched
                if (char1 != '\0') {
                    abstractButton.setMnemonic(c);
                    abstractButton.setDisplayedMnemonicIndex(displayedMnemonicIndex);
                }
                return;
            }
            if (char1 == '&') {
                if (++j == s.length()) {
                    break;
                }
                if (i == 0 && s.charAt(j) != '&') {
                    i = 1;
                    c = s.charAt(j);
                    // The index is the length of the text built so far, so it points at the
                    // mnemonic character in the stripped text rather than in s.
                    displayedMnemonicIndex = sb.length();
                }
            }
            sb.append(s.charAt(j));
            if (b) {
                break;
            }
        }
        abstractButton.setText(sb.toString());
        if (i != 0) {
            abstractButton.setMnemonic(c);
            abstractButton.setDisplayedMnemonicIndex(displayedMnemonicIndex);
        }
    }
}
