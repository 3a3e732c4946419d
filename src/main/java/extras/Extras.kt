package extras

import android.content.Intent
import java.io.Serializable

/** The serializable extra under [key], if it is there and of type [T]. */
@Suppress("DEPRECATION")
inline fun <reified T : Serializable> Intent.extra(key: String): T? = getSerializableExtra(key) as? T
