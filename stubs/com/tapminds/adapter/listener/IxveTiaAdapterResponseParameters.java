// Stand-in for the TapMinds adapter request parameters.
package com.tapminds.adapter.listener;

import android.os.Bundle;
import java.util.Map;

public interface IxveTiaAdapterResponseParameters {
    String getThirdPartyAdPlacementId();
    String getAdUnitId();
    String getConsentString();
    Bundle getServerParameters();
    Bundle getCustomParameters();
    boolean hasUserConsent();
    Boolean isAgeRestrictedUser();
    Boolean isDoNotSell();
    boolean isTesting();
    Map<String, Object> getLocalExtraParameters();
    String getBidResponse();
}
