/* Stand-in for the IDE's API, which the IDE hands to the plug-in: the help context of a class. */
package org.openide.util;

public class HelpCtx {

    /**
     * Keeps no help ID, where the real one takes the class name.
     */
    public HelpCtx(Class c) {
    }
}
