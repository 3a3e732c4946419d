/*
 * Returns fully qualified class names, failing with IllegalArgumentException for anonymous or
 * local classes.
 */
@file:JvmName("ClassNames")

package lifecycle.binding

import app.router.Marker
import kotlin.reflect.KClass

fun qualifiedName(kc: KClass<*>): String =
    requireNotNull(kc.qualifiedName)

val Marker.nameQualified: String
    get() = qualifiedName(
        kc = this::class
    )
