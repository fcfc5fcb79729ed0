/*
 * Build step run by exec-maven-plugin (java single-file source launch, JDK 11+), before Kotlin/kapt.
 *
 * Maven cannot unpack .aar files itself (maven-dependency-plugin has no 'aar' unarchiver) and
 * there is no Android SDK here, so this program does what the Android Gradle plugin would do for
 * a unit-test build, using Debian's aapt (v1) and framework-res.apk:
 *
 *  1. unpack every AAR named in the files written by dependency:build-classpath;
 *  2. copy each AAR's classes.jar and libs/*.jar contents into target/classes (main scope) or
 *     target/test-classes (test-only AARs), merging META-INF/services files;
 *  3. copy each AAR's res/ dir, rewriting the few AAPT2-only constructs that aapt v1 rejects;
 *  4. turn the app's hand-kept R$id.java (if given) into a values file of <item type="id"> and
 *     <public type="id"> entries so aapt assigns exactly the same id values;
 *  5. run `aapt package` once over app res + pinned ids + all library res, producing the
 *     resource APK that Robolectric loads and the app's R.java;
 *  6. write a small R class for every library package whose nested classes extend the app R's
 *     nested classes (library bytecode reads e.g. androidx.appcompat.R$attr.x; the JVM resolves
 *     the static field through the superclass). This replaces aapt's --extra-packages, which would
 *     write one 2.4 MB copy of the whole R.java per library (160 MB for 66 libraries);
 *  7. compile the R sources into target/classes with the JDK's javac (javax.tools);
 *  8. write com/android/tools/test_config.properties for Robolectric.
 *
 * All inputs are hashed into a stamp file, so an unchanged second run does nothing.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

public class AndroidPrep {

    static Map<String, String> opts = new LinkedHashMap<>();

    static String opt(String k) {
        String v = opts.get(k);
        if (v == null) throw new IllegalArgumentException("missing --" + k);
        return v;
    }

    static String opt(String k, String def) {
        String v = opts.get(k);
        return v == null || v.isEmpty() ? def : v;
    }

    public static void main(String[] args) throws Exception {
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (!args[i].startsWith("--")) throw new IllegalArgumentException("bad arg " + args[i]);
            opts.put(args[i].substring(2), args[i + 1]);
        }
        long t0 = System.nanoTime();
        String appPackage = opt("package");
        Path out = Paths.get(opt("out")).toAbsolutePath();
        Path classes = Paths.get(opt("classes")).toAbsolutePath();
        Path testClasses = Paths.get(opt("test-classes")).toAbsolutePath();
        Path manifest = Paths.get(opt("manifest")).toAbsolutePath();
        Path appRes = Paths.get(opt("res")).toAbsolutePath();
        Path appAssets = Paths.get(opt("assets")).toAbsolutePath();
        Path framework = Paths.get(opt("framework"));
        String aapt = opt("aapt", "aapt");
        String pinnedIds = opt("pinned-ids", "");
        String release = opt("release", "11");

        List<Path> mainAars = readPathList(Paths.get(opt("main-aars")));
        List<Path> testAars = readPathList(Paths.get(opt("all-aars")));
        testAars.removeAll(mainAars);

        // ---- up-to-date check -------------------------------------------------------------
        List<Path> inputs = new ArrayList<>();
        inputs.addAll(mainAars);
        inputs.addAll(testAars);
        inputs.add(manifest);
        inputs.add(framework);
        if (opts.containsKey("self")) inputs.add(Paths.get(opt("self"))); // this file
        if (!pinnedIds.isEmpty()) inputs.add(Paths.get(pinnedIds));
        String stamp = stamp(inputs, List.of(appRes, appAssets), String.join("\u0000", args));
        Path stampFile = out.resolve("stamp.txt");
        Path apk = out.resolve("resources.ap_");
        Path testConfig = out.resolve("test-config/com/android/tools/test_config.properties");
        Path markers = out.resolve("markers.txt"); // one extracted file per output dir
        if (Files.exists(stampFile) && Files.exists(apk) && Files.exists(testConfig) && Files.exists(markers)
                && Files.exists(classes.resolve(appPackage.replace('.', '/') + "/R.class"))
                && Files.readAllLines(markers).stream().allMatch(l -> l.isBlank() || Files.exists(Paths.get(l)))
                && stamp.equals(Files.readString(stampFile))) {
            System.out.println("[android-prep] up to date");
            return;
        }
        deleteTree(out);
        Files.createDirectories(out);

        // ---- 1+2: unpack AARs, copy their classes ------------------------------------------
        Path aarDir = out.resolve("aar");
        List<Lib> libs = new ArrayList<>();
        Map<String, Set<String>> services = new TreeMap<>();
        Map<String, Set<String>> testServices = new TreeMap<>();
        Set<String> usedNames = new HashSet<>();
        for (Path aar : mainAars) libs.add(unpackAar(aar, aarDir, usedNames, false));
        for (Path aar : testAars) libs.add(unpackAar(aar, aarDir, usedNames, true));
        int classCount = 0;
        Set<String> markerLines = new LinkedHashSet<>();
        for (Lib lib : libs) {
            Path dest = lib.test ? testClasses : classes;
            Map<String, Set<String>> svc = lib.test ? testServices : services;
            List<Path> jars = new ArrayList<>();
            if (Files.exists(lib.dir.resolve("classes.jar"))) jars.add(lib.dir.resolve("classes.jar"));
            Path libsDir = lib.dir.resolve("libs");
            if (Files.isDirectory(libsDir)) {
                try (Stream<Path> s = Files.list(libsDir)) {
                    s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                int n = extractJar(jar, dest, svc, markerLines);
                classCount += n;
            }
        }
        writeServices(classes, services);
        writeServices(testClasses, testServices);

        // ---- 3: library resources (main scope only) ------------------------------------------
        Path libResRoot = out.resolve("res-lib");
        List<Path> resDirs = new ArrayList<>();
        for (Lib lib : libs) {
            if (lib.test) continue;
            Path res = lib.dir.resolve("res");
            if (!Files.isDirectory(res) || isEmptyTree(res)) continue;
            Path dst = libResRoot.resolve(lib.name);
            copyRes(res, dst);
            resDirs.add(dst);
        }

        // ---- 4: pinned ids -----------------------------------------------------------------
        Path pinnedRes = null;
        if (!pinnedIds.isEmpty()) {
            pinnedRes = out.resolve("res-pinned");
            writePinnedIds(Paths.get(pinnedIds), pinnedRes.resolve("values/pinned_ids.xml"));
        }

        // ---- merged assets (app first, then libraries) ------------------------------------
        Path assets = out.resolve("assets");
        Files.createDirectories(assets);
        if (Files.isDirectory(appAssets)) copyTree(appAssets, assets, false);
        for (Lib lib : libs) {
            if (!lib.test && Files.isDirectory(lib.dir.resolve("assets"))) copyTree(lib.dir.resolve("assets"), assets, false);
        }

        // ---- 5: aapt ----------------------------------------------------------------------
        Path rSrc = out.resolve("r-src");
        Files.createDirectories(rSrc);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString()));
        // aapt v1: the first -S wins when two directories define the same resource.
        if (pinnedRes != null) cmd.addAll(List.of("-S", pinnedRes.toString()));
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
        if (!isEmptyTree(assets)) cmd.addAll(List.of("-A", assets.toString()));
        cmd.addAll(List.of("-J", rSrc.toString(), "-F", apk.toString()));
        Files.writeString(out.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        long ta = System.nanoTime();
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String aaptOut = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        Files.writeString(out.resolve("aapt-output.txt"), aaptOut);
        if (rc != 0) {
            System.err.println(aaptOut);
            System.err.println("[android-prep] aapt failed (exit " + rc + "); command in " + out.resolve("aapt-command.txt"));
            System.exit(1);
        }
        if (!aaptOut.isBlank()) System.out.println(aaptOut.strip());
        long aaptMs = (System.nanoTime() - ta) / 1_000_000;

        // ---- 6: app R (nested classes made non-final) + library R stubs -----------------------
        Path appR = rSrc.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR);
        r = r.replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        List<String> types = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (m.find()) types.add(m.group(1));
        Set<String> libPackages = new TreeSet<>();
        for (Lib lib : libs) if (!lib.test && lib.pkg != null && !lib.pkg.equals(appPackage)) libPackages.add(lib.pkg);
        List<Path> rFiles = new ArrayList<>(List.of(appR));
        for (String pkg : libPackages) {
            StringBuilder sb = new StringBuilder();
            sb.append("/* Generated by build/AndroidPrep.java: library R backed by ").append(appPackage).append(".R */\n");
            sb.append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
            for (String t : types) {
                sb.append("    public static final class ").append(t).append(" extends ").append(appPackage)
                  .append(".R.").append(t).append(" { private ").append(t).append("() {} }\n");
            }
            sb.append("}\n");
            Path f = rSrc.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
            rFiles.add(f);
        }

        // ---- 7: compile R classes ------------------------------------------------------------
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        if (javac == null) throw new IllegalStateException("no system Java compiler (need a JDK, not a JRE)");
        Files.createDirectories(classes);
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            List<String> jopts = List.of("-d", classes.toString(), "--release", release, "-nowarn",
                    "-implicit:none", "-proc:none", "-encoding", "UTF-8", "-sourcepath", "");
            Boolean ok = javac.getTask(null, fm, null, jopts, null,
                    fm.getJavaFileObjectsFromPaths(rFiles)).call();
            if (!ok) throw new IllegalStateException("compiling generated R classes failed");
        }

        // ---- 8: Robolectric test config -----------------------------------------------------
        Files.createDirectories(testConfig.getParent());
        Properties props = new Properties();
        String cfg = "# Generated by build/AndroidPrep.java\n"
                + "android_merged_manifest=" + slash(manifest) + "\n"
                + "android_resource_apk=" + slash(apk) + "\n"
                + "android_merged_assets=" + slash(assets) + "\n"
                + "android_custom_package=" + appPackage + "\n";
        Files.writeString(testConfig, cfg);

        Files.write(markers, markerLines);
        Files.writeString(stampFile, stamp);
        System.out.printf("[android-prep] %d AARs (%d test-only), %d library res dirs, %d classes copied, "
                        + "%d library R classes, aapt %d ms, total %d ms%n",
                libs.size(), testAars.size(), resDirs.size(), classCount, libPackages.size(), aaptMs,
                (System.nanoTime() - t0) / 1_000_000);
    }

    // ------------------------------------------------------------------------------------------

    static final class Lib {
        String name;
        Path dir;
        String pkg;
        boolean test;
    }

    static List<Path> readPathList(Path file) throws IOException {
        List<Path> l = new ArrayList<>();
        if (!Files.exists(file)) return l;
        String s = Files.readString(file).trim();
        if (s.isEmpty()) return l;
        for (String e : s.split(Pattern.quote(File.pathSeparator))) {
            if (!e.isBlank()) l.add(Paths.get(e.trim()).toAbsolutePath());
        }
        return l;
    }

    static Lib unpackAar(Path aar, Path aarDir, Set<String> used, boolean test) throws IOException {
        String base = aar.getFileName().toString().replaceAll("\\.aar$", "");
        String name = base;
        for (int i = 2; !used.add(name); i++) name = base + "_" + i;
        Path dir = aarDir.resolve(name);
        Files.createDirectories(dir);
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (!(n.equals("AndroidManifest.xml") || n.equals("classes.jar") || n.equals("R.txt")
                        || n.startsWith("res/") || n.startsWith("assets/")
                        || (n.startsWith("libs/") && n.endsWith(".jar")))) continue;
                Path f = safeResolve(dir, n);
                Files.createDirectories(f.getParent());
                Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Lib lib = new Lib();
        lib.name = name;
        lib.dir = dir;
        lib.test = test;
        Path mf = dir.resolve("AndroidManifest.xml");
        if (Files.exists(mf)) {
            Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(mf));
            if (m.find()) lib.pkg = m.group(1);
        }
        return lib;
    }

    static Path safeResolve(Path dir, String entry) throws IOException {
        Path f = dir.resolve(entry).normalize();
        if (!f.startsWith(dir)) throw new IOException("zip entry outside target: " + entry);
        return f;
    }

    static int extractJar(Path jar, Path dest, Map<String, Set<String>> services, Set<String> markers)
            throws IOException {
        int n = 0;
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                String upper = name.toUpperCase(Locale.ROOT);
                if (upper.equals("META-INF/MANIFEST.MF") || (upper.startsWith("META-INF/")
                        && (upper.endsWith(".SF") || upper.endsWith(".RSA") || upper.endsWith(".DSA")))) continue;
                if (name.startsWith("META-INF/services/")) {
                    String body = new String(zin.readAllBytes(), StandardCharsets.UTF_8);
                    Set<String> lines = services.computeIfAbsent(name, k -> new LinkedHashSet<>());
                    for (String l : body.split("\\R")) if (!l.isBlank()) lines.add(l.trim());
                    continue;
                }
                Path f = safeResolve(dest, name);
                Files.createDirectories(f.getParent());
                Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
                if (name.endsWith(".class") && n++ == 0 && markers.stream().noneMatch(m -> m.startsWith(dest.toString()))) {
                    markers.add(f.toString());
                }
            }
        }
        return n;
    }

    static void writeServices(Path dest, Map<String, Set<String>> services) throws IOException {
        for (Map.Entry<String, Set<String>> e : services.entrySet()) {
            Path f = dest.resolve(e.getKey());
            Set<String> lines = new LinkedHashSet<>();
            if (Files.exists(f)) for (String l : Files.readAllLines(f)) if (!l.isBlank()) lines.add(l.trim());
            lines.addAll(e.getValue());
            Files.createDirectories(f.getParent());
            Files.write(f, lines);
        }
    }

    // AAPT2-only constructs found in AARs built by current Android Gradle plugins, rewritten for aapt v1.
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    static final Pattern ANDROID_ATTR_FORMAT_1 = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"");
    static final Pattern ANDROID_ATTR_FORMAT_2 = Pattern.compile("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"");

    static void copyRes(Path src, Path dst) throws IOException {
        Files.walkFileTree(src, new SimpleFileVisitor<>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Path rel = src.relativize(file);
                Path target = dst.resolve(rel.toString());
                Files.createDirectories(target.getParent());
                String fn = file.getFileName().toString();
                if (fn.endsWith(".xml")) {
                    String t = Files.readString(file, StandardCharsets.UTF_8);
                    String dirName = file.getParent().getFileName().toString();
                    if (dirName.startsWith("values")) {
                        // <id name="x"/>  ->  <item type="id" name="x"/>  (aapt v1: "Found tag id where item is expected")
                        t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
                        // <attr format=".." name="android:x"/> in a declare-styleable re-declares a framework
                        // attr (aapt v1: 'Attribute "android:x" has already been defined')
                        t = ANDROID_ATTR_FORMAT_1.matcher(t).replaceAll("<attr name=\"$1\"");
                        t = ANDROID_ATTR_FORMAT_2.matcher(t).replaceAll("<attr name=\"$1\"");
                    } else {
                        // forward references to ids declared later in the same file
                        // (aapt v1: 'No resource found that matches the given name ... @id/x')
                        t = t.replace("\"@id/", "\"@+id/");
                    }
                    Files.writeString(target, t, StandardCharsets.UTF_8);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
                return FileVisitResult.CONTINUE;
            }
        });
    }

    static final Pattern ID_LINE = Pattern.compile(
            "public\\s+static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|\\d+)\\s*;");

    static void writePinnedIds(Path rIdJava, Path xml) throws IOException {
        String src = Files.readString(rIdJava);
        Matcher m = ID_LINE.matcher(src);
        Map<String, Long> ids = new LinkedHashMap<>();
        Map<Long, String> byValue = new HashMap<>();
        while (m.find()) {
            String name = m.group(1);
            String v = m.group(2);
            long value = v.startsWith("0x") || v.startsWith("0X") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v);
            if ((value >>> 24) != 0x7f) throw new IllegalStateException(name + ": not an app id (0x7f......): " + v);
            if (ids.put(name, value) != null) throw new IllegalStateException("duplicate id name " + name);
            String prev = byValue.put(value, name);
            if (prev != null) throw new IllegalStateException("ids " + prev + " and " + name + " share value " + v);
        }
        if (ids.isEmpty()) throw new IllegalStateException("no 'public static final int' lines in " + rIdJava);
        Set<Long> typeBytes = ids.values().stream().map(x -> (x >>> 16) & 0xff).collect(Collectors.toSet());
        if (typeBytes.size() != 1) throw new IllegalStateException("ids use several type bytes: " + typeBytes);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        sb.append("<!-- Generated by build/AndroidPrep.java from ").append(rIdJava.getFileName()).append(" -->\n<resources>\n");
        for (String n : ids.keySet()) sb.append("    <item type=\"id\" name=\"").append(n).append("\"/>\n");
        for (Map.Entry<String, Long> e : ids.entrySet()) {
            sb.append("    <public type=\"id\" name=\"").append(e.getKey())
              .append(String.format("\" id=\"0x%08x\"/>%n", e.getValue()));
        }
        sb.append("</resources>\n");
        Files.createDirectories(xml.getParent());
        Files.writeString(xml, sb.toString());
        System.out.println("[android-prep] pinned " + ids.size() + " ids from " + rIdJava.getFileName());
    }

    static void copyTree(Path src, Path dst, boolean overwrite) throws IOException {
        Files.walkFileTree(src, new SimpleFileVisitor<>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Path target = dst.resolve(src.relativize(file).toString());
                Files.createDirectories(target.getParent());
                if (overwrite || !Files.exists(target)) Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    static boolean isEmptyTree(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return true;
        try (Stream<Path> s = Files.walk(dir)) {
            return s.noneMatch(Files::isRegularFile);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static String slash(Path p) {
        return p.toAbsolutePath().toString().replace('\\', '/');
    }

    static String stamp(List<Path> files, List<Path> trees, String extra) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(extra.getBytes(StandardCharsets.UTF_8));
        List<Path> all = new ArrayList<>(files);
        for (Path t : trees) {
            if (!Files.isDirectory(t)) continue;
            try (Stream<Path> s = Files.walk(t)) {
                s.filter(Files::isRegularFile).sorted().forEach(all::add);
            }
        }
        for (Path f : all) {
            md.update(f.toString().getBytes(StandardCharsets.UTF_8));
            if (Files.isRegularFile(f)) {
                md.update(Long.toString(Files.size(f)).getBytes(StandardCharsets.UTF_8));
                md.update(Long.toString(Files.getLastModifiedTime(f).toMillis()).getBytes(StandardCharsets.UTF_8));
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }
}
