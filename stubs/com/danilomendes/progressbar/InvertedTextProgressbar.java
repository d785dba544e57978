// Stand-in for danilomendes' InvertedTextProgressbar: a plain view drawing a bar filled up to its progress, and its text.
package com.danilomendes.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class InvertedTextProgressbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int minProgress = 0;
    private int maxProgress = 100;
    private int progress = 0;

    public InvertedTextProgressbar(Context context) { super(context); }
    /**
     * XML attributes reach View but are not read, unlike the library.
     */
    public InvertedTextProgressbar(Context context, AttributeSet attrs) { super(context, attrs); }
    public InvertedTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
    public InvertedTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }

    public void setText(String text) { this.text = text; invalidate(); }
    public void setMinProgress(int minProgress) { this.minProgress = minProgress; invalidate(); }
    public void setMaxProgress(int maxProgress) { this.maxProgress = maxProgress; invalidate(); }
    public void setProgress(int progress) { this.progress = progress; invalidate(); }

    /**
     * The text stays black over the white fill; the library inverts its colour where the bar
     * covers it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, getWidth() * (progress - minProgress) / (float) (maxProgress - minProgress), getHeight(), paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(getHeight() / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
