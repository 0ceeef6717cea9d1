package com.quasalix.templateapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "jp.misete.artech";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "artech";

  public static final int VERSION_CODE = 61;

  public static final String VERSION_NAME = "2.0.27";
}
