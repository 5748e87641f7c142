/*
 * Follows the settings dialog from Start through to its saved result. Choosing a background and
 * turning sound off update MainMenu's statics and the check marks, and the stars button opens a
 * market page. Closing returns RESULT_OK, after which Start redraws with the chosen background.
 * Both values are kept in "MyPref" and are read back by a fresh main menu.
 */
package com.renleria.puzzles.dogs.activity_dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.Switch;

import com.renleria.puzzles.dogs.Game;
import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.activity.MainMenu;
import com.renleria.puzzles.dogs.activity.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DialogSettingTest {

  @Test
  public void pickedBackgroundRedrawsTheGameAndIsSavedWithTheSound() {
    MainMenu.rotateOnOrOff = false;
    Start start = Game.startFromMenu(Game.openMenu(), 3, 0).get();
    start.findViewById(R.id.buttonSettings).performClick();
    ShadowActivity.IntentForResult opened = shadowOf(start).getNextStartedActivityForResult();
    ActivityController<DialogSetting_> controller =
        Robolectric.buildActivity(DialogSetting_.class, opened.intent).setup();
    DialogSetting dialog = controller.get();
    // imageView1 marks background 0, the one in use before any choice; in the same way,
    // imageButton3 picks background 2 and imageView3 marks it.
    assertEquals(R.drawable.check, mark(dialog, R.id.imageView1));

    dialog.findViewById(R.id.imageButton3).performClick();
    ((Switch) dialog.findViewById(R.id.switchSound)).setChecked(false);
    assertEquals(2, MainMenu.numberBackground);
    assertFalse(MainMenu.soundOnOrOff);
    assertEquals(R.drawable.check, mark(dialog, R.id.imageView3));
    assertEquals(R.drawable.transparent, mark(dialog, R.id.imageView1));

    dialog.findViewById(R.id.imageButtonStars).performClick();
    Intent market = shadowOf(dialog).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    assertEquals(dialog.getString(R.string.market_puzzle_animals), market.getDataString());

    dialog.findViewById(R.id.buttonClose).performClick();
    // Pausing and stopping runs the dialog's closing lifecycle before its result is read.
    controller.pause().stop();
    ShadowActivity result = shadowOf(dialog);
    assertEquals(Activity.RESULT_OK, result.getResultCode());
    shadowOf(start).receiveResult(opened.intent, result.getResultCode(), result.getResultIntent());
    // backgroundBitmap is private, so it is read by reflection; it was made from another bitmap,
    // whose resource id shows which drawable was drawn.
    Bitmap background = ReflectionHelpers.getField(start.findViewById(R.id.gameView), "backgroundBitmap");
    assertEquals(R.drawable.background_2,
        shadowOf(shadowOf(background).getCreatedFromBitmap()).getCreatedFromResId());

    SharedPreferences prefs = start.getSharedPreferences("MyPref", 0);
    assertEquals(2, prefs.getInt("numberBackground", 0));
    assertFalse(prefs.getBoolean("soundOnOrOff", true));
    // With the statics cleared, the preferences are the only source left, so opening a menu must
    // load 2 and false from them.
    MainMenu.numberBackground = 0;
    MainMenu.soundOnOrOff = true;
    Game.openMenu();
    assertEquals(2, MainMenu.numberBackground);
    assertFalse(MainMenu.soundOnOrOff);
  }

  /**
   * Returns the drawable resource id behind a view's background, which tells a check mark from a
   * transparent one.
   */
  private static int mark(Activity dialog, int id) {
    return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
  }
}
