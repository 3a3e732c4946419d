/*
 * Builds AdMob requests for mediation. Each build first copies the configuration's child-directed,
 * under-age and maximum content rating tags into the global MobileAds request configuration. It
 * then attaches the mediation extras to a new request. One shared instance is created lazily under
 * a lock.
 */
package app.ads3;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;

public class AdMobRequestFactory
{
	private static AdMobRequestFactory	instance;
	private	static final Object			lock	= new Object();

	public static AdMobRequestFactory	getInstance()
	{
		synchronized(lock)
		{
			if(instance == null)
				instance	= new AdMobRequestFactory();
		}
		return instance;
	}

	public AdRequest buildAdRequest(MediationAdConfiguration adConfiguration)
	{
		RequestConfiguration.Builder requestConfigurationBuilder = new RequestConfiguration.Builder();
		{
			requestConfigurationBuilder.setTagForChildDirectedTreatment(adConfiguration.taggedForChildDirectedTreatment());
			requestConfigurationBuilder.setTagForUnderAgeOfConsent(adConfiguration.taggedForUnderAgeTreatment());
			requestConfigurationBuilder.setMaxAdContentRating(adConfiguration.getMaxAdContentRating());
		}
		// This sets a process-wide configuration, so the tags from the most recent build also
		// apply to ads requested later.
		MobileAds.setRequestConfiguration(requestConfigurationBuilder.build());

		AdRequest.Builder builder	= new AdRequest.Builder();
		{
			builder.addNetworkExtrasBundle(AdMobAdapter.class, adConfiguration.getMediationExtras());
		}

		return builder.build();
	}
}
