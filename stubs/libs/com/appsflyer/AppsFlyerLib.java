// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), an attribution service that can't
// be had here. It keeps the dev key and the listener it is given; it contacts nothing, so the
// listener is never called.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void start(Context context) {
    }
}
