package rentabex.verify.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "rentabex.verify.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String API_ENDPOINT_SOURCE = "prod";
}
