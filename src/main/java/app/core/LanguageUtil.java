/*
 * Resolves the app's display locale from a stored language-setting code. getCurrentLocale reads
 * the code through getLanguageSetting, which caches it in the static languageSetting after the
 * first read from shared preferences, and passes it to getLocaleForSetting. That mapping turns
 * each known code into a fixed locale. Code "0" follows the system locale with any Chinese variant
 * collapsed to simplified Chinese. Code "8" builds a locale from two stored indices into resource
 * arrays. Unknown codes fall back to en-US.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.priletix.framework.base.BiliContext;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LanguageUtil {

    /**
     * Holds only "zh", the language of Locale.CHINESE, so every Chinese system locale matches
     * regardless of region.
     */
    public static final Set<String> chineseLanguages = new HashSet<>();

    static {
        chineseLanguages.add(Locale.CHINESE.getLanguage());
    }

    // setting language which be saved in sharedpreference
    public static String languageSetting;

    /**
     * Get language setting key in SharedPreference
     *
     * @param context application context
     * @return current language setting key
     */
    public static String getLanguageSetting(Context context) {
        if (context == null) {
            // A null context yields "3", which maps to en-US, and leaves the cached setting
            // untouched.
            return "3";
        }

        // Once a non-empty value is cached it is returned without rereading preferences; the
        // default "0" means follow the system locale.
        if (TextUtils.isEmpty(languageSetting)) {
            languageSetting = SharedPrefs.getString(context,
                    "bili_main_settings_preferences", "pref_key_language_setting", "0");
        }
        return languageSetting;
    }

    public static Locale getFreedomLocale() {
        String region = "US";
        String language = "en";
        Context context = BiliContext.getApplication();
        Locale locale = new Locale("en", "US");
        if (context != null) {
            String[] regions = context.getResources().getStringArray(ResArrays.freedomRegions);
            String[] languages = context.getResources().getStringArray(ResArrays.freedomLanguages);
            int regionIndex = SharedPrefs.getInt(context,
                    "bili_main_settings_preferences", "pref_key_freedom_region_setting", -1);
            int languageIndex = SharedPrefs.getInt(context,
                    "bili_main_settings_preferences", "pref_key_freedom_language_setting", -1);
            // Both indices must be set. Otherwise language and region keep their en-US defaults.
            if (regionIndex != -1 && languageIndex != -1) {
                // Stored indices are used directly, so each must lie within its array's bounds.
                region = regions[regionIndex];
                language = languages[languageIndex];
            }
            // A language entry may carry a script after a hyphen, e.g. "zh-Hant" with region "TW"
            // becomes language "zh", script "Hant", region "TW"; Locale.Builder rejects ill-formed
            // parts with IllformedLocaleException.
            if (language.contains("-")) {
                String _language = language.substring(0, language.indexOf("-"));
                String script = language.substring(language.indexOf("-") + 1);
                locale = new Locale.Builder()
                        .setLanguage(_language)
                        .setScript(script)
                        .setRegion(region).build();
            } else {
                locale = new Locale(language, region);
            }

        }
        return locale;
    }

    public static Locale getLocaleForSetting(String setting) {
        // Starts from the supported system locale so that case "0" keeps it unchanged.
        Locale locale = getSupportedLocale();
        Log.i("LanguageUtil", "getCurrentLanguage: " + setting);
        switch (setting) {
            case "0":
                break;
            case "1":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "9":
                locale = new Locale("zh", "SG");
                break;
            case "10":
                locale = new Locale("en", "SG");
                break;
            case "11":
                locale = new Locale("en", "PH");
                break;
            case "12":
                locale = new Locale("en", "MY");
                break;
            case "16":
            case "5":
                locale = new Locale("vi", "VN");
                break;
            case "4":
            case "15":
                locale = new Locale("th", "TH");
                break;
            case "17":
            case "6":
                // "in" is the legacy ISO code for Indonesian that Java's Locale uses.
                locale = new Locale("in", "ID");
                break;
            case "13":
            case "7":
                locale = new Locale("ms", "MY");
                break;
            case "14":
                locale = new Locale("zh", "MY");
                break;
            case "8":
                locale = getFreedomLocale();
                break;
            // The default shares the "3" branch, so an unlisted code such as "2" also gives en-US.
            default:
            case "3":
                locale = new Locale("en", "US");
                break;
        }
        Log.i("LanguageUtil", "locale: " + locale.toString());
        return locale;
    }

    public static Locale getSupportedLocale() {
        Locale locale = getSystemLocale();
        // any Chinese locale maps to simplified Chinese
        if (chineseLanguages.contains(locale.getLanguage())) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        return locale;
    }

    public static Locale getSystemLocale() {
        // get current configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration()
                    .getLocales().get(0);
        } else {
            return Resources.getSystem().getConfiguration().locale;
        }
    }

    public static Locale getCurrentLocale(Context context) {
        // For example, a stored "5" resolves to vi_VN, and a null context resolves to en_US.
        return getLocaleForSetting(getLanguageSetting(context));
    }
}
