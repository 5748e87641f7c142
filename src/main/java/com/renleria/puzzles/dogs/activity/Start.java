/*
 * Runs one puzzle game screen. It optionally loads banner and interstitial ads, cuts the chosen
 * picture into tiles and allocates per-slot static arrays of puzzleSize squared entries. It then
 * reads the saved game for the current picture and size on a background thread and returns to the
 * UI thread to initialise the GameView and start the timer. State is shared through public static
 * fields. Preference keys are a prefix plus the table name, plus an index for per-slot values.
 * Pausing stops the timer and records the solved percent; stopping saves the game through an
 * AsyncTask.
 */
package com.renleria.puzzles.dogs.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.activity_dialog.DialogRestart_;
import com.renleria.puzzles.dogs.activity_dialog.DialogSetting_;
import com.renleria.puzzles.dogs.custom_view.GameView;
import com.renleria.puzzles.dogs.util.CutBitmap;
import com.renleria.puzzles.dogs.util.DeviseSizeUtil;
import com.renleria.puzzles.dogs.util.DrawGameArea;
import com.renleria.puzzles.dogs.util.MyTimer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.start)
@Fullscreen
public class Start extends AppCompatActivity implements View.OnClickListener {

  /**
   * Request codes that let onActivityResult tell the settings dialog result apart from the restart
   * dialog result.
   */
  private static final int CHANGE_BACKGROUND = 123;
  private static final int RESTART_GAME = 124;

  @ViewById
  GameView gameView;
  @ViewById
  AdView adView;
  @ViewById
  ImageButton buttonAnswer;
  @ViewById
  ImageButton buttonRestart;
  @ViewById
  ImageButton buttonSettings;

  /**
   * Elapsed game time as HHMMSS digits. It is volatile because getSavedGame writes it on a
   * background thread and the UI thread reads it when the timer starts.
   */
  public static volatile String saveStringTimer;
  /**
   * Per-slot arrays, all puzzleSize squared long and indexed by slot. consistencyArray[i] holds a
   * piece index used to look up zeroOrOneArray. A game counts as won when every zeroOrOneArray
   * entry is 1.
   */
  public static float[] coordinatesX;
  public static float[] coordinatesY;
  public static int[] consistencyArray;
  public static int[] zeroOrOneArray;
  public static boolean firstOrSecondGame;
  public static String timerRecord;
  public static float[] degreesArray;
  public static float scaleXY;

  /**
   * Tiles cut from the picture; createBitmapArrayList replaces this list on every init.
   */
  public static ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();

  private InterstitialAd interstitialAdMob;
  /**
   * Key suffix for saved data, taken from the menu's size and picture when the activity object is
   * built. init swaps it for "createMyPhoto" before getSavedGame reads any key.
   */
  private String table = MainMenu.TABLE_NAME_ARRAY[MainMenu.puzzleSize - 3][MainMenu.picture];

  /**
   * Rotations are always one of these four right angles.
   */
  public static final float[] DEGREES_RANDOM_ARRAY = {0, 90, 180, 270};
  public static final Random RANDOM = new Random();
  public static float[] centerXWork;
  public static float[] centerYWork;

  public static MyTimer myTimer;
  public static boolean displayDialogRotate;
  public static boolean stopTimer;
  /**
   * The timer starts from the saved time, so only once getSavedGame has read it.
   */
  private boolean savedGameLoaded;

  @AfterViews
  void init() {

    // With ads off no interstitial is created, a case onBackPressed covers with its null check.
    if (MainMenu.adOnOrOff) {
      MobileAds.initialize(getApplicationContext(),
          getString(R.string.banner_ad_unit_id));

      AdRequest adRequest = new AdRequest.Builder()
          .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
          .build();
      adView.loadAd(adRequest);

      interstitialAdMob = new InterstitialAd(this);
      interstitialAdMob.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
      interstitialAdMob.loadAd(new AdRequest.Builder().build());
    } else
      adView.setVisibility(View.INVISIBLE);

    createBitmapArrayList();

    // A 4x4 board gives 16 entries per array. These arrays must exist before getSavedGame fills
    // them by index.
    coordinatesX = new float[MainMenu.puzzleSize * MainMenu.puzzleSize];
    coordinatesY = new float[MainMenu.puzzleSize * MainMenu.puzzleSize];
    consistencyArray = new int[MainMenu.puzzleSize * MainMenu.puzzleSize];
    zeroOrOneArray = new int[MainMenu.puzzleSize * MainMenu.puzzleSize];
    degreesArray = new float[MainMenu.puzzleSize * MainMenu.puzzleSize];
    centerXWork = new float[MainMenu.puzzleSize * MainMenu.puzzleSize];
    centerYWork = new float[MainMenu.puzzleSize * MainMenu.puzzleSize];
    stopTimer = true;
    scaleXY = 1;

    if (MainMenu.createMyPhoto)
      table = "createMyPhoto";

    getSavedGame();
    buttonAnswer.setOnClickListener(this);
    buttonRestart.setOnClickListener(this);
    buttonSettings.setOnClickListener(this);
  }

  /**
   * Uses the user photo when createMyPhoto is set, otherwise the menu's picture resource. Tile
   * size comes from the game area DrawGameArea computes for the screen, scaled by a fixed factor,
   * and CutBitmap then produces the tile list.
   */
  private void createBitmapArrayList() {

    Bitmap bitmapStart;
    if (!MainMenu.createMyPhoto) {
      bitmapStart = BitmapFactory.decodeResource(getResources(), MainMenu.PICTURE_ARRAY[MainMenu.picture]);
    } else {
      bitmapStart = MainMenu.bitmapsMyPhotoArray[0];
    }

    DrawGameArea drawGameArea = new DrawGameArea(DeviseSizeUtil.getWight(this), DeviseSizeUtil.getHeight(this),
        DeviseSizeUtil.getWight(this) / 40f, 0.5f, 1.666f, MainMenu.puzzleSize);
    float ceil = drawGameArea.getPixels() * 1.195f;

    CutBitmap cutBitmap = new CutBitmap(this, MainMenu.puzzleSize, ceil, bitmapStart);
    bitmapArrayList = cutBitmap.getBitmapArrayList();
  }

  /**
   * Runs off the UI thread. Absent keys give a fresh game: every coordinate is 0, consistencyArray
   * is the identity (slot i holds piece i) and no entry is marked 1.
   */
  @Background
  void getSavedGame() {

    SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
    boolean rotateSave = sPref.getBoolean("rotateSave" + table, false);
    firstOrSecondGame = sPref.getBoolean("firstOrSecondGame" + table, false);
    displayDialogRotate = sPref.getBoolean("displayDialogRotate", true);
    saveStringTimer = sPref.getString("saveStringTimer" + table, "000000");
    timerRecord = sPref.getString("timerRecord" + table, "000000");

    for (int i = 0; i < coordinatesX.length; i++) {
      coordinatesX[i] = sPref.getFloat("coordinatesX" + table + "_" + i, 0f);
      coordinatesY[i] = sPref.getFloat("coordinatesY" + table + "_" + i, 0f);
      consistencyArray[i] = sPref.getInt("consistencyArray" + table + "_" + i, i);
      zeroOrOneArray[i] = sPref.getInt("zeroOrOneArray" + table + "_" + i, 0);
    }

    if (MainMenu.rotateOnOrOff)
      for (int i = 0; i < zeroOrOneArray.length; i++) {

        // With no saved rotation, a slot whose piece is already marked 1 keeps 0 degrees and every
        // other slot gets a random right angle. With a saved rotation, the stored angles are read
        // back.
        if (MainMenu.rotateOnOrOff && !rotateSave) { //create first and simple game

          if (zeroOrOneArray[consistencyArray[i]] == 1) {
            degreesArray[i] = 0;
          } else {
            degreesArray[i] = DEGREES_RANDOM_ARRAY[RANDOM.nextInt(DEGREES_RANDOM_ARRAY.length)];
          }

        } else if (MainMenu.rotateOnOrOff && rotateSave) { //don`t create new
          degreesArray[i] = sPref.getFloat("degreesArray" + table + "_" + i, 0f);
        }
      }
    else
      Arrays.fill(degreesArray, 0f);

    // Called last so the view is built only after all arrays hold the loaded values; the
    // annotation moves the call to the UI thread.
    afterGetSavedGame();
  }

  @UiThread
  void afterGetSavedGame() {
    gameView.initView();
    // From here on onResume and onPause act on the timer. If the activity is not resumed yet, the
    // next onResume starts the timer instead.
    savedGameLoaded = true;
    // A game left before its saved game loaded starts its timer in onResume, once it is back.
    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
      startTimer();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // If the load is still running, starting the timer is left to afterGetSavedGame. Each later
    // resume makes a fresh MyTimer from saveStringTimer.
    if (savedGameLoaded)
      startTimer();
  }

  /**
   * Resets to the defaults an unsaved game gets, but every slot is rotated at random because no
   * piece is marked any more. It also clears the menu's percent for this size and picture.
   * Activity results arrive before onResume, so the timer restarts there from "000000".
   */
  private void restartGame() {

    if (MainMenu.timerOnOrOff)
      myTimer = null;

    firstOrSecondGame = false;
    saveStringTimer = "000000";
    Arrays.fill(coordinatesX, 0f);
    Arrays.fill(coordinatesY, 0f);
    for (int i = 0; i < consistencyArray.length; i++)
      consistencyArray[i] = i;
    Arrays.fill(zeroOrOneArray, 0);

    if (MainMenu.rotateOnOrOff)
      for (int i = 0; i < degreesArray.length; i++) {
        degreesArray[i] = DEGREES_RANDOM_ARRAY[RANDOM.nextInt(DEGREES_RANDOM_ARRAY.length)];
      }
    else
      Arrays.fill(degreesArray, 0f);

    MainMenu.zeroOrPercentAnswerArray[MainMenu.puzzleSize - 3][MainMenu.picture] = 0;
  }

  private void startTimer() {

    // win ends true only when every entry is 1. A single 0 breaks out with false, and an empty
    // array leaves it false.
    boolean win = false;
    for (int w : zeroOrOneArray)
      if (w == 0) {
        win = false;
        break;
      } else
        win = true;

    if (MainMenu.timerOnOrOff) {
      // A finished game still gets a timer holding its saved time, but this call does not start
      // it.
      myTimer = new MyTimer(saveStringTimer);

      if (!win)
        myTimer.startTimer();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Before the saved game is loaded no timer of this game runs.
    if (MainMenu.timerOnOrOff && savedGameLoaded)
      myTimer.stopTimer();

    // The menu resumes before this game stops, so its percent is ready here.
    if (!MainMenu.createMyPhoto)
      getPercent();
  }

  @Override
  protected void onStop() {
    super.onStop();

    // Games made from the user photo keep no progress; for them only the rotate-dialog flag is
    // written.
    if (!MainMenu.createMyPhoto) {
      new SaveTask().execute();
    } else {
      SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
      SharedPreferences.Editor ed = sPref.edit();

      ed.putBoolean("displayDialogRotate", displayDialogRotate);
      ed.apply();
    }
  }

  /**
   * Counts entries marked 1 as a share of all slots: 4 of 9 on a 3x3 board gives 4 / 9 * 100 =
   * 44.4, cut to 44. amount is a float, so the division is not truncated to 0 first.
   */
  private void getPercent() {
    //get percent
    float amount = 0;
    for (int i : Start.zeroOrOneArray)
      if (i == 1)
        amount++;
    int percent = (int) ((amount / Start.zeroOrOneArray.length) * 100);

    //for Main Menu RecordsView
    MainMenu.zeroOrPercentAnswerArray[MainMenu.puzzleSize - 3][MainMenu.picture] = percent;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();

    // The interstitial shows only once it has finished loading; otherwise leaving the game shows
    // nothing.
    if (MainMenu.adOnOrOff && interstitialAdMob != null) {
      if (interstitialAdMob.isLoaded()) {
        interstitialAdMob.show();
      }
    }
  }

  @Override
  public void onClick(View v) {

    // The click sound plays only when a sound pool exists and sound is enabled.
    if (MainMenu.soundPool != null && MainMenu.soundOnOrOff)
      MainMenu.soundPool.play(MainMenu.clickOne, 1, 1, 1, 0, 1f);

    switch (v.getId()) {
      case R.id.buttonAnswer:
        // Each press toggles the answer picture.
        gameView.setDrawAnswerBitmap(!gameView.isDrawAnswerBitmap());
        break;
      case R.id.buttonRestart:
        DialogRestart_.intent(Start.this).startForResult(RESTART_GAME);
        break;
      case R.id.buttonSettings:
        DialogSetting_.intent(Start.this).startForResult(CHANGE_BACKGROUND);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // A cancelled dialog, or one returning no data, changes nothing.
    if (resultCode == RESULT_OK && data != null)
      switch (requestCode) {
        case CHANGE_BACKGROUND:
          // Reloads the background chosen in the settings dialog.
          gameView.createBitmapBackground();
          break;
        case RESTART_GAME:
          // State is reset before initView so the view is rebuilt from the cleared arrays.
          restartGame();
          gameView.initView();
          break;
      }
  }

  /**
   * Started from onStop; it saves the game state as it stands then, even if another game has
   * replaced the static state by the time it runs.
   */
  private class SaveTask extends AsyncTask<Void, Void, Void> {

    /**
     * These initialisers run in the constructor, called from onStop on the UI thread. The arrays
     * are captured by reference, not copied.
     */
    private final float[] coordinatesX = Start.coordinatesX, coordinatesY = Start.coordinatesY,
        degreesArray = Start.degreesArray;
    private final int[] consistencyArray = Start.consistencyArray, zeroOrOneArray = Start.zeroOrOneArray;
    private final String saveStringTimer = Start.saveStringTimer, timerRecord = Start.timerRecord;
    private final boolean firstOrSecondGame = Start.firstOrSecondGame,
        displayDialogRotate = Start.displayDialogRotate, rotateOnOrOff = MainMenu.rotateOnOrOff;
    /**
     * size is the board side minus 3, matching the first index of zeroOrPercentAnswerArray.
     */
    private final int size = MainMenu.puzzleSize - 3, picture = MainMenu.picture;

    @Override
    protected Void doInBackground(Void... params) {

      //save SharedPreferences & RecordsView
      SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
      SharedPreferences.Editor ed = sPref.edit();
      // rotateSave records whether angles are being saved, so getSavedGame knows whether to read
      // them back or randomise.
      ed.putBoolean("rotateSave" + table, rotateOnOrOff);
      ed.putString("saveStringTimer" + table, saveStringTimer);
      ed.putBoolean("firstOrSecondGame" + table, firstOrSecondGame);
      ed.putBoolean("displayDialogRotate", displayDialogRotate);

      // "000000" means no record, so a game without one leaves any stored record in place.
      if (!timerRecord.equals("000000"))
        ed.putString("timerRecord" + table, timerRecord);

      // Stores the solved percent under the size and picture indexes, for example "zero_1_7" for a
      // 4x4 board and picture 7.
      ed.putInt("zero_" + size + "_" + picture, MainMenu.zeroOrPercentAnswerArray[size][picture]);
      ed.apply();

      // Per-slot keys add "_" and the slot index after the table, matching the keys getSavedGame
      // reads.
      for (int i = 0; i < coordinatesX.length; i++) {

        ed.putFloat("coordinatesX" + table + "_" + i, coordinatesX[i]);
        ed.putFloat("coordinatesY" + table + "_" + i, coordinatesY[i]);
        ed.putInt("consistencyArray" + table + "_" + i, consistencyArray[i]);
        ed.putInt("zeroOrOneArray" + table + "_" + i, zeroOrOneArray[i]);
        ed.apply();
      }

      // Angles are written only when rotation is on. Otherwise older angles may remain stored, but
      // rotateSave is false, so they are not read.
      if (rotateOnOrOff) {
        for (int i = 0; i < degreesArray.length; i++) {
          ed.putFloat("degreesArray" + table + "_" + i, degreesArray[i]);
          ed.apply();
        }
      }
      return null;
    }
  }
}
