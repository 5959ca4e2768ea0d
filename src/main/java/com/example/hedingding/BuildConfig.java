package com.example.hedingding;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.hedingding";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hedingding";
  public static final int VERSION_CODE = 103;
  public static final String VERSION_NAME = "1.0.3";
}
