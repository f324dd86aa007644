package org.netbeans.modules.apisupport.lite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.openide.loaders.DataObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Data shared by all steps: the module's name, package, target filesystem and manifest values,
 * and what the steps add to the layer, the bundle and the manifest, written at finish.
 */
public class SharedData {

    /**
     * There is one instance for the whole program, so its values outlive a single wizard run.
     * nullLayerDocument clears only the layer, the bundle keys and the sections.
     */
    private static final SharedData shared = new SharedData();

    private String moduleName;
    private String packageName;
    private File targetFS;
    private String version;
    private String moduleDesc;
    private String category;
    private Document layer;
    private final Properties bundleKeys = new Properties();
    private final Map<String, Attributes> sections = new LinkedHashMap<>();

    public static SharedData getShared() {
        return shared;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTargetFS(String targetFS) {
        // A relative path resolves against the working directory.
        this.targetFS = new File(targetFS);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setModuleDesc(String moduleDesc) {
        this.moduleDesc = moduleDesc;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** The package path, e.g. org/foo for org.foo. */
    String getPackagePath() {
        // Needs the package name set first.
        return packageName.replace('.', '/');
    }

    /** The package folder under the target filesystem. */
    public File getPackageFolder() {
        return new File(targetFS, getPackagePath());
    }

    /** Drops the layer entries, bundle keys and manifest sections that a previous run collected. */
    public void nullLayerDocument() {
        // The layer is rebuilt on next use by getLayer. The module name, package, target and
        // manifest values are kept.
        layer = null;
        bundleKeys.clear();
        sections.clear();
    }

    void addBundleKey(String key, String value) {
        // Setting the same key again keeps the last value.
        bundleKeys.setProperty(key, value);
    }

    void addSection(String name, String attribute, String value) {
        // Sections keep their first-insertion order. A repeated name merges into the same
        // Attributes, and a repeated attribute keeps the last value.
        sections.computeIfAbsent(name, n -> new Attributes()).putValue(attribute, value);
    }

    private Document getLayer() {
        // The layer is created on first use. A run that adds no entries still writes a bare
        // filesystem root.
        if (layer == null) {
            try {
                layer = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            } catch (ParserConfigurationException e) {
                throw new IllegalStateException(e);
            }
            layer.appendChild(layer.createElement("filesystem"));
        }
        return layer;
    }

    /**
     * Returns the layer's folder at the path, or the file there when file is true, creating the
     * folders and the file that are missing.
     */
    Element layerEntry(String path, boolean file) {
        // Walks down from the root one segment at a time. Every segment is a folder except the
        // last, which is a file when file is true. Existing children of the same tag and name are
        // reused, so the same path twice yields the same element.
        Element entry = getLayer().getDocumentElement();
        String[] names = path.split("/");
        for (int i = 0; i < names.length; i++) {
            String tag = file && i == names.length - 1 ? "file" : "folder";
            Element found = null;
            for (Node n = entry.getFirstChild(); n != null && found == null; n = n.getNextSibling()) {
                // The tag is compared first. Text nodes are named #text, so they are never cast.
                if (tag.equals(n.getNodeName()) && names[i].equals(((Element) n).getAttribute("name"))) {
                    found = (Element) n;
                }
            }
            if (found == null) {
                // The layer field is set here, because getLayer has already run above.
                found = layer.createElement(tag);
                found.setAttribute("name", names[i]);
                entry.appendChild(found);
            }
            entry = found;
        }
        return entry;
    }

    /** Adds an attribute to a layer entry; type is boolvalue, stringvalue or another value kind. */
    void addAttr(Element entry, String name, String type, String value) {
        // entry must come from layerEntry, which creates the layer first. Attributes are appended
        // in call order, and repeats are not merged.
        Element attr = layer.createElement("attr");
        attr.setAttribute("name", name);
        // The value kind is the XML attribute's name, e.g. boolvalue="true".
        attr.setAttribute(type, value);
        entry.appendChild(attr);
    }

    /** Writes the text into a file of the package folder. */
    void write(String fileName, String text) {
        try {
            // The package folder must already exist; ModuleData.run creates it. An existing file
            // is overwritten.
            Files.writeString(new File(getPackageFolder(), fileName).toPath(), text);
        } catch (IOException e) {
            // Unchecked, so the steps' run methods need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the file into the package folder; returns the copy's name. */
    String copy(File file) {
        try {
            // Keeps the file's own name, so a file of that name already in the package folder is
            // replaced.
            Files.copy(file.toPath(), new File(getPackageFolder(), file.getName()).toPath(),
                       StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file.getName();
    }

    /** Writes layer.xml into the package folder. */
    public void xml() throws IOException {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Goes through getLayer, so an empty run still writes a root-only layer.
            transformer.transform(new DOMSource(getLayer()),
                                  new StreamResult(new File(getPackageFolder(), "layer.xml")));
        } catch (TransformerException e) {
            throw new IOException(e);
        }
    }

    /** Adds the module's attributes and the steps' sections to the manifest file of obj. */
    public void manifest(DataObject obj) throws IOException {
        Manifest manifest;
        // The whole manifest is read and the stream is closed before the output stream reopens and
        // truncates the same file.
        try (InputStream in = new FileInputStream(obj.getFile())) {
            manifest = new Manifest(in);
        }
        Attributes main = manifest.getMainAttributes();
        main.putValue("OpenIDE-Module", packageName);
        main.putValue("OpenIDE-Module-Specification-Version", version);
        main.putValue("OpenIDE-Module-Layer", getPackagePath() + "/layer.xml");
        main.putValue("OpenIDE-Module-Localizing-Bundle", getPackagePath() + "/Bundle.properties");
        // A section of the same name already in the file is replaced, not merged.
        manifest.getEntries().putAll(sections);
        try (OutputStream out = new FileOutputStream(obj.getFile())) {
            manifest.write(out);
        }
    }

    /** Writes Bundle.properties into the package folder. */
    public void generateBundle() throws IOException {
        // Added at finish, after the steps' keys, so these three always hold the current module
        // values.
        addBundleKey("OpenIDE-Module-Name", moduleName);
        addBundleKey("OpenIDE-Module-Short-Description", moduleDesc);
        addBundleKey("OpenIDE-Module-Display-Category", category);
        try (OutputStream out = new FileOutputStream(new File(getPackageFolder(), "Bundle.properties"))) {
            // Properties.store still writes a date comment line, and it does not keep the keys'
            // insertion order.
            bundleKeys.store(out, null);
        }
    }
}
