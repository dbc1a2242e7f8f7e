/*
 * A custom view that draws tick marks and labels across its width, in millimetres or in sixteenths
 * of an inch. setDpi must be called before the first draw, because tick spacing comes from the
 * horizontal pixels per inch and the tick count comes from the screen width. setUnit switches the
 * scale and asks for a redraw. The first onDraw creates the paint and records the canvas height.
 * Every draw then walks tick indexes from zero, picks each tick's length by index modulus, and
 * anchors the ticks at the top or bottom edge according to myUp.
 */
package b33m.ruler1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class OneRuler extends View {
    float mxppi;
    float myppi;
    /**
     * When true, ticks hang down from the top edge; when false, they rise from the bottom edge.
     */
    boolean myUp;
    /**
     * Captured once on the first draw; the bottom-anchored ruler measures its ticks and labels
     * from it.
     */
    int myHeight;
    int myxWidth;
    boolean myUnitmm;    // true: mm, false: inch

    private Paint paint;
    private boolean initialised = false;
    /**
     * Pixel distance between neighbouring ticks, recomputed from mxppi on every draw.
     */
    float scale;

    public OneRuler(Context context, AttributeSet attrs) {
        super(context, attrs);

        myUnitmm = true;
    }

    public void setDpi(float xdpi, float ydpi, boolean up, int xwidth) {
        mxppi = xdpi;
        myppi = ydpi;
        myUp = up;
        myxWidth = xwidth;
    }

    public void setUnit(boolean unit) {
        myUnitmm = unit;
        this.invalidate();  // Update screen
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!initialised) {
            initialize(canvas);
        }

        // The unit flag alone selects which scale is drawn.
        if (myUnitmm)   drawmm(canvas);
        else    drawinch(canvas);
    }

    private void drawmm(Canvas canvas) {
        // There are 25.4 mm per inch, so at 400 ppi the ticks fall about 15.75 px apart.
        scale = (float) (mxppi / 25.4);
        // Five spare ticks carry the scale past the right edge; at 1080 px and 15.75 px spacing
        // this rounds to 69, so 74 ticks are drawn.
        int noofunits = Math.round(myxWidth / scale) + 5;   // nof ticks
        for (int n = 0; n < noofunits; ++n) {
            if (myUp) {
                // Every tenth tick is thick and 75 px long, with the millimetre count (0, 10, 20
                // and so on) centred under it at baseline 110.
                if (n % 10 == 0) {
                    paint.setStrokeWidth(4);
                    canvas.drawLine(n * scale, 0, n * scale, 75, paint);
                    String s = String.valueOf(n);
                    float strwidth = paint.measureText(s);
                    canvas.drawText(s, n * scale - strwidth / 2.0F, 110, paint);
                } else if (n % 5 == 0) {
                    paint.setStrokeWidth(2);
                    canvas.drawLine(n * scale, 0, n * scale, 50, paint);
                } else {
                    paint.setStrokeWidth(2);
                    canvas.drawLine(n * scale, 0, n * scale, 25, paint);
                }
            } else {
                // Mirror of the top layout: ticks rise from the bottom edge, and the label
                // baseline sits 80 px above the bottom, just over the longest tick.
                if (n % 10 == 0) {
                    paint.setStrokeWidth(4);
                    canvas.drawLine(n * scale, myHeight, n * scale, myHeight - 75, paint);
                    String s = String.valueOf(n);
                    float strwidth = paint.measureText(s);
                    canvas.drawText(s, n * scale - strwidth / 2.0F, myHeight - 80, paint);

                } else if (n % 5 == 0) {
                    paint.setStrokeWidth(2);
                    canvas.drawLine(n * scale, myHeight, n * scale, myHeight - 50, paint);
                } else {
                    paint.setStrokeWidth(2);
                    canvas.drawLine(n * scale, myHeight, n * scale, myHeight - 25, paint);
                }
            }
        }
    }

    private void drawinch(Canvas canvas) {
        // Ticks are sixteenths of an inch, so at 400 ppi they fall 25 px apart.
        scale = (float) (mxppi / 16.00);
        int noofunits = Math.round(myxWidth / scale) + 5;   // nof ticks
        for (int n = 0; n < noofunits; ++n) {
            if (myUp) {
                // The checks run from coarsest to finest because a multiple of 16 also passes % 8.
                // Lengths step 75, 55, 45, 35 and 25 for inch, half, quarter, eighth and
                // sixteenth, and n / 16 gives the whole-inch label.
                if (n % 16 == 0) {
                    paint.setStrokeWidth(4);
                    canvas.drawLine(n * scale, 0, n * scale, 75, paint);
                    String s = String.valueOf(n / 16);
                    float strwidth = paint.measureText(s);
                    canvas.drawText(s, n * scale - strwidth / 2.0F, 110, paint);
                } else if (n % 8 == 0) {
                    paint.setStrokeWidth(2);
                    canvas.drawLine(n * scale, 0, n * scale, 55, paint);
                } else if (n % 4 == 0) {
                    paint.setStrokeWidth(2);
                    canvas.drawLine(n * scale, 0, n * scale, 45, paint);
                } else if (n % 2 == 0) {
                    paint.setStrokeWidth(2);
                    canvas.drawLine(n * scale, 0, n * scale, 35, paint);
                } else {
                    paint.setStrokeWidth(2);
                    canvas.drawLine(n * scale, 0, n * scale, 25, paint);
                }
            } else {
                if (n % 16 == 0) {
                    paint.setStrokeWidth(4);
                    canvas.drawLine(n * scale, myHeight, n * scale, myHeight - 75, paint);
                    String s = String.valueOf(n / 16);
                    float strwidth = paint.measureText(s);
                    canvas.drawText(s, n * scale - strwidth / 2.0F, myHeight - 80, paint);

                } else if (n % 8 == 0) {
                    paint.setStrokeWidth(2);
                    canvas.drawLine(n * scale, myHeight, n * scale, myHeight - 55, paint);
                } else if (n % 4 == 0) {
                    paint.setStrokeWidth(2);
                    canvas.drawLine(n * scale, myHeight, n * scale, myHeight - 45, paint);
                } else if (n % 2 == 0) {
                    paint.setStrokeWidth(2);
                    canvas.drawLine(n * scale, myHeight, n * scale, myHeight - 35, paint);
                } else {
                    paint.setStrokeWidth(2);
                    canvas.drawLine(n * scale, myHeight, n * scale, myHeight - 25, paint);
                }
            }
        }
    }

    private void initialize(Canvas canvas) {
        // The flag makes this run only once, so myHeight is not updated on later draws.
        initialised = true;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setARGB(255, 255, 255, 255);
        paint.setTextSize(40);

        myHeight = canvas.getHeight();
    }
}
