/*
 * Stores a language and a nation chosen in the app in a private preferences file. It resolves the
 * Locale from the saved language first, then a remembered locale, then the JVM default. The
 * remembered locale lives only in the singleton's memory, so setDefaultLanguage has to be called
 * again after each process start. Writes use apply, so later reads see them at once while the disk
 * write happens in the background.
 */
package com.ixtano.util.lang;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's saved language/nation override, kept in its own SharedPreferences file.
 * The nation is "default" while no override is saved.
 */
public class LocaleHelper {

    private static final String PREFS_NAME = "so_locale_helper";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_NATION = "nation";
    private static final String NATION_DEFAULT = "default";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile LocaleHelper sInstance;

    /** The system language noted by {@link #setDefaultLanguage(Locale)}. */
    private volatile Locale mDefaultLocale;

    private LocaleHelper() {
    }

    public static LocaleHelper getInstance() {
        if (sInstance == null) {
            synchronized (LocaleHelper.class) {
                if (sInstance == null) {
                    sInstance = new LocaleHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * @return the saved language as a Locale, else the one given to {@link #setDefaultLanguage(Locale)},
     * else {@link Locale#getDefault()}
     */
    public Locale getLocale(Context context) {
        String language = getLanguage(context);
        if (!TextUtils.isEmpty(language)) {
            // Language tags use '-', so a saved "zh_CN" becomes "zh-CN" first. forLanguageTag does
            // not throw on an ill-formed tag.
            return Locale.forLanguageTag(language.replace('_', '-'));
        }
        if (mDefaultLocale != null) {
            return mDefaultLocale;
        }
        return Locale.getDefault();
    }

    /**
     * Unlike the getters, the setters need a non-null context. Passing a null language removes the
     * key, so getLanguage then returns "".
     */
    public void setLanguage(Context context, String language) {
        prefs(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * @return the saved language (e.g. "en", "in", "th"), or "" when none is saved
     */
    public String getLanguage(Context context) {
        if (context == null) {
            return "";
        }
        String language = prefs(context).getString(KEY_LANGUAGE, "");
        return language == null ? "" : language;
    }

    public void setNation(Context context, String nation) {
        prefs(context).edit().putString(KEY_NATION, nation).apply();
    }

    /**
     * @return the saved nation, or "default" when none is saved; never null
     */
    public String getNation(Context context) {
        if (context == null) {
            return NATION_DEFAULT;
        }
        String nation = prefs(context).getString(KEY_NATION, NATION_DEFAULT);
        // An empty stored nation also maps to "default".
        return TextUtils.isEmpty(nation) ? NATION_DEFAULT : nation;
    }

    public void setDefaultLanguage(Locale locale) {
        mDefaultLocale = locale;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
