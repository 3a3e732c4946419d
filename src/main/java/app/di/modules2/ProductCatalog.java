package app.di.modules2;

import java.util.List;

import collections.CollectionUtils;

public abstract class ProductCatalog {
    public static final List allProducts() {
        // Gathers every module into one list, in the order written here.
        return CollectionUtils.listOf(AboutUsModule.aboutUsModule(), AppsManagerModule.getAppsManagerModule(), CoreModule.coreModule(), ReportModule.reportModule(), PrivacyPolicyModule.privacyPolicyModule());
    }
}
