package com.selbeto.ascora;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.selbeto.ascora";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "4.42";

  public static final int VERSION_CODE = 229;

  public BuildConfig() {
  }
}
