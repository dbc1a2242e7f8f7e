/*
 * Starts the main activity under Robolectric and checks its layout, the two rulers' tick geometry
 * and the unit toggle. Each test builds a fresh activity through start, then inspects a ruler by
 * drawing it into Recorder, which captures each drawLine and drawText call in order. assertRuler
 * derives every expected tick from its index, so a ruler must draw its ticks left to right from x
 * = 0. The toggle is driven by clicking the action bar item's view, and its effect is read back
 * from both rulers, the item title and the stored preference.
 */
package b33m.ruler1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Draws a view into a canvas of its own size, as a device does, and records the ruler's lines and labels. */
    static class Recorder extends Canvas {
        /**
         * One entry per drawLine call, in call order, as {x0, y0, x1, y1}.
         */
        final List<float[]> lines = new ArrayList<>();
        /**
         * Maps text to its baseline y, so a repeated label would keep only its last baseline.
         */
        final Map<String, Float> baselines = new HashMap<>();

        Recorder(View view) {
            // The view must already be laid out, since a zero width or height makes createBitmap
            // throw.
            super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
            view.draw(this);
        }

        @Override
        public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
            lines.add(new float[] {x0, y0, x1, y1});
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            baselines.put(text, y);
        }
    }

    private static MainActivity start() {
        // setup drives the activity through create, start and resume until it is visible, so its
        // views are laid out and sized.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The menu item as the action bar shows it. */
    private static TextView unitItem(MainActivity activity) {
        // performClick on this view runs the item's handler as a tap would.
        return activity.getWindow().getDecorView().findViewById(R.id.MA_MU1);
    }

    /**
     * mm true means both rulers show millimetres, and the item then offers the other unit, so its
     * title reads Inches.
     */
    private static void assertUnit(MainActivity activity, boolean mm, String title) {
        assertEquals(mm, ((OneRuler) activity.findViewById(R.id.MA_R1)).myUnitmm);
        assertEquals(mm, ((OneRuler) activity.findViewById(R.id.MA_R2)).myUnitmm);
        assertEquals(title, unitItem(activity).getText().toString());
    }

    /**
     * Checks every tick from the ruler's edge: the first divisor that n is a multiple of gives its
     * length, and ticks at the first divisor carry the label n / labelStep.
     */
    private static void assertRuler(OneRuler ruler, float step, int labelStep, int[] divisors, int[] lengths) {
        Recorder drawn = new Recorder(ruler);
        int h = ruler.getHeight();
        assertTrue(h >= 120);
        // One line per tick from x = 0 across the width, plus five more: at 10 px per mm and a
        // 1080 px width that is 108 + 5 = 113 lines.
        assertEquals(Math.round(ruler.getWidth() / step) + 5, drawn.lines.size());
        for (int n = 0; n < drawn.lines.size(); n++) {
            int d = 0;
            // divisors end in 1, so this stops for every n: for millimetres n = 15 fails 10,
            // passes 5 and gets length 50, and for inches n = 24 fails 16, passes 8 and gets 55.
            while (n % divisors[d] != 0) {
                d++;
            }
            // An upward ruler grows its ticks down from y = 0, and a downward one grows them up
            // from its bottom edge y = h.
            float edge = ruler.myUp ? 0 : h;
            float tip = ruler.myUp ? lengths[d] : h - lengths[d];
            assertArrayEquals(new float[] {n * step, edge, n * step, tip}, drawn.lines.get(n), 0.01f);
            if (d == 0) {
                // Only the longest ticks carry text: n = 32 in inches is labelled 32 / 16 = 2,
                // with its baseline at 110 from the top or at h - 80.
                assertEquals(ruler.myUp ? 110 : h - 80, drawn.baselines.get(String.valueOf(n / labelStep)), 0);
            }
        }
        // Labels fall on n = 0, divisors[0], 2 * divisors[0] and so on, so their count is the line
        // count divided by divisors[0], rounded up: 113 lines give (113 + 9) / 10 = 12.
        assertEquals((drawn.lines.size() + divisors[0] - 1) / divisors[0], drawn.baselines.size());
    }

    @Test
    public void startShowsTopRulerBannerAndBottomRulerInMillimetres() {
        MainActivity activity = start();
        OneRuler top = activity.findViewById(R.id.MA_R1);
        OneRuler bottom = activity.findViewById(R.id.MA_R2);
        View ad = activity.findViewById(R.id.adView);
        assertTrue(ad instanceof AdView);
        // The banner must sit between the two rulers without overlapping either.
        assertTrue(top.getBottom() <= ad.getTop() && ad.getBottom() <= bottom.getTop());
        assertTrue(top.myUp);
        assertFalse(bottom.myUp);
        float xdpi = activity.getResources().getDisplayMetrics().xdpi;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        for (OneRuler ruler : new OneRuler[] {top, bottom}) {
            // Both rulers are sized from the display, taking pixels per inch from xdpi and their
            // width from widthPixels.
            assertEquals(xdpi, ruler.mxppi, 0);
            assertEquals(width, ruler.myxWidth);
        }
        assertUnit(activity, true, "Inches");
    }

    @Test
    public void millimetreRulersTickEachMillimetreAndLabelEachCentimetre() {
        MainActivity activity = start();
        // Pixels per millimetre, with 25.4 mm to one inch.
        float mm = activity.getResources().getDisplayMetrics().xdpi / 25.4f;
        for (int id : new int[] {R.id.MA_R1, R.id.MA_R2}) {
            assertRuler(activity.findViewById(id), mm, 1, new int[] {10, 5, 1}, new int[] {75, 50, 25});
        }
    }

    @Test
    public void inchRulersTickEachSixteenthAndLabelWholeInches() {
        MainActivity activity = start();
        unitItem(activity).performClick();
        float sixteenth = activity.getResources().getDisplayMetrics().xdpi / 16;
        for (int id : new int[] {R.id.MA_R1, R.id.MA_R2}) {
            assertRuler(activity.findViewById(id), sixteenth, 16,
                    new int[] {16, 8, 4, 2, 1}, new int[] {75, 55, 45, 35, 25});
        }
    }

    @Test
    public void tappingTheItemFlipsBothRulersAndItsTitleBothWays() {
        MainActivity activity = start();
        unitItem(activity).performClick();
        assertUnit(activity, false, "Millimeters");
        unitItem(activity).performClick();
        assertUnit(activity, true, "Inches");
    }

    @Test
    public void theChosenUnitIsStoredAndTheNextStartOpensInIt() {
        unitItem(start()).performClick();
        // The click writes false under Unit in the Settings preferences, and the default true
        // would mean nothing was stored.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("Unit", true));
        // A second activity reads that stored value when it starts.
        assertUnit(start(), false, "Millimeters");
    }
}
