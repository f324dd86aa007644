/*
 * At run, copies the chosen file into the package folder and adds a layer file under
 * Templates/group, named by the default name plus the copy's extension. The file's url points at
 * the copy and it is flagged as a template. The package bundle then supplies its display name,
 * keyed by the layer path.
 */
package org.netbeans.modules.apisupport.lite;

import java.io.File;

import org.w3c.dom.Element;

/**
 * Data of the templates step: installs the chosen file as a template of the group.
 */
public class TemplatesData extends WizardData {

    private String templateName;
    private String group;
    private File templateLocation;
    private String templateDefault;

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setTemplateLocation(File templateLocation) {
        this.templateLocation = templateLocation;
    }

    public void setTemplateDefault(String templateDefault) {
        this.templateDefault = templateDefault;
    }

    public void run() {
        SharedData shared = SharedData.getShared();
        String copy = shared.copy(templateLocation);
        int dot = copy.lastIndexOf('.');
        // For example, page.html, group Foo and default index give Templates/Foo/index.html; a
        // name without a dot adds no extension.
        String path = "Templates/" + group + "/" + templateDefault + (dot < 0 ? "" : copy.substring(dot));
        Element file = shared.layerEntry(path, true);
        file.setAttribute("url", copy);
        shared.addAttr(file, "template", "boolvalue", "true");
        // The display name is the bundle's value of the file's path.
        shared.addAttr(file, "SystemFileSystem.localizingBundle", "stringvalue", shared.getPackageName() + ".Bundle");
        shared.addBundleKey(path, templateName);
    }
}
