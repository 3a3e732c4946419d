/*
 * Maps an IpInfo to a MeldaZoIpInfo of city, country code, localized country name and IP, each
 * passed through orNotAvailable.
 */
package app.cache.mapping;

import meldazo.UiHelpersKt;
import ip.entities.IpInfo;
import country.CountryNamesKt;
import java.util.Locale;

public abstract class ServerInfoMapper {
    public static final MeldaZoIpInfo toServerInfo(IpInfo ipInfo) {
        String city = ipInfo.getCity();
        String country = ipInfo.getCountryCode();
        // The country name is looked up from the same country code.
        String countryName = CountryNamesKt.countryNameFormatter(ipInfo.getCountryCode(), Locale.getDefault());
        return new MeldaZoIpInfo(UiHelpersKt.orNotAvailable(city), UiHelpersKt.orNotAvailable(country), UiHelpersKt.orNotAvailable(countryName), UiHelpersKt.orNotAvailable(ipInfo.getIp()));
    }
}
