package host;

import java.io.FileDescriptor;
import java.lang.reflect.Field;

import libcore.io.IoUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIoUtils;

/**
 * The host's IoUtils: Robolectric's, plus acquireRawFd, whose device code asks the descriptor for its owner id, a
 * member the JVM's FileDescriptor lacks (ParcelFileDescriptor.detachFd, which PdfRenderer calls, goes through it).
 */
@Implements(value = IoUtils.class, isInAndroidSdk = false)
public class ShadowIoUtilsRawFd extends ShadowIoUtils {

    @Implementation
    public static int acquireRawFd(FileDescriptor descriptor) throws ReflectiveOperationException {
        Field fd = FileDescriptor.class.getDeclaredField("fd");
        fd.setAccessible(true);
        int raw = fd.getInt(descriptor);
        fd.setInt(descriptor, -1);
        return raw;
    }
}
