/*
 * Three unticked check boxes choose whether the loader, menu and templates steps run. The panel
 * keeps the inherited complete(), which returns true, so whatever the boxes hold the step counts
 * as complete.
 */
package org.netbeans.modules.apisupport.lite;

import javax.swing.JCheckBox;

/**
 * Selection step: which of the optional steps run.
 */
public class SelectionPanel extends StepPanel {

    private final JCheckBox dataLoader = check("LBL_Selection_Loader");
    private final JCheckBox menu = check("LBL_Selection_Menu");
    private final JCheckBox templates = check("LBL_Selection_Templates");

    public SelectionPanel(Wizard.Validator validator) {
        super(validator, 2, "STEP_Selection");
    }

    public boolean isDataLoader() {
        return dataLoader.isSelected();
    }

    public boolean isMenu() {
        return menu.isSelected();
    }

    public boolean isTemplates() {
        return templates.isSelected();
    }
}
