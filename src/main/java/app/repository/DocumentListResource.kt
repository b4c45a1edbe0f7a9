/*
 * Plugs the user's documents into NetworkResource. The cache is every stored DocumentModel, and
 * the call is getAttendee with the id that fetchDocumentList passes, which is the sign hash or an
 * empty string. Saving compares only the first file's content on each side before acting.
 */
package app.repository

import api.Resource
import api.response.FileList
import app.event.DocumentModel
import app.resource.NetworkResource
import io.realm.Realm
import retrofit2.Call

class DocumentListResource(listener: (Resource<FileList>) -> Unit,
                           private val repository: K4Repository,
                           private val id: String,
                           executor: AppExecutors
) : NetworkResource<FileList, FileList>(executor, listener) {

    override fun createCall(): Call<FileList> = repository.api.getAttendee(id)

    /**
     * The cached view is every stored DocumentModel, wrapped in a new FileList.
     */
    override fun loadFromDb(realm: Realm) = FileList().apply {
        files = realm.where(DocumentModel::class.java).findAll()
    }

    /**
     * Two null contents compare equal here, so nothing is removed in that case.
     */
    override fun saveCallResult(data: FileList?, realm: Realm) {
        val dataName = data?.files?.firstOrNull()?.content
        // Example: if the first received content is "a" and the first stored one is also "a",
        // nothing happens. Against "b", or with nothing stored, the received files go to
        // removeAllObjects.
        val concreteDataName = repository.getDocumentList().firstOrNull()?.content
        // Acts only when the first received file differs from the first one already held
        if (!dataName.equals(concreteDataName) && data != null) {
            repository.removeAllObjects(data.files, realm)
        }
    }

    /**
     * Fetches when the cached list is empty or its first file is selected; a null list never
     * fetches.
     */
    override fun shouldFetch(data: FileList?): Boolean {
        val files = data?.files
        return files?.isEmpty() == true || files?.firstOrNull()?.isSelected == true
    }
}
