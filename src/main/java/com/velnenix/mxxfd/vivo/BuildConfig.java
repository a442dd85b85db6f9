package com.velnenix.mxxfd.vivo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velnenix.mxxfd.vivo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2506;
  public static final String VERSION_NAME = "25.0.6";
}
