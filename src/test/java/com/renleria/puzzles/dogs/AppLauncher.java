/*
 * Runs the launch path under Robolectric and prints what the player would see at each step. Home
 * is set up, then its next started activity is polled until the menu intent appears, and that same
 * intent builds MainMenu_. The ad is waited for while the main looper is idled, so callbacks
 * posted to it can run. The games server runs as a proxy for the whole run and is stopped at the
 * end.
 */
package com.renleria.puzzles.dogs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.renleria.puzzles.dogs.activity.Home;
import com.renleria.puzzles.dogs.activity.MainMenu;
import com.renleria.puzzles.dogs.activity.MainMenu_;

import gamesserver.GamesServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as the launcher would: Home, then after the splash the main
 * menu, with the games server stand-in serving its ad. Prints what the menu shows. Run it with
 * the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

  @Test
  public void start() throws Exception {
    GamesServer gamesServer = new GamesServer();
    // Sends the app's network requests through this server, so the ad request reaches it.
    gamesServer.useAsProxy();
    Home home = Robolectric.buildActivity(Home.class).setup().get();
    System.out.println("Home shows the splash: "
        + ((TextView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0)).getText());
    Intent intent;
    // Polls every 50 ms with no time limit, so the run hangs if Home never starts an activity.
    while ((intent = shadowOf(home).getNextStartedActivity()) == null)
      Thread.sleep(50);
    // Home finishes on its splash thread just after starting the menu.
    for (int i = 0; i < 20 && !home.isFinishing(); i++)
      Thread.sleep(50);
    System.out.println("After the splash Home starts " + intent.getComponent().getShortClassName()
        + (home.isFinishing() ? " and finishes" : ""));

    MainMenu menu = Robolectric.buildActivity(MainMenu_.class, intent).setup().get();
    View ad = menu.findViewById(R.id.adContainer);
    // Waits at most 100 * 50 ms = 5 s; idling the main looper lets the posted updateAds run and
    // make the ad visible.
    for (int i = 0; i < 100 && ad.getVisibility() != View.VISIBLE; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    System.out.println("Main menu:");
    System.out.println("  size: " + ((Spinner) menu.findViewById(R.id.spinnerSize)).getSelectedItem()
        + ", rotation " + (((Switch) menu.findViewById(R.id.switchRotate)).isChecked() ? "on" : "off")
        + ", timer " + (((Switch) menu.findViewById(R.id.switchTimer)).isChecked() ? "on" : "off"));
    GridView grid = menu.findViewById(R.id.gridView);
    System.out.println("  pictures in the grid: " + grid.getAdapter().getCount());
    // Counts only the item views laid out, which can be fewer than the adapter count printed
    // above.
    for (int i = 0; i < grid.getChildCount(); i++) {
      View item = grid.getChildAt(i);
      System.out.println("  picture " + (i + 1) + ": " + ((TextView) item.findViewById(R.id.textViewSize)).getText()
          + " " + ((TextView) item.findViewById(R.id.textViewPercent)).getText());
    }
    if (ad.getVisibility() == View.VISIBLE) {
      ad.performClick();
      // The click starts an ACTION_VIEW intent, whose data is the ad's link.
      System.out.println("  ad: shown; a tap opens " + shadowOf(menu).getNextStartedActivity().getData());
    } else
      System.out.println("  ad: none");
    gamesServer.stop();
  }
}
