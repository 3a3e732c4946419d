package app.qualifiers

import app.dispatch2.ClassKeys
import kotlin.reflect.KClass
import org.koin.core.qualifier.Qualifier

/**
 * The qualifier of a screen's definitions: its class, so definitions of one type for different
 * screens don't clash.
 */
fun screenQualifier(screen: KClass<*>): Qualifier = ClassKeys.keyOf(screen)
