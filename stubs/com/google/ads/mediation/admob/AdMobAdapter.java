// Stand-in for play-services-ads' AdMobAdapter (not served here): only named as the key of
// network extras.
package com.google.ads.mediation.admob;

/**
 * Has no members, unlike the library's adapter class.
 */
public final class AdMobAdapter {
}
