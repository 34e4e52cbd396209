/*
 * Stand-in for com.facebook.ads.AudienceNetworkAds (Meta Audience Network).
 * Why: the real SDK loads its ads from Meta's servers, and there is no network here but 127.0.0.1;
 * the app shows no ad, and ads are not rebuilt. Initialising only marks the SDK as initialised and
 * calls the listener back with a successful result.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        String getMessage();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        InitSettingsBuilder() {
        }

        public InitSettingsBuilder withInitListener(InitListener initListener) {
            listener = initListener;
            return this;
        }

        public void initialize() {
            synchronized (AudienceNetworkAds.class) {
                initialized = true;
            }
            if (listener != null) {
                listener.onInitialized(() -> "Initialized (stand-in: no ads are served)");
            }
        }
    }

    public static synchronized boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }
}
