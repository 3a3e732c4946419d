package app.assets

import android.content.Context

/** Reads a text file of the app's assets. */
object AssetReader {
    fun read(context: Context, path: String): String =
        context.assets.open(path).bufferedReader().use { it.readText() }
}
