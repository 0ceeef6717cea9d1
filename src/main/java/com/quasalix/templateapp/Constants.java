package com.quasalix.templateapp;

public class Constants {
  /**
   * All API paths are built on this server root.
   */
  public static final String SERVER_URL = "https://www.server.example";
  public static final String BASE_URL = SERVER_URL + "/api";
  public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
  public static final int SHOP_ID = 12;
  public static final int START_SCREEN = 0;
}
