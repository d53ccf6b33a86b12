/*
 * Resolves the app's display language from a stored setting or the system locale. A single
 * instance is created lazily with double-checked locking on LOCK and the volatile INSTANCE;
 * whichever getInstance overload runs first wins, and later context arguments are ignored. The
 * constructors assign the static preferences store. getLanguage reads the cached or stored
 * setting, and a DEFAULT value is resolved through detectSystemLanguage. Chinese locales map to
 * HK, TW or CN, and everything else falls back to CN.
 */
package app.settings;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dradenix.preferences.ProcessPrefer;
import com.dradenix.preferences.units.ELanguage;
import com.dradenix.tool.AppDelegate;

import app.share.util.AppUtils;
import app.log.LogReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageProvider {
    public static volatile LanguageProvider INSTANCE;
    /**
     * Filled only in the main process, so other processes re-read preferences on every getLanguage
     * call.
     */
    public String cachedLanguage = null;

    /**
     * 支持的语言列表
     */
    public static List<String> languages;
    public static ProcessPrefer preferences;
    public static final Object LOCK = new Object();

    public LanguageProvider() {
        preferences = new ProcessPrefer();
        PreferenceManager.getDefaultSharedPreferences(AppDelegate.getAppContext());
    }

    public LanguageProvider(Context context) {
        preferences = new ProcessPrefer(context);
        PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static LanguageProvider getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new LanguageProvider(context);
                }
            }
        }
        return INSTANCE;
    }

    public static LanguageProvider getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new LanguageProvider();
                }
            }
        }
        return INSTANCE;
    }

    public ELanguage getLanguage() {
        String sCurrentLanguage = cachedLanguage;
        if (TextUtils.isEmpty(sCurrentLanguage)) {
            // A missing key reads as the DEFAULT name, which leads to system detection.
            sCurrentLanguage = preferences.getString(ProcessPrefer.KeyConstant.KEY_SETTING_CURRENT_LANGUAGE,
                    ELanguage.DEFAULT.name());
            if (AppDelegate.isMainProcess()) {
                cachedLanguage = sCurrentLanguage;
            }
        }
        if (ELanguage.DEFAULT.name().equals(sCurrentLanguage)) {
            //获取系统语言
            ELanguage activeLanguage = detectSystemLanguage();
            if (activeLanguage != ELanguage.DEFAULT) {
                return activeLanguage;
            } else {
                // When detection returns DEFAULT, CN is used instead.
                return ELanguage.CN;
            }
        } else {
            // A stored string that is not an ELanguage constant name makes valueOf throw
            // IllegalArgumentException.
            return ELanguage.valueOf(sCurrentLanguage);
        }
    }

    public ELanguage detectSystemLanguage() {
        Locale firstMatchLocale = null;
        // Only API 24 and later take this path, where LocaleList is available; older versions go
        // straight to Locale.getDefault.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                LocaleList lc = AppUtils.locales != null ? AppUtils.locales : LocaleList.getDefault();
                if (languages == null || languages.isEmpty()) {
                    ELanguage[] langs = ELanguage.values();
                    languages = new ArrayList<>();
                    // Only the first four constants in declaration order are read, skipping
                    // DEFAULT, and each contributes its language tag.
                    for (int i = 0; i < 4; i++) {
                        ELanguage l = langs[i];
                        if (ELanguage.DEFAULT != l) {
                            String languageTag = l.getLocale().toLanguageTag();
                            if (!TextUtils.isEmpty(languageTag)) {
                                languages.add(languageTag);
                            }
                        }
                    }
                }
                if (languages != null && !languages.isEmpty()) {
                    // Picks the user's preferred locale that best matches one of the supported
                    // tags.
                    firstMatchLocale = lc.getFirstMatch(languages.toArray(new String[languages.size()]));
                }
            } catch (Exception e) {
                LogReporter.errorWithStack("SettingCenter", e);
            }
        }
        if (firstMatchLocale == null) {
            firstMatchLocale = Locale.getDefault();
        }
        // Upper-casing does not affect the result, because the comparisons below ignore case.
        String languageTag = firstMatchLocale.getLanguage().toUpperCase(firstMatchLocale);
        String region = firstMatchLocale.getCountry();
        // zh with HK or MO gives HK, zh with TW gives TW, any other zh gives CN, and a non-Chinese
        // language such as en-US also gives CN.
        if ("zh".equalsIgnoreCase(languageTag)) {
            if ("HK".equalsIgnoreCase(region)) {
                return ELanguage.HK;
            } else if ("TW".equalsIgnoreCase(region)) {
                return ELanguage.TW;
            } else if ("MO".equalsIgnoreCase(region)) {
                return ELanguage.HK;
            } else {
                return ELanguage.CN;
            }
        } else {
            return ELanguage.CN;
        }
    }
}
