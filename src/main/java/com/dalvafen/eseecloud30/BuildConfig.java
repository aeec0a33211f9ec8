package com.dalvafen.eseecloud30;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.kyt.msee";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mSee";
  public static final int VERSION_CODE = 350;
  public static final String VERSION_NAME = "3.4.28";
}
