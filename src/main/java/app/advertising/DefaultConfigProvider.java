/*
 * Supplies a default list of two fixed strings as a singleton Function0, wrapped through
 * ItemFactory.indexed with IdentityTransform. The Ir and Ru providers pair their lists with
 * Country conditions instead.
 */
package app.advertising;

import app.transform.IdentityTransform;
import app.transform.IndexedItem;
import app.transform.ItemFactory;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import java.util.List;

public final class DefaultConfigProvider implements Function0<IndexedItem<List<String>>> {
    public static final DefaultConfigProvider INSTANCE = new DefaultConfigProvider();

    private DefaultConfigProvider() {
    }

    @Override
    public IndexedItem<List<String>> invoke() {
        // A new list is built on each call, and listOf keeps the strings in the order written.
        return ItemFactory.indexed(CollectionsKt.listOf(new String[]{"EIX4iVXi3owSlKhx_iUbo9BbNDa0ooZq06RaIQFY-KP0lXMXSzksvoAuTrFGx2S_tiH3LojOK0tZlf12OHiqFypJvXyRRZYmciZO0KolAH0oSaFj3TL7QsCjHBIpB1Onvg", "EI1uaecmajQ8dlW4D0fu9s08dr3t31VtE_9ZMnuH_wCEmAni45P1AiB4DdgbK02V4rPl8PYvIRgfsS500FBg3X5EDV8BweF7sDqDr0sEDttG-Zd6oLoN2zYgGpKFX6NDBlUkEnmP-c-RwszPG2vFUqs"}), IdentityTransform.INSTANCE);
    }

    /**
     * Any instance of this type counts as equal to the single INSTANCE, which matches the constant
     * hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DefaultConfigProvider)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1942046859;
    }

    @Override
    public String toString() {
        return "DefaultConfig";
    }
}
