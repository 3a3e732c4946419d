/*
 * Builds an identity string and a Koin type qualifier from an object's runtime class.
 */
package reflection

import org.koin.core.qualifier.TypeQualifier
import org.koin.ext.getFullName

fun defaultToString(o: Any): String {
    return o::class.getFullName() + '@' + o.hashCode()
}

fun typeDescriptorOf(o: Any): TypeQualifier {
    return TypeQualifier(o::class)
}
