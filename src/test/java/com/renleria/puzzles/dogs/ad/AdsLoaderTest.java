/*
 * Tests the main menu's ad loading with a local GamesServer used as the HTTPS proxy. An ad from
 * the server must show, open its url when clicked and be saved under "AdsLoader". The saved ad
 * must still show once the server is stopped. With nothing saved and the server down, the ad
 * container stays hidden.
 */
package com.renleria.puzzles.dogs.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.renleria.puzzles.dogs.Game;
import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.activity.MainMenu;

import gamesserver.GamesServer;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsLoaderTest {

  /**
   * useAsProxy sets JVM-wide proxy properties, so they are cleared after each test to keep them
   * out of the next one.
   */
  @After
  public void clearProxy() {
    System.clearProperty("https.proxyHost");
    System.clearProperty("https.proxyPort");
  }

  @Test
  public void menuShowsTheServersAdSavesItAndShowsTheSavedAdAgain() throws Exception {
    String url = Files.readString(GamesServer.FILES.resolve("url"));
    GamesServer gamesServer = new GamesServer();
    try {
      gamesServer.useAsProxy();
      MainMenu menu = showsAd(url);
      SharedPreferences saved = menu.getSharedPreferences("AdsLoader", 0);
      // The loader stores the served version and url here; the second and third showsAd calls
      // depend on this saved copy.
      assertEquals(2, saved.getInt("versionCodeKey", 0));
      assertEquals(url, saved.getString("urlKey", null));

      showsAd(url);
      // With the server stopped, the third menu can only show the ad saved earlier.
      gamesServer.stop();
      showsAd(url);
    } finally {
      // Stopping again in finally frees the server's ports even when an assertion failed before
      // the first stop.
      gamesServer.stop();
    }
  }

  @Test
  public void withNoSavedAdAndTheServerDownTheMenuShowsNoAd() throws Exception {
    GamesServer gamesServer = new GamesServer();
    gamesServer.useAsProxy();
    gamesServer.stop();
    MainMenu menu = Game.openMenu();
    // The answer has come once the loader falls back to the saved ad.
    Game.waitFor(() -> ShadowLog.getLogsForTag("My").toString().contains("loadSavedAds()"));
    assertEquals(View.GONE, menu.findViewById(R.id.adContainer).getVisibility());
  }

  private static MainMenu showsAd(String url) {
    MainMenu menu = Game.openMenu();
    View ad = menu.findViewById(R.id.adContainer);
    Game.waitFor(() -> ad.getVisibility() == View.VISIBLE);
    ImageView image = ad.findViewById(R.id.imageViewAds);
    assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    // Clicking the ad must start a view intent for the url read from the server's files.
    ad.performClick();
    Intent view = shadowOf(menu).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(url, view.getDataString());
    return menu;
  }
}
