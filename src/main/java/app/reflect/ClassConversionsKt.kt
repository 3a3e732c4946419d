/*
 * Converts between Kotlin KClass and Java Class. Going to Java casts to
 * ClassBasedDeclarationContainer and reads jClass, and going back uses Reflection. boxedJava also
 * swaps primitive classes for their wrapper classes.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * The cast throws ClassCastException for a KClass that does not implement
 * ClassBasedDeclarationContainer.
 */
@Suppress("UNCHECKED_CAST")
val <T : Any> KClass<T>.java: Class<T> get() = (this as ClassBasedDeclarationContainer).jClass as Class<T>

@Suppress("UNCHECKED_CAST")
val <T : Any> KClass<T>.boxedJava: Class<T>
    get() = with((this as ClassBasedDeclarationContainer).jClass) {
        // Primitive classes are matched by name, so int gives java.lang.Integer. Non-primitive
        // classes, and any unmatched name, come back unchanged.
        if (isPrimitive) when(name) {
            "boolean" -> java.lang.Boolean::class.java
            "byte" ->  java.lang.Byte::class.java
            "char" ->  java.lang.Character::class.java
            "short" ->  java.lang.Short::class.java
            "int" ->  java.lang.Integer::class.java
            "long" ->  java.lang.Long::class.java
            "float" ->  java.lang.Float::class.java
            "double" ->  java.lang.Double::class.java
            "void" ->  java.lang.Void::class.java
            else -> this
        } else this
    } as Class<T>

/**
 * This is the reverse of java: it wraps the Java class through Reflection, and the unchecked cast
 * restores T.
 */
@Suppress("UNCHECKED_CAST")
val <T : Any> Class<T>.kotlin: KClass<T>  get() = Reflection.getOrCreateKotlinClass(this) as KClass<T>
