/*
 * Prepares Android classes and resources for a JVM build. main reads the AAR list and unpacks each
 * AAR into target/aar once, using a .done marker to skip it on later runs. It gathers the resource
 * directories and the R.txt of each library package, then builds an extension apk of missing
 * framework resources, which must exist before aapt links everything into resources.ap_. writeR
 * slices aapt's merged symbol table into one R.java per package, and run wraps every aapt call.
 * main must set target before frameworkExtension runs, since that method resolves its output paths
 * from it.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build (run by exec-maven-plugin with android-all on its class path):
 * unpacks each AAR listed in target/aars.txt (classes.jar and libs/*.jar into target/classes, res/ rewritten for
 * Debian's aapt v1), declares the framework resources newer than framework-res.apk in a small extra apk, links
 * src/main/res with the AARs' resources into target/resources.ap_, writes R.java for com.syrelio,
 * com.vl.viewlift.player and each library package, and the test_config.properties Robolectric reads.
 * Arguments: the target directory, the path of framework-res.apk.
 */
public class AndroidResources {
    /**
     * Set once at the start of main and read by frameworkExtension for its output directory and
     * apk.
     */
    static Path target;
    /**
     * Matches attributes used in XML, so android:layout_width="..." yields attr/layout_width.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("android:([A-Za-z_][A-Za-z0-9_]*)\\s*=");
    /**
     * Matches style items such as name="android:textColor", which also name framework attrs.
     */
    static final Pattern ANDROID_ITEM = Pattern.compile("name=\"android:([A-Za-z_][A-Za-z0-9_]*)\"");
    static final Pattern ANDROID_REF = Pattern.compile("[@?]android:(?:(attr|color|dimen|drawable|style|string|integer|bool|id|anim|interpolator|layout|array)/)?([A-Za-z_][A-Za-z0-9_.]*)");

    public static void main(String[] args) throws Exception {
        // Made absolute so getParent gives the project root; a bare relative "target" would have a
        // null parent.
        target = Paths.get(args[0]).toAbsolutePath();
        Path frameworkRes = Paths.get(args[1]);
        Path root = target.getParent();
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path aarDir = Files.createDirectories(target.resolve("aar"));
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> libraryRTxt = new TreeMap<>();
        String list = Files.readString(target.resolve("aars.txt")).trim();
        // Without the guard, splitting an empty string would yield one empty path.
        for (String aar : list.isEmpty() ? new String[0] : list.split(File.pathSeparator)) {
            Path aarPath = Paths.get(aar);
            String name = aarPath.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = aarDir.resolve(name);
            // The marker is written only after unpackAar returns, so an unpack that throws is
            // repeated on the next run.
            if (!Files.exists(out.resolve(".done"))) {
                unpackAar(aarPath, out, classes);
                Files.writeString(out.resolve(".done"), "");
            }
            // A res directory holding only empty subdirectories is not passed to aapt.
            if (Files.isDirectory(out.resolve("res")) && hasFiles(out.resolve("res"))) resDirs.add(out.resolve("res"));
            Path rTxt = out.resolve("R.txt");
            // Keyed by the manifest's package in sorted order; two AARs with the same package keep
            // the later one's R.txt.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) libraryRTxt.put(manifestPackage(out.resolve("AndroidManifest.xml")), rTxt);
        }
        // Must be built before linking, because the link passes it to aapt with -I.
        Path frameworkExtra = frameworkExtension(frameworkRes, resDirs);

        Path gen = target.resolve("generated-sources/r");
        Path symbols = Files.createDirectories(target.resolve("aapt"));
        Files.createDirectories(gen);
        // -m writes R.java into package directories under -J. With several -S directories, aapt v1
        // gives the earliest one precedence, so the project's own res, added first, overrides the
        // AARs' resources. --auto-add-overlay lets later directories add new resources too.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "--min-sdk-version", "21",
                "-M", root.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes.toString(), "-I", frameworkExtra.toString(),
                "-J", gen.toString(), "--output-text-symbols", symbols.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Path ownRes = root.resolve("src/main/res");
        if (Files.isDirectory(ownRes)) { cmd.add("-S"); cmd.add(ownRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        run(cmd, true);

        // Lines look like "int id play 0x7f0a0012" or "int[] styleable Foo { ... }"; splitting
        // into at most four parts keeps the array's braces whole.
        List<String> merged = Files.readAllLines(symbols.resolve("R.txt"));
        // A null names list gives this package every merged symbol.
        writeR(gen, "com.vl.viewlift.player", merged, null);
        for (Map.Entry<String, Path> e : libraryRTxt.entrySet()) {
            if (e.getKey().equals("com.syrelio")) continue;
            writeR(gen, e.getKey(), merged, Files.readAllLines(e.getValue()));
        }
        // Placed under test-classes/com/android/tools so it is on the test class path at the
        // resource path Robolectric looks up.
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools"));
        Files.writeString(config.resolve("test_config.properties"),
                "android_merged_manifest=" + root.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                        + "android_custom_package=com.syrelio\n");
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void unpackAar(Path aar, Path out, Path classes) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory()) continue;
                String n = e.getName();
                // Every jar's classes go into one shared directory. Everything else apart from
                // res/, R.txt and the manifest is dropped.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unpackJar(in, classes); }
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path dest = out.resolve(n);
                    Files.createDirectories(dest.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
        Path res = out.resolve("res");
        // Runs only on a fresh unpack, so the .done marker also keeps files from being rewritten
        // twice.
        if (Files.isDirectory(res)) rewriteRes(res);
    }

    static void unpackJar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Skips jar metadata that every jar carries, which would otherwise overwrite itself in
            // the merged directory. Other same-path entries from different jars overwrite each
            // other, so the last jar unpacked wins.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
            // The IVS player's MediaPlayer runs native code built for Android devices only: stubs/ holds its stand-in.
            if (n.matches("com/amazonaws/ivs/player/MediaPlayer(\\$.*)?\\.class")) continue;
            // The IMA SDK's factory side needs androidx.webkit, which no registry serves: stubs/ holds its stand-ins.
            if (n.matches("com/google/ads/interactivemedia/v3/api/(ImaSdkFactory|ImaSdkSettings|AdDisplayContainer|AdsRequest|AdsLoader|AdsRenderingSettings)(\\$.*)?\\.class")) continue;
            Path dest = classes.resolve(n);
            Files.createDirectories(dest.getParent());
            Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The rewrites aapt v1 needs in current AAR resources. */
    static void rewriteRes(Path res) throws IOException {
        // Macros from every XML file are gathered before any file is rewritten, because a macro
        // may be used in a file other than the one that defines it.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern styleableAndroidAttr = Pattern.compile("<attr [^>]*name=\"android:[^>]*>");
        Pattern percentDimen = Pattern.compile("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>");
        for (Path f : files) {
            String s = Files.readString(f), o = s;
            s = macro.matcher(s).replaceAll("");
            // Only two forms are expanded: text ending at a tag and a whole quoted value. For
            // example, with macro m = @string/x, <item>@macro/m</item> becomes
            // <item>@string/x</item>.
            for (Map.Entry<String, String> e : macros.entrySet()) s = s.replace("@macro/" + e.getKey() + "<", e.getValue() + "<").replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
            // The <id name="a"/> shorthand becomes <item type="id" name="a"/>.
            s = s.replaceAll("<id name=", "<item type=\"id\" name=");
            // An android: attr inside a declare-styleable only refers to the framework's
            // declaration, so any format attribute on it is removed.
            s = styleableAndroidAttr.matcher(s).replaceAll(m -> Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
            // For example, <dimen name="w">50%</dimen> becomes an item of type dimen with format
            // fraction.
            s = percentDimen.matcher(s).replaceAll("<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
            // Layouts use @+id so that an id referenced but declared nowhere else gets created.
            if (f.getParent().getFileName().toString().startsWith("layout")) s = s.replace("\"@id/", "\"@+id/");
            // Unchanged files are left untouched.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        // Returns an empty string when no package attribute is found.
        return m.find() ? m.group(1) : "";
    }

    /** An apk declaring, with android-all's ids, the framework resources the AARs use that framework-res.apk lacks. */
    static Path frameworkExtension(Path frameworkRes, List<Path> resDirs) throws Exception {
        Set<String> known = new HashSet<>();
        // Parses dump lines like "spec resource 0x... android:attr/theme:" into keys such as
        // "attr/theme", the same form that wanted uses.
        Matcher km = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([A-Za-z0-9_.]+):")
                .matcher(run(List.of("aapt", "dump", "resources", frameworkRes.toString()), false));
        while (km.find()) known.add(km.group(1) + "/" + km.group(2));
        Set<String> wanted = new TreeSet<>();
        for (Path dir : resDirs) {
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String text = Files.readString(f);
                    for (Matcher m = ANDROID_ATTR.matcher(text); m.find(); ) wanted.add("attr/" + m.group(1));
                    for (Matcher m = ANDROID_ITEM.matcher(text); m.find(); ) wanted.add("attr/" + m.group(1));
                    for (Matcher m = ANDROID_REF.matcher(text); m.find(); )
                        wanted.add((m.group(1) == null ? "attr" : m.group(1)) + "/" + m.group(2));
                }
            }
        }
        StringBuilder values = new StringBuilder("<resources>\n"), publics = new StringBuilder("<resources>\n");
        for (String w : wanted) {
            if (known.contains(w)) continue;
            String type = w.substring(0, w.indexOf('/')), name = w.substring(w.indexOf('/') + 1);
            int id;
            try {
                // The id comes from android.R in android-all on the class path. A style named
                // Widget.Material.Button is looked up as the field Widget_Material_Button, and a
                // name with no such field is skipped.
                id = Class.forName("android.R$" + type).getField(name.replace('.', '_')).getInt(null);
            } catch (ReflectiveOperationException e) {
                continue;
            }
            switch (type) {
                // The wide format accepts any value the AARs' XML assigns to the attr.
                case "attr": values.append("  <attr name=\"").append(name).append("\" format=\"reference|color|dimension|float|integer|boolean|string|enum|flags|fraction\"/>\n"); break;
                case "color": values.append("  <color name=\"").append(name).append("\">#ff000000</color>\n"); break;
                case "dimen": values.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                case "style": values.append("  <style name=\"").append(name).append("\"/>\n"); break;
                case "string": values.append("  <string name=\"").append(name).append("\"></string>\n"); break;
                case "id": values.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
                // Types other than these six get neither a value nor a public entry.
                default: continue;
            }
            // Pins each resource to android.R's id, so references resolved through this apk
            // compile to the ids the runtime framework uses.
            publics.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
        }
        Path dir = target.resolve("framework-ext");
        Files.createDirectories(dir.resolve("res/values"));
        // The package "android" places these resources in the android: namespace.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/values.xml"), values.append("</resources>\n").toString());
        Files.writeString(dir.resolve("res/values/public.xml"), publics.append("</resources>\n").toString());
        Path apk = target.resolve("framework-ext.apk");
        // -x makes aapt build a non-application resource package, in line with the framework ids
        // pinned in public.xml.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()), true);
        return apk;
    }

    /** R.java for a package: the names of its R.txt (all of the merged R when null), the ids aapt gave them. */
    static void writeR(Path gen, String pkg, List<String> merged, List<String> names) throws IOException {
        Map<String, String> byKey = new LinkedHashMap<>();
        for (String line : merged) {
            String[] p = line.split(" ", 4);
            // Lines with fewer than four parts are ignored; the key is "type name", for example
            // "id play".
            if (p.length == 4) byKey.put(p[1] + " " + p[2], line);
        }
        Map<String, StringBuilder> types = new TreeMap<>();
        // A library's R.txt gives only the names. Its build-time values are replaced by the merged
        // line's, and names missing from the merged table are dropped.
        for (String line : names == null ? merged : names) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            String m = byKey.get(p[1] + " " + p[2]);
            if (m == null) continue;
            String[] q = m.split(" ", 4);
            StringBuilder b = types.computeIfAbsent(q[1], t -> new StringBuilder());
            b.append("    public static final ").append(q[0]).append(' ').append(q[2]).append(" = ")
                    .append(q[0].equals("int[]") ? "new int[] " + q[3] : q[3]).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        // TreeMap orders the nested classes by type name.
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            java.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java.append("}\n").toString());
    }

    static String run(List<String> cmd, boolean check) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot stall aapt; stderr is merged
        // in.
        String out = new String(p.getInputStream().readAllBytes());
        int rc = p.waitFor();
        if (check && rc != 0) {
            // Lines containing "entry count" are removed from the error text.
            String errors = Arrays.stream(out.split("\n")).filter(l -> !l.contains("entry count")).collect(Collectors.joining("\n"));
            // The message begins with the first two words of the command, such as "aapt package
            // failed (1):".
            throw new IOException(String.join(" ", cmd.subList(0, 2)) + " failed (" + rc + "):\n" + errors);
        }
        return out;
    }
}
