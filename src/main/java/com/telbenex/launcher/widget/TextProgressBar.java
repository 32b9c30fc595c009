/*
 * Draws a line of text centered over a standard progress bar, after the bar has painted itself.
 * The text starts as a string resource in opaque white, and setText or setTextColor replace it and
 * request a redraw.
 */
package com.telbenex.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.telbenex.launcher.theme.base.R;

public class TextProgressBar extends ProgressBar {
    
    /**
     * Size in sp, shared by all instances and converted to pixels in initialize using the display
     * metrics.
     */
    private static int textSize = 17;
    
    private String text;
    private Paint paint;

    public TextProgressBar(Context context) {
        super(context);
        initialize();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }
    
    private void initialize() {
        int textSizePx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        
        text = getResources().getString(R.string.launcher_guide_downloading);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSizePx);
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
    }
    
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar is drawn first so the text lands on top of it.
        super.onDraw(canvas);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        
        // Bounds are measured from the text origin and baseline, so subtracting their center
        // centers the glyphs; e.g. width 200 and bounds centerX 40 give x 60.
        int x = getWidth()/2 - bounds.centerX();
        int baselineY = getHeight()/2 - bounds.centerY();
        
        canvas.drawText(text, x, baselineY, paint);
    } 
    
    public synchronized void setText(String progressText) {
        text = progressText;      
        invalidate();
    }
    
    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }
    
}
