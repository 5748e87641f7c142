package com.renleria.puzzles.dogs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import com.renleria.puzzles.dogs.activity.MainMenu;
import com.renleria.puzzles.dogs.activity.MainMenu_;
import com.renleria.puzzles.dogs.activity.Start;
import com.renleria.puzzles.dogs.activity.Start_;
import com.renleria.puzzles.dogs.custom_view.GameView;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as a player would: opens the menu, starts a game from it, drags pieces.
 */
public final class Game {
  private Game() {
  }

  public static MainMenu openMenu() {
    return Robolectric.buildActivity(MainMenu_.class).setup().get();
  }

  /** Chooses the size in the menu, taps the picture and waits until the start animation is over. */
  public static ActivityController<Start_> startFromMenu(MainMenu menu, int size, int picture) {
    return start(tapPicture(menu, size, picture));
  }

  /** Chooses the size in the menu and taps the picture; returns the intent that the menu started. */
  public static Intent tapPicture(MainMenu menu, int size, int picture) {
    ((Spinner) menu.findViewById(R.id.spinnerSize)).setSelection(size - 3);
    shadowOf(Looper.getMainLooper()).idle();
    GridView grid = menu.findViewById(R.id.gridView);
    grid.performItemClick(null, picture, picture);
    return shadowOf(menu).getNextStartedActivity();
  }

  public static ActivityController<Start_> start(Intent intent) {
    ActivityController<Start_> game = build(intent);
    waitFor(() -> !GameView.startAnimation);
    return game;
  }

  /** Starts the game and returns once its board is built, while the start animation runs. */
  public static ActivityController<Start_> build(Intent intent) {
    ActivityController<Start_> game = setup(intent);
    waitFor(() -> GameView.fillArrays != null);
    return game;
  }

  /** Starts the game; its saved game may still be loading. */
  public static ActivityController<Start_> setup(Intent intent) {
    // Only one game runs at a time: an earlier test's game stops its timer as if it were left.
    if (Start.myTimer != null)
      Start.myTimer.stopTimer();
    GameView.fillArrays = null;
    return Robolectric.buildActivity(Start_.class, intent).setup();
  }

  /** Starts a game whose saved game loads 300 ms late, as it may on a busy device. */
  public static <T> T loadingLate(Supplier<T> start) {
    BackgroundExecutor.setExecutor(task -> new Thread(() -> {
      sleep(300);
      task.run();
    }).start());
    try {
      return start.get();
    } finally {
      BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
    }
  }

  public static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out");
      sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  public static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  public static void touch(View view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
  }

  /** Drags from one point to another; a hold over 200 ms is a drag, not a tap. */
  public static void drag(View view, float fromX, float fromY, float toX, float toY, long holdMillis) {
    touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
    touch(view, MotionEvent.ACTION_MOVE, toX, toY);
    sleep(holdMillis);
    touch(view, MotionEvent.ACTION_UP, toX, toY);
  }

  /** Centre of the piece in draw slot i. */
  public static float[] centre(int slot) {
    return new float[] {Start.coordinatesX[slot] + Start.centerXWork[slot],
        Start.coordinatesY[slot] + Start.centerYWork[slot]};
  }

  /** Centre of the board cell of piece p. */
  public static float[] cell(int piece) {
    int n = MainMenu.puzzleSize;
    float[] xs = GameView.fillArrays.getTopXSearch();
    float[] ys = GameView.fillArrays.getTopYSearch();
    return new float[] {(xs[piece % n] + xs[piece % n + 1]) / 2, (ys[piece / n] + ys[piece / n + 1]) / 2};
  }

  /** Drags the piece drawn on top into its own cell. */
  public static void placeTopPiece(View view, long holdMillis) {
    int last = Start.consistencyArray.length - 1;
    float[] from = centre(last);
    float[] to = cell(Start.consistencyArray[last]);
    drag(view, from[0], from[1], to[0], to[1], holdMillis);
  }
}
