/*
 * Checks when Start opens the DialogRotate hint. With rotation on, the hint appears, and answering
 * No clears Start.displayDialogRotate and saves false under "displayDialogRotate", so a later game
 * opens no hint. With rotation off, the hint never appears.
 */
package com.renleria.puzzles.dogs.activity_dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.renleria.puzzles.dogs.Game;
import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.activity.MainMenu;
import com.renleria.puzzles.dogs.activity.Start;
import com.renleria.puzzles.dogs.activity.Start_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialogRotateTest {

  @Test
  public void noKeepsTheHintAwayFromLaterGames() {
    MainMenu.rotateOnOrOff = true;
    MainMenu menu = Game.openMenu();
    ActivityController<Start_> game = Game.startFromMenu(menu, 3, 0);
    Intent[] hint = new Intent[1];
    // The hint is not started at once, so the test polls for the next started intent; the one-slot
    // array lets the lambda hand the intent back.
    Game.waitFor(() -> (hint[0] = shadowOf(game.get()).getNextStartedActivity()) != null);
    assertEquals(DialogRotate.class.getName(), hint[0].getComponent().getClassName());

    Robolectric.buildActivity(DialogRotate.class, hint[0]).setup().get()
        .findViewById(R.id.buttonNo).performClick();
    assertFalse(Start.displayDialogRotate);
    game.pause().stop();
    SharedPreferences prefs = menu.getSharedPreferences("MyPref", 0);
    Game.waitFor(() -> prefs.contains("displayDialogRotate"));
    assertFalse(prefs.getBoolean("displayDialogRotate", true));

    // With the static flag set back to true, only the saved preference is left to keep the hint
    // away.
    Start.displayDialogRotate = true;
    assertNull(hintAfterStart(menu));
  }

  @Test
  public void noHintWithRotationOff() {
    MainMenu.rotateOnOrOff = false;
    assertNull(hintAfterStart(Game.openMenu()));
  }

  private static Intent hintAfterStart(MainMenu menu) {
    Start start = Game.startFromMenu(menu, 3, 0).get();
    // Waits 2.5 s and then drains the main looper, so any delayed hint has had its chance to start
    // before the check.
    Game.sleep(2500);
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(start).getNextStartedActivity();
  }
}
