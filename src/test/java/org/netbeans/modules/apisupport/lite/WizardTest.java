/*
 * Each test creates a TemplateWizard over the Module.mf resource that targets foo in a temporary
 * folder, and initializes the wizard. It moves with nextPanel and previousPanel, fills the current
 * step by position through type and tick, and presses Finish with finish. layer.xml is checked by
 * XPath, while Bundle.properties and foo.mf are loaded back. The package typed in module is always
 * org.foo, so the generated files land in packageFolder, fs/org/foo.
 */
package org.netbeans.modules.apisupport.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.xml.xpath.XPathFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.xml.sax.InputSource;

/** Drives the wizard through the stand-in TemplateWizard, as the IDE's dialog does. */
public class WizardTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Wizard wizard = Wizard.singleton();
    private TemplateWizard templateWizard;
    private File targetFS;
    private File packageFolder;

    @Before
    public void open() throws Exception {
        // The target name foo and this folder make instantiate create foo.mf in the temporary
        // root, which manifest() reads back.
        templateWizard = new TemplateWizard(new DataObject(new File(Wizard.class.getResource("Module.mf").toURI())), wizard);
        templateWizard.setTargetName("foo");
        templateWizard.setTargetFolder(new DataFolder(temp.getRoot()));
        targetFS = temp.newFolder("fs");
        packageFolder = new File(targetFS, "org/foo");
        // After initialize the chooser step is current, so the first nextPanel leads to Module.
        wizard.initialize(templateWizard);
    }

    @After
    public void cancel() {
        // Restores the chooser's name and content list, as the first test checks; a test that
        // reinitializes midway is also closed here.
        wizard.uninitialize(templateWizard);
    }

    /** The current step's text fields, then its check boxes, in the order they are shown. */
    private static void inputs(Container container, List<JTextField> fields, List<AbstractButton> boxes) {
        // JTextField and AbstractButton are tested before Container because both are containers
        // too. The walk is depth-first in add order, so index i is the panel's i-th declared field
        // or box.
        for (Component c : container.getComponents()) {
            if (c instanceof JTextField) fields.add((JTextField) c);
            else if (c instanceof AbstractButton) boxes.add((AbstractButton) c);
            else if (c instanceof Container) inputs((Container) c, fields, boxes);
        }
    }

    /** Types the texts into the current step's fields, null leaving one as it is. */
    private void type(String... texts) {
        List<JTextField> fields = new ArrayList<>();
        inputs((Container) wizard.current().getComponent(), fields, new ArrayList<>());
        for (int i = 0; i < texts.length; i++) {
            // Null skips a field, and fewer texts leave the remaining fields as they are; e.g.
            // type(null, null, path) sets only the third field.
            if (texts[i] != null) fields.get(i).setText(texts[i]);
        }
    }

    /** Clicks the current step's check boxes so that they stand as given. */
    private void tick(boolean... selected) {
        List<AbstractButton> boxes = new ArrayList<>();
        inputs((Container) wizard.current().getComponent(), new ArrayList<>(), boxes);
        for (int i = 0; i < selected.length; i++) {
            // Clicks only on a mismatch, so each click toggles the box and fires its action
            // listeners as a user's click would.
            if (boxes.get(i).isSelected() != selected[i]) boxes.get(i).doClick();
        }
    }

    private String step() {
        return wizard.current().getComponent().getName();
    }

    /** Fills the module step and ticks the optional steps; the selection step is left current. */
    private void module(boolean loader, boolean menu, boolean templates) {
        // The first nextPanel leaves the chooser for Module, and the second moves to Selection.
        // The ticks choose loader, menu and templates in that order.
        wizard.nextPanel();
        type("Foo", "org.foo", targetFS.getPath());
        wizard.nextPanel();
        tick(loader, menu, templates);
    }

    /** Fills the manifest step and presses Finish. */
    private Set finish() throws Exception {
        // Checks that the skipping landed on Manifest; the three texts are version, description
        // and category.
        assertEquals("Manifest", step());
        type("1.2", "Does foo", "Tools");
        return wizard.instantiate(templateWizard);
    }

    private boolean layerHas(String path) throws Exception {
        String layer = new File(packageFolder, "layer.xml").toURI().toString();
        // boolean() is true for a non-empty node set. Paths are relative to the filesystem root,
        // so self::filesystem tests the root itself and * tests for any child.
        return Boolean.parseBoolean(XPathFactory.newInstance().newXPath().evaluate("boolean(/filesystem/" + path + ")", new InputSource(layer)));
    }

    private Properties bundle() throws Exception {
        Properties bundle = new Properties();
        try (InputStream in = new FileInputStream(new File(packageFolder, "Bundle.properties"))) {
            bundle.load(in);
        }
        return bundle;
    }

    private Manifest manifest() throws Exception {
        try (InputStream in = new FileInputStream(new File(temp.getRoot(), "foo.mf"))) {
            return new Manifest(in);
        }
    }

    @Test
    public void initializeRenamesTheChooserAndUninitializeGivesItsNameBack() {
        // initialize renames the chooser and lists all seven steps, the order that the panels'
        // indices refer to.
        JComponent chooser = (JComponent) templateWizard.targetChooser().getComponent();
        assertEquals("Manifest File Name and Location", chooser.getName());
        assertArrayEquals(new String[] {"Manifest File Name and Location", "Module", "Selection", "Data Loader",
                "Menu and Toolbar Action", "Templates", "Manifest"}, (String[]) chooser.getClientProperty("WizardPanel_contentData"));
        wizard.uninitialize(templateWizard);
        assertEquals("Name and Location", chooser.getName());
        assertArrayEquals(new String[] {"Name and Location"}, (String[]) chooser.getClientProperty("WizardPanel_contentData"));
    }

    @Test
    public void moduleStepIsValidWithItsThreeFieldsAndKeepsThemOnNextAndBack() {
        wizard.nextPanel();
        assertEquals("Module", step());
        // The empty Module step starts invalid and stays so while the target folder is empty.
        assertFalse(wizard.current().isValid());
        type("Foo", "org.foo", "");
        assertFalse(wizard.current().isValid());
        type(null, null, targetFS.getPath());
        assertTrue(wizard.current().isValid());
        wizard.nextPanel();
        // nextPanel hands the fields to SharedData. previousPanel does too, as Bar shows after
        // going back from Module to the chooser.
        assertEquals("Foo", SharedData.getShared().getModuleName());
        wizard.previousPanel();
        assertTrue(wizard.current().isValid());
        type("Bar");
        wizard.previousPanel();
        assertEquals("Bar", SharedData.getShared().getModuleName());
        assertEquals("org.foo", SharedData.getShared().getPackageName());
    }

    @Test
    public void nextAndBackSkipTheStepsNotChosenAndFinishRunsOnlyTheChosen() throws Exception {
        // With only templates ticked, Next jumps from Selection straight to Templates.
        module(false, false, true);
        wizard.nextPanel();
        assertEquals("Templates", step());
        wizard.previousPanel();
        assertEquals("Selection", step());
        // With only the loader, the path becomes Selection, Data Loader, Manifest, skipping Menu
        // and Templates.
        tick(true, false, false);
        wizard.nextPanel();
        assertEquals("Data Loader", step());
        wizard.nextPanel();
        assertEquals("Manifest", step());
        wizard.previousPanel();
        assertEquals("Data Loader", step());
        wizard.previousPanel();
        // Unticking after visiting the loader step still leaves finish writing no loader source.
        tick(false, false, false);
        wizard.nextPanel();
        finish();
        assertFalse(new File(packageFolder, "MyDataLoader.java").exists());
    }

    @Test
    public void finishWritesTheManifestLayerAndBundle() throws Exception {
        module(false, false, false);
        // With no optional step, Next from Selection goes to Manifest.
        wizard.nextPanel();
        Set created = finish();
        assertEquals(new File(temp.getRoot(), "foo.mf"), ((DataObject) created.iterator().next()).getFile());
        Attributes main = manifest().getMainAttributes();
        // SharedData.manifest does not set Manifest-Version, so 1.0 comes from the instantiated
        // file.
        assertEquals("1.0", main.getValue("Manifest-Version"));
        assertEquals("org.foo", main.getValue("OpenIDE-Module"));
        assertEquals("1.2", main.getValue("OpenIDE-Module-Specification-Version"));
        assertEquals("org/foo/layer.xml", main.getValue("OpenIDE-Module-Layer"));
        assertEquals("org/foo/Bundle.properties", main.getValue("OpenIDE-Module-Localizing-Bundle"));
        // No step added a section, so there are no per-entry attributes.
        assertTrue(manifest().getEntries().isEmpty());
        assertTrue(layerHas("self::filesystem") && !layerHas("*"));
        Properties bundle = bundle();
        assertEquals("Foo", bundle.getProperty("OpenIDE-Module-Name"));
        assertEquals("Does foo", bundle.getProperty("OpenIDE-Module-Short-Description"));
        assertEquals("Tools", bundle.getProperty("OpenIDE-Module-Display-Category"));
        // Exactly the three keys generateBundle adds, since no step contributed any.
        assertEquals(3, bundle.size());
    }

    @Test
    public void loaderStepWritesTheLoaderAndItsManifestSection() throws Exception {
        module(true, false, false);
        wizard.nextPanel();
        // The extensions field starts empty, so the step is invalid.
        assertFalse(wizard.current().isValid());
        // Spaces and commas around the names must yield foo and bar and no empty extension.
        type(" foo, bar ");
        assertTrue(wizard.current().isValid());
        wizard.nextPanel();
        finish();
        String source = Files.readString(new File(packageFolder, "MyDataLoader.java").toPath());
        assertTrue(source.contains("addExtension(\"foo\")") && source.contains("addExtension(\"bar\")"));
        assertFalse(source.contains("addExtension(\"\")"));
        // The loader's name and code were not typed; the test expects MyDataLoader labelled Foo
        // Data Loader.
        assertEquals("Foo Data Loader", bundle().getProperty("LBL_MyDataLoader"));
        assertEquals("Loader", manifest().getAttributes("org/foo/MyDataLoader.class").getValue("OpenIDE-Module-Class"));
    }

    @Test
    public void menuStepWritesTheActionAndItsLayerEntries() throws Exception {
        module(false, true, false);
        wizard.nextPanel();
        // Fields by position: name, hierarchy Tools/Extras, no other menu, item before a.b.Before.
        type("Run Foo", "Tools/Extras", "", "a.b.Before");
        // Boxes: not before the other menu, separators before and after, toolbar on. The empty
        // tool hierarchy then makes the step invalid.
        tick(false, true, true, true);
        assertFalse(wizard.current().isValid());
        // The sixth field is the tool hierarchy, the eighth the shortcut.
        type(null, null, null, null, null, "Build", null, "C-F9");
        assertTrue(wizard.current().isValid());
        // Clearing the item name invalidates the step again.
        type("");
        assertFalse(wizard.current().isValid());
        type("Run Foo");
        wizard.nextPanel();
        finish();
        assertTrue(new File(packageFolder, "MyAction.java").exists());
        assertEquals("Run Foo", bundle().getProperty("CTL_MyAction"));
        String menu = "folder[@name='Menu']/folder[@name='Tools']/folder[@name='Extras']/";
        assertTrue(layerHas(menu + "file[@name='org-foo-MyAction.instance']"));
        assertTrue(layerHas(menu + "file[@name='org-foo-MyActionSeparatorBefore.instance']/attr[@stringvalue='javax.swing.JSeparator']"));
        assertTrue(layerHas(menu + "file[@name='org-foo-MyActionSeparatorAfter.instance']/attr[@stringvalue='javax.swing.JSeparator']"));
        // The order chain is a.b.Before, separator before, the action, separator after.
        assertTrue(layerHas(menu + "attr[@name='a-b-Before.instance/org-foo-MyActionSeparatorBefore.instance'][@boolvalue='true']"));
        assertTrue(layerHas(menu + "attr[@name='org-foo-MyActionSeparatorBefore.instance/org-foo-MyAction.instance']"));
        assertTrue(layerHas(menu + "attr[@name='org-foo-MyAction.instance/org-foo-MyActionSeparatorAfter.instance']"));
        // No other menu was given, so the top Menu folder carries no attribute.
        assertFalse(layerHas("folder[@name='Menu']/attr"));
        assertTrue(layerHas("folder[@name='Toolbars']/folder[@name='Build']/file[@name='org-foo-MyAction.instance']"));
        assertTrue(layerHas("folder[@name='Shortcuts']/file[@name='C-F9.instance']/attr[@name='instanceClass'][@stringvalue='org.foo.MyAction']"));
    }

    @Test
    public void newMenuStandsBeforeOrAfterTheOtherMenuAndANewRunDropsTheLastOne() throws Exception {
        module(false, true, false);
        wizard.nextPanel();
        type("Run Foo", "Foo/Extras", "Tools");
        // The first box means before the other menu, so the new menu Foo is ordered ahead of
        // Tools.
        tick(true);
        wizard.nextPanel();
        finish();
        assertTrue(layerHas("folder[@name='Menu']/attr[@name='Foo/Tools']"));
        // With no neighbour items or separators the action's folder gets no order attribute.
        assertFalse(layerHas("folder[@name='Menu']/folder[@name='Foo']/folder[@name='Extras']/attr"));
        // A second run of the wizard, with the new menu after the other one.
        wizard.uninitialize(templateWizard);
        // Removes the manifest the first run created before the wizard is opened again.
        new File(temp.getRoot(), "foo.mf").delete();
        wizard.initialize(templateWizard);
        module(false, true, false);
        wizard.nextPanel();
        type("Run Foo", "Foo/Extras", "Tools");
        wizard.nextPanel();
        finish();
        // The box is unticked this time, so the order flips. The first run's attribute is gone, so
        // the new run starts from an empty layer.
        assertTrue(layerHas("folder[@name='Menu']/attr[@name='Tools/Foo']"));
        assertFalse(layerHas("folder[@name='Menu']/attr[@name='Foo/Tools']"));
    }

    @Test
    public void templatesStepInstallsTheChosenFile() throws Exception {
        File chosen = temp.newFile("page.html");
        Files.writeString(chosen.toPath(), "<html/>");
        module(false, false, true);
        wizard.nextPanel();
        TemplatesPanel panel = (TemplatesPanel) wizard.current().getComponent();
        // The group field starts with the module name typed in the module step.
        assertEquals("Foo", panel.getGroup());
        // By position the first three fields are group, name and default, as the loop below pairs
        // them.
        type(null, "Web Page", "index");
        JTextField name = (JTextField) field(panel, "nameTextField");
        // Firing the name field's action re-checks validity; with no file chosen the step is still
        // invalid.
        name.postActionEvent();
        assertFalse(wizard.current().isValid());
        // What the file chooser's approval does.
        Field file = TemplatesPanel.class.getDeclaredField("templFile");
        file.setAccessible(true);
        file.set(panel, chosen);
        ((JTextField) field(panel, "locTextField")).setText(chosen.getAbsolutePath());
        name.postActionEvent();
        // Once a file is set, the filled fields make the step valid.
        assertTrue(wizard.current().isValid());
        for (int i = 0; i < 3; i++) {
            // An array of i + 1 entries with only the last empty clears field i alone; e.g. i = 1
            // gives {null, ""}, clearing the name.
            String[] cleared = new String[i + 1];
            cleared[i] = "";
            String[] back = {"Foo", "Web Page", "index"};
            // Each field re-checks validity when a key is let go in it.
            JTextField typed = (JTextField) field(panel, new String[] {"groupTextField", "nameTextField", "defaultTextField"}[i]);
            type(cleared);
            release(typed);
            assertFalse(wizard.current().isValid());
            // Restores all three texts before the next field is tried.
            type(back);
            release(typed);
            assertTrue(wizard.current().isValid());
        }
        wizard.nextPanel();
        finish();
        // The chosen file is copied into the package folder unchanged.
        assertEquals("<html/>", Files.readString(new File(packageFolder, "page.html").toPath()));
        String template = "folder[@name='Templates']/folder[@name='Foo']/file[@name='index.html'][@url='page.html']";
        assertTrue(layerHas(template + "/attr[@name='template'][@boolvalue='true']"));
        // The bundle key is the template's layer path.
        assertEquals("Web Page", bundle().getProperty("Templates/Foo/index.html"));
    }

    /** What letting a key go in the field does. */
    private static void release(JTextField field) {
        // A key-released event for 'a', handed to the field's listeners directly so the re-check
        // runs at once rather than through the event queue.
        KeyEvent release = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a');
        for (KeyListener listener : field.getKeyListeners()) listener.keyReleased(release);
    }

    private static Object field(Object owner, String name) throws Exception {
        // Reads a private field declared in the superclass of the owner's class. For
        // TemplatesPanel the text fields are found there, while templFile is read on
        // TemplatesPanel itself.
        Field field = owner.getClass().getSuperclass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
