/*
 * Example that plays the IDE's part (not the IDE): it runs the wizard on the module template, as
 * the IDE's New-from-template dialog would, and prints the files created.
 */
package example;

import java.awt.EventQueue;
import java.io.File;
import java.util.Set;

import org.netbeans.modules.apisupport.lite.SharedData;
import org.netbeans.modules.apisupport.lite.Wizard;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;

public class StartWizard {

    public static void main(String[] args) throws Exception {
        File template = new File(Wizard.class.getResource("Module.mf").toURI());
        EventQueue.invokeAndWait(() -> {
            Set created = new TemplateWizard(new DataObject(template), Wizard.singleton()).show();
            if (created == null) return;
            for (Object object : created) System.out.println(((DataObject) object).getFile());
            for (File file : SharedData.getShared().getPackageFolder().listFiles()) System.out.println(file);
        });
        System.exit(0);
    }
}
