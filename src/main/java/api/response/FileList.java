/*
 * Holds the document list that Gson reads from the "Files" key; getFiles returns that same list,
 * unchecked-cast to List<DocumentModel>.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

import app.event.DocumentModel;

import java.util.List;

public final class FileList {
    @SerializedName("Files")
    private List<? extends DocumentModel> files;

    public final List<DocumentModel> getFiles() {
        return (List<DocumentModel>)this.files;
    }

    public final void setFiles(List<? extends DocumentModel> documents) {
        this.files = documents;
    }
}
