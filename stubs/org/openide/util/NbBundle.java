/* Stand-in for the IDE's API, which the IDE hands to the plug-in: only the members that are called. */
package org.openide.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class NbBundle {

    /** Loads Bundle.properties of the class's package. */
    public static ResourceBundle getBundle(Class c) {
        return ResourceBundle.getBundle(c.getPackageName() + ".Bundle", Locale.getDefault(), c.getClassLoader());
    }
}
