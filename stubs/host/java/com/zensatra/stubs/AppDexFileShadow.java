package com.zensatra.stubs;

import dalvik.system.DexFile;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for plugin discovery. On a device the APK's dex lists the app's classes; this
 * host runs the compiled classes instead and has no dex, so entries() lists the app's compiled
 * classes (the com.zensatra class folders on the class path), as the dex would.
 */
@Implements(DexFile.class)
public class AppDexFileShadow {

    /**
     * Ignores which dex this DexFile was opened on and lists only classes from class-path folders,
     * never from jars, whereas a real DexFile lists its own file's classes.
     */
    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        Enumeration<URL> roots = AppDexFileShadow.class.getClassLoader().getResources("com/zensatra");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
                Path dir = Paths.get(root.toURI());
                Path base = dir.getParent().getParent();
                try (Stream<Path> files = Files.walk(dir)) {
                    files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                        String name = base.relativize(p).toString();
                        names.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                    });
                }
            }
        }
        Collections.sort(names);
        return Collections.enumeration(names);
    }
}
