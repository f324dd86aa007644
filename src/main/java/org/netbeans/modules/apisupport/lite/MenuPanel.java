/*
 * Lays out eight text fields and four check boxes in declaration order, one per row, and hands
 * their values to the wizard through getters. Index 4 marks the step as Menu and Toolbar Action in
 * the content list. The constructor reports validity once from complete(). That requires the item
 * name and the menu hierarchy, plus the toolbar hierarchy only while the toolbar box is ticked.
 */
package org.netbeans.modules.apisupport.lite;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Menu and toolbar action step: the menu item, where it stands, its toolbar, icon and shortcut.
 */
public class MenuPanel extends StepPanel {

    /**
     * Declaration order fixes the row order, which positional fillers such as the test's type and
     * tick follow.
     */
    private final JTextField menuName = field("LBL_Menu_Name", "");
    private final JTextField menuHierarchy = field("LBL_Menu_Hierarchy", "");
    private final JTextField otherMenuClass = field("LBL_Menu_OtherMenu", "");
    private final JCheckBox beforeOtherMenu = check("LBL_Menu_BeforeOtherMenu");
    private final JTextField beforeMenuClass = field("LBL_Menu_BeforeItem", "");
    private final JTextField afterMenuClass = field("LBL_Menu_AfterItem", "");
    private final JCheckBox separatorBefore = check("LBL_Menu_SeparatorBefore");
    private final JCheckBox separatorAfter = check("LBL_Menu_SeparatorAfter");
    private final JCheckBox toolbar = check("LBL_Menu_Toolbar");
    private final JTextField toolHierarchy = field("LBL_Menu_ToolHierarchy", "");
    private final JTextField iconFile = field("LBL_Menu_Icon", "");
    private final JTextField shortcut = field("LBL_Menu_Shortcut", "");

    public MenuPanel(Wizard.Validator validator) {
        super(validator, 4, "STEP_Menu");
        checkValid();
    }

    public String getMenuName() {
        return menuName.getText();
    }

    public String getMenuHierarchy() {
        return menuHierarchy.getText();
    }

    public String getOtherMenuClass() {
        return otherMenuClass.getText();
    }

    public boolean isBeforeOtherMenu() {
        return beforeOtherMenu.isSelected();
    }

    public String getBeforeMenuClass() {
        return beforeMenuClass.getText();
    }

    public String getAfterMenuClass() {
        return afterMenuClass.getText();
    }

    public boolean isSeparatorBefore() {
        return separatorBefore.isSelected();
    }

    public boolean isSeparatorAfter() {
        return separatorAfter.isSelected();
    }

    public boolean isToolbar() {
        return toolbar.isSelected();
    }

    public String getToolHierarchy() {
        return toolHierarchy.getText();
    }

    public String getIconFile() {
        return iconFile.getText();
    }

    public String getShortcut() {
        return shortcut.getText();
    }

    /**
     * For example, toolbar ticked with an empty tool hierarchy gives false until one such as Build
     * is typed. Icon, shortcut and the placement fields may stay empty.
     */
    boolean complete() {
        return filled(menuName, menuHierarchy) && (!toolbar.isSelected() || filled(toolHierarchy));
    }
}
