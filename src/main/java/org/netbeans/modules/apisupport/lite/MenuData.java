/*
 * Holds the menu step's values and at run writes a CallableSystemAction subclass, with an
 * iconResource method when an icon is given. It then builds layer entries: the action's instance
 * file in the menu folder, optional separator files, ordering attributes chaining each item to the
 * next, the new top menu's place beside another menu, a toolbar entry and a shortcut file. Every
 * file, bundle and layer change goes through the single SharedData instance, so run relies on the
 * module step's package being set and its folder existing.
 */
package org.netbeans.modules.apisupport.lite;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Data of the menu and toolbar action step: writes the action and its layer entries.
 */
public class MenuData extends WizardData {

    private static final String SOURCE = """
            package %1$s;

            import org.openide.util.HelpCtx;
            import org.openide.util.NbBundle;
            import org.openide.util.actions.CallableSystemAction;

            /** The action of the new module's menu item. */
            public class %2$s extends CallableSystemAction {

                public void performAction() {
                    // the action's work goes here
                }

                public String getName() {
                    return NbBundle.getMessage(%2$s.class, "CTL_%2$s");
                }

                public HelpCtx getHelpCtx() {
                    return HelpCtx.DEFAULT_HELP;
                }
            %3$s}
            """;

    /**
     * Passed as argument 3 of SOURCE only when an icon is chosen; the %s receives the copied
     * icon's resource path.
     */
    private static final String ICON = """

                protected String iconResource() {
                    return "%s";
                }
            """;

    private String menuName;
    private String menuCode;
    private String menuHierarchy;
    private boolean toolbar;
    private String toolHierarchy;
    private String otherMenuClass;
    private boolean beforeOtherMenu;
    private boolean separatorBefore;
    private boolean separatorAfter;
    private String beforeMenuClass;
    private String afterMenuClass;
    private String iconFile;
    private String shortcut;

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public void setMenuHierarchy(String menuHierarchy) {
        this.menuHierarchy = menuHierarchy;
    }

    public void setToolbar(boolean toolbar) {
        this.toolbar = toolbar;
    }

    public void setToolHierarchy(String toolHierarchy) {
        this.toolHierarchy = toolHierarchy;
    }

    public void setOtherMenuClass(String otherMenuClass) {
        this.otherMenuClass = otherMenuClass;
    }

    public void setBeforeOtherMenu(boolean beforeOtherMenu) {
        this.beforeOtherMenu = beforeOtherMenu;
    }

    public void setSeparatorBefore(boolean separatorBefore) {
        this.separatorBefore = separatorBefore;
    }

    public void setSeparatorAfter(boolean separatorAfter) {
        this.separatorAfter = separatorAfter;
    }

    public void setBeforeMenuClass(String beforeMenuClass) {
        this.beforeMenuClass = beforeMenuClass;
    }

    public void setAfterMenuClass(String afterMenuClass) {
        this.afterMenuClass = afterMenuClass;
    }

    public void setIconFile(String iconFile) {
        this.iconFile = iconFile;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    /**
     * iconFile, beforeMenuClass, afterMenuClass, otherMenuClass and shortcut are tested with
     * isEmpty, so each must hold a string, with empty meaning unused.
     */
    public void run() {
        SharedData shared = SharedData.getShared();
        String className = menuCode + "Action";
        // The icon is copied into the package folder and named by its package path, e.g.
        // /x/run.gif gives org/foo/run.gif.
        String icon = iconFile.isEmpty() ? ""
                : String.format(ICON, shared.getPackagePath() + "/" + shared.copy(new File(iconFile)));
        shared.write(className + ".java", String.format(SOURCE, shared.getPackageName(), className, icon));
        shared.addBundleKey("CTL_" + className, menuName);

        // The items of the menu folder in order, each an instance file named after its class.
        String folder = "Menu/" + menuHierarchy;
        String instance = instanceFile(shared.getPackageName() + "." + className);
        Element menuFolder = shared.layerEntry(folder, false);
        shared.layerEntry(folder + "/" + instance, true);
        // With before class a.b.Before and both separators the list is a-b-Before.instance,
        // org-foo-MyActionSeparatorBefore.instance, org-foo-MyAction.instance,
        // org-foo-MyActionSeparatorAfter.instance.
        List<String> order = new ArrayList<>();
        if (!beforeMenuClass.isEmpty()) order.add(instanceFile(beforeMenuClass));
        if (separatorBefore) order.add(separator(folder, instance.replace(".instance", "SeparatorBefore.instance")));
        order.add(instance);
        if (separatorAfter) order.add(separator(folder, instance.replace(".instance", "SeparatorAfter.instance")));
        if (!afterMenuClass.isEmpty()) order.add(instanceFile(afterMenuClass));
        // Each neighbouring pair becomes a boolvalue attribute named first/second on the menu
        // folder, so n items give n-1 attributes and the action alone gives none.
        for (int i = 1; i < order.size(); i++) {
            shared.addAttr(menuFolder, order.get(i - 1) + "/" + order.get(i), "boolvalue", "true");
        }
        // The hierarchy's first folder is a new menu, placed beside the other menu in the menu bar.
        if (!otherMenuClass.isEmpty()) {
            // Only the first segment is placed: Foo/Extras with other menu Tools gives Foo/Tools
            // when before is ticked, else Tools/Foo, on the top Menu folder.
            String menu = menuHierarchy.split("/")[0];
            shared.addAttr(shared.layerEntry("Menu", false),
                           beforeOtherMenu ? menu + "/" + otherMenuClass : otherMenuClass + "/" + menu, "boolvalue", "true");
        }
        // The toolbar gets a second instance file of the same name, e.g.
        // Toolbars/Build/org-foo-MyAction.instance.
        if (toolbar) shared.layerEntry("Toolbars/" + toolHierarchy + "/" + instance, true);
        if (!shortcut.isEmpty()) {
            // Shortcut C-F9 becomes Shortcuts/C-F9.instance, whose instanceClass names the action,
            // e.g. org.foo.MyAction.
            shared.addAttr(shared.layerEntry("Shortcuts/" + shortcut + ".instance", true),
                           "instanceClass", "stringvalue", shared.getPackageName() + "." + className);
        }
    }

    /** The layer's name of an instance of the class, e.g. a-b-C.instance for a.b.C. */
    private static String instanceFile(String className) {
        return className.replace('.', '-') + ".instance";
    }

    /** Adds a separator file to the folder; returns its name. */
    private static String separator(String folder, String name) {
        SharedData shared = SharedData.getShared();
        // The separator's instanceClass is JSeparator. It sits in the same menu folder so that the
        // order attributes can name it.
        shared.addAttr(shared.layerEntry(folder + "/" + name, true), "instanceClass", "stringvalue", "javax.swing.JSeparator");
        return name;
    }
}
