package com.lorsalix.apparcaya.facebook;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

/**
 * A helper to initialize {@link com.facebook.ads.AudienceNetworkAds}. In addition, this class
 * implements {@link com.facebook.ads.AudienceNetworkAds.InitListener} to get notification when
 * {@link com.facebook.ads.AudienceNetworkAds} has finished initializing.
 */
public class AudienceNetworkInitializeHelper implements AudienceNetworkAds.InitListener {

    /**
     * Initializes the {@link com.facebook.ads.AudienceNetworkAds} sdk if it is not initialized yet.
     */
    public static void initializeMetaAds(Context context) {
        // Any exception from the ad SDK is caught here, so a failed ad setup never reaches the
        // caller.
        try {
            // Skips setup when the SDK reports it is already initialized, so calling this more
            // than once only initializes once.
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds.buildInitSettings(context)
                        .withInitListener(new AudienceNetworkInitializeHelper())
                        .initialize();
            }

        } catch (Exception e) {
            Log.e("", "");
        }
    }

    // AudienceNetworkAds.InitListener
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // Called by the SDK when initialization finishes; only the result message is logged.
        Log.d("FBAudienceNetwork", result.getMessage());
    }
}
