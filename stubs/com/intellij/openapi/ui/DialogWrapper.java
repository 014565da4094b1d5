// Stand-in for IntelliJ IDEA's OpenAPI: a modal Swing dialog with OK and Cancel around a center panel.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class DialogWrapper {
    private final JDialog dialog;
    private boolean ok;

    protected DialogWrapper(Component owner, boolean canBeParent) {
        // canBeParent is ignored here, while in IntelliJ it decides whether the dialog may parent
        // other windows.
        dialog = new JDialog(owner == null ? null : SwingUtilities.getWindowAncestor(owner),
                Dialog.ModalityType.APPLICATION_MODAL);
    }

    protected abstract JComponent createCenterPanel();

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    protected void init() {
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> close(true));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> close(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        dialog.getContentPane().add(createCenterPanel(), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(okButton);
    }

    private void close(boolean ok) {
        this.ok = ok;
        dialog.dispose();
    }

    /** Shows the dialog and returns when the user closed it. */
    public void show() {
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }

    public boolean isOK() {
        return ok;
    }
}
