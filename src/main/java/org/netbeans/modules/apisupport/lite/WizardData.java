/*
 * Base type for the settings a wizard panel collects; instantiate calls run only for active
 * panels.
 */
package org.netbeans.modules.apisupport.lite;

public abstract class WizardData implements Runnable {
    
    private boolean valid;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean value) {
        valid = value;
    }
    
    public abstract void run();
    
}
