/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.meldetro.vibe.vibedating1;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.meldetro.vibe.vibedating1.permission.C2D_MESSAGE";
  }
}
