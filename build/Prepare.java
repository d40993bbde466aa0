/*
 * Unpacks every AAR in target/aars-all and copies the classes of its classes.jar and libs jars
 * into the main or test output. Class files whose bytes mention the old support names pass through
 * jetifyClass on the way. Resource folders of the main AARs are edited by fixResources and then
 * go, with the app's own resources, into one aapt run that writes the R sources and
 * target/resources.ap_. jetify is the one name map shared by the class rewrite (through JETIFIER)
 * and the XML rewrite. The order of steps matters: aapt reads folders that fixResources has
 * already edited, and --extra-packages comes from packages collected while the classes were
 * copied.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build (generate-sources): Maven puts no AAR on a class path, so this
 * unpacks each AAR's classes into target/classes (test-only ones into target/test-classes), rewrites the
 * old support-library references of refresh-layout-kernel and ucrop to their androidx names (what
 * Gradle's Jetifier does), runs Debian's aapt over the app's and the libraries' resources to generate
 * R and target/resources.ap_, and writes the config through which Robolectric finds them.
 * Usage: java -cp asm.jar:asm-commons.jar build/Prepare.java <basedir>
 */
public class Prepare {
    /**
     * Passed to aapt with -I, so android: attributes and framework resources in all the XML
     * resolve against it.
     */
    private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Prefix map from slash-form support names to androidx names. Insertion order matters because
     * jetify takes the first key that is a prefix, so a whole-class key must come before its
     * package key, or the class would land in the package's target.
     */
    private static final Map<String, String> SUPPORT = new LinkedHashMap<>();

    static {
        SUPPORT.put("android/support/annotation/", "androidx/annotation/");
        SUPPORT.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        SUPPORT.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        SUPPORT.put("android/support/v4/app/", "androidx/fragment/app/");
        SUPPORT.put("android/support/v4/content/", "androidx/core/content/");
        // Comes before the v4/view/ entry, so
        // android/support/v4/view/ViewPager$OnPageChangeListener becomes
        // androidx/viewpager/widget/ViewPager$OnPageChangeListener rather than an
        // androidx/core/view name.
        SUPPORT.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        SUPPORT.put("android/support/v4/view/", "androidx/core/view/");
        SUPPORT.put("android/support/v4/widget/", "androidx/core/widget/");
        SUPPORT.put("android/support/v7/app/", "androidx/appcompat/app/");
        SUPPORT.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        SUPPORT.put("android/support/v7/widget/", "androidx/appcompat/widget/");
    }

    /**
     * ASM calls map for every internal class name in a class, including supertypes, descriptors,
     * instructions and signatures, so this one prefix table covers all of them.
     */
    private static final Remapper JETIFIER = new Remapper() {
        @Override
        public String map(String name) {
            return jetify(name);
        }
    };

    /**
     * Scans SUPPORT in insertion order and replaces the first matching prefix, or returns the name
     * unchanged. For example, android/support/v7/app/AppCompatActivity becomes
     * androidx/appcompat/app/AppCompatActivity; dotted names never match.
     */
    static String jetify(String name) {
        for (Map.Entry<String, String> e : SUPPORT.entrySet()) {
            if (name.startsWith(e.getKey())) {
                return e.getValue() + name.substring(e.getKey().length());
            }
        }
        return name;
    }

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path unpacked = target.resolve("aar");
        List<String> resDirs = new ArrayList<>();
        // TreeSets keep the --extra-packages list and the main AAR names sorted and free of
        // duplicates; an AAR in aars-all whose name is not in mainAars is test-only.
        TreeSet<String> extraPackages = new TreeSet<>();
        TreeSet<String> mainAars = new TreeSet<>();
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            s.forEach(p -> mainAars.add(p.getFileName().toString()));
        }
        // Sorted so the AARs are unpacked, and their res folders passed to aapt, in the same order
        // on every run.
        try (Stream<Path> s = Files.list(target.resolve("aars-all")).sorted()) {
            for (Path aar : (Iterable<Path>) s::iterator) {
                String name = aar.getFileName().toString();
                // Each AAR gets its own folder named after the file without .aar; for example,
                // foo.aar unpacks to target/aar/foo.
                Path dir = unpacked.resolve(name.replace(".aar", ""));
                // No transform here: at this point classes.jar and the libs jars are still
                // archives.
                unzip(Files.readAllBytes(aar), dir, null);
                boolean main = mainAars.contains(name);
                Path out = main ? classes : testClasses;
                List<Path> jars = new ArrayList<>();
                jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                        libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                // A one-element array, because the lambda below may only capture effectively final
                // locals but must set this flag.
                boolean[] readsR = {false};
                for (Path jar : jars) {
                    if (Files.exists(jar)) {
                        unzip(Files.readAllBytes(jar), out, bytes -> {
                            // ISO-8859-1 maps each byte to exactly one char, so a substring test
                            // finds the same byte sequence as in the class file, with no decoding
                            // errors.
                            String text = new String(bytes, StandardCharsets.ISO_8859_1);
                            // A reference to an inner class of the library's own R, such as
                            // com/foo/lib/R$id for package com.foo.lib, means aapt must generate
                            // that R, so the package is collected below.
                            if (text.contains(pkg.replace('.', '/') + "/R$")) {
                                readsR[0] = true;
                            }
                            // Only classes that mention android/support/ go through ASM; all
                            // others are written byte for byte.
                            return text.contains("android/support/") ? jetifyClass(bytes) : bytes;
                        });
                    }
                }
                // Test-only AARs contribute classes alone. extraPackages is filled under the same
                // condition, so R is generated only for libraries whose resources aapt receives.
                if (main && Files.isDirectory(dir.resolve("res"))) {
                    fixResources(dir.resolve("res"));
                    resDirs.add(dir.resolve("res").toString());
                    if (readsR[0]) {
                        extraPackages.add(pkg);
                    }
                }
            }
        }
        // Because of -m, aapt writes one R.java per package (the manifest's and each extra one) in
        // package folders under here.
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // --auto-add-overlay lets a later -S folder add resources that the earlier folders do not
        // define, instead of aapt rejecting them; -f overwrites the previous output.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // The extra packages are joined with colons, for example com.a.x:com.b.y, and each gets an
        // R with the same ids as the app's.
        cmd.addAll(List.of("-J", gen.toString(), "--extra-packages", String.join(":", extraPackages),
                "-F", target.resolve("resources.ap_").toString()));
        // inheritIO puts aapt's messages in the build log, and any nonzero exit stops the build
        // before the config is written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // Goes into test-classes so Robolectric finds it on the test class path;
        // android_custom_package names the package of the R class it uses.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=com.cysatro.live\n");
    }

    /**
     * Rewrites one class file; unzip applies it only to .class entries and writes whatever it
     * returns.
     */
    interface Transform {
        byte[] apply(byte[] bytes);
    }

    /**
     * Files.write replaces existing files, so when two jars have the same entry, the one unpacked
     * later wins.
     */
    static void unzip(byte[] zip, Path out, Transform classTransform) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Normalized so that a name such as ../x resolves outside out and fails the
                // startsWith test below.
                Path p = out.resolve(e.getName()).normalize();
                // Skips directory entries (folders are created from file paths instead), entries
                // outside out, and everything under META-INF/, so manifests and signature files
                // from the many jars never reach the output folders.
                if (e.isDirectory() || !p.startsWith(out) || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                // Reads only the current entry, because ZipInputStream reports end of stream at
                // the end of each entry.
                byte[] bytes = readAll(in);
                if (classTransform != null && e.getName().endsWith(".class")) {
                    bytes = classTransform.apply(bytes);
                }
                Files.createDirectories(p.getParent());
                Files.write(p, bytes);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toByteArray();
    }

    /**
     * Flags 0 keep stack sizes and frames as read: renaming types changes no sizes, and
     * ClassRemapper renames the types inside frames as well.
     */
    static byte[] jetifyClass(byte[] bytes) {
        ClassReader reader = new ClassReader(bytes);
        ClassWriter writer = new ClassWriter(0);
        reader.accept(new ClassRemapper(writer, JETIFIER), 0);
        return writer.toByteArray();
    }

    /**
     * Takes the first package="..." attribute by regex rather than parsing the XML, so
     * package="com.foo.lib" gives com.foo.lib; it returns an empty string when there is none.
     */
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    /** aapt1 rejects what newer Android tools write into library resources; support class names become androidx ones. */
    static void fixResources(Path res) throws IOException {
        // Walks every qualifier folder under res and edits only the files ending in .xml.
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String xml = Files.readString(f);
                // For example, <id name="x"/> becomes <item type="id" name="x"/>, and <attr
                // name="android:textColor" format="color"/> loses its format on whichever side of
                // name it stands. Attributes outside the android: namespace keep their format.
                String fixed = xml.replaceAll("<id name=", "<item type=\"id\" name=")
                        .replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]+\"", "$1")
                        .replaceAll("<attr format=\"[^\"]+\" (name=\"android:)", "<attr $1");
                // Dotted names such as android.support.v7.widget.RecyclerView go to slash form for
                // jetify and back, giving androidx.recyclerview.widget.RecyclerView. The pattern
                // excludes '$', so appendReplacement never sees group references.
                Matcher m = Pattern.compile("android\\.support\\.[\\w.]+").matcher(fixed);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    m.appendReplacement(sb, jetify(m.group().replace('.', '/')).replace('/', '.'));
                }
                m.appendTail(sb);
                fixed = sb.toString();
                // Unchanged files are not rewritten, so their modification times stay as they
                // were.
                if (!fixed.equals(xml)) {
                    Files.writeString(f, fixed);
                }
            }
        }
    }
}
