/*
 * Draws a TextProgressBar with Robolectric's native graphics onto a 400x60 black bitmap and finds
 * its label by colour. The tests check three things: the default label is white, centred, and
 * identical to the launcher_guide_downloading string; setText widens the drawn text; and
 * setTextColor replaces white with the new colour. Every bar is built from an attribute set that
 * applies the platform horizontal progress bar style.
 */
package com.telbenex.launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import com.telbenex.launcher.theme.base.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextProgressBarTest {

    private static final int WIDTH = 400;
    private static final int HEIGHT = 60;

    private final Context context = RuntimeEnvironment.getApplication();

    private static TextProgressBar fromLayout(Context context) {
        return new TextProgressBar(context, Robolectric.buildAttributeSet()
                .setStyleAttribute("@android:style/Widget.ProgressBar.Horizontal").build());
    }

    private static Bitmap draw(View view) {
        // Exact specs force the 400x60 size, so the centring checks can compare against WIDTH/2
        // and HEIGHT/2.
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A black background lies far outside the white tolerance, so it never counts as label
        // pixels.
        canvas.drawColor(Color.BLACK);
        view.draw(canvas);
        return bitmap;
    }

    /** The box of the pixels within 0x20 of that colour in each channel: {left, top, right, bottom, count}. */
    private static int[] box(Bitmap bitmap, int color) {
        // The box starts inverted, so the first match sets all four edges; with no match, the
        // count stays 0 and right and bottom stay -1.
        int[] box = {WIDTH, HEIGHT, -1, -1, 0};
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int pixel = bitmap.getPixel(x, y);
                // A tolerance of 0x20 per channel absorbs antialiasing, so a pixel of
                // (230,240,250) still counts as white because each channel differs by at most 25.
                if (Math.abs(Color.red(pixel) - Color.red(color)) <= 0x20
                        && Math.abs(Color.green(pixel) - Color.green(color)) <= 0x20
                        && Math.abs(Color.blue(pixel) - Color.blue(color)) <= 0x20) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                    box[4]++;
                }
            }
        }
        return box;
    }

    @Test
    public void drawsTheStringResourceInWhiteCentredOnTheBar() {
        Bitmap drawn = draw(fromLayout(context));
        int[] white = box(drawn, Color.WHITE);
        assertTrue(white[4] > 0);
        // The centre is the midpoint of the outermost matching columns, allowed to be off by 2
        // pixels.
        assertEquals(WIDTH / 2f, (white[0] + white[2]) / 2f, 2);
        assertEquals(HEIGHT / 2f, (white[1] + white[3]) / 2f, 2);

        TextProgressBar same = fromLayout(context);
        same.setText(context.getString(R.string.launcher_guide_downloading));
        // An identical bitmap shows that the default label is exactly that string resource.
        assertTrue(drawn.sameAs(draw(same)));
    }

    @Test
    public void setTextShowsTheNewLabelOnTheNextDraw() {
        TextProgressBar bar = fromLayout(context);
        int[] before = box(draw(bar), Color.WHITE);
        bar.setText("Downloading the whole theme…");
        // Being dirty shows that setText invalidated the view, so the next draw picks up the new
        // label.
        assertTrue(bar.isDirty());
        int[] after = box(draw(bar), Color.WHITE);
        assertTrue(after[2] - after[0] > before[2] - before[0]);
    }

    @Test
    public void setTextColorDrawsTheLabelInThatColour() {
        TextProgressBar bar = fromLayout(context);
        // The bar is drawn first, so the colour change must invalidate a view that has already
        // rendered.
        draw(bar);
        bar.setTextColor(Color.RED);
        assertTrue(bar.isDirty());
        Bitmap drawn = draw(bar);
        assertTrue(box(drawn, Color.RED)[4] > 0);
        // No white pixels left means the whole label changed colour, not only part of it.
        assertEquals(0, box(drawn, Color.WHITE)[4]);
    }
}
