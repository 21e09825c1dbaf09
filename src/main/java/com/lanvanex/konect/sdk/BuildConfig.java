package com.lanvanex.konect.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanvanex.konect.sdk";
  public static final String BUILD_TYPE = "archive";
  public static final String FLAVOR = "push";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "";
}
