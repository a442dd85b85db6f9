/*
 * Extends Robolectric's runner only to change the class-loader configuration for each test method.
 * It adds to the configuration a name built from the method's declaring class and the method's own
 * name, which differs for every test method. As a result, each test gets new copies of every
 * static field. The cost is a new sandbox, with its own class loading, for every test.
 */
package com.dravonia.cardgame;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a sandbox of its own, so that every test starts the app as a fresh process
 * would: the SDK keeps its state in static fields (HC, HCUtils, BSDK), which a shared sandbox
 * would carry from one test into the next.
 */
public class FreshAppRunner extends RobolectricTestRunner {

    public FreshAppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A class name of this test's own makes the configuration, and so the sandbox, unique.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("fresh." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
