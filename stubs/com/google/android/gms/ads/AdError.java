// Stand-in for play-services-ads' AdError (not served here): the stand-in's ads never load, so
// none is ever handed out.
package com.google.android.gms.ads;

/**
 * Empty here; the library's AdError carries a code, message and domain.
 */
public class AdError {
}
