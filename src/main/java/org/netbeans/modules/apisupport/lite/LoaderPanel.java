package org.netbeans.modules.apisupport.lite;

import javax.swing.JTextField;

/**
 * Data loader step: the extensions of the files that the loader recognizes.
 */
public class LoaderPanel extends StepPanel {

    /**
     * Field initializers run before the constructor body, so addListeners already finds this field
     * among the inputs.
     */
    private final JTextField extensions = field("LBL_Loader_Extensions", "");

    public LoaderPanel(Wizard.Validator validator) {
        // The loader step is entry 3 of the wizard's content list.
        super(validator, 3, "STEP_Loader");
        addListeners();
    }

    public String getExtensions() {
        return extensions.getText();
    }

    boolean complete() {
        return filled(extensions);
    }
}
