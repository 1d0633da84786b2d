import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Does, for a Maven build, the part of the Android Gradle plugin's work that compiling and
 * Robolectric tests need: AAR classes and resources. Run as a single-file program
 * ({@code java AarResources.java ARGS}) by exec-maven-plugin in generate-sources.
 *
 * <ol>
 *   <li>Every .aar named in AAR_LIST (a class-path-style list written by
 *       maven-dependency-plugin:build-classpath with includeTypes=aar, in dependency order): its
 *       classes.jar and libs/*.jar are extracted into CLASSES_DIR (target/classes), where kotlinc,
 *       javac and surefire all see them; its res/ is copied to WORK_DIR/NAME/res with the
 *       AAPT2-only constructs that Debian's aapt (AAPT1) rejects rewritten: {@code <macro>} (inlined),
 *       {@code <id name=.../>}, {@code format=} on android: attrs in styleables, {@code <dimen>30%</dimen>},
 *       and forward {@code @id/} references (every {@code @+id} is declared up front).</li>
 *   <li>aapt runs once over the app's res (first, so it wins) and every library's res (nearer
 *       dependencies before farther ones, like the Android Gradle plugin), linking
 *       against LINK_JAR, and writes the compiled resources (resources.arsc, binary manifest,
 *       compiled XML, assets) to APK_OUT, which Robolectric loads (test_config.properties), plus
 *       R.txt with every symbol and its final id.</li>
 *   <li>From that R.txt it writes R.java into GEN_DIR: the app package gets every symbol, each
 *       library package (from the AAR's manifest) only the symbols its own R.txt lists, with the
 *       same final ids, as the Android Gradle plugin does for an app.</li>
 * </ol>
 *
 * Arguments: AAPT LINK_JAR MANIFEST APP_RES APP_ASSETS AAR_LIST CLASSES_DIR GEN_DIR APK_OUT WORK_DIR
 * (APP_RES and APP_ASSETS may be missing directories).
 */
public class AarResources {
    private static final Pattern PACKAGE = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern MACRO_DEF =
            Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    private static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    private static final Pattern ID_TAG = Pattern.compile("<id(\\s+name=\"[^\"]+\")\\s*(/>|>\\s*</id>)");
    private static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\s[^>]*name=\"android:[^\"]+\"[^>]*>");
    private static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
    private static final Pattern FRACTION_DIMEN =
            Pattern.compile("<dimen(\\s+name=\"[^\"]+\")\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
    private static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    public static void main(String[] args) throws Exception {
        if (args.length != 10) {
            throw new IllegalArgumentException("usage: AAPT LINK_JAR MANIFEST APP_RES APP_ASSETS"
                    + " AAR_LIST CLASSES_DIR GEN_DIR APK_OUT WORK_DIR");
        }
        String aapt = args[0];
        Path linkJar = Paths.get(args[1]);
        Path manifest = Paths.get(args[2]);
        Path appRes = Paths.get(args[3]);
        Path appAssets = Paths.get(args[4]);
        Path aarList = Paths.get(args[5]);
        Path classesDir = Paths.get(args[6]);
        Path genDir = Paths.get(args[7]);
        Path apkOut = Paths.get(args[8]);
        Path workDir = Paths.get(args[9]);

        deleteTree(workDir);
        deleteTree(genDir);
        Files.createDirectories(workDir);
        Files.createDirectories(genDir);
        Files.createDirectories(classesDir);
        Files.createDirectories(apkOut.toAbsolutePath().getParent());

        if (!Files.isExecutable(Paths.get(aapt))) {
            throw new IllegalStateException(aapt + " is missing: apt-get install aapt");
        }
        List<Path> aars = new ArrayList<>();
        if (Files.exists(aarList)) {
            for (String entry : Files.readString(aarList).trim().split(java.io.File.pathSeparator)) {
                if (entry.endsWith(".aar")) {
                    aars.add(Paths.get(entry));
                }
            }
        }
        String appPackage = packageOf(Files.readString(manifest));
        if (appPackage == null) {
            throw new IllegalStateException(manifest + " has no package=\"...\"");
        }

        // 1. classes, res and symbol lists of every AAR
        Map<String, Set<String>> libSymbols = new LinkedHashMap<>(); // package -> "type name"; null = all
        List<Path> libResDirs = new ArrayList<>();
        for (int i = 0; i < aars.size(); i++) {
            Path aar = aars.get(i);
            // numbered: two AARs of different groups may share a file name
            String name = String.format("%03d-%s", i, aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            Path resOut = workDir.resolve(name).resolve("res");
            String pkg = null;
            Set<String> symbols = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) {
                        continue;
                    }
                    if (n.equals("AndroidManifest.xml")) {
                        pkg = packageOf(readEntry(zip, e));
                    } else if (n.equals("R.txt")) {
                        symbols = new HashSet<>();
                        for (String line : readEntry(zip, e).split("\n")) {
                            String[] f = line.trim().split(" ", 4);
                            if (f.length >= 3) {
                                symbols.add(f[1] + " " + f[2]);
                            }
                        }
                    } else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            extractJar(in, classesDir);
                        }
                    } else if (n.startsWith("res/")) {
                        Path out = resOut.resolve(n.substring("res/".length())).normalize();
                        if (!out.startsWith(resOut.normalize())) {
                            continue;
                        }
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out);
                        }
                    }
                }
            }
            if (pkg != null && !pkg.equals(appPackage) && (symbols == null || !symbols.isEmpty())) {
                Set<String> old = libSymbols.get(pkg);
                if (libSymbols.containsKey(pkg) && (old == null || symbols == null)) {
                    libSymbols.put(pkg, null);
                } else if (old != null) {
                    old.addAll(symbols);
                } else {
                    libSymbols.put(pkg, symbols);
                }
            }
            if (Files.isDirectory(resOut)) {
                libResDirs.add(resOut);
            }
        }

        // AAPT2-only constructs -> AAPT1. Macros are collected across all libraries first.
        List<Path> xmlFiles = new ArrayList<>();
        for (Path dir : libResDirs) {
            xmlFiles.addAll(xmlFilesUnder(dir));
        }
        Map<String, String> macros = new LinkedHashMap<>();
        for (Path f : xmlFiles) {
            if (isValuesFile(f)) {
                Matcher m = MACRO_DEF.matcher(Files.readString(f));
                while (m.find()) {
                    macros.put(m.group(1), m.group(2).trim());
                }
            }
        }
        for (Path f : xmlFiles) {
            String text = Files.readString(f);
            String out = text;
            if (isValuesFile(f)) {
                out = MACRO_DEF.matcher(out).replaceAll("");
                out = ID_TAG.matcher(out).replaceAll("<item type=\"id\"$1/>");
                out = replaceAll(ANDROID_ATTR, out, tag -> FORMAT.matcher(tag).replaceAll(""));
                out = FRACTION_DIMEN.matcher(out).replaceAll("<item$1 type=\"dimen\" format=\"fraction\">$2</item>");
            }
            out = replaceAll(MACRO_REF, out, ref -> resolveMacro(ref, macros, 0));
            if (!out.equals(text)) {
                Files.writeString(f, out);
            }
        }
        // AAPT1 rejects @id/x when x is only created later by @+id/x (AAPT2 allows such forward
        // references): declare every @+id of the app and the libraries as an id item.
        Set<String> ids = new TreeSet<>();
        List<Path> idSources = new ArrayList<>(xmlFiles);
        if (Files.isDirectory(appRes)) {
            idSources.addAll(xmlFilesUnder(appRes));
        }
        for (Path f : idSources) {
            Matcher m = NEW_ID.matcher(Files.readString(f));
            while (m.find()) {
                ids.add(m.group(1));
            }
        }
        Path idsRes = workDir.resolve("_ids").resolve("res");
        Files.createDirectories(idsRes.resolve("values"));
        Files.writeString(idsRes.resolve("values").resolve("ids.xml"), ids.stream()
                .map(id -> "  <item type=\"id\" name=\"" + id + "\"/>\n")
                .collect(Collectors.joining("", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n",
                        "</resources>\n")));
        libResDirs.add(idsRes);

        // 2. one aapt run: compiled resources + R.txt
        Path aaptJava = workDir.resolve("_aapt-java");
        Path symbolsDir = workDir.resolve("_symbols");
        Files.createDirectories(aaptJava);
        Files.createDirectories(symbolsDir);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", linkJar.toString(), "-F", apkOut.toString(),
                "-m", "-J", aaptJava.toString(), "--output-text-symbols", symbolsDir.toString()));
        if (Files.isDirectory(appRes)) {
            cmd.addAll(List.of("-S", appRes.toString()));
        }
        for (Path dir : libResDirs) {
            cmd.addAll(List.of("-S", dir.toString()));
        }
        if (Files.isDirectory(appAssets)) {
            cmd.addAll(List.of("-A", appAssets.toString()));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println("aapt failed (" + rc + "): " + String.join(" ", cmd));
            System.exit(rc);
        }

        // 3. R.java for the app (all symbols) and for each library (its own symbols), same ids
        List<String[]> table = new ArrayList<>(); // {javaType, resType, name, value}
        for (String line : Files.readAllLines(symbolsDir.resolve("R.txt"))) {
            String[] f = line.trim().split(" ", 4);
            if (f.length == 4) {
                table.add(f);
            }
        }
        writeR(genDir, appPackage, table, null);
        // A library's R.txt may name resources that a newer version of one of its dependencies
        // dropped (material 1.11.0 lists appcompat drawables gone in 1.6.1): those are left out,
        // as they are from no merged resource table either.
        Set<String> present = table.stream().map(f -> f[1] + " " + f[2]).collect(Collectors.toSet());
        List<String> missing = new ArrayList<>();
        for (Map.Entry<String, Set<String>> lib : libSymbols.entrySet()) {
            Set<String> wanted = lib.getValue();
            if (wanted != null) {
                wanted.stream().filter(s -> !present.contains(s)).sorted()
                        .forEach(s -> missing.add(lib.getKey() + ".R." + s.replace(' ', '.')));
            }
            writeR(genDir, lib.getKey(), table, wanted);
        }
        System.out.println("AarResources: " + aars.size() + " AARs (" + (libResDirs.size() - 1)
                + " with res/); R.java for " + appPackage + " and " + libSymbols.size()
                + " library packages; compiled resources in " + apkOut);
        if (!missing.isEmpty()) {
            System.out.println("AarResources: " + missing.size() + " symbols of libraries' R.txt are"
                    + " in no merged resource and were left out, e.g. "
                    + String.join(", ", missing.subList(0, Math.min(3, missing.size()))));
        }
    }

    private static void writeR(Path genDir, String pkg, List<String[]> table, Set<String> only)
            throws IOException {
        Map<String, StringBuilder> classes = new TreeMap<>();
        for (String[] f : table) {
            if (only != null && !only.contains(f[1] + " " + f[2])) {
                continue;
            }
            classes.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("        public static final ").append(f[0]).append(' ').append(f[2])
                    .append(" = ").append(f[3]).append(";\n");
        }
        StringBuilder src = new StringBuilder("/* Generated by AarResources from aapt's R.txt. */\n")
                .append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
        for (Map.Entry<String, StringBuilder> c : classes.entrySet()) {
            src.append("\n    public static final class ").append(c.getKey()).append(" {\n        private ")
                    .append(c.getKey()).append("() {}\n").append(c.getValue()).append("    }\n");
        }
        src.append("}\n");
        Path out = genDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src);
    }

    private static boolean isValuesFile(Path f) {
        return f.getParent().getFileName().toString().startsWith("values");
    }

    private static List<Path> xmlFilesUnder(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
    }

    private static String readEntry(ZipFile zip, ZipEntry e) throws IOException {
        try (InputStream in = zip.getInputStream(e)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String resolveMacro(String ref, Map<String, String> macros, int depth) {
        Matcher m = MACRO_REF.matcher(ref);
        if (!m.matches()) {
            return ref;
        }
        String value = macros.get(m.group(1));
        if (value == null || depth > 20) {
            throw new IllegalStateException("unresolved macro " + ref);
        }
        return MACRO_REF.matcher(value).matches() ? resolveMacro(value, macros, depth + 1) : value;
    }

    private static String replaceAll(Pattern p, String text, UnaryOperator<String> f) {
        Matcher m = p.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m.group())));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String packageOf(String manifestXml) {
        Matcher m = PACKAGE.matcher(manifestXml);
        return m.find() ? m.group(1) : null;
    }

    private static void extractJar(InputStream jar, Path dest) throws IOException {
        dest = dest.toAbsolutePath().normalize();
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF")) {
                continue;
            }
            Path out = dest.resolve(n).normalize();
            if (!out.startsWith(dest)) {
                continue;
            }
            Files.createDirectories(out.getParent());
            try (OutputStream os = Files.newOutputStream(out)) {
                zin.transferTo(os);
            }
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) s.sorted(Collections.reverseOrder())::iterator) {
                Files.delete(p);
            }
        }
    }
}
