/*
 * Yes/No dialog that only changes shared static flags before closing: both answers turn off
 * MainMenu.onOrOffStartAnimation, and No also clears Start.displayDialogRotate. No activity result
 * is set, so the effect reaches other screens only through those static fields.
 */
package com.renleria.puzzles.dogs.activity_dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.activity.MainMenu;
import com.renleria.puzzles.dogs.activity.Start;

import info.hoang8f.widget.FButton;

public class DialogRotate extends AppCompatActivity implements View.OnClickListener {

    FButton buttonYes, buttonNo;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_dialog_rotate);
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
    public void onClick(View view) {
        if (MainMenu.soundOnOrOff) MainMenu.soundPool.play(MainMenu.clickOne, 1, 1, 1, 0, 1);
        switch (view.getId()) {
            // Yes leaves Start.displayDialogRotate untouched and clears only the animation flag.
            case R.id.buttonYes:
                MainMenu.onOrOffStartAnimation = false;
                finish();
                break;
            // Clearing Start.displayDialogRotate is what separates No from Yes; any screen reading
            // that flag sees it false until something sets it again.
            case R.id.buttonNo:
                Start.displayDialogRotate = false;
                MainMenu.onOrOffStartAnimation = false;
                finish();
                break;
        }
    }
}
