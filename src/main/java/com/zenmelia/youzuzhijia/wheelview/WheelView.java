/*
 * Draws a vertical picker that shows five rows of adapter text around a centered current item, and
 * changes the item by drag or fling. scrollOffset is the pixel distance of the current item from
 * the center. doScroll adds movement to it, and each time the offset passes a whole row it moves
 * currentItem and subtracts that row, which keeps the offset within about one row. Drags call
 * doScroll directly, while flings and the final snap run through a Scroller whose progress
 * computeScroll feeds to doScroll. Listeners hear every change of currentItem, including the ones
 * made during a scroll.
 */
package com.zenmelia.youzuzhijia.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择控件，上下拖动或快速滑动改变当前项
 */
public class WheelView extends View {
    /** 可见项数 */
    private static final int VISIBLE_ITEMS = 5;
    /** 回到整项位置的动画时长 */
    private static final int JUSTIFY_DURATION = 200;

    /** 文字大小（像素） */
    public int TEXT_SIZE;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private String label;
    /** 当前项偏离中间位置的距离 */
    private float scrollOffset = 0;

    private Paint itemPaint;
    private Paint linePaint;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Scroller positions are absolute and start at 0, so only the difference since this stored
     * value is passed to doScroll.
     */
    private int lastScrollerY;
    /**
     * True while the running Scroller animation is the snap started by justify rather than a
     * fling; onScrollFinished uses it to decide whether to end or to start a snap.
     */
    private boolean justifying;
    private float lastTouchY;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * Notified in registration order on every currentItem change; there is no way to remove a
     * listener.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Uses scaledDensity, so the size follows the user's font scale; rows are twice this
        // height.
        TEXT_SIZE = (int) (18 * context.getResources().getDisplayMetrics().scaledDensity);
        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(0xffcccccc);
        linePaint.setStrokeWidth(2);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置适配器，当前项超出新的项数时取最后一项
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollOffset = 0;
        int count = getItemsCount();
        // The index only shrinks here, and with an empty adapter currentItem keeps its old value.
        if (count > 0 && currentItem >= count) {
            setCurrentItemInternal(count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count > 0) {
            if (index < 0 || index >= count) {
                if (isCyclic) {
                    // Also wraps negative values: with 12 items, -1 gives ((-1 % 12) + 12) % 12 =
                    // 11, and 13 gives 1.
                    index = ((index % count) + count) % count;
                } else {
                    index = Math.max(0, Math.min(index, count - 1));
                }
            }
        }
        // Stops any fling or snap in progress so that computeScroll cannot move the wheel away
        // from the new item.
        scroller.forceFinished(true);
        scrollOffset = 0;
        setCurrentItemInternal(index);
        invalidate();
    }

    private void setCurrentItemInternal(int index) {
        // Listeners fire only on a real change, and receive the old and the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        // Example: TEXT_SIZE 54 gives 108-pixel rows and a desired height of 540 plus padding.
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        itemPaint.setTextSize(TEXT_SIZE);
        // The width allows one character more than the longest item plus twice the label width;
        // two characters are assumed when there is no adapter.
        int maxLength = adapter == null ? 2 : Math.max(1, adapter.getMaximumLength());
        float width = itemPaint.measureText("0") * (maxLength + 1);
        if (label != null) {
            width += itemPaint.measureText(label) * 2;
        }
        int desiredWidth = (int) width + getPaddingLeft() + getPaddingRight();
        int desiredHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        itemPaint.setTextSize(TEXT_SIZE);
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 中间选中区域的上下两条线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float labelWidth = label == null ? 0 : itemPaint.measureText(label);
        // The items are shifted left by half the label width, so item and label together stay
        // about centered.
        float textX = centerX - labelWidth / 2;
        Paint.FontMetrics fm = itemPaint.getFontMetrics();
        // Moves the baseline so that the text's vertical middle, not its baseline, sits on each
        // row's center.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // half is 3, one row beyond the two visible on each side, so a row sliding in from the
        // edge is already drawn during a scroll.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i is centered i rows from the middle, moved by the current scroll offset.
            float y = centerY + i * itemHeight + scrollOffset;
            float distance = Math.abs(y - centerY);
            if (distance < itemHeight / 2f) {
                itemPaint.setColor(0xff333333);
            } else {
                // Alpha falls with distance down to a floor of 40; with 108-pixel rows and half 3,
                // a row 216 pixels away gets 255 - 216*200/324 = 121.
                int alpha = (int) Math.max(40, 255 - distance * 200 / (itemHeight * half));
                itemPaint.setColor((alpha << 24) | 0x989898);
            }
            canvas.drawText(text, textX, y + baselineShift, itemPaint);
        }
        if (label != null) {
            // 单位文字跟在选中项后面
            String current = adapter.getItem(currentItem);
            // The label is placed from the current item's width even while a scroll is moving the
            // rows.
            float currentWidth = current == null ? 0 : itemPaint.measureText(current);
            itemPaint.setColor(0xffff7314);
            itemPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, textX + currentWidth / 2 + TEXT_SIZE / 4f, centerY + baselineShift, itemPaint);
            // Alignment is restored because itemPaint is shared with the item text on the next
            // draw.
            itemPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even with no items, so they never pass to other views.
        if (getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            scroller.forceFinished(true);
            justifying = false;
            lastTouchY = event.getY();
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the gesture once a touch starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float y = event.getY();
            doScroll(y - lastTouchY);
            lastTouchY = y;
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Velocity is in pixels per second, capped at the system maximum fling velocity.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            int velocityY = (int) velocityTracker.getYVelocity();
            // The tracker is recycled after every gesture and obtained again on the next event.
            velocityTracker.recycle();
            velocityTracker = null;
            if (Math.abs(velocityY) > minFlingVelocity) {
                lastScrollerY = 0;
                justifying = false;
                // The fling starts at 0 with an effectively unbounded y range; the first and last
                // items are enforced by doScroll on each step.
                scroller.fling(0, 0, 0, velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                invalidate();
            } else {
                // A slow release snaps straight to the nearest row.
                justify();
            }
            break;
        }
        return true;
    }

    /**
     * 按拖动距离移动，跨过整项时改变当前项
     */
    private void doScroll(float delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        scrollOffset += delta;
        // 留半个像素的余量，避免小数误差让整项差一点没跨过去
        int steps = (int) ((scrollOffset + (scrollOffset > 0 ? 0.5f : -0.5f)) / itemHeight);
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // Steps are clamped to the rows that can actually be moved, so the subtraction below
            // removes only real rows.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        // Keeps the offset relative to the new current item.
        scrollOffset -= steps * itemHeight;
        if (!isCyclic) {
            // 到了第一项或最后一项不能再往外拖
            if (pos == 0 && scrollOffset > 0) {
                scrollOffset = 0;
            }
            if (pos == count - 1 && scrollOffset < 0) {
                scrollOffset = 0;
            }
        }
        setCurrentItemInternal(pos);
    }

    /**
     * 停在离中间最近的一项
     */
    private void justify() {
        int itemHeight = getItemHeight();
        float target;
        // Offsets past half a row snap to the neighbouring row, and smaller ones snap back to
        // center; with 108-pixel rows, an offset of 70 gives a target of 38, which doScroll turns
        // into one item change with 0 left over.
        if (scrollOffset > itemHeight / 2f) {
            target = itemHeight - scrollOffset;
        } else if (scrollOffset < -itemHeight / 2f) {
            target = -itemHeight - scrollOffset;
        } else {
            target = -scrollOffset;
        }
        // Less than a pixel is cleared directly, without an animation.
        if (Math.abs(target) < 1) {
            scrollOffset = 0;
            invalidate();
            return;
        }
        justifying = true;
        lastScrollerY = 0;
        // The snap runs from 0, so lastScrollerY is reset to match before the first computeScroll.
        scroller.startScroll(0, 0, 0, Math.round(target), JUSTIFY_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation has ended, so redraws stop being requested.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                onScrollFinished();
            }
            invalidate();
        }
    }

    private void onScrollFinished() {
        scroller.forceFinished(true);
        if (justifying) {
            justifying = false;
            int itemHeight = getItemHeight();
            // After a snap, any remaining offset is rounded to whole rows and applied, and the
            // rest is cleared so the wheel rests exactly on an item.
            doScroll(Math.round(scrollOffset / itemHeight) * itemHeight - scrollOffset);
            scrollOffset = 0;
            invalidate();
        } else {
            // When a fling ends, a snap to the nearest row follows.
            justify();
        }
    }
}
