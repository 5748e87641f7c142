/*
 * Drives the Records screen from the main menu's records button under Robolectric. It checks the
 * empty state and a row built from one saved best time, and it checks the analytics event that the
 * visit logs.
 */
package com.renleria.puzzles.dogs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renleria.puzzles.dogs.Game;
import com.renleria.puzzles.dogs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

  @Test
  public void recordsListsEachSavedBestTimeAndLogsTheVisit() {
    MainMenu menu = Game.openMenu();
    // With no saved time, the grid gets no adapter at all, not an empty one.
    assertNull(openRecords(menu).getAdapter());
    // FirebaseAnalytics here writes each event to the log under its own tag, so the first entry is
    // this visit's event.
    String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
    assertTrue(event.contains("select_content") && event.contains("Records"));

    menu.getSharedPreferences("MyPref", 0).edit()
        .putString("timerRecord" + MainMenu.TABLE_NAME_ARRAY[1][7], "000125").apply();
    GridView grid = openRecords(menu);
    assertEquals(1, grid.getAdapter().getCount());
    View row = grid.getAdapter().getView(0, null, grid);
    assertEquals("4x4", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
    assertEquals("00:01:25", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
  }

  private static GridView openRecords(MainMenu menu) {
    // The click only records a started intent, so the Records activity is built from that intent
    // and set up by hand.
    menu.findViewById(R.id.buttonRecords).performClick();
    return Robolectric.buildActivity(Records.class, shadowOf(menu).getNextStartedActivity())
        .setup().get().findViewById(R.id.gridView);
  }
}
