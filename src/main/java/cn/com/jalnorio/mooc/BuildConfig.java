package cn.com.jalnorio.mooc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "cn.com.whatyzky.mooc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zky";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.3.0129";
}
