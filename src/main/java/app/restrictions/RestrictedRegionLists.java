/*
 * Exposes four fixed lists: country codes and language tags, each under a restricted name and a
 * blocked name. Restricted and blocked lists hold the same entries but are separate list objects
 * built in static initialization.
 */
package app.restrictions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class RestrictedRegionLists {

    private static final List restrictedCountries;

    private static final List restrictedLanguages;

    private static final List blockedCountries;

    private static final List blockedLanguages;

    static {
        // Two-letter uppercase country codes.
        restrictedCountries = CollectionsKt.listOf(new String[]{"CN", "RU", "IR", "MM", "BD"});
        // Entries mix a bare lowercase language code with a language and region form joined by an
        // underscore.
        restrictedLanguages = CollectionsKt.listOf(new String[]{"ru", "zh_CN"});
        blockedCountries = CollectionsKt.listOf(new String[]{"CN", "RU", "IR", "MM", "BD"});
        blockedLanguages = CollectionsKt.listOf(new String[]{"ru", "zh_CN"});
    }

    public static final List getBlockedCountries() {
        return RestrictedRegionLists.blockedCountries;
    }

    public static final List getRestrictedCountries() {
        return RestrictedRegionLists.restrictedCountries;
    }

    public static final List getBlockedLanguages() {
        return RestrictedRegionLists.blockedLanguages;
    }

    public static final List getRestrictedLanguages() {
        return RestrictedRegionLists.restrictedLanguages;
    }
}
