/*
 * Integer ids that data binding uses to refer to bound variables.
 */
package com.quasalix.templateapp;

public class BR {
  public static final int _all = 0;

  public static final int presenter = 1;
}
