// Stand-in for UMP's ConsentForm (not served here): the stand-in has no form, only the listener
// type callers implement.
package com.google.android.ump;

/**
 * No show method, unlike the library's ConsentForm.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
