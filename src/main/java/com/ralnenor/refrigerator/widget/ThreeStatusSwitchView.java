/*
 * A three-position slider switch drawn by hand: a grey round-capped track with a bitmap knob.
 * Touch events store the finger's x in endX and set flag. onDraw reads both: the knob follows the
 * finger while dragging, then on release it snaps to the left, middle or right spot and reports 0,
 * 1 or 2 through switchStatus. setStatus moves the knob from code without the callback, and
 * setIsTouch turns touch handling on or off.
 */
package com.ralnenor.refrigerator.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenor.refrigerator.R;

/**
 * Description: 滑动的开关<br>
 */

public class ThreeStatusSwitchView extends View {

    private Bitmap mBitmap;
    /**
     * Values 1 and 2 both snap the knob to one of three positions. Only 2 reports the result
     * through switchStatus, once: the draw that reports it turns flag into 1.
     */
    private int flag = 0;//0 初始  -1 拖动中  1 代码设置  2 松手
    private float endX;
    private float startX = 60;
    private float movingX;
    /**
     * When false, onTouchEvent returns false, so events pass on and the knob stays put.
     */
    private boolean touch = true;
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    SwitchStatus switchStatus;

    public ThreeStatusSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_switch_bar);
    }


    public ThreeStatusSwitchView(Context context) {
        this(context, null);
    }

    public ThreeStatusSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_switch_bar);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is drawn at y equal to the bitmap height, from x 60 to width minus 60, and its
        // thickness is the bitmap height. Round caps stretch each end outward by half that
        // thickness.
        backgroundPaint.setColor(Color.parseColor("#595A59"));
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND); //设置绘制线条的顶端样式
        backgroundPaint.setStrokeWidth(mBitmap.getHeight()); //设置绘制线条的宽度
        backgroundPaint.setAntiAlias(true); //设置抗锯齿
        backgroundPaint.setStyle(Paint.Style.STROKE); //设置外框
        canvas.drawLine(60, mBitmap.getHeight(), getWidth() - 60, mBitmap.getHeight(), backgroundPaint);
        if (flag == 0) {
            // Left spot: x is 60 minus the bitmap height. For a 40 by 40 bitmap the knob spans x
            // 20 to 60 and y 20 to 60, centred on the track at y 40.
            canvas.drawBitmap(mBitmap, 60 - backgroundPaint.getStrokeWidth(), mBitmap.getHeight() / 2, null);
        } else if (flag == -1) {
            // While dragging, the knob's left edge follows the finger without clamping.
            canvas.drawBitmap(mBitmap, endX, mBitmap.getHeight() / 2, null);
        } else if (flag == 2) {
            // Snapping with integer division, for width 400: endX below 100 gives 0, endX from 100
            // to 299 gives 1, and 300 or more gives 2.
            if (canvas.getWidth() / 2 - endX > 0) { //左边
                if (canvas.getWidth() / 4 - endX > 0) {
                    canvas.drawBitmap(mBitmap, 60 - backgroundPaint.getStrokeWidth(), mBitmap.getHeight() / 2, null);
                    // The callback is used without a null check, so setSwitchStatus must be called
                    // before the first release.
                    switchStatus.status(0);
                } else {
                    canvas.drawBitmap(mBitmap, getWidth() / 2 - mBitmap.getWidth() / 2, mBitmap.getHeight() / 2, null);
                    switchStatus.status(1);
                }
            } else { //右边
                if (canvas.getWidth() / 4 * 3 - endX > 0) {
                    canvas.drawBitmap(mBitmap, getWidth() / 2 - mBitmap.getWidth() / 2, mBitmap.getHeight() / 2, null);
                    switchStatus.status(1);
                } else {
                    // Right spot: with width 400 and a 40 by 40 bitmap, x is 400 - 60 - 40 + 40 =
                    // 340, so the knob spans 340 to 380 over the track's right cap.
                    canvas.drawBitmap(mBitmap, getWidth() - 60 - mBitmap.getWidth() + backgroundPaint.getStrokeWidth(), mBitmap.getHeight() / 2, null);
                    switchStatus.status(2);
                }
            }
            flag = 1;
        } else if (flag == 1) {
            // Same thresholds as flag 2, but without the callback. This holds the snapped position
            // on redraws after a release or a setStatus call.
            if (canvas.getWidth() / 2 - endX > 0) { //左边
                if (canvas.getWidth() / 4 - endX > 0) {
                    canvas.drawBitmap(mBitmap, 60 - backgroundPaint.getStrokeWidth(), mBitmap.getHeight() / 2, null);
                } else {
                    canvas.drawBitmap(mBitmap, getWidth() / 2 - mBitmap.getWidth() / 2, mBitmap.getHeight() / 2, null);
                }
            } else { //右边
                if (canvas.getWidth() / 4 * 3 - endX > 0) {
                    canvas.drawBitmap(mBitmap, getWidth() / 2 - mBitmap.getWidth() / 2, mBitmap.getHeight() / 2, null);
                } else {
                    canvas.drawBitmap(mBitmap, getWidth() - 60 - mBitmap.getWidth() + backgroundPaint.getStrokeWidth(), mBitmap.getHeight() / 2, null);
                }
            }
        }
    }

    public void setIsTouch(boolean isTouch) {
        this.touch = isTouch;
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touch) return false;
        // DOWN and MOVE both move the knob under the finger. UP does not read its own x, so the
        // snap uses the last recorded endX. Returning true claims the gesture so that MOVE and UP
        // are delivered.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                endX = event.getX();
                flag = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                endX = event.getX();
                flag = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                flag = 2;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Returns the exact size under EXACTLY, at most 50 pixels under AT_MOST, and 50 when
     * unspecified. measureWidth uses the same rule.
     */
    private int measureHeight(int measureSpec) {
        int result = 50;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = Math.min(result, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int result = 50;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = Math.min(result, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
        }
        return result;
    }

    /**
     * The parameter hides the field of the same name, which is set to 1. endX is placed at the
     * start, middle or end of the view: with width 400, status 1 gives endX 200, which lands in
     * the middle spot. Values other than 0 to 2 keep the old endX. postInvalidate also allows
     * calls from other threads.
     */
    public void setStatus(int flag) {
        this.flag = 1;
        if (flag == 0) {
            endX = 0;
        } else if (flag == 1) {
            endX = getWidth() / 2;
        } else if (flag == 2) {
            endX = getWidth();
        }
        postInvalidate();
    }

    public void setSwitchStatus(SwitchStatus switchStatus) {
        this.switchStatus = switchStatus;
    }

    public interface SwitchStatus {
        void status(int i);
    }
}
