package com.quasalix.templateapp;

public class Constants {
  /**
   * All API paths are built on this server root. The system property server.url points it at
   * another server, such as the stand-in for the start and the tests.
   */
  public static final String SERVER_URL = System.getProperty("server.url", "https://www.server.example");
  public static final String BASE_URL = SERVER_URL + "/api";
  public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
  public static final int SHOP_ID = 12;
  public static final int START_SCREEN = 0;
}
