/*
 * Finds resources by name and type at runtime with Resources.getIdentifier in the context's
 * package; the getRes4* wrappers each fix one type. The string helpers turn an id into text, and
 * getRes4LocaleStr builds a configuration context for the language LocaleHelper reports.
 * getRes4StyleableArrayIndex reads a field of the app's R$styleable class by reflection, and
 * hasContext tests whether a context can still be used.
 */
package com.ixtano.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ixtano.util.lang.LocaleHelper;

import java.lang.reflect.Field;

/**
 * Resource look-ups by name, for code that has no R class of the app at hand.
 * Every {@code getRes4*} returns 0 when the name is not found.
 */
public class SOCommonUtil {

    private SOCommonUtil() {
    }

    /**
     * @return the text of the string resource {@code name}, or "" when there is none
     */
    public static String S(Context context, String name) {
        int id = getRes4Str(context, name);
        // getIdentifier gives 0 for a missing name, so that case becomes an empty string instead
        // of a lookup with an invalid id.
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * The text of the string resource {@code name} in the language LocaleHelper has saved,
     * or in the context's own language when none is saved; "" when there is no such string.
     */
    public static String getRes4LocaleStr(Context context, String name) {
        int id = getRes4Str(context, name);
        if (id == 0) {
            return "";
        }
        LocaleHelper helper = LocaleHelper.getInstance();
        // An empty language string means none is saved, so the context's current locale is used
        // directly.
        if (TextUtils.isEmpty(helper.getLanguage(context))) {
            return context.getString(id);
        }
        // The configuration is copied before setLocale, so the context itself stays unchanged;
        // createConfigurationContext gives a separate context whose resources use the chosen
        // locale.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(helper.getLocale(context));
        return context.createConfigurationContext(config).getResources().getString(id);
    }

    public static int getRes4Id(Context context, String name) {
        return getRes(context, name, "id");
    }

    public static int getRes4Lay(Context context, String name) {
        return getRes(context, name, "layout");
    }

    public static int getRes4Dra(Context context, String name) {
        return getRes(context, name, "drawable");
    }

    public static int getRes4Sty(Context context, String name) {
        return getRes(context, name, "style");
    }

    public static int getRes4Str(Context context, String name) {
        return getRes(context, name, "string");
    }

    public static int getRes4Mip(Context context, String name) {
        return getRes(context, name, "mipmap");
    }

    public static int getRes4Anim(Context context, String name) {
        return getRes(context, name, "anim");
    }

    public static int getRes4Dim(Context context, String name) {
        return getRes(context, name, "dimen");
    }

    public static int getRes4Col(Context context, String name) {
        return getRes(context, name, "color");
    }

    /**
     * A styleable attribute index (e.g. "MyView_myAttr") is no resource, only a field of
     * {@code R.styleable}; it is read from the app's R class.
     *
     * @return the index, or 0 when the field is not found
     */
    public static int getRes4StyleableArrayIndex(Context context, String name) {
        try {
            // The class is found from the runtime package name plus R$styleable; an unknown class
            // or field gives 0 through the catch.
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable");
            Field field = styleable.getField(name);
            Object value = field.get(null);
            // A field whose value is not an Integer, such as an int array of attributes, also
            // gives 0.
            return value instanceof Integer ? (Integer) value : 0;
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }

    /**
     * @return true when the context can be used: non-null, and for an Activity neither finishing nor destroyed
     */
    public static boolean hasContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Either flag makes the activity unusable, so both must be clear for true.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private static int getRes(Context context, String name, String type) {
        // The search covers only the context's own package, so resources of other packages are not
        // found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
