package com.zaltano.school369.teacher;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltano.school369.teacher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "acc369_xiaomi";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.3.2";
}
