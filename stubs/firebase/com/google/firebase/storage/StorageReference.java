// Stand-in for Cloud Storage's StorageReference (see FirebaseStorage).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.io.IOException;
import java.io.InputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** Stores the file's bytes under this location. */
    public UploadTask putFile(Uri uri) {
        // The file is read and stored on the calling thread, so the task is already complete when
        // it is returned; Firebase uploads in the background.
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try (InputStream in = storage.app.getApplicationContext().getContentResolver().openInputStream(uri)) {
            byte[] bytes = in.readAllBytes();
            synchronized (FirebaseStorage.OBJECTS) {
                FirebaseStorage.OBJECTS.put(toString(), bytes);
            }
            source.setResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            source.setException(e);
        }
        return new UploadTask(source.getTask());
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] bytes;
        synchronized (FirebaseStorage.OBJECTS) {
            bytes = FirebaseStorage.OBJECTS.get(toString());
        }
        if (bytes == null) {
            return Tasks.forException(new FirebaseException("Object does not exist at location: " + this));
        } else if (bytes.length > maxDownloadSizeBytes) {
            return Tasks.forException(new IndexOutOfBoundsException("the maximum allowed buffer is smaller than the object"));
        }
        return Tasks.forResult(bytes);
    }

    @Override
    public String toString() {
        return "gs://" + storage.app.getOptions().getStorageBucket() + "/" + path;
    }
}
