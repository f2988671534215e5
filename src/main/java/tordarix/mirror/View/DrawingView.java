/*
 * Draws nothing until setHaveTouch turns it on, so the preview stays visible underneath. The
 * camera screen shows the square after a tap and clears it a second later.
 */
package tordarix.mirror.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A transparent layer over the preview that outlines the focus square while a touch is shown.
 */
public class DrawingView extends View {
    private final Paint mPaint = new Paint();
    private boolean mHaveTouch = false;
    private Rect mTouchArea = new Rect();

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.YELLOW);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
    }

    /**
     * The rectangle is kept as passed, not copied. Nothing here invalidates the view, so the
     * change shows at its next draw.
     */
    public void setHaveTouch(boolean haveTouch, Rect touchArea) {
        mHaveTouch = haveTouch;
        mTouchArea = touchArea;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mHaveTouch) {
            canvas.drawRect(mTouchArea, mPaint);
        }
    }
}
