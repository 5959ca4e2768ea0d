/*
 * Holds the app-specific permission string used to receive push messages.
 */
package com.example.hedingding;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.example.hedingding.permission.MIPUSH_RECEIVE";
  }
}
