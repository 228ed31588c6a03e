package host;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * The host's stand-in for the device's dex file: it lists the app's classes from the class path, so that code
 * scanning the installed app for its classes (ARouter's route tables) finds them under Robolectric.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    /** The packages whose classes a scan can find. */
    private static final String[] PACKAGES = {"com/alibaba/android/arouter/routes"};

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() {
        List<String> names = new ArrayList<>();
        for (String pkg : PACKAGES) {
            URL url = ShadowDexFile.class.getClassLoader().getResource(pkg);
            File[] files = url == null ? null : new File(url.getPath()).listFiles();
            if (files == null) continue;
            for (File f : files) {
                String n = f.getName();
                if (n.endsWith(".class")) names.add(pkg.replace('/', '.') + "." + n.substring(0, n.length() - 6));
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }
}
