/* Stand-in for the IDE's API, which the IDE hands to the plug-in: an object on a java.io file. */
package org.openide.loaders;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class DataObject {

    private final File file;

    public DataObject(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /** Copies this template's file into the folder under the name, keeping its extension. */
    public DataObject createFromTemplate(DataFolder folder, String name) throws IOException {
        int dot = file.getName().lastIndexOf('.');
        File created = new File(folder.getFile(), dot < 0 ? name : name + file.getName().substring(dot));
        Files.copy(file.toPath(), created.toPath());
        return new DataObject(created);
    }
}
