/*
 * Prepares the Android project for a plain JVM compile and its tests. main unpacks each AAR under
 * target/aars and copies its jar classes into target/classes, or into target/test-classes for
 * test-only libraries, jetifying the listed ones first. For the other libraries it also patches
 * and collects their res folders and records the names each R.txt lists under that library's
 * manifest package. A single aapt run then builds the app's R sources, a symbol file and a
 * resource package from all collected folders. Those symbols feed writeLibraryRClasses, and a
 * properties file points the tests at the outputs.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Build step run by Maven (generate-sources): unpacks the AARs that target/aars holds, puts their
 * classes on the class path, runs Debian's aapt over the app's and the AARs' resources (making the
 * R classes and the resource package Robolectric loads), and remaps the kotlin-android-extensions
 * compiler plugin for the plain (non-embeddable) compiler. Arguments: project dir, framework-res.apk.
 */
public class Prepare {
    /**
     * Bound to the android prefix on each extracted resource root, and the namespace of the
     * attribute that replaces an inline resource.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * File-name prefixes of AARs whose jars go through jetify before their classes are copied.
     */
    static final List<String> JETIFY = Arrays.asList("arouter-api-", "vlayout-");
    /**
     * AARs with these prefixes put their classes in test-classes; their res and R.txt are then
     * ignored, since both checks below require out == classes.
     */
    static final List<String> TEST_ONLY = Arrays.asList("monitor-", "espresso-idling-resource-");
    /**
     * Colon-separated list handed to aapt --extra-packages, so aapt writes an R with the same ids
     * in each of these packages; writeLibraryRClasses skips them for that reason.
     */
    static final String EXTRA_PACKAGES = "com.jalvanor.core:com.jalvanor.home:com.jalvanor.dashboard:com.jalvanor.me:com.jalvanor.login";

    /**
     * Order matters: library names are gathered while unpacking, before aapt runs, and
     * writeLibraryRClasses reads the symbol file only that aapt run writes.
     */
    public static void main(String[] args) throws Exception {
        // Made absolute so the paths passed to aapt and written into the properties file don't
        // depend on the working directory.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path frameworkRes = Paths.get(args[1]);
        Path target = base.resolve("target");
        Path exploded = target.resolve("aar-exploded");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("r-symbols");
        for (Path p : Arrays.asList(classes, testClasses, gen, symbols)) Files.createDirectories(p);

        List<Path> resDirs = new ArrayList<>();
        // Maps a library package to its "type name" keys; TreeMap and TreeSet keep the generated R
        // files in a stable order from run to run.
        Map<String, Set<String>> libraryNames = new TreeMap<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorted so AARs are handled in name order; a class path present in two jars ends up
            // with the later copy, because copies replace existing files.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString();
            // Strips ".aar", so foo-1.0.aar unpacks into aar-exploded/foo-1.0.
            Path dir = exploded.resolve(name.substring(0, name.length() - 4));
            // Clears the previous unpack so files left from an earlier run don't survive.
            deleteTree(dir);
            unzip(aar, dir);
            Path out = TEST_ONLY.stream().anyMatch(name::startsWith) ? testClasses : classes;
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                // jetify writes a new jar, and the classes are copied from that one instead of the
                // original.
                if (JETIFY.stream().anyMatch(name::startsWith)) jar = jetify(jar);
                unzipClasses(jar, out);
            }
            Path res = dir.resolve("res");
            // fixResources edits the exploded copy in place before the folder is handed to aapt.
            if (out == classes && Files.isDirectory(res)) {
                fixResources(res);
                resDirs.add(res);
            }
            Path rTxt = dir.resolve("R.txt");
            // An empty R.txt adds nothing and needs no manifest lookup.
            if (out == classes && Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                Set<String> names = libraryNames.computeIfAbsent(pkg, k -> new TreeSet<>());
                for (String line : Files.readAllLines(rTxt)) {
                    String[] parts = line.split(" ");
                    // A line "int string title 0x7f0f0001" gives the key "string title"; lines
                    // with fewer than three fields are dropped.
                    if (parts.length >= 3) names.add(parts[1] + " " + parts[2]);
                }
            }
        }

        Path assets = base.resolve("src/main/assets");
        // Without an assets folder an empty one stands in, so aapt's -A and the properties entry
        // still get a real directory.
        if (!Files.isDirectory(assets)) {
            assets = target.resolve("empty-assets");
            Files.createDirectories(assets);
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        // -f overwrites old outputs, -m writes R.java into package folders under -J, and
        // --auto-add-overlay lets library folders add resources the app doesn't declare. With
        // several -S folders aapt gives the first match precedence, so the app's own res wins over
        // libraries.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", frameworkRes.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.addAll(Arrays.asList("-A", assets.toString(), "-J", gen.toString(), "--output-text-symbols",
                symbols.toString(), "-F", apk.toString(), "--extra-packages", EXTRA_PACKAGES));
        // inheritIO puts aapt's messages in the build log; a non-zero exit stops here, before
        // anything reads its outputs.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Reads the R.txt that --output-text-symbols wrote into r-symbols.
        writeLibraryRClasses(symbols.resolve("R.txt"), libraryNames, gen);
        remapAndroidExtensions(target.resolve("tools"));

        // Robolectric reads this file from the test class path; its keys point at the manifest,
        // the resource package and the assets built above.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + manifest,
                "android_resource_apk=" + apk,
                "android_merged_assets=" + assets,
                "android_custom_package=com.jalvanor.xlxk"));
    }

    /**
     * Writes "jetified-<name>" beside the input jar, using Jetifier's default mapping to rewrite
     * old support-library references to AndroidX.
     */
    static Path jetify(Path jar) throws Exception {
        Path out = jar.resolveSibling("jetified-" + jar.getFileName());
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        processor.transform2(Collections.singleton(new FileMapping(jar.toFile(), out.toFile())), true, false);
        return out;
    }

    /** aapt v1 rejects a few forms that aapt2 takes; these rewrite them into ones it reads. */
    static void fixResources(Path res) throws Exception {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // Matches only format written before an android: name, so <attr format="color"
        // name="android:textColor" becomes <attr name="android:textColor".
        Pattern styleableAttr = Pattern.compile("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")");
        for (Path file : files) {
            String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            String fixed = text;
            // Only values folders, such as values or values-v21, get the id and attr rewrites.
            if (file.getParent().getFileName().toString().startsWith("values")) {
                // Turns <id name="x"/> into <item type="id" name="x"/>.
                fixed = fixed.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                fixed = styleableAttr.matcher(fixed).replaceAll("<attr $1");
            }
            // continue skips the write below; extractInlineResources parses the file as it is on
            // disk.
            if (fixed.contains("<aapt:attr")) {
                extractInlineResources(file);
                continue;
            }
            // Files left unchanged are not rewritten.
            if (!fixed.equals(text)) Files.write(file, fixed.getBytes(StandardCharsets.UTF_8));
        }
    }

    static void extractInlineResources(Path file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Needed for getElementsByTagNameNS and getLocalName, which yields null without namespace
        // awareness.
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(file.toFile());
        NodeList inline = doc.getElementsByTagNameNS("http://schemas.android.com/aapt", "attr");
        String baseName = file.getFileName().toString().replace(".xml", "");
        List<Element> found = new ArrayList<>();
        // Copied out because the NodeList is live: removing elements while walking it would shift
        // its indices.
        for (int i = 0; i < inline.getLength(); i++) found.add((Element) inline.item(i));
        int index = 0;
        for (Element attr : found) {
            Element parent = (Element) attr.getParentNode();
            Element child = null;
            // Takes the last element child, skipping text and whitespace nodes.
            for (Node n = attr.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) child = (Element) n;
            }
            // vector goes to drawable; objectAnimator, set and any other tag go to animator.
            String type = child.getLocalName().equals("vector") ? "drawable" : "animator";
            if (child.getLocalName().equals("objectAnimator") || child.getLocalName().equals("set")) type = "animator";
            // The index counts across the whole file, so each extracted name is unique per source
            // file.
            String name = baseName + "_inline_" + index++;
            // A sibling of the source's folder: res/drawable-v21/x.xml puts its parts in
            // res/drawable or res/animator.
            Path folder = file.getParent().resolveSibling(type);
            Files.createDirectories(folder);
            Document part = factory.newDocumentBuilder().newDocument();
            Element root = (Element) part.importNode(child, true);
            // Binds the android prefix on the new root so copied android: attributes have a
            // declared prefix.
            root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
            part.appendChild(root);
            write(part, folder.resolve(name + ".xml"));
            String attrName = attr.getAttribute("name");
            // The reference is set before the element is removed; the attribute's own name, such
            // as android:drawable, is the qualified name used.
            parent.setAttributeNS(ANDROID_NS, attrName, "@" + type + "/" + name);
            parent.removeChild(attr);
        }
        // Overwrites the source file with the rewritten document.
        write(doc, file);
    }

    /**
     * Serializes the document through an identity transformer as UTF-8, replacing the file's
     * contents.
     */
    static void write(Document doc, Path file) throws Exception {
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        try (OutputStream out = Files.newOutputStream(file)) {
            t.transform(new DOMSource(doc), new StreamResult(out));
        }
    }

    /**
     * Takes the first package="..." in the raw manifest text; it throws when there is none.
     */
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /** Each library package gets an R with the names its own R.txt lists and the app's final ids. */
    static void writeLibraryRClasses(Path appSymbols, Map<String, Set<String>> libraryNames, Path gen) throws IOException {
        Map<String, String[]> values = new HashMap<>();
        for (String line : Files.readAllLines(appSymbols)) {
            // A limit of 4 keeps an array value with spaces, such as "int[] styleable Foo { 0x1,
            // 0x2 }", whole in parts[3].
            String[] parts = line.split(" ", 4);
            values.put(parts[1] + " " + parts[2], parts);
        }
        // The app's packages already got R files from aapt's -J, so they are skipped.
        Set<String> appPackages = new HashSet<>(Arrays.asList(EXTRA_PACKAGES.split(":")));
        appPackages.add("com.jalvanor.xlxk");
        for (Map.Entry<String, Set<String>> e : libraryNames.entrySet()) {
            if (appPackages.contains(e.getKey())) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : e.getValue()) {
                String[] v = values.get(key);
                // Names the app's symbol file doesn't list are left out.
                if (v == null) continue;
                String javaType = v[0].equals("int[]") ? "int[]" : "int";
                // Array values become "new int[] { ... }"; scalar ids are copied as written.
                String value = v[3].startsWith("{") ? "new int[] " + v[3] : v[3];
                // Groups fields by resource type; each type becomes a nested class, and TreeMap
                // sorts those classes by name.
                types.computeIfAbsent(v[1], k -> new StringBuilder())
                        .append("        public static final ").append(javaType).append(' ').append(v[2])
                        .append(" = ").append(value).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
                java.append("    public static final class ").append(t.getKey()).append(" {\n")
                        .append(t.getValue()).append("    }\n");
            }
            java.append("}\n");
            // The package com.a.b goes to com/a/b/R.java under the generated sources.
            Path file = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.write(file, java.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The plugin jar is built for the embeddable compiler; kotlin-maven-plugin runs the plain one. */
    static void remapAndroidExtensions(Path tools) throws IOException {
        // Takes the first file with the prefix; get() throws when the tools folder has none.
        Path in;
        try (Stream<Path> s = Files.list(tools)) {
            in = s.filter(p -> p.getFileName().toString().startsWith("kotlin-android-extensions-")).findFirst().get();
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String internalName) {
                // org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes
                // com/intellij/psi/PsiElement; all other names stay unchanged.
                String prefix = "org/jetbrains/kotlin/com/intellij/";
                return internalName.startsWith(prefix) ? internalName.substring("org/jetbrains/kotlin/".length()) : internalName;
            }
        };
        try (ZipFile zip = new ZipFile(in.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tools.resolve("android-extensions-remapped.jar")))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                // Directory entries are dropped; the output holds files only.
                if (entry.isDirectory()) continue;
                byte[] data = zip.getInputStream(entry).readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    // No frames or stack sizes are recomputed, since renaming types leaves the
                    // bytecode's shape unchanged.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                // A fresh entry with only the name is used, because a remapped class no longer
                // matches the original entry's size and checksum.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    /**
     * Directory entries are skipped, and each file's parent folders are created as needed;
     * existing files are replaced.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Copies every entry, resources as well as classes, except the jar manifest, so jars don't
     * overwrite each other's MANIFEST.MF in the output.
     */
    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                Path out = dir.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Reverse order puts children before their parents, since a path sorts after its prefix, so
     * each directory is empty when it is deleted.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
