// Stand-in for Cloud Storage's UploadTask (see FirebaseStorage).
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask(Task<TaskSnapshot> task) {
        super(task);
    }

    /**
     * This snapshot carries no metadata or byte counts, unlike Firebase's UploadTask.TaskSnapshot.
     */
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
