/*
 * Tests that menu choices reach the game and that a game's percent lands on the right cell. In the
 * first test the switches write the static fields, createMyPhoto is preset true to show that a
 * grid tap clears it, and a 5x5 game of picture 7 yields 25 pieces. In the second, four of the
 * sixteen pieces of a 4x4 game of picture 2 give 25 percent, shown only under that picture at size
 * 4, saved under "zero_1_2" and read back after the in-memory percents are cleared.
 */
package com.renleria.puzzles.dogs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.Switch;

import com.renleria.puzzles.dogs.Game;
import com.renleria.puzzles.dogs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

  @Test
  public void choicesInTheMenuReachTheGameOfTheTappedPicture() {
    MainMenu menu = Game.openMenu();
    ((Switch) menu.findViewById(R.id.switchRotate)).setChecked(true);
    ((Switch) menu.findViewById(R.id.switchTimer)).setChecked(false);
    assertTrue(MainMenu.rotateOnOrOff);
    assertFalse(MainMenu.timerOnOrOff);
    MainMenu.createMyPhoto = true;

    Game.startFromMenu(menu, 5, 7);

    assertEquals("5x5", MainMenu.gridArray[7]);
    assertEquals(5, MainMenu.puzzleSize);
    assertEquals(7, MainMenu.picture);
    assertFalse(MainMenu.createMyPhoto);
    assertEquals(25, Start.bitmapArrayList.size());

    menu.findViewById(R.id.buttonRecords).performClick();
    assertEquals(Records.class.getName(),
        shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aGamesPercentShowsOnItsOwnPictureAndSizeOnly() {
    // With rotation off each of the four drags is expected to place a piece, and 4 of 16 pieces
    // makes the 25 percent.
    MainMenu.rotateOnOrOff = false;
    ActivityController<MainMenu_> menuController = Robolectric.buildActivity(MainMenu_.class).setup();
    MainMenu menu = menuController.get();
    ActivityController<Start_> game = Game.startFromMenu(menu, 4, 2);
    // The menu is paused and stopped as it is while the game covers it.
    menuController.pause().stop();
    for (int i = 0; i < 4; i++)
      Game.placeTopPiece(game.get().findViewById(R.id.gameView), 0);

    // Leaving the game as Android does: it pauses, the menu comes back, then the game stops.
    game.pause();
    // Resuming runs onResume, which rebuilds the labels from the percent the game left.
    menuController.restart().resume();
    game.stop();
    assertEquals("25%", MainMenu.gridArray[2 + 93]);
    assertEquals("0%", MainMenu.gridArray[3 + 93]);
    // The preference is written later than the in-memory percent, so this waits for it.
    Game.waitFor(() -> menu.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("zero_1_2", 0) == 25);
    ((Spinner) menu.findViewById(R.id.spinnerSize)).setSelection(0);
    // The spinner's selection callback arrives through the main looper, which waitFor idles.
    Game.waitFor(() -> "3x3".equals(MainMenu.gridArray[2]));
    assertEquals("0%", MainMenu.gridArray[2 + 93]);

    // A new start of the app reads the saved percent back.
    MainMenu.zeroOrPercentAnswerArray = new int[6][93];
    // Clearing the array and setting size 4 mimics a fresh process, so init must reload the 25
    // from preferences.
    MainMenu.puzzleSize = 4;
    Game.openMenu();
    assertEquals("25%", MainMenu.gridArray[2 + 93]);
  }
}
