/*
 * Holds the data loader step's display name, class code and extension text, and at run writes a
 * UniFileLoader subclass into the package folder from the SOURCE template, puts its display label
 * in the bundle and registers the class in a manifest section. The setters only store values, so
 * run needs all three set. The package folder must already exist, since SharedData.write does not
 * create folders.
 */
package org.netbeans.modules.apisupport.lite;

/**
 * Data of the data loader step: writes a loader that recognizes the extensions entered.
 */
public class LoaderData extends WizardData {

    /**
     * Format arguments: 1 is the package, 2 the class name, 3 the addExtension lines. %3$s sits at
     * column zero because each added line carries its own eight-space indent and newline.
     */
    private static final String SOURCE = """
            package %1$s;

            import java.io.IOException;

            import org.openide.filesystems.FileObject;
            import org.openide.loaders.ExtensionList;
            import org.openide.loaders.MultiDataObject;
            import org.openide.loaders.UniFileLoader;
            import org.openide.util.NbBundle;

            /** Recognizes the files of the extensions below. */
            public class %2$s extends UniFileLoader {

                public %2$s() {
                    super("org.openide.loaders.MultiDataObject");
                }

                protected String defaultDisplayName() {
                    return NbBundle.getMessage(%2$s.class, "LBL_%2$s");
                }

                protected void initialize() {
                    super.initialize();
                    ExtensionList extensions = new ExtensionList();
            %3$s        setExtensions(extensions);
                }

                protected MultiDataObject createMultiObject(FileObject primaryFile) throws IOException {
                    return new MultiDataObject(primaryFile, this);
                }
            }
            """;

    private String loaderName;
    private String loaderCode;
    private String extensions;

    public void setLoaderName(String loaderName) {
        this.loaderName = loaderName;
    }

    public void setLoaderCode(String loaderCode) {
        this.loaderCode = loaderCode;
    }

    /** Sets the extensions, separated by spaces or commas. */
    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public void run() {
        SharedData shared = SharedData.getShared();
        // For example, code My gives MyDataLoader, which names the source file, the LBL_ bundle
        // key and the manifest section org/foo/MyDataLoader.class.
        String className = loaderCode + "DataLoader";
        StringBuilder added = new StringBuilder();
        // Trims, then splits on runs of spaces and commas: " foo, bar " becomes foo and bar,
        // giving two addExtension lines.
        for (String extension : extensions.trim().split("[\\s,]+")) {
            added.append("        extensions.addExtension(\"").append(extension).append("\");\n");
        }
        shared.write(className + ".java", String.format(SOURCE, shared.getPackageName(), className, added));
        shared.addBundleKey("LBL_" + className, loaderName);
        shared.addSection(shared.getPackagePath() + "/" + className + ".class", "OpenIDE-Module-Class", "Loader");
    }
}
