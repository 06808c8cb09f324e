package com.x62.sander;

/**
 * Permission name strings; JPUSH_MESSAGE is prefixed with the application id.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission required for jpush lib.
     */
    public static final java.lang.String JPUSH_MESSAGE="com.x62.sander.permission.JPUSH_MESSAGE";
  }
}
