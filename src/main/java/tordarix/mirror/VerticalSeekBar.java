package tordarix.mirror;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright: laid out and drawn with width and height swapped, rotated a quarter
 * turn, so 0 is at the bottom. Dragging sets the progress from the touch height and the listener
 * hears each change.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapping the sizes makes the base class lay its track along this view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base class measured a horizontal bar against the swapped specs; swapping its result
        // back gives the upright size.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // After the quarter turn the canvas x axis points up and y points right. Shifting by the
        // height brings the horizontal drawing back inside the view's bounds.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb is placed in onSizeChanged, so it is moved again after each change.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // ProgressBar keeps the result within 0..max when the finger leaves the bar.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;
            default:
                break;
        }
        // While enabled every event is consumed, so the bar keeps receiving the rest of the
        // gesture.
        return true;
    }
}
