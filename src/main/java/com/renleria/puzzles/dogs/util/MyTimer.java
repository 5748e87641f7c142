/*
 * Counts play time once a second on a java.util.Timer thread, resuming from a saved HHMMSS string.
 * It publishes the time as the six-digit Start.saveStringTimer and as writeTimer. A tick cancels
 * the timer when Start.stopTimer is false.
 */
package com.renleria.puzzles.dogs.util;

import com.renleria.puzzles.dogs.activity.Start;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimer {
    private Timer timer;
    private String saveTimer = "000000";
    private int hours, minutes, seconds;
    private String sHours, sMinutes, sSeconds;
    // Written by the timer thread, read by the UI thread.
    private volatile String writeTimer = "00:00:00";

    public MyTimer(String saveTimer) {
        setSaveTimer(saveTimer);
        timer = new Timer();
    }

    public void startTimer() {
        //проверка на введеные данные Timer
        int i = 0;
        // "012345" parses to 12345 and splits into 1 h, 23 min and 45 s; a non-numeric string
        // starts from zero.
        try {
            i = Integer.parseInt(saveTimer);
        } catch(NumberFormatException e) {}
        hours = i/10000;
        minutes = (i/100)%100;
        seconds = i%100;

        // A delay of 0 runs the first tick at once, so one second is added as soon as the timer
        // starts.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!Start.stopTimer)
                    stopTimer();
                seconds++;
                if (seconds == 60) {
                    seconds = 0;
                    minutes++;
                    if (minutes == 60) {
                        minutes = 0;
                        hours++;
                        // Hours wrap at 100 to fit the two-digit field.
                        if (hours == 100) {
                            hours=0;
                        }
                    }
                }
                if (hours / 10 == 0) {
                    sHours = "0" + hours;
                } else {
                    sHours = "" + hours;
                }
                if (minutes / 10 == 0) {
                    sMinutes = "0" + minutes;
                } else {
                    sMinutes = "" + minutes;
                }
                if (seconds / 10 == 0) {
                    sSeconds = "0" + seconds;
                } else {
                    sSeconds = "" + seconds;
                }
                Start.saveStringTimer = sHours + sMinutes + sSeconds;
                writeTimer = sHours + ":" + sMinutes + ":" + sSeconds;
            }
        }, 0, 1000);
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so calling startTimer afterwards throws
     * IllegalStateException; a new MyTimer is needed.
     */
    public void stopTimer() {
        timer.cancel();
    }

    public void setSaveTimer(String saveTimer) {
        this.saveTimer = saveTimer;
    }

    public String getWriteTimer() {
        return writeTimer;
    }
}
