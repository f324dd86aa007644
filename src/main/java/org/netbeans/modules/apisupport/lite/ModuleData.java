package org.netbeans.modules.apisupport.lite;

/**
 * Data of the module step. The values reach the shared data at once, since later steps read the
 * module name before finish.
 */
public class ModuleData extends WizardData {

    /**
     * Each value goes into the shared data at once, not at finish.
     */
    public void setModuleName(String moduleName) {
        SharedData.getShared().setModuleName(moduleName);
    }

    public void setTargetFS(String targetFS) {
        SharedData.getShared().setTargetFS(targetFS);
    }

    public void setPackageName(String packageName) {
        SharedData.getShared().setPackageName(packageName);
    }

    /** Creates the package folder under the target filesystem. */
    public void run() {
        // mkdirs also creates the missing parents of the package folder.
        SharedData.getShared().getPackageFolder().mkdirs();
    }
}
