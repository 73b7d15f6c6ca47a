/*
 * Build step run by Maven (exec-maven-plugin) before compiling: turns the app's res/ and the AAR
 * libraries into the resource package that Robolectric loads, with Debian's aapt (v1).
 *
 * 1. Unpacks each AAR from target/aars: classes into target/classes, res/ into target/aar-res
 *    (rewriting the two aapt2-era forms aapt v1 rejects); test-only AARs from target/aars-test go
 *    into target/test-classes.
 * 2. Pins every resource named in the checked-in R.java files to the number written there
 *    (res/values/public.xml in target/pins). aapt v1 insists that type 0x01 is attr, while the
 *    checked-in R has anim = 0x01 and attr = 0x04, so the two type ids are pinned exchanged ...
 * 3. ... and exchanged back in the built package (resources.arsc and compiled XML) and in the
 *    library R classes that aapt writes.
 * 4. Writes com/android/tools/test_config.properties, which tells Robolectric where the package is.
 */

import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All work happens in main, in a fixed order: AARs are unpacked before writePins scans their res
 * folders, pins are written before aapt runs, and the type-id exchange runs on aapt's output
 * before the test config points Robolectric at it.
 */
public class Resources {
    static final String APP_PACKAGE = "com.cyrilio.bluetoothautoconnectms";
    static final Path TARGET = Paths.get("target");
    /**
     * Source of the pinned numbers; writePins reads these two files line by line.
     */
    static final String[] CHECKED_IN_R = {
            "src/main/java/com/cyrilio/bluetoothautoconnectms/R.java", "src/main/java/androidx/cardview/R.java"};

    public static void main(String[] args) throws Exception {
        // args[0] is the framework resource package passed to aapt with -I, so aapt can resolve
        // android: references.
        String frameworkRes = args[0];
        Path aarRes = TARGET.resolve("aar-res");
        // Cleared first so the res folders of AARs no longer in target/aars are not handed to aapt
        // again.
        deleteTree(aarRes);
        // -m makes aapt create package folders under the -J output, and --auto-add-overlay lets
        // later -S folders add resources the earlier ones lack.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-S", "target/pins/res", "-S", "src/main/res"));
        Set<String> packages = new TreeSet<>();
        Set<String> mainAars = new HashSet<>();
        for (Path aar : list(TARGET.resolve("aars"))) {
            mainAars.add(aar.getFileName().toString());
            // The AAR's file name becomes its folder under aar-res, so two AARs never share a res
            // tree.
            String pkg = unpackAar(aar, aarRes.resolve(aar.getFileName().toString()), TARGET.resolve("classes"));
            // An AAR without resources adds no -S folder, but its package still gets an R class
            // below.
            if (Files.isDirectory(aarRes.resolve(aar.getFileName() + "/res"))) {
                command.addAll(List.of("-S", aarRes.resolve(aar.getFileName() + "/res").toString()));
            }
            // cardview's R is checked in, so aapt must not write a second one.
            if (!pkg.equals("androidx.cardview")) packages.add(pkg);
        }
        // Test-only AARs add classes only; one also present in target/aars is skipped because its
        // classes are already in target/classes.
        for (Path aar : list(TARGET.resolve("aars-test"))) {
            if (!mainAars.contains(aar.getFileName().toString())) unpackAar(aar, null, TARGET.resolve("test-classes"));
        }
        // Runs after every -S folder is on the command, since it scans exactly those folders.
        writePins(command);

        Path gen = TARGET.resolve("generated-sources/aapt");
        deleteTree(gen);
        Files.createDirectories(gen);
        // The TreeSet yields the alphabetically first package as --custom-package and the rest,
        // colon-joined, as --extra-packages, so aapt writes one R class per package; at least one
        // AAR besides cardview is needed, or next() throws NoSuchElementException.
        String first = packages.iterator().next();
        packages.remove(first);
        command.addAll(List.of("-I", frameworkRes, "-F", "target/app.ap_", "-J", gen.toString(),
                "--custom-package", first, "--extra-packages", String.join(":", packages)));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // A non-zero exit stops the build before the package is patched.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        exchangeInPackage(TARGET.resolve("app.ap_"));
        try (Stream<Path> files = Files.walk(gen)) {
            for (Path java : files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
                // Swaps the type byte in every literal of the generated R sources, so 0x7f010005
                // becomes 0x7f040005 and the reverse, matching the swap made in the package.
                Matcher m = Pattern.compile("0x7f0([14])").matcher(Files.readString(java));
                StringBuilder out = new StringBuilder();
                while (m.find()) m.appendReplacement(out, m.group(1).equals("1") ? "0x7f04" : "0x7f01");
                m.appendTail(out);
                Files.writeString(java, out.toString());
            }
        }

        // Placed under target/classes so Robolectric finds it on the classpath.
        Path config = TARGET.resolve("classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + TARGET.resolve("app.ap_").toAbsolutePath()
                + "\nandroid_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder counts as no AARs; the sort fixes the unpack order, so when two AARs
        // hold the same class path, the later name is written last.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /** Unpacks one AAR's classes (and res/, when resDir is given); returns its package name. */
    static String unpackAar(Path aar, Path resDir, Path classes) throws IOException {
        // Stays empty when the manifest is absent or has no package attribute.
        String pkg = "";
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                byte[] data = zip.getInputStream(e).readAllBytes();
                // Both the main classes.jar and jars bundled under libs/ go into the same classes
                // folder.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unzip(data, classes);
                } else if (name.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(data, StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (resDir != null && name.startsWith("res/")) {
                    // Only values XML is rewritten: an id written as <id name="x"/> becomes an
                    // item of type id, and format is dropped from android-namespace attrs in
                    // either attribute order.
                    if (name.startsWith("res/values") && name.endsWith(".xml")) {
                        String xml = new String(data, StandardCharsets.UTF_8)
                                .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                                .replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1");
                        data = xml.getBytes(StandardCharsets.UTF_8);
                    }
                    Path out = resDir.resolve(name);
                    Files.createDirectories(out.getParent());
                    Files.write(out, data);
                }
            }
        }
        return pkg;
    }

    static void unzip(byte[] jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Only class files are copied; jar resources and manifests are left out.
                if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                Path out = dir.resolve(e.getName());
                Files.createDirectories(out.getParent());
                // Files.write replaces an existing file, so a class already present is
                // overwritten.
                Files.write(out, in.readAllBytes());
            }
        }
    }

    /**
     * Writes public.xml with an entry for each resource of the checked-in R classes that the
     * resource folders define, and declares every id that R or a layout names.
     */
    static void writePins(List<String> command) throws IOException {
        // defined holds type/name keys such as drawable/ic_phone, matching the class and field
        // pairs of R.
        Set<String> defined = new HashSet<>();
        Set<String> ids = new TreeSet<>();
        Pattern value = Pattern.compile("<(string|color|dimen|style|attr|array|string-array|integer-array|bool|integer|plurals)\\s[^>]*?name=\"([^\"]+)\"");
        Pattern item = Pattern.compile("<item\\s(?=[^>]*type=\"(\\w+)\")[^>]*?name=\"([^\"]+)\"");
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        for (int i = 0; i < command.size(); i++) {
            // Walks only the folders that follow a -S on the command, skipping any that do not
            // exist yet.
            if (!command.get(i).equals("-S") || !Files.isDirectory(Paths.get(command.get(i + 1)))) continue;
            try (Stream<Path> files = Files.walk(Paths.get(command.get(i + 1)))) {
                for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    // The qualifier is cut at the first dash, so drawable-hdpi/ic_phone.png gives
                    // drawable/ic_phone; files in values folders are counted by their contents
                    // instead.
                    String folder = f.getParent().getFileName().toString().split("-")[0];
                    String file = f.getFileName().toString();
                    if (!folder.equals("values")) defined.add(folder + "/" + file.substring(0, file.indexOf('.')));
                    if (!file.endsWith(".xml")) continue;
                    String xml = Files.readString(f);
                    for (Matcher m = value.matcher(xml); m.find(); ) {
                        // string-array and integer-array collapse to array, and dots become
                        // underscores as in R field names, so a style Theme.App is keyed
                        // style/Theme_App.
                        defined.add(m.group(1).replaceAll(".*-array", "array") + "/" + m.group(2).replace('.', '_'));
                    }
                    for (Matcher m = item.matcher(xml); m.find(); ) defined.add(m.group(1) + "/" + m.group(2));
                    // Every @+id in any file is collected, so the id is declared even when no
                    // values file defines it.
                    for (Matcher m = newId.matcher(xml); m.find(); ) ids.add(m.group(1));
                }
            }
        }
        StringBuilder pub = new StringBuilder("<resources>\n");
        Pattern type = Pattern.compile("class (\\w+) \\{");
        Pattern field = Pattern.compile("int (\\w+) = (\\d+);");
        for (String r : CHECKED_IN_R) {
            String type_ = null;
            for (String line : Files.readAllLines(Paths.get(r))) {
                Matcher t = type.matcher(line);
                // The most recent class line names the resource type for the fields that follow
                // it.
                if (t.find()) type_ = t.group(1);
                Matcher f = field.matcher(line);
                if (!f.find()) continue;
                // Ids are always pinned, defined or not, and also declared below; other fields are
                // pinned only when some res folder defines them.
                if (type_.equals("id")) ids.add(f.group(1));
                else if (!defined.contains(type_ + "/" + f.group(1))) continue;
                int number = Integer.parseInt(f.group(2));
                // Example: attr field 2130968581 is 0x7f040005, so typeId 4 is swapped to 1 and
                // pinned as 0x7f010005 for aapt, which the later exchange turns back into
                // 0x7f040005.
                int typeId = (number >> 16) & 0xff;
                typeId = typeId == 1 ? 4 : typeId == 4 ? 1 : typeId;
                // R writes style dots as underscores, so the pin restores the dotted name aapt
                // expects.
                String name = type_.equals("style") ? f.group(1).replace('_', '.') : f.group(1);
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x%04x\"/>\n",
                        type_, name, typeId, number & 0xffff));
            }
        }
        // Declares each collected id once, the TreeSet removing duplicates.
        for (String id : ids) pub.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Path out = TARGET.resolve("pins/res/values/public.xml");
        Files.createDirectories(out.getParent());
        Files.writeString(out, pub.append("</resources>\n").toString());
    }

    /** Exchanges type ids 0x01 and 0x04 in resources.arsc and in every compiled XML file. */
    static void exchangeInPackage(Path apk) throws IOException {
        // Entries are copied to a temporary archive, which replaces the original only after all
        // have been written.
        Path tmp = apk.resolveSibling("app.ap_.tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) exchangeInTable(b);
                else if (data.length > 8 && b.getShort(0) == 0x0003) exchangeInXml(b);
                ZipEntry copy = new ZipEntry(e.getName());
                copy.setMethod(e.getMethod());
                // ZipOutputStream requires size, compressed size and CRC before a STORED entry is
                // written; deflated entries are simply recompressed.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setSize(data.length);
                    copy.setCompressedSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static int exchange(int ref) {
        // Only the package and type bytes are compared: 0x7f010005 becomes 0x7f040005, 0x7f040005
        // becomes 0x7f010005, and 0x7f020003 or a framework reference such as 0x01010000 comes
        // back unchanged.
        int type = ref & 0xffff0000;
        if (type == 0x7f010000) return 0x7f040000 | (ref & 0xffff);
        if (type == 0x7f040000) return 0x7f010000 | (ref & 0xffff);
        return ref;
    }

    /** A Res_value: references and attribute references (plain and dynamic) point at resources. */
    static void exchangeValue(ByteBuffer b, int at) {
        // The value's dataType sits at byte 3 and its data word at byte 4; only the four
        // reference-like types carry a resource id to swap.
        int dataType = b.get(at + 3) & 0xff;
        if (dataType == 1 || dataType == 2 || dataType == 7 || dataType == 8) b.putInt(at + 4, exchange(b.getInt(at + 4)));
    }

    static void exchangeInTable(ByteBuffer b) {
        // Chunks are visited from the end of the table header, each step advancing by the size
        // stored at offset 4; only package chunks (0x0200) are handled.
        for (int chunk = b.getShort(2); chunk < b.limit(); chunk += b.getInt(chunk + 4)) {
            if (b.getShort(chunk) != 0x0200) continue;
            // The type-name pool lists the names in type-id order: exchange entries 0 and 3.
            int pool = chunk + b.getInt(chunk + 268);
            int offsets = pool + b.getShort(pool + 2);
            int first = b.getInt(offsets);
            b.putInt(offsets, b.getInt(offsets + 12));
            b.putInt(offsets + 12, first);
            int end = chunk + b.getInt(chunk + 4);
            // Inner chunks start after the package header; type spec (0x0202) and type (0x0201)
            // chunks both carry the type id at offset 8, so both get it swapped.
            for (int c = chunk + b.getShort(chunk + 2); c < end; c += b.getInt(c + 4)) {
                int kind = b.getShort(c);
                if (kind != 0x0201 && kind != 0x0202) continue;
                int id = b.get(c + 8);
                b.put(c + 8, (byte) (id == 1 ? 4 : id == 4 ? 1 : id));
                if (kind == 0x0202) continue;
                // The entry count sits at offset 12 and the entries start at offset 16; the offset
                // table follows the chunk header, and -1 marks an absent entry.
                int count = b.getInt(c + 12);
                int entries = c + b.getInt(c + 16);
                for (int i = 0; i < count; i++) {
                    int offset = b.getInt(c + b.getShort(c + 2) + 4 * i);
                    if (offset == -1) continue;
                    int entry = entries + offset;
                    int size = b.getShort(entry);
                    // Flag bit 1 marks a map entry; a simple entry's value follows its header
                    // directly.
                    if ((b.getShort(entry + 2) & 1) == 0) {
                        exchangeValue(b, entry + size);
                        continue;
                    }
                    // A map entry keeps its parent reference at offset 8 and its item count at 12;
                    // each 12-byte item is a name reference followed by a value, and both are
                    // swapped.
                    b.putInt(entry + 8, exchange(b.getInt(entry + 8)));
                    for (int m = 0, map = entry + size; m < b.getInt(entry + 12); m++, map += 12) {
                        b.putInt(map, exchange(b.getInt(map)));
                        exchangeValue(b, map + 4);
                    }
                }
            }
        }
    }

    static void exchangeInXml(ByteBuffer b) {
        for (int c = b.getShort(2); c < b.limit(); c += b.getInt(c + 4)) {
            int kind = b.getShort(c);
            // 0x0180 is the resource map, a plain array of attribute ids after its header, each of
            // which is swapped.
            if (kind == 0x0180) {
                for (int i = c + b.getShort(c + 2); i < c + b.getInt(c + 4); i += 4) b.putInt(i, exchange(b.getInt(i)));
            } else if (kind == 0x0102) {
                int ext = c + b.getShort(c + 2);
                int size = b.getShort(ext + 10);
                for (int i = 0, a = ext + b.getShort(ext + 8); i < b.getShort(ext + 12); i++, a += size) {
                    exchangeValue(b, a + 12);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes children before their folders, since Files.delete refuses a
            // non-empty directory.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
