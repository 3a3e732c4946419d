/*
 * Supplies a label string derived from an AppUpdateInfo value.
 */
package app.billing2;

import app.config.entities.AppUpdateInfo;

public interface LabelProvider {
    String getLabel(AppUpdateInfo appUpdateInfo);
}
