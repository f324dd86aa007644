/*
 * Three labelled fields hold the module name, its dotted package and the target folder path, read
 * through getters; the step is valid only when none is empty. Index 1 follows the chooser in the
 * content list, and the constructor reports the starting, invalid state.
 */
package org.netbeans.modules.apisupport.lite;

import javax.swing.JTextField;

/**
 * Module step: the module's name, its package and the target filesystem (a folder).
 */
public class ModulePanel extends StepPanel {

    private final JTextField moduleName = field("LBL_Module_Name", "");
    private final JTextField packageName = field("LBL_Module_Package", "");
    private final JTextField targetFS = field("LBL_Module_TargetFS", "");

    public ModulePanel(Wizard.Validator validator) {
        super(validator, 1, "STEP_Module");
        checkValid();
    }

    public String getModuleName() {
        return moduleName.getText();
    }

    public String getPackageName() {
        return packageName.getText();
    }

    public String getTargetFS() {
        return targetFS.getText();
    }

    boolean complete() {
        return filled(moduleName, packageName, targetFS);
    }
}
