/*
 * Holds a single int constant, _all, equal to zero.
 */
package com.x62.sander;

public class BR {
  public static final int _all = 0;
}
