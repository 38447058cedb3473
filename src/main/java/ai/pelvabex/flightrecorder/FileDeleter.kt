/*
 * Deletes the file if it exists and ignores the delete result.
 */
package ai.pelvabex.flightrecorder

import java.io.File

class FileDeleter(private val file: File) {

    fun deleteFile() {
        if (file.exists()) {
            file.delete()
        }
    }

}
