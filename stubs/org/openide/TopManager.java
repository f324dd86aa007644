/* Stand-in for the IDE's API, which the IDE hands to the plug-in: only the members that are called. */
package org.openide;

import java.awt.Frame;

import javax.swing.JFrame;

public class TopManager {

    private static final TopManager manager = new TopManager();

    private final WindowManager windowManager = new WindowManager();

    public static TopManager getDefault() {
        return manager;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    /** Holds the IDE's main window, the parent of its dialogs. */
    public static class WindowManager {

        private Frame mainWindow;

        public synchronized Frame getMainWindow() {
            // Makes a frame that is never shown here, where the IDE returns its own main window.
            if (mainWindow == null) mainWindow = new JFrame("IDE");
            return mainWindow;
        }
    }
}
