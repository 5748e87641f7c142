package com.renleria.puzzles.dogs.custom_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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
    for (int placed = 1; placed <= 9; placed++) {
      Game.placeTopPiece(view, 0);
      assertEquals(placed, Arrays.stream(Start.zeroOrOneArray).sum());
    }
    assertEquals(100, MainMenu.zeroOrPercentAnswerArray[0][5]);
    assertNotEquals("000000", menu.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        .getString("timerRecord" + MainMenu.TABLE_NAME_ARRAY[0][5], "000000"));

    game.pause();
    shadowOf(Looper.getMainLooper()).idle();
  }
}
