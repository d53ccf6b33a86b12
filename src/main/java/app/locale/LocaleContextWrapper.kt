/*
 * Applies the language chosen in LanguageProvider to a Context's resources. On the first call, it
 * stores the system LocaleList in AppUtils.locales. It then sets the chosen Locale on the resource
 * configuration and, on API 24 and above, also makes it the process default LocaleList. The same
 * Context is returned, changed in place, and defaultInstance provides a shared instance.
 */
package app.locale

import android.content.Context
import android.os.Build
import android.os.LocaleList

import app.settings.LanguageProvider
import app.share.util.AppUtils

/**
 * Ensures each attached Context uses the application's preferred Locale.
 */
class LocaleContextWrapper {

    fun wrap(baseContext: Context): Context {
        // The null check captures the system locales only once, before LocaleList.setDefault below
        // replaces the default.
        if (AppUtils.locales == null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AppUtils.locales = LocaleList.getDefault()
        }

        // Uses baseContext itself when applicationContext is null. If no language or Locale is
        // set, the configuration is left unchanged.
        baseContext.resources?.let { resources ->
            LanguageProvider.getInstance(if (baseContext.applicationContext == null) baseContext else baseContext.applicationContext).getLanguage()
                ?.getLocale()?.let {
                    val config = resources.configuration
                    // Both the legacy locale field and setLocale are set so that either kind of
                    // read sees the same Locale.
                    config.locale = it
                    config.setLocale(it)
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val localeList = LocaleList(it)
                        LocaleList.setDefault(localeList)
                        config.setLocales(localeList)
                    }
                    // The change is applied to the existing Resources object, so the returned
                    // Context is the one passed in.
                    resources.updateConfiguration(config, resources.displayMetrics)
                }
        }
        return baseContext
    }

    companion object {
        @JvmField
        val defaultInstance = LocaleContextWrapper()
    }
}
