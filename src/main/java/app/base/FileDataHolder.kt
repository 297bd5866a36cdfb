/*
 * Holds one FileData and turns it into a multipart form part for upload.
 */
package app.base

import android.content.Context
import com.ixnonix.filepicker.models.FileData
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

open class FileDataHolder(val context: Context) : BaseViewModel() {
    private var fileData: FileData? = null

    fun setFileData(fileData: FileData?) {
        this.fileData = fileData
    }

    fun getFileData(): FileData? {
        return fileData
    }

    private fun createRequestBody(file: File, mimeType: String): RequestBody {
        return RequestBody.create(MediaType.parse(mimeType), file)
    }

    fun buildPhotoPart(photoKeyParam: String): MultipartBody.Part? {
        var imagePart: MultipartBody.Part? = null
        // Returns null when no file is held or its path is null or empty; otherwise file and
        // mimeType must be non-null.
        if (!fileData?.filePath.isNullOrEmpty()) {
            val requestFile = createRequestBody(
                fileData?.file!!, fileData?.mimeType!!
            )
            imagePart = MultipartBody.Part
                .createFormData(photoKeyParam, fileData?.fileName, requestFile)
        }
        return imagePart
    }
}
