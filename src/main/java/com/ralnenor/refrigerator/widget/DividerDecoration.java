/*
 * Draws solid-colour divider bars between RecyclerView children and reserves the room they occupy.
 * Builder collects orientation, colour, thickness and margins, copies them into a new decoration
 * through its setters, then calls init, which turns colour and thickness into a Paint.
 * getItemOffsets and both draw methods read the thickness back from that Paint's stroke width. In
 * vertical orientation each child gets a gap below it, filled by a horizontal bar across the
 * parent's padded width; otherwise each child gets a gap to its right, filled by a vertical bar
 * across the padded height.
 */
package com.ralnenor.refrigerator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.IntDef;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * recyclerview分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {


    /**
     * Created only by init; its stroke width is the single source of bar thickness for both
     * offsets and drawing.
     */
    private Paint mPaint;
    private Context mContext;
    private int orientation;
    private int color;
    /**
     * Bar thickness in pixels: its height in vertical orientation, its width otherwise.
     */
    private float heightOrWidth;
    /**
     * Left and right margins shorten the bars drawn in vertical orientation; top and bottom
     * margins shorten those drawn in the other orientation.
     */
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};


    public DividerDecoration(Context context) {
        this.mContext = context;
    }

    /**
     * Must run after all setters, as Builder.create does. Later calls to setColor or
     * setHeightOrWidth only change the fields, not this Paint.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setStrokeWidth(heightOrWidth);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Any value other than DividerItemDecoration.VERTICAL, including an unset 0, takes the
        // vertical-bar branch.
        if (orientation == DividerItemDecoration.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * For example, with parent width 1080, padding 16 on each side and margins of 20, each bar
     * spans x from 36 to 1044.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft() + marginLeft;
        final int right = parent.getWidth() - parent.getPaddingRight() - marginRight;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The bar starts past the child's bottom margin, in the strip that getItemOffsets adds
            // below it.
            final float top = child.getBottom() + params.bottomMargin;
            final float bottom = top + mPaint.getStrokeWidth();

            // The cast truncates the lower edge: a top of 100 with thickness 2.5 draws down to
            // 102.
            c.drawRect(left, top, right, (int)bottom, mPaint);
        }
    }

    /**
     * Mirror of drawVertical: one vertical bar just right of each attached child, spanning the
     * padded height minus the top and bottom margins.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop() + marginTop;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - marginBottom;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final float left = child.getRight() + params.rightMargin;
            final float right = left + mPaint.getStrokeWidth();
            c.drawRect(left, top, (int) right, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Every item, including the last, gets the gap. The thickness is truncated, so 2.5
        // reserves only 2 pixels.
        if (orientation == DividerItemDecoration.VERTICAL) {
            //下面预留出空间来画，也就是产生了分割线
            outRect.set(0, 0, 0, (int)mPaint.getStrokeWidth());
        } else {
            outRect.set(0, 0, (int)mPaint.getStrokeWidth(), 0);
        }
    }


    /**
     * Lets lint restrict Builder.setOrientation to the two DividerItemDecoration constants; the
     * plain setOrientation below carries no such check.
     */
    @IntDef({DividerItemDecoration.HORIZONTAL, DividerItemDecoration.VERTICAL})
    public @interface Orientation {
    }


    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHeightOrWidth(float heightOrWidth) {
        this.heightOrWidth = heightOrWidth;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }


    /**
     * Fields left unset stay 0: colour 0 is fully transparent, and thickness 0 reserves no space.
     */
    public static class Builder {

        private int orientation;
        private int color;
        private float heightOrWidth;
        private int marginLeft;
        private int marginRight;
        private int marginTop;
        private int marginBottom;
        private Context mContext;


        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public Builder setOrientation(@Orientation int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setHeightOrWidth(float heightOrWidth) {
            this.heightOrWidth = heightOrWidth;
            return this;
        }

        public Builder setMarginLeft(int marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        public Builder setMarginRight(int marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        public Builder setMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public Builder setMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        /**
         * init is called last so the Paint picks up the values copied in just before it.
         */
        public DividerDecoration create() {
            DividerDecoration decoration = new DividerDecoration(mContext);
            decoration.setOrientation(orientation);
            decoration.setColor(color);
            decoration.setHeightOrWidth(heightOrWidth);
            decoration.setMarginLeft(marginLeft);
            decoration.setMarginRight(marginRight);
            decoration.setMarginTop(marginTop);
            decoration.setMarginBottom(marginBottom);
            decoration.init();
            return decoration;
        }
    }


}
