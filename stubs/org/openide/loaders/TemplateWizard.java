/*
 * Stand-in for the IDE's API, which the IDE hands to the plug-in: shows a template's wizard as the
 * IDE would, the target chooser (name and folder) first, then the iterator's panels.
 */
package org.openide.loaders;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

import org.openide.TopManager;
import org.openide.WizardDescriptor;

/**
 * Runs a template's wizard in a modal dialog parented to the main window: show initializes the
 * iterator and displays its current panel, step swaps panels and moves the change listener to the
 * new one, and refresh enables Back, Next and Finish from the iterator's position and the panel's
 * validity. The chooser panel is shown only when the iterator returns it from current(). Finish
 * calls instantiate, then uninitializes the iterator and disposes the dialog. Unlike the public
 * TemplateWizard, which extends WizardDescriptor, this stub extends nothing.
 */
public class TemplateWizard {

    /** The wizard of a template. */
    public interface Iterator extends WizardDescriptor.Iterator {
        Set instantiate(TemplateWizard wizard) throws IOException;
        void initialize(TemplateWizard wizard);
        void uninitialize(TemplateWizard wizard);
    }

    private final DataObject template;
    private final Iterator iterator;
    private final JTextField targetName = new JTextField();
    private final JTextField targetFolder = new JTextField(System.getProperty("user.dir"));
    private final JPanel chooserComponent = new JPanel(new BorderLayout());
    private final EventListenerList chooserListeners = new EventListenerList();
    private final WizardDescriptor.Panel chooser = new WizardDescriptor.Panel() {
        public Component getComponent() {
            return chooserComponent;
        }
        public boolean isValid() {
            return targetName.getText().length() > 0 && getTargetFolder().getFile().isDirectory();
        }
        public void addChangeListener(ChangeListener listener) {
            chooserListeners.add(ChangeListener.class, listener);
        }
        public void removeChangeListener(ChangeListener listener) {
            chooserListeners.remove(ChangeListener.class, listener);
        }
    };

    private final JButton back = new JButton("< Back"), next = new JButton("Next >"),
            finish = new JButton("Finish"), cancel = new JButton("Cancel");
    private final ChangeListener refresher = e -> refresh();
    private JDialog dialog;
    private WizardDescriptor.Panel shown;
    private Set created;

    public TemplateWizard(DataObject template, Iterator iterator) {
        this.template = template;
        this.iterator = iterator;
        chooserComponent.setName("Name and Location");
        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 6));
        fields.add(new JLabel("Name:"));
        fields.add(targetName);
        fields.add(new JLabel("Folder:"));
        fields.add(targetFolder);
        chooserComponent.add(fields, BorderLayout.NORTH);
        DocumentListener changed = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { fire(); }
            public void removeUpdate(DocumentEvent e) { fire(); }
            public void changedUpdate(DocumentEvent e) { fire(); }
        };
        targetName.getDocument().addDocumentListener(changed);
        targetFolder.getDocument().addDocumentListener(changed);
    }

    private void fire() {
        for (ChangeListener listener : chooserListeners.getListeners(ChangeListener.class)) {
            listener.stateChanged(new ChangeEvent(chooser));
        }
    }

    public WizardDescriptor.Panel targetChooser() {
        return chooser;
    }

    public DataObject getTemplate() {
        return template;
    }

    public DataFolder getTargetFolder() {
        return new DataFolder(new File(targetFolder.getText()));
    }

    public void setTargetFolder(DataFolder folder) {
        targetFolder.setText(folder.getFile().getPath());
    }

    public String getTargetName() {
        return targetName.getText();
    }

    public void setTargetName(String name) {
        targetName.setText(name);
    }

    /** Shows the wizard in a modal dialog; returns the objects created on Finish, null on Cancel. */
    public Set show() {
        dialog = new JDialog(TopManager.getDefault().getWindowManager().getMainWindow(), true);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        JPanel buttons = new JPanel();
        for (JButton button : new JButton[] {back, next, finish, cancel}) buttons.add(button);
        dialog.add(buttons, BorderLayout.SOUTH);
        back.addActionListener(e -> { iterator.previousPanel(); step(); });
        next.addActionListener(e -> { iterator.nextPanel(); step(); });
        finish.addActionListener(e -> {
            try {
                created = iterator.instantiate(this);
            } catch (IOException x) {
                throw new UncheckedIOException(x);
            } finally {
                close();
            }
        });
        cancel.addActionListener(e -> close());
        iterator.initialize(this);
        step();
        dialog.setSize(640, 520);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        return created;
    }

    private void close() {
        iterator.uninitialize(this);
        dialog.dispose();
    }

    private void step() {
        if (shown != null) {
            shown.removeChangeListener(refresher);
            dialog.remove(shown.getComponent());
        }
        shown = iterator.current();
        shown.addChangeListener(refresher);
        dialog.add(shown.getComponent(), BorderLayout.CENTER);
        dialog.setTitle(iterator.name());
        refresh();
        dialog.validate();
        dialog.repaint();
    }

    private void refresh() {
        boolean valid = shown.isValid();
        back.setEnabled(iterator.hasPrevious());
        next.setEnabled(iterator.hasNext() && valid);
        finish.setEnabled(!iterator.hasNext() && valid);
    }
}
