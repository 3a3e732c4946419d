/*
 * Supplies a mediation SDK banner layout for a given banner fragment, leaving its construction to
 * implementers.
 */
package app.ads4;

import androidx.annotation.NonNull;

import app.ironsource.banner.IronSourceBannerFragment;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

public interface BannerLayoutFactory {
    IronSourceBannerLayout createBannerLayout(@NonNull IronSourceBannerFragment fragment);
}
