/*
 * Counts down a given number of minutes on screen, writing days, hours, minutes and seconds into
 * four text views of the activity about once per second. initEtLanceDecomptePendant fixes the end
 * instant and posts a runnable on the handler. The runnable reposts itself each second while time
 * remains, and stopTimer removes it. The runnable field is shared by both methods, so stopTimer
 * removes whichever runnable was stored by the latest initEtLanceDecomptePendant call.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.timer;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import com.raldario.hotelinvoice.R;

import java.util.Calendar;
import java.util.Date;

public class Timer {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the Timer; that must be the UI thread for the setText calls to be legal.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private Activity activity;

    public Timer( Activity activity) {
        this.activity = activity;
    }

    public void initEtLanceDecomptePendant(final int nombreDeMinutes) {
        final TextView tv_days = (TextView)activity.findViewById(R.id.tv_days);
        final TextView tv_hour = (TextView)activity.findViewById(R.id.tv_hour);
        final TextView tv_minute = (TextView)activity.findViewById(R.id.tv_minute);
        final TextView tv_second = (TextView)activity.findViewById(R.id.tv_second);

        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // End instant is fixed once, e.g. 5 minutes gives now + 300000 ms; each tick recomputes
        // the remainder from the clock rather than counting ticks.
        final Date event_date= new Date(now + 1000L * 60 * nombreDeMinutes);

        runnable= new Runnable() {

            @Override
            public void run() {

                try{

                    Date current_date = new Date();

                    long diff = event_date.getTime() - current_date.getTime();
                    // The runnable reposts itself only while time remains; at or past the end the
                    // remainder is clamped to 0, the views show 00 and the loop stops.
                    if (diff > 0) {
                        handler.postDelayed(this, 1000);
                    } else {
                        diff = 0;
                    }
                    // Example: diff = 90061000 ms gives Days 1, Hours 25 % 24 = 1, Minutes 1501 %
                    // 60 = 1, Seconds 90061 % 60 = 1.
                    long Days = diff / (24 * 60 * 60 * 1000);
                    long Hours = diff / (60 * 60 * 1000) % 24;
                    long Minutes = diff / (60 * 1000) % 60;
                    long Seconds = diff / 1000 % 60;

                    tv_days.setText(String.format("%02d", Days));
                    tv_hour.setText(String.format("%02d", Hours));
                    tv_minute.setText(String.format("%02d", Minutes));
                    tv_second.setText(String.format("%02d", Seconds));
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        // Zero delay so the first display appears at once instead of after a second.
        handler.postDelayed(runnable, 0);

    }

    public void stopTimer() {
        handler.removeCallbacks(runnable);
    }
}
