/*
 * Rewrites every .class entry of the jar given as the first argument and writes the result into
 * the folder given as the second, keeping each entry's path. An ASM ClassReader feeds a
 * ClassRemapper into a ClassWriter, and its Remapper replaces a matching MOVED prefix in each type
 * name with that prefix's replacement.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step (.ci/prepare): what Gradle's Jetifier does for an AAR built on the old support
 * library. Copies the classes of a jar into a folder with their support-library references moved
 * to the androidx classes that replaced them. Usage: Jetify JAR OUT_DIR
 */
public class Jetify {
    /**
     * Insertion order matters: map takes the first key that is a prefix of a name, so each
     * narrower key sits before any broader key it overlaps.
     */
    static final Map<String, String> MOVED = new LinkedHashMap<>();

    static {
        MOVED.put("android/support/annotation/", "androidx/annotation/");
        MOVED.put("android/support/v4/content/res/", "androidx/core/content/res/");
        MOVED.put("android/support/v4/content/", "androidx/core/content/");
        MOVED.put("android/support/v4/graphics/drawable/", "androidx/core/graphics/drawable/");
        MOVED.put("android/support/v4/util/ArrayMap", "androidx/collection/ArrayMap");
        MOVED.put("android/support/v4/view/", "androidx/core/view/");
        MOVED.put("android/support/v4/widget/DrawerLayout", "androidx/drawerlayout/widget/DrawerLayout");
        MOVED.put("android/support/v7/graphics/drawable/", "androidx/appcompat/graphics/drawable/");
        MOVED.put("android/support/v7/view/", "androidx/appcompat/view/");
        MOVED.put("android/support/v7/widget/CardView", "androidx/cardview/widget/CardView");
        MOVED.put("android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager");
        MOVED.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        // Catch-all for v7 widgets, placed last so that CardView, LinearLayoutManager and
        // RecyclerView reach their own packages. For example,
        // android/support/v7/widget/RecyclerView$Adapter becomes
        // androidx/recyclerview/widget/RecyclerView$Adapter, while
        // android/support/v7/widget/Toolbar becomes androidx/appcompat/widget/Toolbar.
        MOVED.put("android/support/v7/widget/", "androidx/appcompat/widget/");
    }

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : MOVED.entrySet()) {
                    if (name.startsWith(e.getKey())) return e.getValue() + name.substring(e.getKey().length());
                }
                // Names with no matching key come back unchanged.
                return name;
            }
        };
        try (ZipFile jar = new ZipFile(args[0])) {
            for (ZipEntry entry : java.util.Collections.list(jar.entries())) {
                // Resources and other non-class entries are not copied.
                if (!entry.getName().endsWith(".class")) continue;
                ClassReader reader = new ClassReader(jar.getInputStream(entry));
                // Flags 0 means no frames or max sizes are recomputed; renaming types does not
                // change the bytecode's stack use.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                File out = new File(args[1], entry.getName());
                // Creates the package folders that the entry path needs.
                out.getParentFile().mkdirs();
                Files.write(out.toPath(), writer.toByteArray());
            }
        }
    }
}
