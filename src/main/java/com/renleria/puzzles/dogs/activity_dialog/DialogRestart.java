/*
 * Shows a yes/no confirmation screen in the shared MainMenu typeface with its click sound. Yes
 * returns RESULT_OK to the launching activity and closes, and No just closes, so the caller
 * receives the default canceled result.
 */
package com.renleria.puzzles.dogs.activity_dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.activity.MainMenu;

import info.hoang8f.widget.FButton;

import org.androidannotations.annotations.EActivity;

@EActivity
public class DialogRestart extends AppCompatActivity implements View.OnClickListener {
    FButton buttonYes, buttonNo;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_restart);
        this.setTitle("");
        textView = findViewById(R.id.textViewTitle);
        buttonYes = findViewById(R.id.buttonYes);
        buttonNo = findViewById(R.id.buttonNo);
        textView.setTypeface(MainMenu.typefaceMain);
        buttonYes.setTypeface(MainMenu.typefaceMain);
        buttonNo.setTypeface(MainMenu.typefaceMain);
        buttonYes.setOnClickListener(this);
        buttonNo.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // SoundPool.play arguments are full left and right volume, priority 1, no loop and normal
        // rate; the click is skipped when sound is switched off in settings.
        if (MainMenu.soundOnOrOff) MainMenu.soundPool.play(MainMenu.clickOne, 1, 1, 1, 0, 1);

        switch (v.getId()) {
            case R.id.buttonYes:
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            // No result is set on this path, so a caller using startActivityForResult sees
            // RESULT_CANCELED.
            case R.id.buttonNo:
                finish();
                break;
        }
    }
}
