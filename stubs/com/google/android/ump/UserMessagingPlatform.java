// Stand-in for the User Messaging Platform (consent), which no registry here serves: only the members the app calls.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private static final ConsentInformation consentInformation = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /**
     * With no form pending the listener hears at once that the flow ended without error. A pending
     * form is answered with consent a second later, as a user would.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ConsentInformation.formPending = false;
            listener.onConsentFormDismissed(null);
        }, ConsentInformation.formPending ? 1000 : 0);
    }
}
