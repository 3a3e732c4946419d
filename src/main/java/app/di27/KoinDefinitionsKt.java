package app.di27;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.definition.BeanDefinition;

import org.koin.core.error.DefinitionOverrideException;

public abstract class KoinDefinitionsKt {
    /**
     * Flattens a list of ModuleBuilder and all of their transitive includes into a Set of unique ModuleBuilder instances.
     *
     * @param modules The starting list of ModuleBuilder objects to include.
     * @return A Set containing the distinct ModuleBuilder instances found in the input list and all nested includes.
     */
    public static final Set<ModuleBuilder> flatten(List<? extends ModuleBuilder> modules) {
        // LinkedHashSet drops duplicates and keeps first-seen order: each module comes before its
        // includes, depth first.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        collectInto(modules, linkedHashSet);
        return linkedHashSet;
    }

    /**
     * Recursively collects module builders from the provided list into the destination set,
     * including all nested includes.
     *
     * @param modules the list of ModuleBuilder instances to traverse
     * @param destination the set to receive ModuleBuilder instances (duplicates are not added)
     */
    private static final void collectInto(List<? extends ModuleBuilder> modules, Set<ModuleBuilder> destination) {
        for (ModuleBuilder moduleBuilder : modules) {
            destination.add(moduleBuilder);
            // Includes are walked again even when the module was already present; the set keeps
            // only one copy.
            collectInto(moduleBuilder.getIncludes(), destination);
        }
    }

    public static final void throwAlreadyDefined(BeanDefinition beanDefinition, String location) {
        try {
            // The exception is thrown and caught only so sneakyThrow can rethrow it without a
            // throws clause. This method never returns normally.
            throw new DefinitionOverrideException("Already existing definition for " + beanDefinition.getDescriptor() + " at " + location);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception propagates unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
