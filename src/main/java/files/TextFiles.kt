package files

import java.io.File

/** Whole text files read at once; a file that cannot be read gives an empty text. */
object TextFiles {
    @JvmStatic
    fun readAll(path: String): String = runCatching { File(path).readText() }.getOrDefault("")
}
