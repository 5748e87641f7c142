/*
 * Builds the best-times screen. It logs a Firebase Analytics content selection and applies the
 * background chosen in the main menu. It then scans the stored records for every board size and
 * picture, and for each saved record adds a thumbnail, a size label and a formatted time to three
 * static parallel lists. The grid gets an adapter only when at least one record exists.
 */
package com.renleria.puzzles.dogs.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.adapters.RecordsAdapter;

import java.util.ArrayList;

public class Records extends AppCompatActivity {

  /**
   * Entry k of these three lists belongs to the same record, and onCreate rebuilds all three each
   * time.
   */
  public static ArrayList<Bitmap> bitmapsArray;
  public static ArrayList<String> stringArraySize;
  public static ArrayList<String> stringArrayBestTime;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_records);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    Bundle contentType = new Bundle();
    contentType.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Records");
    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, contentType);

    LinearLayout linearLayout = findViewById(R.id.linear);
    linearLayout.setBackgroundResource(MainMenu.BACKGROUND_PICTURE_ARRAY[MainMenu.numberBackground]);

    GridView gridView = findViewById(R.id.gridView);

    bitmapsArray = new ArrayList<>();
    stringArraySize = new ArrayList<>();
    stringArrayBestTime = new ArrayList<>();

    // Thumbnail edge in pixels, taken from a dimension resource; each picture is scaled to a
    // square of this size.
    float size = getResources().getDimension(R.dimen._40sdp);

    SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
    // Six size indexes cover boards 3x3 to 8x8, and there are 93 picture indexes. A missing key
    // yields "000000", which marks "no record" and is skipped.
    for (int sizeIndex = 0; sizeIndex < 6; sizeIndex++)
      for (int picture = 0; picture < 93; picture++) {
        String timer = sPref.getString("timerRecord" + MainMenu.TABLE_NAME_ARRAY[sizeIndex][picture], "000000");

        if (!timer.equals("000000")) {
          // The stored string packs HHMMSS digits: "012345" parses to 12345, giving h = 1, m = 23
          // and s = 45.
          int saveTimerInt = Integer.parseInt(timer);
          int h = (saveTimerInt / 10000);
          int m = (saveTimerInt / 100) % 100;
          int s = (saveTimerInt % 100);

          String writeH;
          // Values below 10 get a leading zero, so the example above reads "01:23:45".
          if ((h / 10) == 0)
            writeH = "0" + h;
          else
            writeH = "" + h;

          String writeM;
          if ((m / 10) == 0)
            writeM = "0" + m;
          else
            writeM = "" + m;

          String writeS;
          if ((s / 10) == 0)
            writeS = "0" + s;
          else
            writeS = "" + s;

          String writeTimer = writeH + ":" + writeM + ":" + writeS;

          bitmapsArray.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
              getResources(), MainMenu.PICTURE_ARRAY[picture]), (int) size, (int) size, true));

          // sizeIndex 2 gives the label "5x5".
          String sizeString = (sizeIndex + 3) + "x" + (sizeIndex + 3);
          stringArraySize.add(sizeString);
          stringArrayBestTime.add(writeTimer);
        }
      }

    // Without any record the grid gets no adapter and shows nothing.
    if (bitmapsArray.size() != 0) {
      gridView.setAdapter(new RecordsAdapter(this));
    }
  }
}
