/*
 * Wraps the User Messaging Platform consent state for one app context. requestConsentUpdate
 * refreshes the consent information and, only when that succeeds, loads and shows the consent form
 * if the platform needs one. Both outcomes end in the same listener. The other methods read the
 * stored state or open the privacy options form, so their answers follow the last completed
 * update.
 */
package consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The user's ad consent, through Google's User Messaging Platform: asks for an update (showing
 * the consent form when one is required) and tells whether ads may be requested.
 */
public class ConsentManager {

    /** Told when a consent update ends; {@code error} is null when it went through. */
    public interface ConsentListener {
        void onConsentUpdated(FormError error);
    }

    /**
     * Fetched once per manager; every method reads or updates this same platform object.
     */
    private final ConsentInformation consentInformation;

    public ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public void requestConsentUpdate(Activity activity, ConsentListener listener) {
        // Uses default parameters, with no debug settings or age tag. A failed info request hands
        // its error straight to the listener. After a successful one the form step reports
        // instead, with null when no form was needed or it closed without error.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener::onConsentUpdated),
                listener::onConsentUpdated);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /** Whether the user must be offered a way to change the choice (the drawer's consent row). */
    public boolean isConsentRequired() {
        // Compares only the privacy options status, not whether the first consent form was shown.
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /** Shows the form where the user changes the choice. */
    public void showConsentForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
    }
}
