// The build's Android step, run by exec-maven-plugin before compiling: unpacks the AAR dependencies (their classes into
// target/classes), packages the manifest, res/ and assets of the app and its libraries with Debian's aapt (v1) into one
// resources .ap_ whose ids are the committed R.java's, writes the libraries' R classes and Robolectric's test_config.properties.
// Usage: java build/AndroidResources.java <classpath file> <basedir>
import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All steps are static methods that main calls in a fixed order, and they share base, out and
 * androidAttrs. frameworkExtras must run before writeLibraryRs, because it fills androidAttrs, and
 * every AAR must be unpacked under out/aar before mergeManifests and writeLibraryRs list that
 * folder.
 */
public class AndroidResources {
    static final String APP = "com.PeldaTro.Girlfriend.Photoeditor";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    // aapt1 insists that attr is type 1; R.java has anim there and attr at 4, so the two are exchanged while packaging.
    static final int ANIM = 1, ATTR = 4;
    /**
     * base is the absolute, normalized project folder from args[1]; out is base/target/android,
     * which is deleted and rebuilt on every run that is not skipped.
     */
    static Path base, out;
    /**
     * Framework attr name to id, taken from every int field of android-all's android.R$attr;
     * writeLibraryRs looks up styleable entries named android_* here.
     */
    static Map<String, Integer> androidAttrs = new HashMap<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[1]).toAbsolutePath().normalize();
        out = base.resolve("target/android");
        // The classpath file holds one line of paths joined by the platform separator; trim drops
        // its trailing newline so the last path stays clean.
        List<Path> deps = Arrays.stream(Files.readString(Paths.get(args[0])).trim().split(File.pathSeparator))
                .map(Paths::get).collect(Collectors.toList());
        Path apk = out.resolve("resources.ap_");
        // Paths that do not exist count as time 0, and directories are walked file by file, so the
        // step is skipped only when every input is strictly older than the final resources.ap_.
        if (Files.exists(apk) && newest(Stream.concat(deps.stream(), Stream.of(base.resolve("src/main/res"),
                base.resolve("src/main/assets"), base.resolve("src/main/AndroidManifest.xml"),
                base.resolve("build/AndroidResources.java"))).collect(Collectors.toList())) < Files.getLastModifiedTime(apk).toMillis()) {
            System.out.println("Android resources are up to date");
            return;
        }
        // Wiping out first keeps no unpacked AAR, public.xml or extras apk from an earlier run.
        deleteTree(out);
        Files.createDirectories(out);
        Path classes = base.resolve("target/classes");
        List<Path> libs = new ArrayList<>();
        Path androidAll = null;
        for (Path dep : deps) {
            String name = dep.getFileName().toString();
            // The android-all jar is recognized by file name only; frameworkExtras later loads
            // android.R from it.
            if (name.startsWith("android-all")) androidAll = dep;
            if (!name.endsWith(".aar")) continue;
            // The folder is the AAR file name minus its 4-character ".aar", so foo-1.0.aar unpacks
            // to out/aar/foo-1.0.
            Path dir = out.resolve("aar").resolve(name.substring(0, name.length() - 4));
            unzip(dep, dir, e -> true);
            // Every jar in the AAR is unpacked into the shared target/classes, without its
            // MANIFEST.MF or signature files; REPLACE_EXISTING lets a later jar overwrite a path
            // an earlier one wrote.
            for (Path jar : listFiles(dir, p -> p.toString().endsWith(".jar")))
                unzip(jar, classes, e -> !e.equals("META-INF/MANIFEST.MF") && !e.matches("META-INF/.*\\.(SF|RSA|DSA)"));
            // Only AARs with a res folder become -S inputs; their XML is rewritten before
            // presentResources scans it.
            if (Files.isDirectory(dir.resolve("res"))) {
                rewriteForAapt1(dir.resolve("res"));
                libs.add(dir);
            }
        }
        Path extra = frameworkExtras(androidAll);
        Path manifest = mergeManifests();
        Map<String, Integer> committed = readRJava();
        Path pub = out.resolve("public/values");
        Files.createDirectories(pub);
        // Ids in R.java whose resource is defined nowhere in res are left out of public.xml.
        Map<String, String> present = presentResources(libs);
        StringBuilder xml = new StringBuilder("<resources>\n");
        for (Map.Entry<String, Integer> e : committed.entrySet()) {
            if (!present.containsKey(e.getKey())) continue;
            // tn holds the type taken from the key and the resource's own name, so a style keyed
            // style/Theme_App is declared as Theme.App.
            String[] tn = {e.getKey().split("/")[0], present.get(e.getKey())};
            // The declared id goes through swap because aapt numbers attr as type 1; for example,
            // R.java's attr 0x7f040003 is declared as 0x7f010003.
            xml.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", tn[0], tn[1], swap(e.getValue())));
            // ids that only layouts create are not defined yet when aapt checks the public ones
            if (tn[0].equals("id")) xml.append("<item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
        }
        Files.writeString(pub.resolve("public.xml"), xml.append("</resources>\n"));
        // --auto-add-overlay lets each later -S folder add resources that earlier folders lack;
        // the extras apk is a second -I so resources can refer to android resources newer than the
        // framework apk.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-I", extra.toString(), "-S", out.resolve("public").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path lib : libs) cmd.addAll(List.of("-S", lib.resolve("res").toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        // aapt writes raw.ap_ with its own type numbering, and exchangeTypes copies it into
        // resources.ap_ in R.java's numbering.
        Path raw = out.resolve("raw.ap_");
        cmd.addAll(List.of("-F", raw.toString()));
        run(cmd);
        Map<String, Integer> table = exchangeTypes(raw, apk);
        // Only names present in both R.java and the package are compared, so a name the package
        // lacks raises no error here.
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Integer> e : committed.entrySet())
            if (table.containsKey(e.getKey()) && !table.get(e.getKey()).equals(e.getValue()))
                wrong.add(String.format("%s: R.java 0x%08x, packaged 0x%08x", e.getKey(), e.getValue(), table.get(e.getKey())));
        if (!wrong.isEmpty()) {
            // no package is left behind to pass for up to date on the next run
            Files.delete(apk);
            throw new IllegalStateException("packaged ids differ from R.java:\n" + String.join("\n", wrong));
        }
        // The library R classes take their ids from the same exchanged table, so they agree with
        // the app's R.java.
        writeLibraryRs(table);
        // The properties file in test-classes points the test runner at the merged manifest, the
        // final resources apk and the app package.
        Path config = base.resolve("target/test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + APP + "\n");
    }

    /**
     * Only app ids (top byte 0x7f) of type 1 or 4 change. 0x7f040012 becomes 0x7f010012 and back
     * again, while 0x7f020005 and 0x01010000 are returned unchanged. Applying swap twice gives the
     * original id.
     */
    static int swap(int id) {
        int type = (id >> 16) & 0xff;
        if ((id >>> 24) != 0x7f || (type != ANIM && type != ATTR)) return id;
        return (id & 0xff00ffff) | ((type == ANIM ? ATTR : ANIM) << 16);
    }

    // ---- the app's R.java and the resources that exist ----

    static Map<String, Integer> readRJava() throws IOException {
        // A TreeMap keeps public.xml and any error list in key order.
        Map<String, Integer> ids = new TreeMap<>();
        // Each field is filed under the nested class declared last before it.
        String type = null;
        for (String line : Files.readAllLines(base.resolve("src/main/java/com/PeldaTro/Girlfriend/Photoeditor/R.java"))) {
            Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
            if (c.find()) type = c.group(1);
            Matcher f = Pattern.compile("public static final int (\\w+) = (-?\\d+);").matcher(line);
            // Styleable ints are indices into arrays, not resource ids, so they are skipped; keys
            // look like "layout/main".
            if (f.find() && !type.equals("styleable")) ids.put(type + "/" + f.group(1), Integer.parseInt(f.group(2)));
        }
        return ids;
    }

    /**
     * Captures the tag, the attributes before name, the name, and the attributes after it in the
     * opening tag of a values element.
     */
    static final Pattern VALUE = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|array|attr|item|bool|integer|"
            + "plurals|declare-styleable|id|fraction|drawable|enum|flag)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
    /**
     * Matches ids that any XML file creates inline with @+id/.
     */
    static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    // "type/Name_as_in_R" -> the resource's own name (a style's dots are underscores in R)
    static Map<String, String> presentResources(List<Path> libs) throws IOException {
        // Keys are in R.java's form; a name found again in a later folder maps to the same value.
        Map<String, String> found = new HashMap<>();
        List<Path> dirs = new ArrayList<>();
        dirs.add(base.resolve("src/main/res"));
        for (Path lib : libs) dirs.add(lib.resolve("res"));
        for (Path res : dirs) {
            if (!Files.isDirectory(res)) continue;
            for (Path f : listFiles(res, p -> true)) {
                // The type is the folder name up to its first dash, so layout-land gives layout
                // and values-v21 gives values.
                String dir = f.getParent().getFileName().toString().split("-")[0];
                // Non-XML files such as PNGs give empty text, so they only add their file-based
                // entry.
                String text = f.toString().endsWith(".xml") ? Files.readString(f) : "";
                Matcher m = NEW_ID.matcher(text);
                while (m.find()) found.put("id/" + m.group(1), m.group(1));
                if (!dir.equals("values")) {
                    // The name ends at the first dot, so btn.9.png gives "btn".
                    String name = f.getFileName().toString().replaceFirst("\\..*", "");
                    found.put(dir + "/" + name, name);
                    continue;
                }
                Matcher v = VALUE.matcher(text);
                while (v.find()) {
                    // Both sides of the name are joined so a type= attribute is found on either
                    // side of it.
                    String tag = v.group(1), attrs = v.group(2) + v.group(4);
                    // An <item> counts as the type its type attribute names; an item without one
                    // is skipped.
                    if (tag.equals("item")) {
                        Matcher t = Pattern.compile("type=\"(\\w+)\"").matcher(attrs);
                        if (!t.find()) continue;
                        tag = t.group(1);
                    }
                    if (tag.endsWith("-array")) tag = "array";
                    // Enum and flag values are counted as id resources.
                    if (tag.equals("enum") || tag.equals("flag")) tag = "id";
                    // Styleables have no id of their own, and android:-prefixed names belong to
                    // the framework, so neither is counted.
                    if (tag.equals("declare-styleable") || v.group(3).startsWith("android:")) continue;
                    // A style Theme.App is stored as style/Theme_App with the value "Theme.App".
                    found.put(tag + "/" + v.group(3).replace('.', '_'), v.group(3));
                }
            }
        }
        return found;
    }

    // ---- framework resources newer than Debian's framework-res.apk (API 29) ----

    static Path frameworkExtras(Path androidAll) throws Exception {
        // known holds the framework apk's "type/name" pairs; typeIds holds each type name's number
        // inside package 0x01.
        Set<String> known = new HashSet<>();
        Map<String, Integer> typeIds = new HashMap<>();
        Process dump = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        // Only "spec resource" lines of the dump match. known drops a "-private" suffix, while
        // typeIds keeps the type name as printed.
        Matcher m = Pattern.compile("spec resource 0x01(\\w\\w)\\w+ android:\\^?([\\w-]+)/(\\w+)").matcher(new String(dump.getInputStream().readAllBytes()));
        while (m.find()) {
            known.add(m.group(2).replace("-private", "") + "/" + m.group(3));
            typeIds.put(m.group(2), Integer.parseInt(m.group(1), 16));
        }
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // The parent is null, so android.R comes only from android-all and not from the build's
        // own classpath.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : new String[]{"attr", "color", "dimen", "style", "string"}) {
                for (Field f : loader.loadClass("android.R$" + type).getFields()) {
                    // Every int attr is recorded before the filter below, so androidAttrs also
                    // holds attrs the framework apk already has.
                    if (type.equals("attr") && f.getType() == int.class) androidAttrs.put(f.getName(), f.getInt(null));
                    // ids of other type numbers are staged, not public
                    if (f.getType() != int.class || known.contains(type + "/" + f.getName())
                            || ((f.getInt(null) >> 16) & 0xff) != typeIds.get(type)) continue;
                    // Each remaining resource is declared public at its android.R id. In values,
                    // an attr gets a broad format list, a style stays empty, a color is #000000, a
                    // dimen is 0dp and a string is empty.
                    pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, f.getName(), f.getInt(null)));
                    values.append(type.equals("attr") ? "<attr name=\"" + f.getName() + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n"
                            : type.equals("style") ? "<style name=\"" + f.getName() + "\"/>\n"
                            : String.format("<%s name=\"%s\">%s</%s>\n", type, f.getName(),
                            type.equals("color") ? "#000000" : type.equals("dimen") ? "0dp" : "", type));
                }
            }
        }
        Path dir = out.resolve("framework-extras"), res = dir.resolve("res/values");
        Files.createDirectories(res);
        Files.writeString(res.resolve("values.xml"), values.append("</resources>\n"));
        Files.writeString(res.resolve("public.xml"), pub.append("</resources>\n"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("framework-extras.apk");
        // -x makes aapt build non-application ids, so the 0x01 ids named in public.xml can be
        // kept; the result is only used with -I.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(),
                "-I", FRAMEWORK, "-F", apk.toString()));
        return apk;
    }

    // ---- the libraries' res/ in aapt1's syntax ----

    static void rewriteForAapt1(Path res) throws IOException {
        // The first loop collects every <macro> from all files and deletes it; the second loop
        // then substitutes them, so a use in a file sorted before the definition still resolves.
        Map<String, String> macros = new HashMap<>();
        List<Path> files = listFiles(res, p -> p.toString().endsWith(".xml"));
        for (Path f : files) {
            String text = Files.readString(f);
            // Leading whitespace is removed with each macro; a macro's value cannot contain '<'.
            Matcher m = Pattern.compile("\\s*<macro name=\"(\\w+)\">([^<]*)</macro>").matcher(text);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                macros.put(m.group(1), m.group(2));
                m.appendReplacement(sb, "");
            }
            m.appendTail(sb);
            Files.writeString(f, sb.toString());
        }
        int inline = 0;
        for (Path f : files) {
            String text = Files.readString(f), before = text;
            for (Map.Entry<String, String> e : macros.entrySet())
                text = text.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"").replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
            // Outside values folders a plain @id/ reference becomes @+id/, so aapt creates the id
            // where it is used.
            if (!f.getParent().getFileName().toString().startsWith("values")) text = text.replace("\"@id/", "\"@+id/");
            text = text.replaceAll("<id name=\"(\\w+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // A percent dimen becomes a float item: 50% gives 0.50. The second replace handles a
            // one-digit whole part with decimals, so 5.5% first gives 0.5.5 and then 0.055.
            text = text.replaceAll("<dimen name=\"(\\w+)\">(-?[\\d.]+)%</dimen>", "<item type=\"dimen\" format=\"float\" name=\"$1\">0.$2</item>")
                    .replaceAll("format=\"float\" name=\"(\\w+)\">0\\.(\\d)\\.", "format=\"float\" name=\"$1\">0.0$2.");
            // An attr named android:... loses its format attribute, whether format comes before or
            // after the name.
            text = text.replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1").replaceAll("(<attr name=\"android:\\w+\")\\s+format=\"[^\"]*\"", "$1");
            // an inline <aapt:attr> becomes a file of its own, referred to by the attribute it names
            Matcher a = Pattern.compile("<aapt:attr name=\"([\\w:]+)\">\\s*(<(\\w[\\w-]*)[\\s\\S]*?</\\3>)\\s*</aapt:attr>").matcher(text);
            while (a.find()) {
                // The root tag of the inline element picks the folder: animator tags go to
                // animator, *Interpolator tags go to interpolator, and anything else goes to
                // drawable.
                String tag = a.group(3), kind = tag.equals("objectAnimator") || tag.equals("set") || tag.equals("animator")
                        || tag.equals("propertyValuesHolder") ? "animator" : tag.endsWith("Interpolator") ? "interpolator" : "drawable";
                // The folder qualifiers are kept, so an inline element in drawable-v24 lands in
                // animator-v24 or drawable-v24.
                String qualifiers = f.getParent().getFileName().toString().replaceFirst("^[a-z]+", "");
                // inline counts across all files of this call, so names such as vec_aapt_0 and
                // vec_aapt_1 do not clash.
                String name = f.getFileName().toString().replace(".xml", "") + "_aapt_" + inline++;
                Path target = res.resolve(kind + qualifiers).resolve(name + ".xml");
                Files.createDirectories(target.getParent());
                // The namespaces are added to the root tag because the new file stands alone.
                String body = a.group(2).replaceFirst("<" + tag, "<" + tag
                        + " xmlns:android=\"http://schemas.android.com/apk/res/android\" xmlns:aapt=\"http://schemas.android.com/aapt\"");
                Files.writeString(target, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + body + "\n");
                String open = text.substring(0, a.start()), rest = text.substring(a.end());
                int gt = open.lastIndexOf('>');
                // The reference is inserted just before the last '>' ahead of the match, which is
                // the end of the enclosing start tag, for example <target
                // android:drawable="@drawable/vec_aapt_0">.
                text = open.substring(0, gt) + " " + a.group(1) + "=\"@" + kind + "/" + name + "\"" + open.substring(gt) + rest;
                // The text has changed, so matching starts over from the beginning; elements
                // already moved out no longer match.
                a = a.pattern().matcher(text);
            }
            if (!text.equals(before)) Files.writeString(f, text);
        }
        // files written for inline attributes may hold inline attributes themselves
        if (inline > 0) rewriteForAapt1(res);
    }

    // ---- the manifest, merged with the libraries' ----

    static Path mergeManifests() throws IOException {
        // Only <uses-permission> elements and <application> children are taken from the libraries;
        // everything else in their manifests is dropped.
        String app = Files.readString(base.resolve("src/main/AndroidManifest.xml"));
        StringBuilder application = new StringBuilder(), permissions = new StringBuilder();
        for (Path lib : allAarDirs()) {
            Path mf = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(mf)) continue;
            // Comments are stripped first so commented-out elements are not copied;
            // ${applicationId} becomes APP and tools: attributes are removed.
            String text = Files.readString(mf).replaceAll("<!--[\\s\\S]*?-->", "").replace("${applicationId}", APP)
                    .replaceAll("\\s+tools:\\w+=\"[^\"]*\"", "");
            Matcher p = Pattern.compile("<uses-permission[^>]*/>").matcher(text);
            while (p.find()) if (!app.contains(p.group()) && permissions.indexOf(p.group()) < 0) permissions.append("    ").append(p.group()).append('\n');
            // A self-closing <application/> leaves group 2 null and adds nothing; the greedy body
            // runs up to the last </application>.
            Matcher m = Pattern.compile("<application[^>]*?(/>|>([\\s\\S]*)</application>)").matcher(text);
            if (m.find() && m.group(2) != null) application.append(m.group(2)).append('\n');
        }
        // quoteReplacement keeps any $ or \ in the collected text literal; permissions go before
        // the app's <application> and library components before its closing tag.
        String merged = app.replaceFirst("(\\s*<application)", "\n" + Matcher.quoteReplacement(permissions.toString()) + "$1")
                .replaceFirst("</application>", Matcher.quoteReplacement(application.toString()) + "</application>");
        Path path = out.resolve("AndroidManifest.xml");
        Files.writeString(path, merged);
        return path;
    }

    static List<Path> allAarDirs() throws IOException {
        // Sorting fixes the library order from run to run, since Files.list gives no order.
        try (Stream<Path> s = Files.list(out.resolve("aar"))) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    // ---- exchanging type ids 1 and 4 in the packaged table and compiled XML ----

    static Map<String, Integer> exchangeTypes(Path in, Path outApk) throws IOException {
        Map<String, Integer> table = new HashMap<>();
        try (ZipFile zip = new ZipFile(in.toFile()); ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(outApk))) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) patchTable(b, table);
                else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) patchXml(b);
                ZipEntry n = new ZipEntry(e.getName());
                // A STORED entry needs its size and CRC before putNextEntry. resources.arsc and
                // entries that were stored stay uncompressed; every other entry is deflated again.
                if (e.getMethod() == ZipEntry.STORED || e.getName().equals("resources.arsc")) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setMethod(ZipEntry.STORED);
                    n.setSize(data.length);
                    n.setCrc(crc.getValue());
                }
                zos.putNextEntry(n);
                zos.write(data);
                zos.closeEntry();
            }
        }
        return table;
    }

    static void patchRef(ByteBuffer b, int at) {
        b.putInt(at, swap(b.getInt(at)));
    }

    // Res_value: size(2) res0(1) dataType(1) data(4); references and attributes carry ids
    static void patchValue(ByteBuffer b, int at) {
        // The data type is byte 3; ints, strings, colors and other non-id values are left
        // untouched.
        int type = b.get(at + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) patchRef(b, at + 4);
    }

    static void patchXml(ByteBuffer b) {
        // The file header's size at offset 2 gives the first chunk, and the total size at offset 4
        // gives the end; each chunk holds its type, header size and full size.
        int pos = b.getShort(2) & 0xffff, end = b.getInt(4);
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, header = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            // In a 0x0180 chunk, every 4-byte word after the header is an attribute id.
            if (type == 0x0180) for (int i = pos + header; i < pos + size; i += 4) patchRef(b, i);
            else if (type == 0x0102) {
                // In a 0x0102 chunk, the attribute array's start, stride and count sit at offsets
                // 8, 10 and 12 after the chunk header, and each attribute's Res_value begins 12
                // bytes into it.
                int ext = pos + header, attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff,
                        count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) patchValue(b, ext + attrStart + i * attrSize + 12);
            } else if (type == 0x0104) patchValue(b, pos + header + 4);
            pos += size;
        }
    }

    static String[] strings(ByteBuffer b, int pool) {
        // The pool header gives the count at 8, the flags at 16 and the string data offset at 20;
        // the offset array follows the header.
        int count = b.getInt(pool + 8), flags = b.getInt(pool + 16), start = b.getInt(pool + 20);
        boolean utf8 = (flags & 0x100) != 0;
        String[] s = new String[count];
        for (int i = 0; i < count; i++) {
            int at = pool + start + b.getInt(pool + (b.getShort(pool + 2) & 0xffff) + i * 4);
            if (utf8) {
                // UTF-8 strings store their UTF-16 length first, in 1 or 2 bytes, and that length
                // is skipped.
                at += (b.get(at) & 0x80) != 0 ? 2 : 1;
                int len = b.get(at) & 0xff;
                // A byte length with the high bit set takes two bytes: 0x81 0x05 gives (1 << 8) |
                // 5 = 261.
                if ((len & 0x80) != 0) len = ((len & 0x7f) << 8) | (b.get(at + 1) & 0xff);
                at += (b.get(at) & 0x80) != 0 ? 2 : 1;
                // b.array() is the whole buffer, which starts at offset 0, so at indexes it
                // directly.
                s[i] = new String(b.array(), at, len, java.nio.charset.StandardCharsets.UTF_8);
            } else {
                int len = b.getShort(at) & 0xffff;
                if ((len & 0x8000) != 0) {
                    // In UTF-16 a length with the high bit set spans two shorts; the characters
                    // start 2 bytes after the length.
                    len = ((len & 0x7fff) << 16) | (b.getShort(at + 2) & 0xffff);
                    at += 2;
                }
                char[] c = new char[len];
                for (int k = 0; k < len; k++) c[k] = b.getChar(at + 2 + 2 * k);
                s[i] = new String(c);
            }
        }
        return s;
    }

    static void patchTable(ByteBuffer b, Map<String, Integer> table) {
        // The table header's size leads to the global string pool, and the pool's own size leads
        // to the package chunk after it.
        int pkg = b.getShort(2) & 0xffff;
        pkg += b.getInt(pkg + 4); // past the global string pool
        // In the package header, the id is at 8 and the type and key pool offsets are at 268 and
        // 276.
        int pkgId = b.getInt(pkg + 8), typeStrings = pkg + b.getInt(pkg + 268), keyStrings = pkg + b.getInt(pkg + 276);
        String[] types = strings(b, typeStrings), keys = strings(b, keyStrings);
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        int first = b.getInt(offsets + (ANIM - 1) * 4);
        // Swapping the first and fourth offsets trades the names of types 1 and 4. For example, if
        // aapt gave attr type 1 and anim type 4, the renumbered chunks below put attr at 4 and
        // anim at 1 with their names intact.
        b.putInt(offsets + (ANIM - 1) * 4, b.getInt(offsets + (ATTR - 1) * 4));
        b.putInt(offsets + (ATTR - 1) * 4, first);
        // The local name array is swapped in the same way, so lookups by the new numbers find the
        // right name.
        String t = types[ANIM - 1];
        types[ANIM - 1] = types[ATTR - 1];
        types[ATTR - 1] = t;
        int pos = pkg + (b.getShort(pkg + 2) & 0xffff), end = pkg + b.getInt(pkg + 4);
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, header = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            // Chunks of both types carry the type id in byte 8, so both are renumbered.
            if (type == 0x0202 || type == 0x0201) {
                int id = b.get(pos + 8) & 0xff;
                int swapped = id == ANIM ? ATTR : id == ATTR ? ANIM : id;
                b.put(pos + 8, (byte) swapped);
                if (type == 0x0201) {
                    // The entry count is at 12 and the entry data offset at 16; the per-entry
                    // offsets follow the header, and -1 marks an entry this configuration lacks.
                    int count = b.getInt(pos + 12), entries = pos + b.getInt(pos + 16);
                    for (int i = 0; i < count; i++) {
                        int off = b.getInt(pos + header + i * 4);
                        if (off == -1) continue;
                        int e = entries + off, flags = b.getShort(e + 2) & 0xffff;
                        // The id is package, type and index: package 0x7f, type 4 and index 3 give
                        // 0x7f040003. Each configuration writes the same key and id again.
                        table.put(types[swapped - 1] + "/" + keys[b.getInt(e + 4)].replace('.', '_'), (pkgId << 24) | (swapped << 16) | i);
                        // Flag bit 1 marks a map entry, which holds a parent reference, a count,
                        // and 12-byte items of a name id followed by a Res_value.
                        if ((flags & 1) == 0) patchValue(b, e + 8);
                        else {
                            patchRef(b, e + 8);
                            int n = b.getInt(e + 12);
                            for (int k = 0; k < n; k++) {
                                int map = e + (b.getShort(e) & 0xffff) + k * 12;
                                patchRef(b, map);
                                patchValue(b, map + 4);
                            }
                        }
                    }
                }
            }
            pos += size;
        }
    }

    // ---- the libraries' R classes, carrying the packaged ids ----

    static void writeLibraryRs(Map<String, Integer> table) throws IOException {
        // The whole generated folder is rebuilt, so an R for a library no longer on the classpath
        // does not remain.
        Path src = base.resolve("target/generated-sources/r");
        deleteTree(src);
        // Only one R is written per package, even when several AARs share a package name.
        Set<String> done = new HashSet<>();
        for (Path lib : allAarDirs()) {
            Path rtxt = lib.resolve("R.txt"), mf = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(mf) || Files.size(rtxt) == 0) continue;
            Matcher pm = Pattern.compile("package=\"([\\w.]+)\"").matcher(Files.readString(mf));
            if (!pm.find() || !done.add(pm.group(1))) continue;
            String pkg = pm.group(1);
            Map<String, List<String>> classes = new TreeMap<>();
            Map<String, String[]> arrays = new TreeMap<>();
            List<String[]> indices = new ArrayList<>();
            for (String line : Files.readAllLines(rtxt)) {
                // An R.txt line reads "int type name value" or "int[] styleable name { ... }"; the
                // limit of 4 keeps the array text in one piece.
                String[] p = line.split(" ", 4);
                if (p[0].equals("int[]")) arrays.put(p[2], p[3].replaceAll("[{}\\s]", "").split(","));
                else if (p[1].equals("styleable")) indices.add(p);
                else {
                    // A resource the package does not hold gets 0.
                    Integer id = table.get(p[1] + "/" + p[2]);
                    classes.computeIfAbsent(p[1], k -> new ArrayList<>()).add(String.format(
                            "public static final int %s = 0x%08x;", p[2], id == null ? 0 : id));
                }
            }
            // library R.txt files give placeholder ids: each styleable's attrs are found by name, then sorted by their packaged id
            Map<String, String[]> names = new HashMap<>();
            // The owner is the longest array name that prefixes the field with an underscore: for
            // Foo_Bar_baz with arrays Foo and Foo_Bar, the owner is Foo_Bar and the attr is baz.
            for (String[] p : indices) {
                String owner = null;
                for (String s : arrays.keySet())
                    if (p[2].startsWith(s + "_") && (owner == null || s.length() > owner.length())) owner = s;
                int index = Integer.parseInt(p[3].trim());
                // An index outside its array is dropped.
                if (owner == null || index >= arrays.get(owner).length) continue;
                names.computeIfAbsent(owner, k -> new String[arrays.get(k).length])[index] = p[2].substring(owner.length() + 1);
            }
            List<String> styleable = classes.computeIfAbsent("styleable", k -> new ArrayList<>());
            for (Map.Entry<String, String[]> s : arrays.entrySet()) {
                String[] values = s.getValue(), attrs = names.getOrDefault(s.getKey(), new String[0]);
                // An empty "{ }" splits into one empty string, which stands for no entries.
                if (values.length == 1 && values[0].isEmpty()) values = new String[0];
                Integer[] order = new Integer[values.length];
                long[] ids = new long[values.length];
                for (int i = 0; i < values.length; i++) {
                    order[i] = i;
                    int given = Integer.decode(values[i]);
                    // An id whose top byte is 1 is kept as given; otherwise the attr name picks
                    // its id, with android_x looked up in androidAttrs and others in the packaged
                    // attrs. A name that is not found gives 0.
                    Integer id = (given >>> 24) == 1 ? Integer.valueOf(given) : attrs.length <= i || attrs[i] == null ? null
                            : attrs[i].startsWith("android_") ? androidAttrs.get(attrs[i].substring(8)) : table.get("attr/" + attrs[i]);
                    // Ids are kept unsigned so that 0x7f... sorts after 0x01....
                    ids[i] = id == null ? 0 : id & 0xffffffffL;
                }
                // The array is written in ascending id order, and each index constant is the
                // attr's place after sorting: ids {0x7f040005, 0x0101000a} give {0x0101000a,
                // 0x7f040005}, so the first attr gets index 1.
                Arrays.sort(order, Comparator.comparingLong(i -> ids[i]));
                styleable.add("public static final int[] " + s.getKey() + " = {" + Arrays.stream(order)
                        .map(i -> String.format("0x%08x", ids[i])).collect(Collectors.joining(", ")) + "};");
                for (int k = 0; k < order.length; k++)
                    if (order[k] < attrs.length && attrs[order[k]] != null)
                        styleable.add("public static final int " + s.getKey() + "_" + attrs[order[k]] + " = " + k + ";");
            }
            StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, List<String>> c : classes.entrySet()) {
                java.append("    public static final class ").append(c.getKey()).append(" {\n");
                // The LinkedHashSet drops repeated lines and keeps their order.
                for (String f : new LinkedHashSet<>(c.getValue())) java.append("        ").append(f).append('\n');
                java.append("    }\n");
            }
            Path file = src.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.append("}\n"));
        }
    }

    // ---- files ----

    static long newest(List<Path> paths) throws IOException {
        // Each path is walked recursively, and the result is the latest modification time found,
        // or 0 when nothing exists.
        long t = 0;
        for (Path p : paths) {
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : (Iterable<Path>) s::iterator) t = Math.max(t, Files.getLastModifiedTime(f).toMillis());
            }
        }
        return t;
    }

    static List<Path> listFiles(Path dir, java.util.function.Predicate<Path> keep) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // Only regular files are listed, sorted so that processing order and generated names
            // stay the same from run to run.
            return s.filter(Files::isRegularFile).filter(keep).sorted().collect(Collectors.toList());
        }
    }

    static void unzip(Path zip, Path to, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped, and parents are created for each file that is
                // kept.
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path f = to.resolve(e.getName()).normalize();
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each folder is empty when it is
            // deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe does not stall aapt; a failure reports
        // the first two words, such as "aapt package failed".
        String text = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd.subList(0, 2)) + " failed:\n" + text);
    }
}
