/*
 * Builds a user property that pairs the validated key "ad_unit_name" with the given ad unit name.
 */
package app.ads5;

import analytics3.KeyValidator;
import analytics3.UserProperty;

public abstract class AdUnitParams {

    public static final UserProperty forAdUnitName(String adUnitName) {
        return UserProperty.factory.create(KeyValidator.validateKey("ad_unit_name"), adUnitName);
    }
}
