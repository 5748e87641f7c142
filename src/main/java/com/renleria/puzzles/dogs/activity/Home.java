/*
 * Shows a full-screen splash layout, waits about two seconds on a worker thread, then opens the
 * main menu and closes itself.
 */
package com.renleria.puzzles.dogs.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.renleria.puzzles.dogs.R;

public class Home extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // The loop runs 20 sleeps of 100 ms, so 2000 ms pass before the menu opens. An interrupt skips
    // the menu, but finally still calls finish, so the splash never stays open behind it.
    Thread logoTimer = new Thread() {
      @Override
      public void run() {
        try {
          int logoTimer = 0;
          while (logoTimer < 2000) {
            sleep(100);
            logoTimer = logoTimer + 100;
          }

          MainMenu_.intent(Home.this).start();
        } catch (InterruptedException e) {
          e.printStackTrace();
        } finally {
          finish();
        }
      }
    };
    logoTimer.start();
  }
}
