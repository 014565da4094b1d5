/*
 * Provides the Swing editor for ProfilerRunProfile. initComponents builds a five-row grid holding
 * three check boxes, a spacer and an icon button, and labels each one from a resource bundle whose
 * name and keys come from a static string table. resetEditorFrom copies the profile's WINDOW,
 * JVMPI and INTERPRETED fields into the boxes, and applyEditorTo copies them back. Both methods
 * also work with the shared ProfilerConfigType.modified flag and Messages2.counter. setButtonText
 * reads the same flag before it parses the ampersand mnemonics.
 */
package com.zendeno.integrations.idea.runconfig;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.zendeno.integrations.idea.crypto.Messages2;

import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * zendeNo settings UI.
 */
class ProfilerSettingsEditor extends SettingsEditor<ProfilerRunProfile>
{
    /**
     * Created in initComponents and returned unchanged by both createEditor and getPanel.
     */
    private JPanel panel;
    private JCheckBox windowBox;
    private JCheckBox jvmpiBox;
    private JCheckBox interpretedBox;
    private JButton actionButton;

    ProfilerSettingsEditor()
    {
        // This must come first, because actionButton is assigned inside initComponents and adding
        // the listener before it would throw a NullPointerException.
        initComponents();

        // The listener receives this editor instance.
        actionButton.addActionListener(new SettingsActionListener(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void resetEditorFrom(ProfilerRunProfile profilerRunProfile)
    {
        // The flag is captured before the boxes change. If Messages2.counter is 0 the method
        // returns with modified untouched; otherwise modified becomes the inverse of the captured
        // value.
        boolean flag = ProfilerConfigType.modified;
        windowBox.setSelected(profilerRunProfile.WINDOW);
        jvmpiBox.setSelected(profilerRunProfile.JVMPI);
        interpretedBox.setSelected(profilerRunProfile.INTERPRETED);
        if (Messages2.counter == 0)
        {
            return;
        }
        ProfilerConfigType.modified = !flag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void applyEditorTo(ProfilerRunProfile profilerRunProfile) throws ConfigurationException
    {
        // When modified was true on entry, Messages2.counter goes up by one after the three fields
        // are copied. For example, a counter of 0 becomes 1, which makes the next resetEditorFrom
        // flip modified.
        boolean flag = ProfilerConfigType.modified;
        profilerRunProfile.WINDOW = windowBox.isSelected();
        profilerRunProfile.JVMPI = jvmpiBox.isSelected();
        profilerRunProfile.INTERPRETED = interpretedBox.isSelected();
        if (flag)
        {
            Messages2.counter++;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected @NotNull JComponent createEditor()
    {
        // Returns the single panel built in the constructor, so every call gets the same
        // component.
        return panel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void disposeEditor()
    {
        // nothing to do here
    }

    /**
     * Init the UI components.
     */
    private void initComponents()
    {
        // The grid has 5 rows and 1 column with 5-pixel insets: rows 0 to 2 hold the check boxes,
        // row 3 holds a spacer that takes spare vertical space, and row 4 holds the button.
        panel = new JPanel();

        //GUI-START
        panel.setLayout(new GridLayoutManager(5, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        final JCheckBox checkBox1 = new JCheckBox();
        windowBox = checkBox1;
        checkBox1.setSelected(false);
        // The label uses the bundle named by strings[1] with key strings[4]; getBundle or
        // getString throws MissingResourceException if either cannot be found.
        setButtonText(checkBox1, ResourceBundle.getBundle(strings[1]).getString(strings[4]));
        panel.add(checkBox1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JCheckBox checkBox2 = new JCheckBox();
        jvmpiBox = checkBox2;
        checkBox2.setSelected(false);
        setButtonText(checkBox2, ResourceBundle.getBundle(strings[1]).getString(strings[5]));
        panel.add(checkBox2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JCheckBox checkBox3 = new JCheckBox();
        interpretedBox = checkBox3;
        // Unlike the other two boxes, this one's selected state is not set here; resetEditorFrom
        // sets it later from the profile.
        setButtonText(checkBox3, ResourceBundle.getBundle(strings[1]).getString(strings[0]));
        panel.add(checkBox3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton button1 = new JButton();
        actionButton = button1;
        // getResource returns null for a resource that cannot be found, and ImageIcon then throws
        // on the null URL, so strings[2] must resolve relative to this class.
        button1.setIcon(new ImageIcon(getClass().getResource(strings[2])));
        this.setButtonText(button1, ResourceBundle.getBundle(strings[1]).getString(strings[3]));
        panel.add(button1, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        //GUI-END
    }

    /**
     * Set the text for an abstract button, parsing ampersands and setting the mnemonic.
     */
    private void setButtonText(AbstractButton button, String text)
    {
        // The flag is read once. When it is true, the first character ends the method: a non-NUL
        // character sets mnemonic NUL at index -1 and the text is never set. Empty text skips the
        // loop entirely and sets an empty label.
        boolean flag = ProfilerConfigType.modified;
        // parse and set the mnemonic
        StringBuffer newText = new StringBuffer();
        boolean mnemonicFound = false;
        int mnemonicIndex = -1;
        char mnemonic = '\0';
        for (int i = 0; i < text.length(); i++)
        {
            char current = text.charAt(i);
            if (flag)
            {
                // the text is left unset in this state
                if (current != '\0')
                {
                    button.setMnemonic(mnemonic);
                    button.setDisplayedMnemonicIndex(mnemonicIndex);
                }
                return;
            }
            // A doubled ampersand yields one literal ampersand. The first single ampersand marks
            // the next character as the mnemonic, and later ones are dropped. For example, "Save
            // &As" gives the text "Save As" with mnemonic 'A' at index 5.
            if (current == '&')
            {
                i++;
                if (i == text.length())
                {
                    // A trailing ampersand has no character after it, so it is dropped.
                    break;
                }
                if (!mnemonicFound && (text.charAt(i) != '&'))
                {
                    mnemonicIndex = newText.length();
                    mnemonic = text.charAt(i);
                    mnemonicFound = true;

                }
            }
            newText.append(text.charAt(i));
        }

        button.setText(newText.toString());

        // Buttons whose text has no mnemonic marker keep their default mnemonic.
        if (mnemonicFound)
        {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * Returns the same panel that createEditor returns.
     */
    public JComponent getPanel()
    {
        return panel;
    }

    /**
     * Seven entries, filled by the static block below: strings[1] names the bundle, strings[0],
     * [3], [4] and [5] are keys, and strings[2] is the icon resource path.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[7];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        decodeLoop:
        while (true) {
            // currentStep runs from -1 to 5 across the passes, so the slots fill in index order 0
            // to 6.
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // a string of one character is decoded before the length check
            boolean decodeNext = length == 1;
            while (true) {
                if (decodeNext) {
                    int charIndex = position;
                    while (true) {
                        char value = chars[charIndex];
                        int key;
                        // The key repeats every five positions; for example, position 6 gives 6 %
                        // 5 = 1 and key 101.
                        switch (position % 5) {
                            case 0:
                                key = 6;
                                break;
                            case 1:
                                key = 101;
                                break;
                            case 2:
                                key = 118;
                                break;
                            case 3:
                                key = 20;
                                break;
                            default:
                                key = 52;
                                break;
                        }
                        chars[charIndex] = (char) (value ^ key);
                        position++;
                        // length is always non-zero here, so one character is transformed per
                        // turn.
                        if (length != 0) {
                            break;
                        }
                        charIndex = length;
                    }
                    decodeNext = false;
                    continue;
                }
                if (length <= position) {
                    String text = new String(chars).intern();
                    // Each case stores the text, then sets the next index and step for the next
                    // pass. Case 5 fills index 6, publishes the table and leaves the outer loop.
                    switch (currentStep) {
                        case 0:
                            target[index] = text;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decodeLoop;
                        case 1:
                            target[index] = text;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decodeLoop;
                        case 2:
                            target[index] = text;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decodeLoop;
                        case 3:
                            target[index] = text;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decodeLoop;
                        case 4:
                            target[index] = text;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decodeLoop;
                        case 5:
                            target[index] = text;
                            strings = decoded;
                            break decodeLoop;
                        default:
                            target[index] = text;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decodeLoop;
                    }
                }
                decodeNext = true;
            }
        }
    }
}
