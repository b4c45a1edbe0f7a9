/*
 * Starts an upload of a local file through the repository and reports only the final outcome to
 * the caller as a boolean, through ImportCallback. One shared instance is exposed, and all three
 * arguments must be non-null.
 */
package app.contacts;

import app.repository.K4Repository;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FileImporter {
    public static final FileImporter instance = new FileImporter();

    private FileImporter() {}

    public final void importFile(K4Repository repo, File file, Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkNotNullParameter(repo, "repo");
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(callback, "callback");
        repo.uploadFile(file, new ImportCallback(callback));
    }
}
