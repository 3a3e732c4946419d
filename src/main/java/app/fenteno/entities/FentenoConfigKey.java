/*
 * Singleton Settings2 key whose getId always returns the fixed config id in ID; the private
 * constructor keeps INSTANCE as the only object.
 */
package app.fenteno.entities;

import app.featuretoggle.Settings2;

public final class FentenoConfigKey implements Settings2 {
    public static final FentenoConfigKey INSTANCE = new FentenoConfigKey();
    private static final String ID = "feature_ab_1806_fenteno_config";

    private FentenoConfigKey() {
    }

    @Override // app.featuretoggle.Settings2
    public String getId() {
        return ID;
    }
}
