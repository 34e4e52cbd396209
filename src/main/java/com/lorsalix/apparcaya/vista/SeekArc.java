/*
 * Draws a background arc and a progress arc over it, optionally mirrored for counter-clockwise,
 * and converts touches into progress. onSizeChanged fits the arc's square inside the padding,
 * leaving room for the thicker stroke or the thumb, and onDraw and the touch code both measure
 * from that square. Touch handling calls the listener in order: start tracking on down, progress
 * on down and on each move, then stop tracking on up or cancel. Every progress change passes
 * through updateProgress, which clamps the value and notifies the listener.
 */
package com.lorsalix.apparcaya.vista;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorsalix.apparcaya.R;

/**
 * Circular seek bar: an arc of sweepAngle degrees that starts startAngle degrees from the top
 * (turned by rotation, clockwise unless clockwise is false), filled up to the progress, with an
 * optional thumb at its end. Touching or dragging sets the progress from the touch angle. Every
 * change, from the user or from setProgress, is reported to the OnSeekArcChangeListener.
 * Attributes: R.styleable.SeekArc, default style from R.attr.seekArcStyle.
 */
public class SeekArc extends View {

    /**
     * onProgressChanged is also called with fromUser false from setProgress, and it is called even
     * when the clamped value has not changed.
     */
    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private Drawable thumb;
    /**
     * Pulls the thumb in from the arc radius by this many pixels.
     */
    private int thumbOffset;
    private int max;
    private int progress;
    private int startAngle;
    private int sweepAngle;
    /**
     * Added to startAngle both when drawing and when mapping a touch back to an angle, so the two
     * stay consistent; unlike the angles, it is not clamped.
     */
    private int arcRotation;
    private boolean clockwise;
    /**
     * When false, a press inside the inner circle is refused, so only touches near the ring start
     * tracking.
     */
    private boolean touchInside;
    private OnSeekArcChangeListener onSeekArcChangeListener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekArcStyle);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekArc, defStyle, 0);
        thumb = a.getDrawable(R.styleable.SeekArc_thumb);
        thumbOffset = a.getDimensionPixelSize(R.styleable.SeekArc_thumbOffset, 0);
        max = a.getInteger(R.styleable.SeekArc_max, 100);
        // max is read first so that progress can be clamped to it; a negative max makes progress
        // 0.
        progress = Math.max(0, Math.min(max, a.getInteger(R.styleable.SeekArc_progress, 0)));
        startAngle = Math.max(0, Math.min(360, a.getInteger(R.styleable.SeekArc_startAngle, 0)));
        sweepAngle = Math.max(0, Math.min(360, a.getInteger(R.styleable.SeekArc_sweepAngle, 360)));
        arcRotation = a.getInteger(R.styleable.SeekArc_rotation, 0);
        clockwise = a.getBoolean(R.styleable.SeekArc_clockwise, true);
        touchInside = a.getBoolean(R.styleable.SeekArc_touchInside, true);
        setEnabled(a.getBoolean(R.styleable.SeekArc_enabled, true));
        boolean roundEdges = a.getBoolean(R.styleable.SeekArc_roundEdges, false);
        arcPaint.setColor(a.getColor(R.styleable.SeekArc_arcColor, 0xFFCCCCCC));
        arcPaint.setStrokeWidth(a.getDimensionPixelSize(R.styleable.SeekArc_arcWidth, (int) (2 * density)));
        progressPaint.setColor(a.getColor(R.styleable.SeekArc_progressColor, 0xFF3399CC));
        progressPaint.setStrokeWidth(a.getDimensionPixelSize(R.styleable.SeekArc_progressWidth, (int) (4 * density)));
        a.recycle();

        // Stroke style makes drawArc draw a line along the circle rather than a filled wedge.
        for (Paint paint : new Paint[]{arcPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            if (roundEdges) {
                paint.setStrokeCap(Paint.Cap.ROUND);
            }
        }
        if (thumb != null) {
            int w = thumb.getIntrinsicWidth() / 2;
            int h = thumb.getIntrinsicHeight() / 2;
            // The bounds are centred on the origin, so translating the canvas to the arc's end
            // puts the thumb's centre there.
            thumb.setBounds(-w, -h, w, h);
        }
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        onSeekArcChangeListener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public void setMax(int max) {
        // Unlike setProgress, lowering max trims progress without notifying the listener.
        this.max = Math.max(0, max);
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    private void updateProgress(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(max, value));
        if (onSeekArcChangeListener != null) {
            onSeekArcChangeListener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 200x200 view with no padding, a 4 px progress stroke and a 40 px thumb gives
        // an inset of 20 and a radius of 80.
        float inset = Math.max(arcPaint.getStrokeWidth(), progressPaint.getStrokeWidth()) / 2f;
        if (thumb != null) {
            inset = Math.max(inset, Math.max(thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight()) / 2f);
        }
        int innerW = w - getPaddingLeft() - getPaddingRight();
        int innerH = h - getPaddingTop() - getPaddingBottom();
        // Floored at 0 so that a view smaller than the inset never gets an inverted rectangle.
        float radius = Math.max(0, Math.min(innerW, innerH) / 2f - inset);
        float cx = getPaddingLeft() + innerW / 2f;
        float cy = getPaddingTop() + innerH / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Mirroring across the vertical line through the centre reverses the drawing direction;
        // updateOnTouch negates dx to match.
        if (!clockwise) {
            canvas.scale(-1, 1, arcRect.centerX(), arcRect.centerY());
        }
        // Canvas angles start at three o'clock; the arc's start at twelve.
        float from = startAngle + arcRotation - 90;
        // Example: progress 25 of max 100 on a 360-degree arc fills 90 degrees. A max of 0 fills
        // nothing and avoids dividing by zero.
        float progressSweep = max > 0 ? (float) progress / max * sweepAngle : 0;
        canvas.drawArc(arcRect, from, sweepAngle, false, arcPaint);
        canvas.drawArc(arcRect, from, progressSweep, false, progressPaint);
        if (thumb != null) {
            double end = Math.toRadians(from + progressSweep);
            // With from at -90 and a 90-degree fill, the end angle is 0 radians, which places the
            // thumb directly to the right of the centre.
            float r = arcRect.width() / 2f - thumbOffset;
            canvas.translate(arcRect.centerX() + (float) (r * Math.cos(end)), arcRect.centerY() + (float) (r * Math.sin(end)));
            thumb.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dx = event.getX() - arcRect.centerX();
                float dy = event.getY() - arcRect.centerY();
                // The refused zone is the arc radius minus twice the progress stroke width.
                float inner = arcRect.width() / 2f - progressPaint.getStrokeWidth() * 2;
                if (!touchInside && dx * dx + dy * dy < inner * inner) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (onSeekArcChangeListener != null) {
                    onSeekArcChangeListener.onStartTrackingTouch(this);
                }
                updateOnTouch(event, false);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (onSeekArcChangeListener != null) {
                    onSeekArcChangeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Turns the touch angle into progress. A touch in the gap of a partial arc goes to the nearer
     * end, and a drag does not jump across the ends of the arc.
     */
    private void updateOnTouch(MotionEvent event, boolean dragging) {
        // With a zero sweep the angle cannot be turned into progress, because that would divide by
        // zero.
        if (sweepAngle == 0) {
            return;
        }
        float dx = event.getX() - arcRect.centerX();
        float dy = event.getY() - arcRect.centerY();
        if (!clockwise) {
            dx = -dx;
        }
        // atan2 with y pointing down gives degrees clockwise from three o'clock; adding 90
        // measures from twelve, and subtracting the rotation and the start makes 0 the arc's
        // start. For example, a touch straight to the right with no rotation or start gives 90.
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90 - arcRotation - startAngle;
        // Java's % keeps the sign, so the value is shifted into the range 0 to 360.
        angle = ((angle % 360) + 360) % 360;
        if (angle > sweepAngle) {
            // A touch in the gap snaps to the nearer end. With a 270-degree sweep, an angle of 300
            // is 30 from the end and 60 from the start, so it becomes 270; an angle of 340 becomes
            // 0.
            angle = angle - sweepAngle < 360 - angle ? sweepAngle : 0;
        }
        int value = (int) Math.round(max * angle / sweepAngle);
        // This stops a drag from wrapping across the ends. With max 100 and progress 95, a move
        // that maps to 2 differs by 93, which is more than 50, so progress goes to 100 instead.
        if (dragging && max > 1 && Math.abs(value - progress) > max / 2) {
            value = progress > max / 2 ? max : 0;
        }
        updateProgress(value, true);
    }
}
