/*
 * Runs the menu screen: once its views are bound, init restores sound, background and the per-size
 * completion percents from the "MyPref" preferences, loads four click sounds, prescales every
 * picture into a square thumbnail, attaches the grid adapter and sets the spinner and switches
 * from the static choices. The grid's captions live in gridArray and its frame drawables in
 * rectTop and rectBottom, and fillGridLabels rebuilds them for the current size on every resume
 * and size change. A grid tap, or a cut of the own photo, sets picture and createMyPhoto before
 * starting the game. The own photo goes permission check, gallery pick, decode, then cut, and the
 * ad shows only after the loader calls updateAds.
 */
package com.renleria.puzzles.dogs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Switch;

import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.ad.AdContainer;
import com.renleria.puzzles.dogs.ad.AdsLoader;
import com.renleria.puzzles.dogs.adapters.MainGridAdapter;
import com.renleria.puzzles.dogs.custom_view.SelectPhotoView;
import com.renleria.puzzles.dogs.util.FillArrays;
import com.renleria.puzzles.dogs.util.PermissionUtil;

import java.io.IOException;
import java.io.InputStream;

import kotlin.Pair;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * The main menu: the grid of pictures with the chosen size and its completion percent, the size,
 * rotation and timer choices, the own photo, the ad and the way to the records. Its static fields
 * hold the choices that the game, the dialogs and the adapters read.
 */
@EActivity(R.layout.activity_main_menu)
@Fullscreen
public class MainMenu extends AppCompatActivity implements AdsLoader.OnAdsLoaderListener {

  private static final int PICK_IMAGE = 125;

  /**
   * Also picks the spinner row and the row of zeroOrPercentAnswerArray as puzzleSize - 3, so size
   * 5 is row 2.
   */
  public static int puzzleSize = 3; // 3..8
  /**
   * Index into PICTURE_ARRAY, set from the tapped grid position.
   */
  public static int picture;
  /**
   * Restored from preferences in init, 0 when never saved.
   */
  public static int numberBackground;
  /**
   * Restored from preferences on each init, true when never saved.
   */
  public static boolean soundOnOrOff = true;
  public static boolean rotateOnOrOff;
  public static boolean timerOnOrOff = true;
  public static boolean adOnOrOff = true;
  /**
   * False when a grid picture starts the game and true when the cut photo starts it.
   */
  public static boolean createMyPhoto;
  public static boolean onOrOffStartAnimation = true;

  public static final String[][] TABLE_NAME_ARRAY = FillArrays.getTABLE_NAMES();
  /**
   * Holds 93 pictures, and the loops and arrays below hard-code 93 (gridArray 2 * 93, the percent
   * rows, rectTop, rectBottom), so adding a picture means changing every one of those sizes.
   */
  public static final int[] PICTURE_ARRAY = {
      R.drawable.picture_0, R.drawable.picture_1, R.drawable.picture_2, R.drawable.picture_3,
      R.drawable.picture_4, R.drawable.picture_5, R.drawable.picture_6, R.drawable.picture_7,
      R.drawable.picture_8, R.drawable.picture_9, R.drawable.picture_10, R.drawable.picture_11,
      R.drawable.picture_12, R.drawable.picture_13, R.drawable.picture_14,
      R.drawable.picture_15, R.drawable.picture_16, R.drawable.picture_17,
      R.drawable.picture_18, R.drawable.picture_19, R.drawable.picture_20,
      R.drawable.picture_21, R.drawable.picture_22, R.drawable.picture_23,
      R.drawable.picture_24, R.drawable.picture_25, R.drawable.picture_26,
      R.drawable.picture_27, R.drawable.picture_28, R.drawable.picture_29,
      R.drawable.picture_30, R.drawable.picture_31, R.drawable.picture_32,
      R.drawable.picture_33, R.drawable.picture_34, R.drawable.picture_35,
      R.drawable.picture_36, R.drawable.picture_37, R.drawable.picture_38,
      R.drawable.picture_39, R.drawable.picture_40, R.drawable.picture_41,
      R.drawable.picture_42, R.drawable.picture_43, R.drawable.picture_44,
      R.drawable.picture_45, R.drawable.picture_46, R.drawable.picture_47,
      R.drawable.picture_48, R.drawable.picture_49, R.drawable.picture_50,
      R.drawable.picture_51, R.drawable.picture_52, R.drawable.picture_53,
      R.drawable.picture_54, R.drawable.picture_55, R.drawable.picture_56,
      R.drawable.picture_57, R.drawable.picture_58, R.drawable.picture_59,
      R.drawable.picture_60, R.drawable.picture_61, R.drawable.picture_62,
      R.drawable.picture_63, R.drawable.picture_64, R.drawable.picture_65,
      R.drawable.picture_66, R.drawable.picture_67, R.drawable.picture_68,
      R.drawable.picture_69, R.drawable.picture_70, R.drawable.picture_71,
      R.drawable.picture_72, R.drawable.picture_73, R.drawable.picture_74,
      R.drawable.picture_75, R.drawable.picture_76, R.drawable.picture_77,
      R.drawable.picture_78, R.drawable.picture_79, R.drawable.picture_80,
      R.drawable.picture_81, R.drawable.picture_82, R.drawable.picture_83,
      R.drawable.picture_84, R.drawable.picture_85, R.drawable.picture_86,
      R.drawable.picture_87, R.drawable.picture_88, R.drawable.picture_89,
      R.drawable.picture_90, R.drawable.picture_91, R.drawable.picture_92};
  public static final int[] BACKGROUND_PICTURE_ARRAY = {
      R.drawable.background_0, R.drawable.background_1, R.drawable.background_2,
      R.drawable.background_3, R.drawable.background_4, R.drawable.background_5,
      R.drawable.background_6, R.drawable.background_7};
  /**
   * Completion percent by size (puzzleSize - 3) and picture.
   */
  public static int[][] zeroOrPercentAnswerArray = new int[6][93];
  /**
   * One slot for the last cut photo; it stays null until the first cut, and onResume redraws it
   * while it is set.
   */
  public static Bitmap[] bitmapsMyPhotoArray = new Bitmap[1];

  /**
   * Built in init with room for four streams; the four ids are what load returned for each click
   * sound.
   */
  public static SoundPool soundPool;
  public static int clickOne, clickTwo, clickTree, clickFour;
  public static Typeface typefaceMain, typeface;

  /**
   * Thumbnails in PICTURE_ARRAY order, decoded and scaled once per init.
   */
  public static Bitmap[] bitmapForGrid;
  /**
   * First half holds the size captions and second half the percents: for size 4 and picture 2 at
   * 25 percent, index 2 is "4x4" and index 95 is "25%".
   */
  public static String[] gridArray = new String[186];
  /**
   * Frame drawables for each grid cell; the bottom one shows the done frame only at exactly 100
   * percent.
   */
  public static int[] rectTop = new int[93];
  public static int[] rectBottom = new int[93];

  /**
   * AndroidAnnotations binds each field to the view whose id matches the field name before init
   * runs.
   */
  @ViewById
  GridView gridView;
  @ViewById
  Spinner spinnerSize;
  @ViewById
  Switch switchRotate;
  @ViewById
  Switch switchTimer;
  @ViewById
  SelectPhotoView selectPhotoView;
  @ViewById
  Button buttonCut;
  @ViewById
  AdContainer adContainer;

  private MainGridAdapter mainGridAdapter;
  /**
   * Null until updateAds, which sets it in the same step that makes the ad visible.
   */
  private String adUrl;

  @AfterViews
  void init() {
    SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
    soundOnOrOff = sPref.getBoolean("soundOnOrOff", true);
    numberBackground = sPref.getInt("numberBackground", 0);
    // Keys are "zero_<size row>_<picture>", so "zero_1_2" is picture 2 at 4x4; a missing key reads
    // as 0.
    for (int size = 0; size < 6; size++)
      for (int i = 0; i < 93; i++)
        zeroOrPercentAnswerArray[size][i] = sPref.getInt("zero_" + size + "_" + i, 0);

    soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    clickOne = soundPool.load(this, R.raw.click_one, 1);
    clickTwo = soundPool.load(this, R.raw.click_two, 1);
    clickTree = soundPool.load(this, R.raw.click_three, 1);
    clickFour = soundPool.load(this, R.raw.click_four, 1);
    typefaceMain = Typeface.DEFAULT_BOLD;
    typeface = Typeface.DEFAULT;

    // Every thumbnail is scaled to this side in both directions, so pictures of any aspect come
    // out square.
    int side = (int) getResources().getDimension(R.dimen._60sdp);
    bitmapForGrid = new Bitmap[PICTURE_ARRAY.length];
    for (int i = 0; i < PICTURE_ARRAY.length; i++)
      bitmapForGrid[i] = Bitmap.createScaledBitmap(
          BitmapFactory.decodeResource(getResources(), PICTURE_ARRAY[i]), side, side, true);

    mainGridAdapter = new MainGridAdapter(this);
    gridView.setAdapter(mainGridAdapter);
    // Shows the last chosen size; the selection may call spinnerSize, which only rebuilds the same
    // labels.
    spinnerSize.setSelection(puzzleSize - 3);
    switchRotate.setChecked(rotateOnOrOff);
    switchTimer.setChecked(timerOnOrOff);

    // The loader reports back through updateAds.
    new AdsLoader(this).setListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Labels for the first showing, and after a game that was left or won changed its percent.
    fillGridLabels();
    // A cut photo is redrawn when the menu comes back from the game it started.
    if (bitmapsMyPhotoArray[0] != null)
      selectPhotoView.drawCutBitmapAfterCutImages(bitmapsMyPhotoArray[0]);
  }

  /**
   * Reads the percent for the current size only, so switching size shows the other size's results
   * for the same pictures.
   */
  private void fillGridLabels() {
    for (int i = 0; i < 93; i++) {
      int percent = zeroOrPercentAnswerArray[puzzleSize - 3][i];
      gridArray[i] = puzzleSize + "x" + puzzleSize;
      gridArray[i + 93] = percent + "%";
      rectTop[i] = R.drawable.rect_top;
      rectBottom[i] = percent == 100 ? R.drawable.rect_bottom_done : R.drawable.rect_bottom;
    }
    // Without this call the grid keeps showing the old captions until it happens to redraw.
    mainGridAdapter.notifyDataSetChanged();
  }

  @ItemSelect
  void spinnerSize(boolean selected, int position) {
    // Only a real selection counts; positions 0..5 become sizes 3..8.
    if (selected) {
      puzzleSize = position + 3;
      fillGridLabels();
    }
  }

  @CheckedChange
  void switchRotate(boolean isChecked) {
    rotateOnOrOff = isChecked;
  }

  @CheckedChange
  void switchTimer(boolean isChecked) {
    timerOnOrOff = isChecked;
  }

  @ItemClick
  void gridView(int position) {
    // The grid position doubles as the picture index because the adapter lists pictures in
    // PICTURE_ARRAY order.
    picture = position;
    // Cleared so the game uses the drawable and not an earlier cut photo.
    createMyPhoto = false;
    Start_.intent(this).start();
  }

  @Click
  void buttonRecords() {
    startActivity(new Intent(this, Records.class));
  }

  @Click
  void buttonPhoto() {
    // With the permission already held the gallery opens at once; otherwise the answer comes back
    // in onRequestPermissionsResult.
    if (PermissionUtil.checkPermission(this))
      openGallery();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only a grant for this request code opens the gallery; a denial or an empty result, as after
    // a cancelled request, does nothing.
    if (requestCode == PermissionUtil.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
      openGallery();
  }

  private void openGallery() {
    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
        PICK_IMAGE);
  }

  @OnActivityResult(PICK_IMAGE)
  void onImagePicked(int resultCode, Intent data) {
    // A cancelled pick or a missing intent changes nothing, so the cut button stays as it was.
    if (resultCode == RESULT_OK && data != null) {
      // try-with-resources closes the stream, and an IOException only prints its trace, leaving
      // the cut button as it was.
      try (InputStream stream = getContentResolver().openInputStream(data.getData())) {
        selectPhotoView.setBitmapFile(BitmapFactory.decodeStream(stream));
        buttonCut.setEnabled(true);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Click
  void buttonCut() {
    // The cut square is drawn back into the view and kept for the game and for onResume.
    Bitmap cutBitmap = selectPhotoView.setCutBitmap();
    selectPhotoView.drawCutBitmap(cutBitmap);
    // The photo is gone from the view once cut; a new pick enables the button again.
    buttonCut.setEnabled(false);
    bitmapsMyPhotoArray[0] = cutBitmap;
    createMyPhoto = true;
    Start_.intent(this).start();
  }

  @Override
  public void updateAds(Pair<Bitmap, String> result) {
    // The first value is the image and the second the link that a tap on the ad opens.
    adContainer.setImageBitmap(result.getFirst());
    adUrl = result.getSecond();
    adContainer.setVisibility(View.VISIBLE);
  }

  @Click
  void adContainer() {
    // Opens whatever app handles ACTION_VIEW for the link stored by updateAds.
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl)));
  }
}
