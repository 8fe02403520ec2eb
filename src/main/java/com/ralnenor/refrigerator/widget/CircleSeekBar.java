package com.ralnenor.refrigerator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The temperature dial: a 270° arc open at the bottom, running clockwise from the lower left
 * (process 0) to the lower right (process max), with the progress arc and a thumb at the current
 * process. Dragging moves the process with the finger's angle.
 */
public class CircleSeekBar extends View {
    /**
     * Canvas angles run clockwise from 3 o'clock. 135° is the lower left, and 135 + 270 = 405°,
     * the same as 45°, the lower right.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private int maxProcess = 100;
    private int curProcess;
    private OnUpdateFinishLinister onUpdateFinishLinister;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float strokeWidth;

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp in pixels. This is also the thumb radius and the inset that keeps the stroke
        // inside the view.
        strokeWidth = 10 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0xFFDDDDDD);
        // Copies the track's style, cap and width, then changes only the colour.
        progressPaint.set(trackPaint);
        progressPaint.setColor(0xFF44A4E7);
        thumbPaint.setColor(0xFF1F6FA8);
    }

    public void setMaxProcess(int maxProcess) {
        this.maxProcess = maxProcess;
        invalidate();
    }

    /**
     * Sets the process, held within 0..max, and redraws.
     */
    public void setCurProcess(int curProcess) {
        this.curProcess = Math.max(0, Math.min(maxProcess, curProcess));
        invalidate();
    }

    public void setOnUpdateFinishLinister(OnUpdateFinishLinister onUpdateFinishLinister) {
        this.onUpdateFinishLinister = onUpdateFinishLinister;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by the stroke width so the stroke and the thumb stay inside the view.
        float radius = Math.min(cx, cy) - strokeWidth;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Process 50 of 100 sweeps 135°. A max of 0 draws no progress instead of dividing by zero.
        float sweep = maxProcess > 0 ? SWEEP_ANGLE * curProcess / maxProcess : 0;
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);
        // The thumb sits at the end of the progress arc.
        double thumbAngle = Math.toRadians(START_ANGLE + sweep);
        canvas.drawCircle(cx + radius * (float) Math.cos(thumbAngle), cy + radius * (float) Math.sin(thumbAngle),
                strokeWidth, thumbPaint);
    }

    /**
     * Down reports eventDown; a drag that changes the process reports isDown(true) when it raised
     * it and isDown(false) when it lowered it; lifting the finger reports the process.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onUpdateFinishLinister != null) {
                    onUpdateFinishLinister.eventDown();
                }
                // Returning true on down is what lets this view receive the move and up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                int process = processAt(event.getX(), event.getY());
                if (process != curProcess) {
                    // Compared before setCurProcess overwrites curProcess.
                    boolean raised = process > curProcess;
                    setCurProcess(process);
                    if (onUpdateFinishLinister != null) {
                        onUpdateFinishLinister.isDown(raised);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (onUpdateFinishLinister != null) {
                    onUpdateFinishLinister.onFinishLinister(curProcess);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The process at the finger's angle around the centre; in the gap at the bottom it snaps to
     * the nearer end.
     */
    private int processAt(float x, float y) {
        // atan2 gives -180..180 with y pointing down, so angles grow clockwise, matching the
        // canvas.
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // Adding 720 keeps the value positive before %. For example, angle 45 (lower right) gives
        // (45 - 135 + 720) % 360 = 270, the end.
        double fromStart = (angle - START_ANGLE + 720) % 360;
        // The 90° gap lies between 270 and 360 from the start. Past its middle, 315, the finger is
        // nearer the start. Straight down is exactly 315 and snaps to max.
        if (fromStart > SWEEP_ANGLE) {
            fromStart = fromStart > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        // 135° from the start with a max of 40 gives 20.
        return (int) Math.round(fromStart / SWEEP_ANGLE * maxProcess);
    }

    public interface OnUpdateFinishLinister {
        /** The finger was lifted; process is the dial's process then. */
        void onFinishLinister(int process);

        /** A touch started. */
        void eventDown();

        /** A drag changed the process: true when it raised it, false when it lowered it. */
        void isDown(boolean isDown);
    }
}
