/*
 * Base of the step panels: subclasses declare inputs as field initializers calling field and
 * check. Those calls lay the inputs out row by row in a GridBagLayout form pinned to the panel's
 * top and record them in inputs. addListeners makes every text edit and box click call checkValid,
 * which hands complete() to the wizard's validator. Subclasses override complete and may call
 * addListeners or checkValid from their constructor, once their input fields exist.
 */
package org.netbeans.modules.apisupport.lite;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.util.NbBundle;

/**
 * Base of the plain step panels: a row for each input, texts from the bundle, and a checkValid
 * that reports the panel's validity to the wizard.
 */
abstract class StepPanel extends JPanel implements DocumentListener, ActionListener {

    /**
     * Holds the labels and step names; a missing key makes getString throw
     * MissingResourceException.
     */
    static final ResourceBundle bundle = NbBundle.getBundle(StepPanel.class);

    private final Wizard.Validator validator;
    /**
     * Initialized before any subclass field initializer runs, so their field and check calls find
     * the form ready.
     */
    private final JPanel form = new JPanel(new GridBagLayout());
    private final List<JComponent> inputs = new ArrayList<>();
    private int row;

    StepPanel(Wizard.Validator validator, int index, String nameKey) {
        super(new BorderLayout());
        this.validator = validator;
        // The index selects this step in the wizard's content list, e.g. 1 for Module.
        putClientProperty("WizardPanel_contentSelectedIndex", index);
        setName(bundle.getString(nameKey));
        add(form, BorderLayout.NORTH);
    }

    /** Adds a labelled text field. */
    JTextField field(String labelKey, String text) {
        JTextField field = new JTextField(text);
        JLabel label = new JLabel(bundle.getString(labelKey));
        label.setLabelFor(field);
        place(label, 0);
        place(field, 1);
        return field;
    }

    JCheckBox check(String labelKey) {
        JCheckBox box = new JCheckBox(bundle.getString(labelKey));
        place(box, 1);
        return box;
    }

    private void place(JComponent component, int column) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = column;
        constraints.gridy = row;
        constraints.anchor = GridBagConstraints.WEST;
        // Rows are 6 pixels apart, and the input column is inset 12 pixels from its label.
        constraints.insets = new Insets(6, 12 * column, 0, 0);
        // Only inputs stretch and end a row, so a label and its field share one row and a check
        // box takes column 1 of its own row. Labels are never kept in inputs.
        if (column == 1) {
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.weightx = 1.0;
            inputs.add(component);
            row++;
        }
        form.add(component, constraints);
    }

    /** Listens to the inputs, so that validity follows them. */
    void addListeners() {
        // inputs holds only what field and check created, so anything that is not a text field is
        // a check box.
        for (JComponent input : inputs) {
            if (input instanceof JTextField field) field.getDocument().addDocumentListener(this);
            else ((JCheckBox) input).addActionListener(this);
        }
        // Reports the current state at once, before any edit.
        checkValid();
    }

    void removeListeners() {
        for (JComponent input : inputs) {
            if (input instanceof JTextField field) field.getDocument().removeDocumentListener(this);
            else ((JCheckBox) input).removeActionListener(this);
        }
    }

    void checkValid() {
        validator.setValid(complete());
    }

    /** Whether the inputs let the wizard go on. */
    boolean complete() {
        return true;
    }

    /**
     * Any field with empty text fails. Spaces count as filled, and no arguments give true.
     */
    static boolean filled(JTextField... fields) {
        for (JTextField field : fields) {
            if (field.getText().isEmpty()) return false;
        }
        return true;
    }

    public void insertUpdate(DocumentEvent e) {
        checkValid();
    }

    public void removeUpdate(DocumentEvent e) {
        checkValid();
    }

    public void changedUpdate(DocumentEvent e) {
        checkValid();
    }

    public void actionPerformed(ActionEvent e) {
        checkValid();
    }
}
