package com.lorvitec.clevergig;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorvitec.clevergig";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_API_URL = api("https://api.service.example/api/v2/");
  public static final String WORKERS_API_URL = api("https://api.service.example/api/v2/workers/");
  public static final String CLIENTS_API_URL = api("https://api.service.example/api/v2/clients/");
  public static final String MANAGERS_API_URL = api("https://api.service.example/api/v2/managers/");
  public static final String PRIVACY_STATEMENT_URL = "https://www.service.example/privacy";
  public static final String LAUNCHDARKLY_MOBILE_KEY = "LAUNCHDARKLY_MOBILE_KEY_PLACEHOLDER";
  public static final int VERSION_CODE = 521;
  public static final String VERSION_NAME = "4.12.1";

  /** The system property clevergig.api.host (such as http://127.0.0.1:8080/) takes the place of the API's host. */
  private static String api(String url) {
    String host = System.getProperty("clevergig.api.host");
    return host == null ? url : url.replaceFirst("^https://[^/]+/", host);
  }
}
