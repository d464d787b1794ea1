package be.ralroren.vivesnow;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "be.ralroren.VivesEvents";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 50201;
  public static final String VERSION_NAME = "5.2.1";
  public static final String IMPERSONATED_KUL_NUMBER = null;
  public static final String VERSION_NAME_SHORT = "5.2";
  public static final String VIVESPLUS_BASE_LINK = "https://plus.ralroren.be/";
}
