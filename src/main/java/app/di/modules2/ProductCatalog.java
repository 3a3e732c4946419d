/*
 * Builds a new list of five module instances on each call, in a fixed order: about-us, apps
 * manager, core, report and privacy policy.
 */
package app.di.modules2;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ProductCatalog {
    public static final List allProducts() {
        return CollectionsKt.listOf(AboutUsModule.aboutUsModule(), AppsManagerModule.getAppsManagerModule(), CoreModule.coreModule(), ReportModule.reportModule(), PrivacyPolicyModule.privacyPolicyModule());
    }
}
