// Stand-in for the AdMob mediation adapter class: only its class is named (network extras key).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
