package ai.pelvabex.flightrecorder

import android.content.Context
import android.net.Uri
import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import java.io.File

/**
 * Transformer listener that deletes the source file, saves a thumbnail and then reports the new
 * file's name with the thumbnail's path.
 */
internal class ExportListener(
    private val sourcePath: String?,
    private val context: Context,
    private val file: File,
    private val title: String?,
    private val onSuccess: (String, String) -> Unit,
    private val fileName: String,
    private val onError: (Exception) -> Unit
) : Transformer.Listener {
    override fun onCompleted(
        composition: Composition,
        exportResult: ExportResult
    ) {
        super.onCompleted(composition, exportResult)
        // Only the file name is passed to the deleter, so the deleter must find the file by name
        // alone.
        sourcePath?.let {
            val filename = File(it).name
            FileDeleter2.deleteFile(context, filename)
        }
        // A URI from a bare file path has no scheme.
        val uri = Uri.parse(file.path)
        val bitmap = VideoFrames.getThumbnail(context, uri)
        // If no frame can be read, success is still reported, with the title in place of a
        // thumbnail path. Without a title the new thumbnail is named after the source video.
        if (bitmap != null) {
            val originalFileName = if (title.isNullOrEmpty()) File(sourcePath.orEmpty()).name else title
            BitmapSaver.saveBitmapAsWebp(context, bitmap, originalFileName, onSuccess = { path -> onSuccess(fileName, path)}, onError = { error -> onError(error) })
        } else {
            onSuccess(fileName, title ?: "")
        }
    }

    override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
        super.onError(composition, exportResult, exportException)
        onError(exportException)
    }
}
