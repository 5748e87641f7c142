/*
 * Exercises the Start game screen under Robolectric: the answer toggle, the restart dialog round
 * trip, a timer that starts after a late-loading saved game, and the ad banner with the back-press
 * interstitial. The tests share static state in MainMenu, Start and GameView, so each one sets the
 * flags it depends on, such as rotateOnOrOff or timerOnOrOff, before it opens the menu.
 */
package com.renleria.puzzles.dogs.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renleria.puzzles.dogs.Game;
import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.activity_dialog.DialogRestart_;
import com.renleria.puzzles.dogs.custom_view.GameView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void theAnswerButtonShowsAndHidesThePicture() {
    Start start = Game.startFromMenu(Game.openMenu(), 3, 0).get();
    GameView view = start.findViewById(R.id.gameView);
    // Two clicks on the same button must turn the answer picture on and then off again.
    start.findViewById(R.id.buttonAnswer).performClick();
    assertTrue(view.isDrawAnswerBitmap());
    start.findViewById(R.id.buttonAnswer).performClick();
    assertFalse(view.isDrawAnswerBitmap());
  }

  @Test
  public void restartAsksAndOnlyYesScattersAFreshBoard() {
    // With rotation off, no rotate hint is started, as DialogRotateTest checks.
    MainMenu.rotateOnOrOff = false;
    Start start = Game.startFromMenu(Game.openMenu(), 3, 4).get();
    Game.placeTopPiece(start.findViewById(R.id.gameView), 0);
    // The copy is taken after one piece is placed, so answering No can be checked to leave both
    // the board and the count of one unchanged.
    float[] x = Start.coordinatesX.clone();

    answerRestart(start, R.id.buttonNo);
    assertArrayEquals(x, Start.coordinatesX, 0);
    assertEquals(1, Arrays.stream(Start.zeroOrOneArray).sum());

    // Yes must clear every placed flag and the stored percent for game 4, and once the start
    // animation ends, piece 8 must sit at a different x.
    answerRestart(start, R.id.buttonYes);
    Game.waitFor(() -> !GameView.startAnimation);
    assertEquals(0, Arrays.stream(Start.zeroOrOneArray).sum());
    assertEquals(0, MainMenu.zeroOrPercentAnswerArray[0][4]);
    assertNotEquals(x[8], Start.coordinatesX[8], 0);
  }

  /**
   * Clicks restart, builds the dialog from the intent that Start started for a result, presses the
   * given button, and hands the dialog's result code and intent back to Start.
   */
  private static void answerRestart(Start start, int button) {
    start.findViewById(R.id.buttonRestart).performClick();
    ShadowActivity.IntentForResult asked = shadowOf(start).getNextStartedActivityForResult();
    Activity dialog = Robolectric.buildActivity(DialogRestart_.class, asked.intent).setup().get();
    dialog.findViewById(button).performClick();
    assertTrue(dialog.isFinishing());
    shadowOf(start).receiveResult(asked.intent, shadowOf(dialog).getResultCode(),
        shadowOf(dialog).getResultIntent());
  }

  @Test
  public void aGameLeftWhileItsSavedGameLoadsStartsItsTimerOnlyOnComingBack() {
    MainMenu.timerOnOrOff = true;
    Intent intent = Game.tapPicture(Game.openMenu(), 3, 2);
    // The saved game loads after the game has been left.
    ActivityController<Start_> game = Game.loadingLate(() -> Game.setup(intent).pause());
    // The game is already paused when the loaded arrays arrive, so after 100 ms the timer string
    // must still read all zeros.
    Game.waitFor(() -> GameView.fillArrays != null);
    Game.sleep(100);
    assertEquals("000000", Start.saveStringTimer);
    // Only after resuming, and once the start animation is over, may the timer move past 000000.
    game.resume();
    Game.waitFor(() -> !GameView.startAnimation && !"000000".equals(Start.saveStringTimer));
    game.pause();
  }

  @Test
  public void withAdsOnTheBannerLoadsAndLeavingShowsTheInterstitial() {
    Start start = Game.startFromMenu(Game.openMenu(), 3, 0).get();
    // The AdView here shows "Ad" only after loadAd runs, so this text shows that the banner was
    // asked to load.
    assertEquals("Ad", ((TextView) start.findViewById(R.id.adView)).getText().toString());
    start.onBackPressed();
    // InterstitialAd.show() here makes an "Ad" toast, so this toast shows that leaving displayed
    // the interstitial.
    assertEquals("Ad", ShadowToast.getTextOfLatestToast());
  }
}
