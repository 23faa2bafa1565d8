// Stand-in for the AppsFlyer SDK's listener type (com.appsflyer:af-android-sdk), an attribution
// service that can't be had here.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> data);

    void onConversionDataFail(String error);

    void onAppOpenAttribution(Map<String, String> data);

    void onAttributionFailure(String error);
}
