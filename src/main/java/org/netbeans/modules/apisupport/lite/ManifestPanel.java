/*
 * Collects the specification version, preset to 1.0, with a short description and a display
 * category. Only the version must be non-empty for the step to be valid, and edits re-check that
 * through the listeners addListeners installs. Index 6 makes it the last entry of the content
 * list.
 */
package org.netbeans.modules.apisupport.lite;

import javax.swing.JTextField;

/**
 * Manifest step: the module's specification version, short description and category.
 */
public class ManifestPanel extends StepPanel {

    private final JTextField version = field("LBL_Manifest_Version", "1.0");
    private final JTextField moduleDesc = field("LBL_Manifest_Desc", "");
    private final JTextField category = field("LBL_Manifest_Category", "");

    public ManifestPanel(Wizard.Validator validator) {
        super(validator, 6, "STEP_Manifest");
        addListeners();
    }

    public String getVersion() {
        return version.getText();
    }

    public String getModuleDesc() {
        return moduleDesc.getText();
    }

    public String getCategory() {
        return category.getText();
    }

    boolean complete() {
        return filled(version);
    }
}
