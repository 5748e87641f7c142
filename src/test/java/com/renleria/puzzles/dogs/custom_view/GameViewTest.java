/*
 * Drives GameView with simulated touches through the Game helpers and reads the results from
 * Start's static board arrays. It covers winning a 3 x 3 game, tapping to turn a piece, and
 * snapping only unturned pieces. It also covers leaving a 4 x 4 game and coming back: the start
 * animation first shows the assembled picture and ignores drags, then moves to the saved board and
 * timer.
 */
package com.renleria.puzzles.dogs.custom_view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.renleria.puzzles.dogs.Game;
import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.activity.MainMenu;
import com.renleria.puzzles.dogs.activity.Start;
import com.renleria.puzzles.dogs.activity.Start_;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

  @Test
  public void placingEveryPieceWinsWithOneHundredPercentAndABestTime() {
    MainMenu.rotateOnOrOff = false;
    MainMenu.timerOnOrOff = true;
    MainMenu menu = Game.openMenu();
    ActivityController<Start_> game = Game.startFromMenu(menu, 3, 5);
    GameView view = game.get().findViewById(R.id.gameView);
    // Each drop of the top piece adds exactly one to the placed count, so nine drops fill the 3 x
    // 3 board.
    for (int placed = 1; placed <= 9; placed++) {
      Game.placeTopPiece(view, 0);
      assertEquals(placed, Arrays.stream(Start.zeroOrOneArray).sum());
    }
    // A full board stores 100 percent for game 5 and a best time other than "000000" under that
    // game's record key.
    assertEquals(100, MainMenu.zeroOrPercentAnswerArray[0][5]);
    assertNotEquals("000000", menu.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        .getString("timerRecord" + MainMenu.TABLE_NAME_ARRAY[0][5], "000000"));
    game.pause();
  }

  @Test
  public void aShortTapTurnsThePieceAndOnlyAnUnturnedPieceSnaps() {
    MainMenu.rotateOnOrOff = true;
    ActivityController<Start_> game = Game.startFromMenu(Game.openMenu(), 3, 1);
    GameView view = game.get().findViewById(R.id.gameView);
    // Piece 8, the last of nine, is the one that tap() touches at centre(8).
    int last = 8;
    float before = Start.degreesArray[last];
    tap(view);
    // Each tap turns the piece by 90 degrees modulo 360; for example, 270 becomes 0.
    assertEquals((before + 90) % 360, Start.degreesArray[last], 0);
    // If that tap brought the piece back to 0, one more tap leaves it turned for the snap check.
    if (Start.degreesArray[last] == 0)
      tap(view);

    // A turned piece must not snap, so nothing counts as placed; once tapping has brought it back
    // to 0 degrees, the same drop places it.
    Game.placeTopPiece(view, 250);
    assertEquals(0, Arrays.stream(Start.zeroOrOneArray).sum());
    while (Start.degreesArray[last] != 0)
      tap(view);
    Game.placeTopPiece(view, 250);
    assertEquals(1, Arrays.stream(Start.zeroOrOneArray).sum());
    game.pause();
  }

  private static void tap(GameView view) {
    float[] centre = Game.centre(8);
    Game.touch(view, MotionEvent.ACTION_DOWN, centre[0], centre[1]);
    Game.touch(view, MotionEvent.ACTION_UP, centre[0], centre[1]);
    Game.sleep(500);
  }

  @Test
  public void aLeftGameComesBackAssembledThenMovesToItsSavedBoard() {
    MainMenu.rotateOnOrOff = true;
    MainMenu.timerOnOrOff = true;
    MainMenu menu = Game.openMenu();
    ActivityController<Start_> game = Game.startFromMenu(menu, 4, 9);
    GameView view = game.get().findViewById(R.id.gameView);
    // Moves piece 15, so the saved board differs from the assembled picture.
    Game.drag(view, Game.centre(15)[0], Game.centre(15)[1], 160, 30, 250);
    float[] x = Start.coordinatesX.clone(), y = Start.coordinatesY.clone(), degrees = Start.degreesArray.clone();
    int[] order = Start.consistencyArray.clone();
    game.pause();
    game.stop();
    SharedPreferences preferences = menu.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    // Saving goes on after stop, so the test waits until the key for piece 15's degrees exists.
    Game.waitFor(() -> preferences.contains("degreesArray" + MainMenu.TABLE_NAME_ARRAY[1][9] + "_15"));
    // As if the game had been played for 15 minutes.
    preferences.edit().putString("saveStringTimer" + MainMenu.TABLE_NAME_ARRAY[1][9], "001500").apply();

    // The saved game loads after the game has resumed.
    game = Game.loadingLate(() -> Game.build(Game.tapPicture(menu, 4, 9)));
    // The start animation shows the whole picture and ignores drags.
    float[] topX = GameView.fillArrays.getTopX(), topY = GameView.fillArrays.getTopY();
    // During the start animation, piece i sits in column order[i] % 4 and row order[i] / 4,
    // unturned; for example, order 6 gives column 2, row 1.
    for (int i = 0; i < 16; i++) {
      assertEquals(topX[order[i] % 4], Start.coordinatesX[i], 0.01);
      assertEquals(topY[order[i] / 4], Start.coordinatesY[i], 0.01);
      assertEquals(0, Start.degreesArray[i], 0);
    }
    view = game.get().findViewById(R.id.gameView);
    // A drag during the animation must leave piece 15 in its assembled column.
    Game.drag(view, Game.centre(15)[0], Game.centre(15)[1], 10, 10, 0);
    assertEquals(topX[order[15] % 4], Start.coordinatesX[15], 0.01);

    // After the animation, positions, turns, order and timer all match what was saved, and the
    // timer carries on from the edited 00:15.
    Game.waitFor(() -> !GameView.startAnimation);
    assertArrayEquals(x, Start.coordinatesX, 0);
    assertArrayEquals(y, Start.coordinatesY, 0);
    assertArrayEquals(degrees, Start.degreesArray, 0);
    assertArrayEquals(order, Start.consistencyArray);
    assertTrue(Start.myTimer.getWriteTimer().startsWith("00:15:"));
    // The same drag now moves piece 15 more than 1 away from its saved x.
    Game.drag(view, Game.centre(15)[0], Game.centre(15)[1], 10, 10, 250);
    assertNotEquals(x[15], Start.coordinatesX[15], 1);
    game.pause();
  }
}
