/*
 * Wraps a Kotlin class in a Koin TypeQualifier, so a type can key a definition.
 */
package app.dispatch2;

import org.koin.core.qualifier.TypeQualifier;

import kotlin.reflect.KClass;

public abstract class ClassKeys {
    public final static TypeQualifier keyOf(KClass receiver) {
        return new TypeQualifier(receiver);
    }
}
