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
  // Read from system properties (a run or test on this machine points them at the stub), so they
  // are not compile-time constants.
  public static final String VIVESPLUS_BASE_LINK = System.getProperty("vivesnow.baseLink", "https://plus.ralroren.be/");
  public static final String IRAIL_BASE_LINK = System.getProperty("vivesnow.railBaseLink", "https://api.irail.be/v1/");
}
