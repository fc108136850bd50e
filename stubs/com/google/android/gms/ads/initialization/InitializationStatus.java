// Stand-in for play-services-ads' InitializationStatus (not served here): carries no adapter
// states.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
