/*
 * Settings screen where the player toggles sound, picks one of eight backgrounds and can open a
 * store page. Choices are written straight into the static fields MainMenu.soundOnOrOff and
 * MainMenu.numberBackground, so other screens see them at once, and picking a background also sets
 * RESULT_OK for the launching activity. drawIcon marks the chosen background, and onStop saves
 * both values to the "MyPref" preferences so they outlast the process.
 */
package com.renleria.puzzles.dogs.activity_dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.activity.MainMenu;

import info.hoang8f.widget.FButton;

import org.androidannotations.annotations.EActivity;

@EActivity
public class DialogSetting extends AppCompatActivity implements View.OnClickListener {

    /**
     * Fetched in onStop rather than onCreate, and used only there.
     */
    SharedPreferences sPref;
    /**
     * Check-mark overlays, one per background button, indexed the same way as
     * MainMenu.numberBackground (0 to 7); filled in onCreate before drawIcon and onClick use them.
     */
    ImageView[] imageViewArray = new ImageView[8];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting);
        this.setTitle("");
        // All text on this screen uses MainMenu.typefaceMain, a static typeface held by MainMenu.
        TextView textViewTitle = findViewById(R.id.textViewTitle);
        TextView textViewRate = findViewById(R.id.textViewRate);
        TextView textViewSelectedFon = findViewById(R.id.textViewSelectedFon);
        Switch switchSound = findViewById(R.id.switchSound);

        HorizontalScrollView scroll = findViewById(R.id.horizontalScrollView);
        ImageButton imageButton1 = findViewById(R.id.imageButton1);
        ImageButton imageButton2 = findViewById(R.id.imageButton2);
        ImageButton imageButton3 = findViewById(R.id.imageButton3);
        ImageButton imageButton4 = findViewById(R.id.imageButton4);
        ImageButton imageButton5 = findViewById(R.id.imageButton5);
        ImageButton imageButton6 = findViewById(R.id.imageButton6);
        ImageButton imageButton7 = findViewById(R.id.imageButton7);
        ImageButton imageButton8 = findViewById(R.id.imageButton8);
        ImageButton imageButtonStars = findViewById(R.id.imageButtonStars);
        FButton fButtonClose = findViewById(R.id.buttonClose);

        fButtonClose.setTypeface(MainMenu.typefaceMain);
        // Index i of this array is the button for background i, so MainMenu.numberBackground must
        // lie in 0..7 or the lookup below throws ArrayIndexOutOfBoundsException.
        ImageButton[] imageButtonArray = {imageButton1, imageButton2, imageButton3, imageButton4, imageButton5, imageButton6, imageButton7, imageButton8};
        assert scroll != null;
        // scroll so that the currently selected background is visible
        scroll.requestChildFocus(imageButtonArray[MainMenu.numberBackground], imageButtonArray[MainMenu.numberBackground]);
        assert imageButton1 != null;
        imageButton1.setOnClickListener(this);
        assert imageButton2 != null;
        imageButton2.setOnClickListener(this);
        assert imageButton3 != null;
        imageButton3.setOnClickListener(this);
        assert imageButton4 != null;
        imageButton4.setOnClickListener(this);
        assert imageButton5 != null;
        imageButton5.setOnClickListener(this);
        assert imageButton6 != null;
        imageButton6.setOnClickListener(this);
        assert imageButton7 != null;
        imageButton7.setOnClickListener(this);
        assert imageButton8 != null;
        imageButton8.setOnClickListener(this);

        fButtonClose.setOnClickListener(this);
        assert imageButtonStars != null;
        imageButtonStars.setOnClickListener(this);
        assert textViewTitle != null;
        textViewTitle.setTypeface(MainMenu.typefaceMain);
        assert textViewRate != null;
        textViewRate.setTypeface(MainMenu.typefaceMain);
        assert textViewSelectedFon != null;
        textViewSelectedFon.setTypeface(MainMenu.typefaceMain);
        assert switchSound != null;
        switchSound.setTypeface(MainMenu.typefaceMain);
        // The state is set before the listener is attached, so restoring it neither fires the
        // listener nor plays a sound.
        switchSound.setChecked(MainMenu.soundOnOrOff);
        switchSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // soundOnOrOff still holds the old value here, so the click plays only when sound is
            // being switched on; switching it off stays silent.
            if(MainMenu.soundPool != null && !MainMenu.soundOnOrOff) MainMenu.soundPool.play(MainMenu.clickOne, 1, 1, 1, 0, 1);
            MainMenu.soundOnOrOff = isChecked;
        });

        ImageView imageView1 = findViewById(R.id.imageView1);
        ImageView imageView2 = findViewById(R.id.imageView2);
        ImageView imageView3 = findViewById(R.id.imageView3);
        ImageView imageView4 = findViewById(R.id.imageView4);
        ImageView imageView5 = findViewById(R.id.imageView5);
        ImageView imageView6 = findViewById(R.id.imageView6);
        ImageView imageView7 = findViewById(R.id.imageView7);
        ImageView imageView8 = findViewById(R.id.imageView8);
        imageViewArray[0] = imageView1;
        imageViewArray[1] = imageView2;
        imageViewArray[2] = imageView3;
        imageViewArray[3] = imageView4;
        imageViewArray[4] = imageView5;
        imageViewArray[5] = imageView6;
        imageViewArray[6] = imageView7;
        imageViewArray[7] = imageView8;
        drawIcon(imageViewArray);

    }


    /**
     * Gives the check drawable to the overlay at MainMenu.numberBackground and the transparent one
     * to every other; with index 2, only imArray[2] shows the check. An index outside 0..7 leaves
     * every overlay transparent.
     */
    private void drawIcon(ImageView[] imArray) {
        for (int i = 0; i < imArray.length; i++) {
            if (i == MainMenu.numberBackground) {
                imArray[i].setBackgroundResource(R.drawable.check);
            } else
                imArray[i].setBackgroundResource(R.drawable.transparent);
        }
    }

    @Override
    public void onClick(View v) {
        if(MainMenu.soundPool != null && MainMenu.soundOnOrOff)MainMenu.soundPool.play(MainMenu.clickOne, 1, 1, 1, 0, 1);

        // Built on every click but used only by the store-link case.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        switch (v.getId()) {
            case R.id.buttonClose:
                finish();
                break;
            case R.id.imageButtonStars:
                // The store address comes from the string resource market_puzzle_animals and is
                // opened by whatever app handles ACTION_VIEW for it.
                intent.setData(Uri.parse(getString(R.string.market_puzzle_animals)));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app on this device opens the store link; the dialog stays open.
                }
                break;
            // Each background button stores its index and sets RESULT_OK without closing, so the
            // player can keep choosing; the last pick wins, and the OK result stays set even if
            // Close is pressed afterwards.
            case R.id.imageButton1:
                MainMenu.numberBackground = 0;
                setResult(RESULT_OK, new Intent());
                break;
            case R.id.imageButton2:
                MainMenu.numberBackground = 1;
                setResult(RESULT_OK, new Intent());
                break;
            case R.id.imageButton3:
                MainMenu.numberBackground = 2;
                setResult(RESULT_OK, new Intent());
                break;
            case R.id.imageButton4:
                MainMenu.numberBackground = 3;
                setResult(RESULT_OK, new Intent());
                break;
            case R.id.imageButton5:
                MainMenu.numberBackground = 4;
                setResult(RESULT_OK, new Intent());
                break;
            case R.id.imageButton6:
                MainMenu.numberBackground = 5;
                setResult(RESULT_OK, new Intent());
                break;
            case R.id.imageButton7:
                MainMenu.numberBackground = 6;
                setResult(RESULT_OK, new Intent());
                break;
            case R.id.imageButton8:
                MainMenu.numberBackground = 7;
                setResult(RESULT_OK, new Intent());
                break;
        }
        // Runs after every click, including Close and the store link, so the check mark follows
        // the newly chosen index.
        drawIcon(imageViewArray);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved on each stop, which includes leaving for the store page as well as closing; apply
        // writes in the background without blocking the UI thread.
        sPref = getSharedPreferences("MyPref", MODE_PRIVATE );
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean ("soundOnOrOff", MainMenu.soundOnOrOff);
        ed.putInt ("numberBackground", MainMenu.numberBackground);
        ed.apply ();
    }
}
