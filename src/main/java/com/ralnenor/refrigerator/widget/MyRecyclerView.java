/*
 * RecyclerView that starts with a vertical LinearLayoutManager, can add a divider styled from XML
 * attributes, and asks a listener to load more once a long list is scrolled to its end. The
 * divider colour and thickness are read once in the constructor. They are reused whenever
 * setOrientation replaces the layout manager and divider. highlightLine keeps the current divider
 * so it can be removed.
 */
package com.ralnenor.refrigerator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.blankj.utilcode.utils.ScreenUtils;
import com.ralnenor.refrigerator.R;

/**
 * 为实现动态LayoutManager
 */
public class MyRecyclerView extends RecyclerView {

    private OnLoadMoreListener onLoadMoreListener;
    private int decorationColor;
    private float decorationHeight;
    private DividerDecoration highlightLine;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The colour falls back to the app's accent colour. The thickness is a dimension in pixels
        // that defaults to 0. The array is recycled once both are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyRecyclerView);
        decorationColor = array.getColor(R.styleable.MyRecyclerView_decorationColor,
                getResources().getColor(R.color.colorAccent));
        decorationHeight = array.getDimension(R.styleable.MyRecyclerView_decorationHeight, 0);
        array.recycle();

        initLayoutManager();
    }

    private void initLayoutManager() {
        LayoutManager layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);

        // With the default thickness of 0, no divider is added and highlightLine stays null.
        if (decorationHeight > 0) {
            // LinearLayoutManager's VERTICAL and HORIZONTAL share their values with
            // DividerItemDecoration's, so the orientation passes straight through.
            highlightLine = new DividerDecoration.Builder(getContext())
                    .setColor(decorationColor)
                    .setHeightOrWidth(decorationHeight)
                    .setOrientation(LinearLayoutManager.VERTICAL)
                    .create();
            addItemDecoration(highlightLine);
        }

        // Added only here. Later setOrientation calls keep this same listener.
        addOnScrollListener(scrollListener);
    }

    /**
     * Triggers only when the list cannot scroll further down and its content is taller than the
     * screen height minus 300 pixels.
     */
    OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // For example, on a 1920-pixel screen the threshold is 1620, so a list whose scroll
            // range is 1500 never triggers loading.
            boolean isSignificantDelta = recyclerView.computeVerticalScrollRange() > ScreenUtils.getScreenHeight
                    (recyclerView.getContext())
                    - 300;
            // 1 表示向下：已滑到底部
            if (!recyclerView.canScrollVertically(1)
                    && isSignificantDelta) {
                // With no listener set, reaching the end does nothing.
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    };


    /**
     * This replaces the layout manager and, with a positive thickness, swaps the divider for one
     * drawn in the new orientation.
     */
    public void setOrientation(int recyclerViewOrientation) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(recyclerViewOrientation);
        setLayoutManager(manager);

        if (decorationHeight > 0) {
            DividerDecoration decoration = new DividerDecoration.Builder(getContext())
                    .setColor(decorationColor)
                    .setHeightOrWidth(decorationHeight)
                    .setOrientation(recyclerViewOrientation)
                    .create();
            // Thickness never changes after construction, so whenever this branch runs,
            // initLayoutManager has already set highlightLine. Removing it first keeps a single
            // divider.
            removeItemDecoration(highlightLine);
            highlightLine = decoration;
            addItemDecoration(decoration);
        }
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
