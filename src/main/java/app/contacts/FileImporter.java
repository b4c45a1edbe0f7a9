package app.contacts;

import app.repository.K4Repository;

import java.io.File;

public final class FileImporter {
    public static final FileImporter instance = new FileImporter();

    private FileImporter() {}

    public final void importFile(K4Repository repo, File file, pe.l_2<? super Boolean, ee.x_2> callback) {
        qe.l_2.f(repo, "repo");
        qe.l_2.f(file, "file");
        qe.l_2.f(callback, "callback");
        repo.uploadFile(file, new ImportCallback(callback));
    }
}
