/*
 * Checks the splash timing: Home must start MainMenu_ no sooner than two seconds after setup, and
 * must be finishing 100 ms after that start is seen.
 */
package com.renleria.puzzles.dogs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

  @Test
  public void splashOpensTheMainMenuAfterTwoSecondsAndFinishes() throws InterruptedException {
    long start = System.currentTimeMillis();
    Home home = Robolectric.buildActivity(Home.class).setup().get();
    Intent next;
    // peek leaves the intent queued and the loop gives up after 10 s.
    while ((next = shadowOf(home).peekNextStartedActivity()) == null
        && System.currentTimeMillis() - start < 10000)
      Thread.sleep(20);
    assertTrue(System.currentTimeMillis() - start >= 2000);
    assertEquals(MainMenu_.class.getName(), next.getComponent().getClassName());
    Thread.sleep(100);
    assertTrue(home.isFinishing());
  }
}
