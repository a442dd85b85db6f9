/*
 * Reflective factory: a caller passes a fully qualified class name, casts the returned Object and
 * must check it for null.
 */
package com.ixtano.hc.i;

import android.util.Log;

/**
 * Creates optional SDK classes by name, so a module that is not packaged is simply absent.
 */
public class TFactory {

    private static final String TAG = "HCSDK >>>>";

    /**
     * Returns a new instance of the named class, made through its no-arg constructor, or null
     * when the class is absent or cannot be instantiated.
     */
    public static Object getClass(String className) {
        try {
            // Needs an accessible no-arg constructor; a private one ends in IllegalAccessException
            // and a null result.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            // Absence is logged at debug level; any other failure is logged at error level.
            Log.d(TAG, "TFactory: class not found: " + className);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            Log.e(TAG, "TFactory: cannot instantiate " + className + ": " + e);
        }
        return null;
    }
}
