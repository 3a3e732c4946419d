/*
 * Builds the Android classes and resources for a build that has no Android plugin. main reads the
 * AAR list and unpacks each AAR again only when that list changed or target/classes has no
 * androidx folder. It then records each AAR's manifest package and R.txt, and runs aapt over the
 * app resources and the AAR resources. aapt writes the app's R.txt, and writeLibraryRs copies its
 * ids into a small R class for each AAR package that aapt did not already generate. Every helper
 * reads the static base and target paths, so it must run only after main sets them.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin in generate-sources (no Android Gradle plugin here):
 * 1. unpacks the classes of every AAR (target/aars.txt, from dependency:list) into target/classes;
 * 2. copies each AAR's res/ into target/aar-res, rewritten so that Debian's aapt v1 reads it;
 * 3. runs aapt on src/main/AndroidManifest.xml and src/main/res (+ AAR res) into target/resources.ap_,
 *    the app R (one per R package the compiled sources use) and a small R per AAR package.
 * Arguments: project base directory, framework-res.apk.
 */
public class AndroidPrep {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String framework = args[1];
        List<Path> aars = readAars();
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path aarRes = target.resolve("aar-res");
        Path stamp = target.resolve("aar-res.stamp");
        // The key is the list's toString, so adding, removing or reordering an AAR changes it.
        String key = aars.toString();
        // The unpack is repeated when there is no stamp, the stamp differs from this list or
        // androidx classes are missing; otherwise the earlier aar-res tree is reused as it stands.
        boolean fresh = !Files.exists(stamp) || !Files.readString(stamp).equals(key)
                || !Files.exists(classes.resolve("androidx"));
        // LinkedHashMap keeps the AAR order, and putIfAbsent means the first AAR that names a
        // package supplies its R.txt.
        Map<String, Path> libPackages = new LinkedHashMap<>(); // package -> R.txt
        List<Path> resDirs = new ArrayList<>();
        // Only a fresh run wipes aar-res; otherwise the loop below still reads manifests and res
        // folders from the earlier unpack.
        if (fresh) deleteTree(aarRes);
        for (Path aar : aars) {
            // The folder is the file name without .aar, so two AARs with the same file name in
            // different directories share one folder.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = aarRes.resolve(name);
            if (fresh) unpackAar(aar, classes, out);
            Path manifest = out.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // The first package attribute in the text is used; it is found by regex, not by
                // XML parsing.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                // An AAR gets a library R only if its manifest names a package and it ships an
                // R.txt.
                if (m.find() && Files.exists(out.resolve("R.txt"))) libPackages.putIfAbsent(m.group(1), out.resolve("R.txt"));
            }
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
        }
        // Macros are inlined, and the stamp written, only after every AAR has been unpacked.
        if (fresh) {
            fixMacros(resDirs);
            Files.writeString(stamp, key);
        }
        runAapt(framework, resDirs, libPackages);
    }

    /**
     * Only a line containing ":aar:" and a ":/" after its first character counts. The path starts
     * at that "/" and ends before the first space, so "g:a:aar:1.0:compile:/repo/a-1.0.aar
     * (optional)" gives /repo/a-1.0.aar. A missing aars.txt gives an empty list.
     */
    static List<Path> readAars() throws IOException {
        List<Path> list = new ArrayList<>();
        Path f = target.resolve("aars.txt");
        if (!Files.exists(f)) return list;
        for (String line : Files.readAllLines(f)) {
            int i = line.indexOf(":/");
            if (line.contains(":aar:") && i > 0) list.add(Paths.get(line.substring(i + 1).replaceAll(" .*$", "").trim()));
        }
        return list;
    }

    /**
     * classes.jar and the jars under libs/ are merged into the shared classes tree. Files under
     * res, R.txt and the manifest keep their relative paths under out. Any other entry is ignored.
     */
    static void unpackAar(Path aar, Path classes, Path out) throws IOException {
        Files.createDirectories(out);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unpackJar(in, classes); }
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    // The second path segment is the res folder; for "res/values-v31/values.xml"
                    // it is values-v31, which skipResFolder drops.
                    if (n.startsWith("res/") && skipResFolder(n.split("/")[1])) continue;
                    Path dest = out.resolve(n);
                    Files.createDirectories(dest.getParent());
                    byte[] data;
                    try (InputStream in = zip.getInputStream(e)) { data = in.readAllBytes(); }
                    // Only XML under res is decoded as UTF-8 and rewritten; images and other res
                    // files are copied byte for byte.
                    if (n.startsWith("res/") && n.endsWith(".xml")) data = fixXml(n, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(dest, data);
                }
            }
        }
    }

    /**
     * REPLACE_EXISTING lets a later jar overwrite a class that an earlier jar wrote, so for a
     * duplicate class name the last AAR in the list wins.
     */
    static void unpackJar(InputStream jar, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.endsWith("module-info.class") || n.equals("META-INF/MANIFEST.MF")
                    || n.startsWith("META-INF/versions/")) continue;
            Path dest = classes.resolve(n);
            Files.createDirectories(dest.getParent());
            // Files.copy reads zin only to the end of the current entry, so the loop then moves on
            // to the next entry.
            Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** aapt v1 with an API 29 framework cannot read resources qualified for API 30 and newer. */
    static boolean skipResFolder(String folder) {
        // The first -vN qualifier decides: values-v30 and drawable-night-v31 are skipped, while
        // mipmap-anydpi-v26 and a folder without -vN are kept.
        Matcher m = Pattern.compile("-v(\\d+)").matcher(folder);
        return m.find() && Integer.parseInt(m.group(1)) >= 30;
    }

    /**
     * Rewrites resource XML into forms aapt v1 accepts. For example, <dimen name="x">50%</dimen>
     * becomes <item name="x" type="dimen" format="fraction">50%</item>, and <id name="a"/> becomes
     * <item type="id" name="a"/>.
     */
    static String fixXml(String name, String xml) {
        xml = xml.replaceAll("<id name=", "<item type=\"id\" name=");
        // Drops format from a redeclared android: attr; the next line handles the case where
        // format comes before name.
        xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        xml = xml.replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1");
        xml = xml.replaceAll("<dimen name=\"([^\"]+)\">(\\d+)%</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2%</item>");
        // An lStar declaration becomes a local float attr named android_lStar, and the next line
        // removes every android:lStar="..." attribute use.
        xml = xml.replace("<attr name=\"android:lStar\"", "<attr name=\"android_lStar\" format=\"float\"");
        xml = xml.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
        // Outside values folders, "@id/ becomes "@+id/ so that aapt creates the id even when no
        // values file declares it.
        if (!name.contains("/values")) xml = xml.replaceAll("\"@id/", "\"@+id/");
        return xml;
    }

    /** Replaces material's &lt;macro&gt; values (unknown to aapt v1) by their contents. */
    static void fixMacros(List<Path> resDirs) throws IOException {
        // One map spans all AAR res folders; if two files define the same name, the later
        // definition replaces the earlier.
        Map<String, String> macros = new HashMap<>();
        // Only a macro whose content is plain text matches; one that holds child tags stays as it
        // is. The trailing whitespace is removed together with the definition.
        Pattern def = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        List<Path> files = new ArrayList<>();
        // One list of files serves both passes, and the first pass must cover every file before
        // the second, because a file may use a macro defined in another file.
        for (Path dir : resDirs) try (Stream<Path> s = Files.walk(dir)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add); }
        for (Path f : files) {
            String xml = Files.readString(f);
            if (!xml.contains("<macro")) continue;
            Matcher m = def.matcher(xml);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Files.writeString(f, def.matcher(xml).replaceAll(""));
        }
        if (macros.isEmpty()) return;
        Pattern ref = Pattern.compile("@macro/([\\w.]+)");
        for (Path f : files) {
            String xml = Files.readString(f);
            if (!xml.contains("@macro/")) continue;
            // Up to five rounds resolve macros whose value is itself @macro/..., so @macro/a ->
            // @macro/b -> 8dp takes two rounds. An undefined name becomes @null.
            for (int i = 0; i < 5 && xml.contains("@macro/"); i++)
                xml = ref.matcher(xml).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), "@null")));
            Files.writeString(f, xml);
        }
    }

    /** Every package whose R the compiled sources use: imports, inline names, and same-package uses. */
    static Set<String> appRPackages(String manifestPackage) throws IOException {
        // A TreeSet removes duplicates and sorts the names, so the --extra-packages argument is
        // the same from run to run.
        Set<String> pkgs = new TreeSet<>();
        // Scans target/src-build; if that folder is absent, the result is empty and aapt generates
        // only the manifest package's R.
        Path src = target.resolve("src-build");
        // Matches Java or Kotlin imports of R or one of its nested classes, with or without an
        // alias or a semicolon; "import a.b.R.string as S" gives a.b.
        Pattern imp = Pattern.compile("^import\\s+([\\w.]+)\\.R(\\.\\w+)?(?:\\s+as\\s+\\w+)?\\s*;?\\s*$", Pattern.MULTILINE);
        // Finds uses qualified with a lowercase package, e.g. "a.b.R.string.title" gives a.b;
        // android.R uses are skipped.
        Pattern inline = Pattern.compile("\\b([a-z]\\w*(?:\\.[a-z]\\w*)*)\\.R\\.(?:id|layout|string|drawable|color|style|anim|attr|menu|array|raw|dimen|integer|xml|font|styleable|bool|mipmap|animator|plurals)\\b");
        // A bare R.<type> that no word character or dot precedes, i.e. an unqualified use.
        Pattern own = Pattern.compile("(?<![\\w.])R\\.(?:id|layout|string|drawable|color|style|anim|attr|menu|array|raw|dimen|integer|xml|font|styleable|bool|mipmap|animator|plurals)\\b");
        Pattern pkg = Pattern.compile("^package\\s+([\\w.]+)", Pattern.MULTILINE);
        if (!Files.isDirectory(src)) return pkgs;
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) { files = s.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java")).collect(Collectors.toList()); }
        for (Path f : files) {
            String text = Files.readString(f);
            // Files that never mention "R." are skipped before any regex runs.
            if (!text.contains("R.")) continue;
            Matcher m = imp.matcher(text);
            boolean imported = false;
            while (m.find()) { pkgs.add(m.group(1)); imported = true; }
            m = inline.matcher(text);
            while (m.find()) if (!m.group(1).equals("android")) pkgs.add(m.group(1));
            // In a file that imports no R, a bare R use is counted as its own package's R; in a
            // file that imports one, the imported R is assumed.
            if (!imported && own.matcher(text).find()) {
                Matcher p = pkg.matcher(text);
                if (p.find()) pkgs.add(p.group(1));
            }
        }
        // The manifest package's R is always written by aapt, and android's R comes from the
        // framework, so neither belongs in --extra-packages.
        pkgs.remove(manifestPackage);
        pkgs.remove("android");
        return pkgs;
    }

    static void runAapt(String framework, List<Path> resDirs, Map<String, Path> libPackages) throws Exception {
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Matcher mp = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        // A manifest without a package attribute makes group throw IllegalStateException.
        mp.find();
        String manifestPackage = mp.group(1);
        Set<String> extra = appRPackages(manifestPackage);
        Path rSrc = target.resolve("generated-sources/r");
        // The generated R folder is cleared on every run, so R classes of packages no longer used
        // do not stay behind.
        deleteTree(rSrc);
        Files.createDirectories(rSrc);
        // -m writes R.java into package folders under -J, and --output-text-symbols writes
        // target/R.txt, which writeLibraryRs reads.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", framework, "-J", rSrc.toString(),
                "-F", target.resolve("resources.ap_").toString(), "--output-text-symbols", target.toString()));
        Path res = base.resolve("src/main/res");
        // The app's res is passed before the AAR folders; aapt gives the leftmost -S precedence,
        // so app resources override library resources of the same name.
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The packages are joined with colons, e.g. "a.b:c.d", and aapt writes a full R for each
        // of them.
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit aborts before any library R is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        writeLibraryRs(rSrc, libPackages, extra, manifestPackage);
    }

    /** A small R per AAR package: the names of its R.txt with the ids that aapt gave the app. */
    static void writeLibraryRs(Path rSrc, Map<String, Path> libPackages, Set<String> extra, String manifestPackage) throws IOException {
        // R.txt lines read "<javatype> <type> <name> <value>"; the split limit of 4 keeps an int[]
        // value such as "{ 0x7f010000, 0x7f010001 }" whole. Keys take the form "string app_name".
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) ids.put(parts[1] + " " + parts[2], line);
        }
        for (Map.Entry<String, Path> e : libPackages.entrySet()) {
            String pkg = e.getKey();
            // Packages aapt already generated, and the manifest package, are skipped so that no
            // second R.java is written for them.
            if (extra.contains(pkg) || pkg.equals(manifestPackage)) continue;
            // The TreeMap sorts the nested classes by type name, while fields keep the order of
            // the library's R.txt.
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(e.getValue())) {
                String[] parts = line.split(" ", 4);
                if (parts.length < 4) continue;
                String app = ids.get(parts[1] + " " + parts[2]);
                // A library symbol that is missing from the app's R.txt is left out.
                if (app == null) continue;
                // The value comes from the app's line, so the library R holds the ids aapt gave
                // the app, not the values in the library's R.txt.
                String value = app.split(" ", 4)[3];
                StringBuilder sb = types.computeIfAbsent(parts[1], t -> new StringBuilder());
                // For styleable arrays, the brace list from R.txt is copied as is and serves as a
                // Java array initializer.
                if (parts[0].equals("int[]")) sb.append("    public static final int[] ").append(parts[2]).append(" = ").append(value).append(";\n");
                else sb.append("    public static final int ").append(parts[2]).append(" = ").append(value).append(";\n");
            }
            StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                out.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            out.append("}\n");
            Path dest = rSrc.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(dest.getParent());
            Files.writeString(dest, out.toString());
        }
    }

    /**
     * The reverse sort puts a/b before a, so files and subfolders are deleted before the folder
     * that holds them; a missing folder is left alone.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
