/*
 * Supplies a second default list of two fixed strings, paired through ItemFactory.indexed with a
 * Country condition for "ir" rather than IdentityTransform. As a singleton Function0 it builds a
 * new item on every invoke.
 */
package app.advertising;

import app.transform.IndexedItem;
import app.transform.ItemFactory;
import condition.base.Country;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import java.util.List;

public final class DefaultIrConfigProvider implements Function0<IndexedItem<List<String>>> {
    /**
     * Created eagerly in the field initializer; the private constructor allows no other instance.
     */
    public static final DefaultIrConfigProvider INSTANCE = new DefaultIrConfigProvider();

    private DefaultIrConfigProvider() {
    }

    @Override
    public IndexedItem<List<String>> invoke() {
        // Same shape as DefaultConfigProvider, but paired with a Country condition for "ir" instead
        // of IdentityTransform.
        return ItemFactory.indexed(CollectionsKt.listOf(new String[]{"ECnldEO76xPxxAsBpcdZj1zJuPebiemxzrglJEl2CfY1_ZEKcp66VhvYjyRzhHK8RgzBKsAsSt4VpY1Px1aawgizpO-i0oAIpjotEUeXIiCmh3auVHWem8krCXWhrtUSFg", "EHpA1zJUrQ4I_RhyCuRVQWduGZeyxk5UL1RPZ2P7qzAZ66YeKyHurL20OeynVj-g2K5RFuC_fdvripxsqTfnI-dMeqthB3IevTfQPqNw7dx060uLCqa_Eq_mgo3NvDSaQ7lC7kjrhBMReJdl0umi3ZRy2LEwsZ2FJs37pVFBdTTS"}), new Country("ir"));
    }

    /**
     * Every instance of this type is equal, so equals, the fixed hashCode and the fixed label all
     * describe one value.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DefaultIrConfigProvider)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1303105748;
    }

    @Override
    public String toString() {
        return "DefaultIrConfig";
    }
}
