// Build step run by exec-maven-plugin (java AndroidPrep.java BASEDIR FRAMEWORK_RES [EXCLUDED...]):
// copies src/main/java minus the excluded files to target/src-main, unpacks the AARs that
// maven-dependency-plugin copied to target/aars/{main,test} (classes into target/classes or
// target/test-classes, resources into target/aar-res with the rewrites Debian's aapt v1 needs),
// then links src/main/res with them into target/resources.ap_ and writes R for every package.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All state is static and main drives the order: sources are copied, the framework's attributes
 * are read, the AARs are unpacked, then aapt links everything once.
 */
public class AndroidPrep {
    /**
     * Set once in main to BASEDIR/target; every output path is resolved from it.
     */
    static Path target;
    /**
     * Filled by readFrameworkAttrs and read by fix. readFrameworkAttrs must finish before the
     * first unpack, or fix sees an empty set and treats every framework attribute as present.
     */
    static Set<String> frameworkAttrs = new HashSet<>();
    /**
     * Names fix found absent, gathered across all AARs. As a TreeSet, each name appears once and
     * attrs.xml lists them in sorted order.
     */
    static Set<String> missingAttrs = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        String framework = args[1];
        Set<String> excluded = new HashSet<>();
        // Every argument after the framework path is split on commas and whitespace, so "a/B.java,
        // c/D.java" as one argument or as two gives the same two entries. Each entry is relative
        // to src/main/java and uses forward slashes.
        for (int i = 2; i < args.length; i++) for (String e : args[i].split("[,\\s]+")) if (!e.isBlank()) excluded.add(e.trim());
        target = base.resolve("target");

        copySources(base.resolve("src/main/java"), target.resolve("src-main"), excluded);
        // Runs before any AAR is unpacked, because fix consults frameworkAttrs for every XML file
        // it rewrites.
        readFrameworkAttrs(framework);

        Path resOut = target.resolve("aar-res");
        // Cleared first, so resource folders of AARs no longer in target/aars never reach aapt.
        deleteTree(resOut);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // This package always gets an R class, even when no AAR declares it.
        packages.add("rentabex.verify.sdkNew");
        for (Path aar : list(target.resolve("aars/main"))) {
            // A main AAR's package is kept even when that AAR had no res entries.
            String pkg = unpack(aar, target.resolve("classes"), resOut, resDirs);
            if (pkg != null) packages.add(pkg);
        }
        // Passing null for the resource arguments makes unpack extract only the jars and return
        // null.
        for (Path aar : list(target.resolve("aars/test"))) unpack(aar, target.resolve("test-classes"), null, null);
        // Removed after all AARs are read, so it is left out of --extra-packages even when an AAR
        // declared it.
        packages.remove("rentabex.verify.sdk");

        Path extra = resOut.resolve("extra-attrs/values");
        Files.createDirectories(extra);
        StringBuilder attrs = new StringBuilder("<resources>\n");
        // One declaration per renamed attribute, matching the android_ names fix writes into
        // styleables: a missing android:foo becomes android_foo. With nothing missing, the file
        // still holds an empty resources element.
        for (String a : missingAttrs) attrs.append("  <attr name=\"android_").append(a).append("\" format=\"float|color|reference\"/>\n");
        Files.writeString(extra.resolve("attrs.xml"), attrs.append("</resources>\n"));

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m and -J write the R sources into generated-sources/r, -F writes the linked resources,
        // -I links against the framework jar, and --auto-add-overlay lets the later -S folders add
        // resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(), "-I", framework, "--no-version-vectors",
                "-S", base.resolve("src/main/res").toString()));
        // AAR folders follow in the sorted order of the AAR file names; the generated attrs folder
        // comes last.
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        cmd.add("-S"); cmd.add(resOut.resolve("extra-attrs").toString());
        cmd.add("--extra-packages"); cmd.add(String.join(":", packages));
        // A non-zero exit from aapt fails the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder counts as no AARs rather than an error.
        if (!Files.isDirectory(dir)) return List.of();
        // Sorting makes the unpack order, and so which class file overwrites which, the same on
        // every run.
        try (Stream<Path> s = Files.list(dir)) { return s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    }

    static void copySources(Path src, Path out, Set<String> excluded) throws IOException {
        // Rebuilt from scratch, so files deleted or newly excluded since the last run do not
        // linger.
        deleteTree(out);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                // Backslashes become slashes, so exclusions match on any file system.
                String rel = src.relativize(f).toString().replace('\\', '/');
                if (excluded.contains(rel)) continue;
                Path dest = out.resolve(rel);
                Files.createDirectories(dest.getParent());
                Files.copy(f, dest);
            }
        }
        // Checked after copying: an exclusion that names no existing file fails the build instead
        // of being ignored.
        for (String e : excluded) if (!Files.exists(src.resolve(e))) throw new IllegalStateException("excluded file not found: " + e);
    }

    static void readFrameworkAttrs(String framework) throws Exception {
        // stderr is merged into stdout, so a single reader drains the whole dump.
        Process p = new ProcessBuilder("aapt", "d", "resources", framework).redirectErrorStream(true).start();
        Pattern attr = Pattern.compile("android:attr/(\\w+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            // Only the first android:attr/ name on each line is taken.
            for (String l; (l = r.readLine()) != null; ) { Matcher m = attr.matcher(l); if (m.find()) frameworkAttrs.add(m.group(1)); }
        }
        p.waitFor();
    }

    /** Unpacks one AAR; returns its package when its resources were extracted. */
    static String unpack(Path aar, Path classesOut, Path resOut, List<String> resDirs) throws IOException {
        // The file name without .aar names the AAR's own folder under aar-res, so two AARs never
        // share a folder.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        String pkg = null;
        // Keys are paths below res/, such as values/values.xml, kept in sorted order.
        Map<String, byte[]> res = new TreeMap<>();
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unjar(in, classesOut); }
                } else if (n.equals("AndroidManifest.xml")) {
                    // The package is the first package="..." found in the manifest's text.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (n.startsWith("res/")) {
                    res.put(n.substring(4), zip.getInputStream(e).readAllBytes());
                }
            }
        }
        if (resOut == null) return null;
        // With no res entries, no folder is written and resDirs is unchanged.
        if (res.isEmpty()) return pkg;
        Path dir = resOut.resolve(name).resolve("res");
        Map<String, String> macros = new HashMap<>();
        // Macros from every values folder are collected before any file is written, so a layout
        // can use a macro defined in another file. A name defined twice keeps the value from the
        // path that sorts last.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Map.Entry<String, byte[]> e : res.entrySet()) {
            if (!e.getKey().startsWith("values")) continue;
            Matcher m = macro.matcher(new String(e.getValue(), StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Map.Entry<String, byte[]> e : res.entrySet()) {
            String rel = e.getKey();
            // The first path segment, for example values-v21 for values-v21/values-v21.xml.
            String folder = rel.substring(0, rel.indexOf('/'));
            Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(folder);
            // Folders with an API level above 29 are skipped: values-v31 and values-night-v31 are
            // dropped, while values-v21 and layout-v29 are kept.
            if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
            byte[] bytes = e.getValue();
            // Only XML is rewritten; every other file is copied byte for byte.
            if (rel.endsWith(".xml")) bytes = fix(new String(bytes, StandardCharsets.UTF_8), folder.startsWith("values"), macros).getBytes(StandardCharsets.UTF_8);
            Path f = dir.resolve(rel);
            Files.createDirectories(f.getParent());
            Files.write(f, bytes);
        }
        resDirs.add(dir.toString());
        return pkg;
    }

    static String fix(String xml, boolean values, Map<String, String> macros) {
        // Each @macro/name reference becomes the macro's text, in every kind of XML file.
        for (Map.Entry<String, String> m : macros.entrySet()) xml = xml.replace("@macro/" + m.getKey(), m.getValue());
        if (values) {
            xml = xml.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
            // For example, <id name="x"/> becomes <item type="id" name="x"/>.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // A percent dimen such as <dimen name="w">50%</dimen> becomes a fraction item with the
            // same name and value.
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            // A framework attr keeps only its name, so <attr name="android:text" format="string"/>
            // becomes <attr name="android:text"/>. This also produces the one form the duplicate
            // check below matches.
            xml = xml.replaceAll("<attr [^>]*?name=\"android:(\\w+)\"[^>]*/>", "<attr name=\"android:$1\"/>");
            // drop an attr repeated inside one declare-styleable
            Matcher ds = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (ds.find()) {
                // A fresh set for each block: the same attr in two styleables stays in both, and
                // within one block the first occurrence is kept.
                Set<String> seen = new HashSet<>();
                Matcher a = Pattern.compile("<attr name=\"([^\"]+)\"\\s*/>").matcher(ds.group());
                StringBuilder block = new StringBuilder();
                while (a.find()) a.appendReplacement(block, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
                a.appendTail(block);
                ds.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
            }
            ds.appendTail(sb);
            xml = sb.toString();
        } else {
            // Outside values, an id used only as @id/x is turned into a declaration, so it still
            // gets created.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        // framework attributes that API 29 lacks: renamed inside styleables, dropped elsewhere
        Matcher m = Pattern.compile("(?<![@?])android:(\\w++)(?!/)").matcher(xml);
        Set<String> missing = new HashSet<>();
        while (m.find()) if (!frameworkAttrs.isEmpty() && !frameworkAttrs.contains(m.group(1)) && Character.isLowerCase(m.group(1).charAt(0))) missing.add(m.group(1));
        for (String a : missing) {
            if (values) {
                // In values files, the styleable attr is renamed to the android_ form that main
                // declares, and style items setting it are removed.
                xml = xml.replaceAll("<attr name=\"android:" + a + "\"\\s*/>", "<attr name=\"android_" + a + "\"/>");
                xml = xml.replaceAll("<item name=\"android:" + a + "\">[^<]*</item>", "");
            } else {
                // In layouts and other XML, the attribute and its value are removed from the
                // element.
                xml = xml.replaceAll("\\s+android:" + a + "=\"[^\"]*\"", "");
            }
            missingAttrs.add(a);
        }
        return xml;
    }

    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory()) continue;
            // Of META-INF, only .kotlin_module files and service registrations are kept.
            if (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module") && !n.startsWith("META-INF/services/")) continue;
            Path f = out.resolve(n);
            Files.createDirectories(f.getParent());
            byte[] b = zin.readAllBytes();
            // Service files from several jars are merged: a later jar's text is appended unless
            // the file already contains it.
            if (n.startsWith("META-INF/services/") && Files.exists(f)) {
                String old = Files.readString(f);
                if (!old.contains(new String(b, StandardCharsets.UTF_8))) Files.write(f, b, StandardOpenOption.APPEND);
            } else {
                // Any other path an earlier jar already wrote is overwritten.
                Files.write(f, b);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // In reverse order, every path comes before its parent, so each directory is already
            // empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
