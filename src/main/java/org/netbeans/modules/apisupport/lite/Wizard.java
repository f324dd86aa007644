/*
 * Drives a seven-step module-project wizard in which step 0 is the platform's target chooser and
 * steps 1 to 6 are inner panels that copy their field values into WizardData objects or into
 * SharedData when the user leaves them. Navigation walks panelIndex forward or back and skips
 * panels whose active flag is off; the selection panel sets that flag for the loader, menu and
 * templates panels. On finish, instantiate creates the template object, runs the data of each
 * active panel, then has SharedData write its xml, manifest and bundle. initialize must run before
 * navigation, and uninitialize drops panels and names so the next run rebuilds them.
 */
package org.netbeans.modules.apisupport.lite;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.openide.WizardDescriptor;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * A wizard to create new NetBeans Module's project.
 *
 * @see TemplateWizard
 */
public class Wizard implements TemplateWizard.Iterator {

    private static final long serialVersionUID = -1987345873459L;
    
    /**
     * Index 0 holds the target chooser and indexes 1 to 6 hold WizardPanel subclasses; the casts
     * in instantiate and getCurrent depend on that layout.
     */
    private transient WizardDescriptor.Panel[] panels;
    
    /**
     * Step titles given to the chooser as its content data; slot 0 is refilled from the chooser's
     * name on every initialize.
     */
    private transient String[] panelNames;
    
    /**
     * Position of the shown panel; 0 means the target chooser, for which getCurrent returns null.
     */
    private transient int panelIndex = 0;
    
    /**
     * Must equal the number of panels built in initialize and the length of panelNames, because
     * hasNext compares against it.
     */
    private static final int PANEL_COUNT = 7;
    
    private static Wizard instance = null;
    
    private transient TemplateWizard wizardInstance;
    
    /**
     * The chooser's name before this wizard renamed it, restored by uninitialize.
     */
    private String oldName = null;
    
    /** Returns the shared instance. */
    static public synchronized Wizard singleton () {
        if (instance == null) instance = new Wizard ();

        return instance;
    }

    public Wizard () {
    }

    /** Called when user invokes the wizard and finishes it. Should
     * process the wizard's settings and perform necessary operations.
     * @param wizard the wizard
     * @return set containing the created object
     */
    public Set instantiate (TemplateWizard wizard) throws java.io.IOException {
        
        // The object is created before any panel data runs, and manifest receives it below.
        DataObject obj = instantiateTemplate(wizard.getTemplate(),
                                             wizard.getTargetFolder(),
                                             wizard.getTargetName());
        
        // the data of all active wizard panels is run only here, in the instantiation phase
        if (panelIndex > 0) {
            // Finishing on the last panel means nextPanel never ran that panel's end, so its
            // values are stored here first.
            if (panelIndex == panels.length - 1)
                ((WizardPanel) panels[panelIndex]).end(true);
            // Starts at 1 because the target chooser is not a WizardPanel.
            for (int cnt = 1; cnt < panels.length; cnt++) {
                WizardData data = ((WizardPanel) panels[cnt]).getWizardData();
                // Skips panels without data, such as selection and manifest, and panels switched
                // off on the selection page.
                if (data != null &&
                    ((WizardPanel) panels[cnt]).isActive()) {
                    data.run();
                }
            }
            // Runs once, after all panel data, in the order xml, manifest, bundle.
            SharedData.getShared().xml();
            SharedData.getShared().manifest(obj);
            SharedData.getShared().generateBundle();
        }
        
        // The set holds only the object created from the template.
        return Collections.singleton(obj);
    }

    public void initialize(TemplateWizard wizard) {
        wizardInstance = wizard;
        // reset LayerDocument of previous shared data
        SharedData.getShared().nullLayerDocument();
        // Panels are built only when uninitialize has cleared them or none exist yet.
        if (panels == null) {
            initialize();

            // The array is handed over by reference, so the name stored in slot 0 further down
            // also appears in this content data.
            Component c = wizard.targetChooser().getComponent();
            if (c instanceof JComponent) {
                ((JComponent) c).putClientProperty("WizardPanel_contentData", panelNames);
            }

            // The order is fixed: SelectionWizardPanel addresses the loader, menu and templates
            // panels by indexes 3, 4 and 5.
            panels = new WizardDescriptor.Panel[PANEL_COUNT];
            panels[0] = wizard.targetChooser();
            panels[1] = new ModuleWizardPanel();
            panels[2] = new SelectionWizardPanel();
            panels[3] = new LoaderWizardPanel();
            panels[4] = new MenuWizardPanel();
            panels[5] = new TemplatesWizardPanel();
            panels[6] = new ManifestWizardPanel();
        }

        Component c = wizard.targetChooser().getComponent();
        oldName = c.getName();
        c.setName (bundle.getString("STEP_Name"));

        panelNames[0] = c.getName();

        // Every run starts on the target chooser.
        panelIndex = 0;
    }
    
    /**
     * Leaves slot 0 null; initialize(TemplateWizard) fills it from the chooser's name.
     */
    protected void initialize() {
        if (panelNames == null) {
            panelNames = new String[PANEL_COUNT];
            panelNames[1] = bundle.getString ("STEP_Module");
            panelNames[2] = bundle.getString ("STEP_Selection");
            panelNames[3] = bundle.getString ("STEP_Loader");
            panelNames[4] = bundle.getString ("STEP_Menu");
            panelNames[5] = bundle.getString ("STEP_Templates");
            panelNames[6] = bundle.getString ("STEP_Manifest");
        }
    }
    
    public void uninitialize(TemplateWizard wizard) {
        Component c = wizard.targetChooser().getComponent();
        c.setName (oldName);
        if (c instanceof JComponent) {
            ((JComponent) c).putClientProperty("WizardPanel_contentData", new String[] { oldName });
        }

        // The next initialize builds new panels, each with new data objects.
        panels = null;
        panelNames = null;
    }

    public WizardDescriptor.Panel current () {
        return panels[panelIndex];
    }

    private WizardPanel getCurrent () {
        // Callers must not use the result while panelIndex is 0.
        return panelIndex > 0 ? (WizardPanel)panels[panelIndex] : null;
    }

    public String name () {
        return panelNames [panelIndex];
    }
    
    public boolean hasNext () {
        // Depends only on position, not on active flags.
        return panelIndex < PANEL_COUNT - 1;
    }

    public boolean hasPrevious () {
        return panelIndex > 0;
    }

    public void nextPanel () {
        // The target chooser has no end hook, so nothing is stored when leaving step 0.
        if (panelIndex > 0) {
            getCurrent().end(true);
        }
        
        // look for the first panel which is active
        panelIndex++;
        // Example: leaving selection (2) with loader and menu off moves 3, then 4, and stops at 5.
        // If every later panel is off, the loop stops at 6 because hasNext turns false, and panel
        // 6 is shown whatever its flag.
        while (!getCurrent().isActive() && hasNext()) {
           panelIndex++;
        }
        
        getCurrent().start(true); 
    }

    public void previousPanel () {
        // Not null here, because Previous is offered only when hasPrevious is true.
        getCurrent().end(false);
        
        // look for the first panel which is active
        panelIndex--;
        // Stops at 0 at the latest, and the chooser's active state is never checked. Example: from
        // 5 with 3 and 4 off, the index goes 4, 3, then 2.
        while (hasPrevious() && !getCurrent().isActive()) {
           panelIndex--;
        }
        
        // The target chooser has no start hook.
        if (panelIndex > 0) {
            getCurrent().start(false); 
        }
    }

    /**
     * No listeners are kept, so the iterator never signals a change in hasNext or hasPrevious.
     */
    public void addChangeListener (ChangeListener l) {
    }

    public void removeChangeListener (ChangeListener l) {
    }

    /**
     * Creates a copy of the template named targetName inside targetFolder.
     */
    private DataObject instantiateTemplate (final DataObject template, final DataFolder targetFolder, String targetName) throws IOException {
        return template.createFromTemplate (targetFolder, targetName);
    }

    /** PANELS*/
    
    abstract class WizardPanel implements WizardDescriptor.Panel, Validator {

        /**
         * Preferred size reported by each panel's component through its anonymous subclass.
         */
        protected Dimension WIZARD_SIZE = new Dimension(550, 400);
        
        /**
         * Starts true; the UI panels report changes through Validator.setValid.
         */
        protected boolean valid = true;
        
        private EventListenerList listenerList = new EventListenerList();
        
        protected WizardData wizardData;
        
        /**
         * Changed in this class only by SelectionWizardPanel.end, for panels 3 to 5.
         */
        private boolean active = true;
        
        /**
         * next is true when entering by Next and false when entering by Previous.
         */
        void start (boolean next) {
        }
        
        /**
         * next is true when leaving by Next or on finish, and false when leaving by Previous.
         */
        void end (boolean next) {
        }
        
        int nextPanelOffset() {
            return 1;
        }
        
        protected WizardData getWizardData() {
            return wizardData;
        }
        
        protected void setWizardData (WizardData data) {
            wizardData = data;
        }
        
        abstract String  getName ();
        
        public void setValid(boolean value) {
            valid = value;
            // Listeners are told so that the wizard asks isValid again.
            fireChangeListenerStateChanged(this);
        }
        
        public boolean  isValid () {
            return valid;
        }

        public HelpCtx getHelp () {
            return new HelpCtx(Wizard.class);
        }
        
        public abstract Component getComponent();
        
        public void readSettings (Object  object) {
        }

        public void storeSettings (Object  object) {
        }
               
        public synchronized void addChangeListener(ChangeListener listener) {
            listenerList.add(ChangeListener.class, listener);
        }
        
        public synchronized void removeChangeListener(ChangeListener listener) {
            listenerList.remove(ChangeListener.class, listener);
        }
        
        protected void fireChangeListenerStateChanged(Object obj) {
            ChangeEvent event = null;
            Object[] listeners = listenerList.getListenerList();
            // EventListenerList stores class and listener in pairs, so the loop steps back by two.
            // One event is created, and only when a ChangeListener is present.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == ChangeListener.class) {
                    if (event == null) {
                        event = new ChangeEvent(obj);
                    }
                    ((ChangeListener) listeners[i + 1]).stateChanged(event);
                }
            }
        }   

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }
    
    class ModuleWizardPanel extends WizardPanel {

        ModulePanel panel;
        
        ModuleData data = new ModuleData();
        
        ModuleWizardPanel() {
            panel = new ModulePanel(this) {
            
                public Dimension getPreferredSize () {
                    return WIZARD_SIZE;
                }
                
            };
            // Registering the data is what lets instantiate run it.
            setWizardData(data);
        }
        
        String getName() {
            return "";
        }
        
        public Component getComponent() {
            return panel;
        }
        
        void start (boolean next) {
           panel.addListeners();
        }
        
        /**
         * Stores the fields whichever way the user leaves and removes the listeners that start
         * added.
         */
        void end(boolean next) {
            data.setModuleName(panel.getModuleName());
            data.setTargetFS(panel.getTargetFS());
            data.setPackageName(panel.getPackageName());
            panel.removeListeners();
        }
        
    }
    
    class SelectionWizardPanel extends WizardPanel {

        /**
         * Has no wizard data; its end only switches the optional panels on or off.
         */
        SelectionPanel panel = new SelectionPanel(this) {
  
            public Dimension getPreferredSize () {
                return WIZARD_SIZE;
            }
            
        };
        
        String getName() {
            return "";
        }
        
        public Component getComponent() {
            return panel;
        }
        
        /** Activates the panels chosen on the selection panel. */
        void end(boolean next) {
            ((WizardPanel)panels[3]).setActive(panel.isDataLoader());
            ((WizardPanel)panels[4]).setActive(panel.isMenu());
            ((WizardPanel)panels[5]).setActive(panel.isTemplates());
        }
        
    }
    
    class LoaderWizardPanel extends WizardPanel {

        LoaderPanel panel;
        
        LoaderData data = new LoaderData();
        
        LoaderWizardPanel() {
            panel = new LoaderPanel(this) {
        
                public Dimension getPreferredSize () {
                    return WIZARD_SIZE;
                }
                
            };
            setWizardData(data);
        }
        
        String getName() {
            return "";
        }
        
        public Component getComponent() {
            return panel;
        }
        
        void end(boolean next) {
            // Example: module name "Foo" gives the loader name "Foo Data Loader".
            data.setLoaderName (SharedData.getShared().getModuleName() + " Data Loader");
            data.setLoaderCode ("My");
            data.setExtensions (panel.getExtensions());
        }
        
    }   
    
    class MenuWizardPanel extends WizardPanel {

        MenuPanel panel;
        
        MenuData data = new MenuData();
        
        MenuWizardPanel() {
            panel = new MenuPanel(this) {
        
                public Dimension getPreferredSize () {
                    return WIZARD_SIZE;
                }
                
            };
            setWizardData(data);
        }
        
        String getName() {
            return "";
        }
        
        public Component getComponent() {
            return panel;
        }
        
        void start (boolean next) {
            panel.addListeners();
        }
            
        void end(boolean next) {
            data.setMenuName(panel.getMenuName());
            data.setMenuCode("My");
            data.setMenuHierarchy(panel.getMenuHierarchy());
            data.setToolbar(panel.isToolbar());
            data.setToolHierarchy(panel.getToolHierarchy());
            data.setOtherMenuClass(panel.getOtherMenuClass());
            data.setBeforeOtherMenu(panel.isBeforeOtherMenu());
            data.setSeparatorBefore(panel.isSeparatorBefore());
            data.setSeparatorAfter(panel.isSeparatorAfter());
            data.setBeforeMenuClass(panel.getBeforeMenuClass());
            data.setAfterMenuClass(panel.getAfterMenuClass());
            data.setIconFile(panel.getIconFile());
            data.setShortcut(panel.getShortcut());
            panel.removeListeners();
        }
        
    }
    
    class TemplatesWizardPanel extends WizardPanel {

        TemplatesPanel panel;
        
        TemplatesData data = new TemplatesData();
        
        TemplatesWizardPanel() {
            panel = new TemplatesPanel(this) {
        
                public Dimension getPreferredSize () {
                    return WIZARD_SIZE;
                }
                
            };
            setWizardData(data);
        }
        
        String getName() {
            return "";
        }
        
        public Component getComponent() {
            return panel;
        }
        
        void start (boolean next) {
            // Pre-fills the group from the module name only when moving forward, so values edited
            // before going back are kept.
            if (next) panel.setGroup(SharedData.getShared().getModuleName());
        }
            
        void end(boolean next) {
            data.setTemplateName(panel.getTemplateName());
            data.setGroup(panel.getGroup());
            data.setTemplateLocation(panel.getTemplateLocation());
            data.setTemplateDefault(panel.getTemplateDefault());
        }
        
    }
    
    class ManifestWizardPanel extends WizardPanel {

        /**
         * Has no wizard data; its end writes directly into SharedData.
         */
        ManifestPanel panel = new ManifestPanel(this) {
        
            public Dimension getPreferredSize () {
                return WIZARD_SIZE;
            }
            
        };
        
        String getName() {
            return "";
        }

        public Component getComponent() {
            return panel;
        }
        
        void end(boolean next) {
          SharedData.getShared().setVersion(panel.getVersion());
          SharedData.getShared().setModuleDesc(panel.getModuleDesc());
          SharedData.getShared().setCategory(panel.getCategory());
        }
        
    }
    
    /** Receives validity changes of a panel.
     *
     */
    interface Validator {

        /**
         * Called by a UI panel to change its step's validity.
         */
        void setValid(boolean valid);
    }

    /** Localized strings of the wizard. */
    private static ResourceBundle bundle;

    static {
        // Loaded once when the class initializes; initialize reads the step titles from it.
        bundle = NbBundle.getBundle (Wizard.class);
    }

}
