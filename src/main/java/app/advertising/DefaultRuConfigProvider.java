/*
 * Supplies a default list of two fixed strings as a singleton Function0. It wraps the list through
 * ItemFactory.indexed with two Country conditions, "ru" and "by", combined by
 * Combinators.mergeWith.
 */
package app.advertising;

import app.transform.Combinators;
import app.transform.IndexedItem;
import app.transform.ItemFactory;
import condition.base.Country;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import java.util.List;

public final class DefaultRuConfigProvider implements Function0<IndexedItem<List<String>>> {
    public static final DefaultRuConfigProvider INSTANCE = new DefaultRuConfigProvider();

    private DefaultRuConfigProvider() {
    }

    @Override
    public IndexedItem<List<String>> invoke() {
        // A new list and a new combined condition are built on every call.
        return ItemFactory.indexed(CollectionsKt.listOf(new String[]{"EM5gctuHfxOogmBNX0uNrjpqQ-4Y94pHcgQVkVKr4kgGjNesF7cKvwlUiDoC6ZZOvGVCR2vV9hp6Q9lxwsD5odRW3MYt2nAWs73C15odwByYL3l2xMZ4wifOkJ0yBnITXg", "ELb5Moa8NNF9EsEajKp03copJiM0AuuQIP7_LNV_O94SthWoPWJF3Xz3BWyGbwuWpHIJeoYlzz8QnBZ6M4OQkC11mi0qC2SatHe8zMz4qEvZx5VvvM1P3f8bvZhN1O3SP60pWQNLPDdQyRjr3ePM1Y3FtlurAU4vFz7Ff5o2qK7s"}), Combinators.mergeWith(new Country("ru"), new Country("by")));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DefaultRuConfigProvider)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1823926674;
    }

    @Override
    public String toString() {
        return "DefaultRuConfig";
    }
}
