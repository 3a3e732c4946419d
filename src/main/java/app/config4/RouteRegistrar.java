/*
 * Adds an extra type binding to a definition being built: kClass joins the definition's secondary
 * types, and the module maps a key built from kClass and the definition's qualifiers to the same
 * factory.
 */
package app.config4;

import java.util.Collection;

import app.definition.Binding;
import app.definition.TypeBuilder;
import kotlin.collections.CollectionsKt;

import kotlin.reflect.KClass;

public abstract class RouteRegistrar {
    public static final TypeBuilder registerType(TypeBuilder typeBuilder, KClass kClass) {
        // plus builds a new list, which then replaces the old one through the setter.
        typeBuilder.getFactory().getDefinition().setSecondaryTypes(CollectionsKt.plus((Collection) typeBuilder.getFactory().getDefinition().getSecondaryTypes(), kClass));
        String key = Binding.keyOf(kClass, typeBuilder.getFactory().getDefinition().getQualifier(), typeBuilder.getFactory().getDefinition().getScopeQualifier());
        typeBuilder.getModule().saveMapping(key, typeBuilder.getFactory());
        return typeBuilder;
    }
}
