/* Stand-in for the IDE's API, which the IDE hands to the plug-in: a folder on a java.io directory. */
package org.openide.loaders;

import java.io.File;

public class DataFolder extends DataObject {

    public DataFolder(File directory) {
        super(directory);
    }
}
