/*
 * Reads and writes files in the app's private files directory for callers that hold only a weak
 * reference to a Context. Each public method first dereferences that reference and quietly
 * returns, or returns null, once the Context has been collected. Bitmaps are stored as PNG bytes
 * and decoded back from the whole file, and a fixed documents subdirectory can be emptied in one
 * call.
 */
package app.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapFileStore {
    public static final BitmapFileStore INSTANCE = new BitmapFileStore();

    private BitmapFileStore() {
    }

    public static void deleteDocuments(WeakReference<Context> weakContext) {
        Intrinsics.checkNotNullParameter(weakContext, "weakContext");
        Context context = weakContext.get();
        if (context != null) {
            // Only the direct entries of files/documents are deleted; the directory itself stays,
            // and nothing happens when it is missing or is a plain file.
            File file = new File(context.getFilesDir(), "documents");
            if (file.isDirectory()) {
                for (String str : file.list()) {
                    new File(file, str).delete();
                }
            }
        }
    }

    public static Bitmap loadBitmap(WeakReference<Context> weakContext, String filename) {
        Intrinsics.checkNotNullParameter(weakContext, "weakContext");
        Intrinsics.checkNotNullParameter(filename, "filename");
        Context context = weakContext.get();
        if (context != null) {
            // The name is resolved against getFilesDir, the same directory openFileOutput writes
            // to in saveBitmap, so a name saved there loads here.
            File file = new File(context.getFilesDir(), filename);
            if (file.exists()) {
                byte[] readBytes = FilesKt.readBytes(file);
                // decodeByteArray returns null rather than throwing when the bytes are not a
                // decodable image, so null means either a missing or an unreadable file.
                return BitmapFactory.decodeByteArray(FilesKt.readBytes(file), 0, readBytes.length);
            }
            return null;
        }
        return null;
    }

    public static File getFile(WeakReference<Context> weakContext, String filename) {
        Intrinsics.checkNotNullParameter(weakContext, "weakContext");
        Intrinsics.checkNotNullParameter(filename, "filename");
        Context context = weakContext.get();
        if (context != null) {
            // The File is returned whether or not it exists on disk.
            return new File(context.getFilesDir(), filename);
        }
        return null;
    }

    public static void saveBitmap(WeakReference<Context> weakContext, Bitmap bitmap, String fileName) {
        try {
            Intrinsics.checkNotNullParameter(weakContext, "weakContext");
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            Context context = weakContext.get();
            if (context == null) {
                return;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The whole PNG is encoded into memory first and then written with one call; PNG is
            // lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            // MODE_PRIVATE replaces any existing file of the same name rather than appending to
            // it.
            FileOutputStream openFileOutput = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            Throwable closeCause = null;
            try {
                try {
                    openFileOutput.write(byteArrayOutputStream.toByteArray());
                } catch (Throwable writeFailure) {
                    // Keeping the write failure lets closeFinally attach a close failure to it as
                    // suppressed instead of losing the first error.
                    closeCause = writeFailure;
                    throw closeCause;
                }
            } finally {
                CloseableKt.closeFinally(openFileOutput, closeCause);
            }
        } catch (Throwable e) {
            // Every failure, including the argument checks above, is rethrown as the same
            // Throwable without wrapping.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked I/O exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
