/* Stand-in for the IDE's API, which the IDE hands to the plug-in: only the members that are called. */
package org.openide;

import java.awt.Component;

import javax.swing.event.ChangeListener;

public class WizardDescriptor {

    /** One step of a wizard. */
    public interface Panel {
        Component getComponent();
        boolean isValid();
        void addChangeListener(ChangeListener listener);
        void removeChangeListener(ChangeListener listener);
    }

    /** The sequence of a wizard's steps. */
    public interface Iterator {
        Panel current();
        String name();
        boolean hasNext();
        boolean hasPrevious();
        void nextPanel();
        void previousPanel();
    }
}
