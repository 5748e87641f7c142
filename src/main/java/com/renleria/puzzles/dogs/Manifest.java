/*
 * Holds the app's custom messaging permission name as a string constant.
 */
package com.renleria.puzzles.dogs;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.renleria.puzzles.dogs.permission.C2D_MESSAGE";
  }
}
