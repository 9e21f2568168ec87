/*
 * Touch input reaches a GestureDetector whose callbacks either move offset directly through
 * setOffset or start the OverScroller, and computeScroll feeds the scroller's position into
 * setOffset on each animation frame. The settling flag links the two paths: every start of the
 * scroller raises it, and when the scroller stops computeScroll uses it to snap once more or to
 * finish the selection. offset is the only record of position; centreIndex follows it during
 * motion, while selectedIndex changes only in selectIndex and finishSelection. Every index that
 * becomes an offset passes through clampIndex, so the selectable range bounds dragging, flinging
 * and tapping alike.
 */
package com.belsatro.pathbuilder2e.navigation.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.belsatro.pathbuilder2e.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal picker wheel. The items sit side by side at a fixed spacing and the one under the
 * centre marker is the current one. Dragging scrolls the row, a fling keeps it moving, and a tap
 * on an item scrolls to it. When the row comes to rest it snaps to the nearest item and reports it
 * through onWheelItemSelected; onWheelItemChanged reports each item that passes under the marker
 * on the way. Only items between the min and max selectable index can be reached.
 */
public class WheelView extends View {

    /**
     * onWheelItemChanged comes from setOffset during any movement, onWheelItemSelected only from
     * finishSelection once the row is at rest; selectIndex fires neither.
     */
    public interface OnWheelItemSelectedListener {
        void onWheelItemSelected(WheelView wheelView, int position);

        void onWheelItemChanged(WheelView wheelView, int position);
    }

    private static final int SNAP_DURATION_MS = 250;

    private final List<String> items = new ArrayList<>();
    private int minSelectableIndex = 0;
    /**
     * Until it is set, the item count alone limits the range, because getLastSelectableIndex takes
     * the smaller of this and the last item index.
     */
    private int maxSelectableIndex = Integer.MAX_VALUE;
    private int selectedIndex = 0;
    /**
     * selectedIndex is the item last settled on; centreIndex is the item nearest the marker right
     * now, and it is the one onDraw highlights.
     */
    private int centreIndex = 0;

    /** Scroll position in pixels: index times itemWidth when the row is at rest on an item. */
    private float offset = 0;
    /** True while the scroller runs and the row must settle on an item afterwards. */
    private boolean settling = false;

    private final float density;
    /**
     * One item step is 44 dp in pixels; at density 2 that is 88 px, so an offset of 264 rests on
     * item 3.
     */
    private final float itemWidth;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF highlightRect = new RectF();
    private int highlightColor;
    private final int textColor;
    private final int disabledTextColor;

    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private OnWheelItemSelectedListener onWheelItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        itemWidth = 44 * density;

        textColor = getResources().getColor(R.color.standard_text);
        disabledTextColor = getResources().getColor(R.color.grey_4);
        highlightColor = getResources().getColor(R.color.grey_1);

        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setStrokeWidth(Math.max(1, density));
        highlightPaint.setStyle(Paint.Style.FILL);

        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stopping the scroller lets a touch grab the row where it is; clearing settling
                // keeps computeScroll from snapping after this forced stop.
                scroller.forceFinished(true);
                settling = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the old x minus the new x, so dragging the finger left raises
                // offset and brings higher indexes under the marker.
                setOffset(offset + distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated for the same reason as in onScroll, and the scroller's
                // bounds keep the fling inside the selectable range.
                scroller.fling((int) offset, 0, (int) -velocityX, 0,
                        (int) getMinOffset(), (int) getMaxOffset(), 0, 0);
                settling = true;
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding offset to the tap's distance from the centre gives its place on the whole
                // row. With itemWidth 88, offset 176, centre 308 and a tap at x 500: (176 + 500 -
                // 308) / 88 = 4.18, which rounds to item 4.
                int index = Math.round((offset + e.getX() - getWidth() / 2f) / itemWidth);
                smoothScrollToIndex(clampIndex(index));
                return true;
            }
        });
        setClickable(true);
    }

    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Re-clamps the current selection against the new item count without calling any listener.
        selectIndex(selectedIndex);
        requestLayout();
    }

    /**
     * Moves straight to the item without animation or listener calls.
     */
    public void selectIndex(int index) {
        scroller.forceFinished(true);
        settling = false;
        // With no items clampIndex gives 0, so an empty wheel still holds index 0 and offset 0.
        int clamped = clampIndex(index);
        selectedIndex = clamped;
        centreIndex = clamped;
        offset = clamped * itemWidth;
        invalidate();
    }

    public void setMinSelectableIndex(int index) {
        // A negative minimum becomes 0; raising it above the selection jumps there without
        // notifying listeners.
        minSelectableIndex = Math.max(0, index);
        if (selectedIndex < minSelectableIndex) {
            selectIndex(minSelectableIndex);
        }
        invalidate();
    }

    public void setMaxSelectableIndex(int index) {
        // Not clamped here; clampIndex later limits it by the item count.
        maxSelectableIndex = index;
        if (selectedIndex > maxSelectableIndex) {
            selectIndex(maxSelectableIndex);
        }
        invalidate();
    }

    /**
     * Colour of the centre marker and of the current item's text.
     */
    public void setHighlightColor(int color) {
        highlightColor = color;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        onWheelItemSelectedListener = listener;
    }

    /**
     * Gives -1 when there are no items.
     */
    private int getLastSelectableIndex() {
        return Math.min(maxSelectableIndex, items.size() - 1);
    }

    /**
     * With 10 items, min 2 and no max, an index of 12 becomes 9 and -1 becomes 2. If min lies
     * above the last selectable index, first equals last and every index maps to last.
     */
    private int clampIndex(int index) {
        int last = getLastSelectableIndex();
        if (last < 0) {
            return 0;
        }
        int first = Math.min(minSelectableIndex, last);
        return Math.max(first, Math.min(last, index));
    }

    private float getMinOffset() {
        return clampIndex(minSelectableIndex) * itemWidth;
    }

    private float getMaxOffset() {
        return clampIndex(getLastSelectableIndex()) * itemWidth;
    }

    private void setOffset(float newOffset) {
        // Rounding picks the nearest item: with itemWidth 88, offset 130 gives 1.48 and item 1,
        // offset 133 gives 1.51 and item 2.
        offset = Math.max(getMinOffset(), Math.min(getMaxOffset(), newOffset));
        int index = clampIndex(Math.round(offset / itemWidth));
        if (index != centreIndex) {
            centreIndex = index;
            if (onWheelItemSelectedListener != null) {
                onWheelItemSelectedListener.onWheelItemChanged(this, index);
            }
        }
        invalidate();
    }

    private void smoothScrollToIndex(int index) {
        scroller.forceFinished(true);
        // startScroll takes whole pixels, so the target can differ from index times itemWidth by
        // up to half a pixel.
        int start = Math.round(offset);
        scroller.startScroll(start, 0, Math.round(index * itemWidth) - start, 0, SNAP_DURATION_MS);
        // When the scroll ends, computeScroll sees settling and checks the resting point; after a
        // snap the offset is within that rounding, so it finishes rather than snapping again.
        settling = true;
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        } else if (settling) {
            settling = false;
            int index = clampIndex(Math.round(offset / itemWidth));
            // The 1.5 px tolerance absorbs the whole-pixel rounding of the scroller.
            if (Math.abs(index * itemWidth - offset) > 1.5f) {
                // A fling stops anywhere, so glide on to the nearest item first.
                smoothScrollToIndex(index);
            } else {
                // Setting the exact multiple makes the next drag and draw start from an item
                // boundary.
                offset = index * itemWidth;
                finishSelection(index);
            }
        }
    }

    private void finishSelection(int index) {
        centreIndex = index;
        selectedIndex = index;
        invalidate();
        if (onWheelItemSelectedListener != null) {
            onWheelItemSelectedListener.onWheelItemSelected(this, index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the parent have the gesture when the wheel is disabled or empty.
        if (!isEnabled() || items.isEmpty()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keep a surrounding scroll view from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // After a fling or tap settling is already true, so this only catches a plain drag, or a
        // cancel, with no scroll running.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !settling) {
            // A drag released without a fling or tap snaps to the nearest item.
            smoothScrollToIndex(clampIndex(Math.round(offset / itemWidth)));
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for seven items' width and 56 dp of height; resolveSize still honours an exact or
        // at-most size from the parent.
        int desiredWidth = (int) (itemWidth * 7) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) (56 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float centreX = width / 2f;

        // Marker behind the centre item, in a light tint of the highlight colour.
        highlightPaint.setColor(Color.argb(60, Color.red(highlightColor), Color.green(highlightColor), Color.blue(highlightColor)));
        // A rounded panel one item wide, inset one dp at the sides and two at top and bottom, with
        // a solid 3 dp bar along its bottom edge.
        highlightRect.set(centreX - itemWidth / 2f + density, density * 2, centreX + itemWidth / 2f - density, height - density * 2);
        canvas.drawRoundRect(highlightRect, 6 * density, 6 * density, highlightPaint);
        highlightPaint.setColor(highlightColor);
        canvas.drawRect(centreX - itemWidth / 2f + density, height - density * 5, centreX + itemWidth / 2f - density, height - density * 2, highlightPaint);

        if (items.isEmpty()) {
            return;
        }
        // Draws only the items in view plus one extra on each side. With offset 880, centreX 308
        // and itemWidth 88: first is floor(572 / 88) - 1 = 5 and last is ceil(1188 / 88) + 1 = 15,
        // capped at the last item.
        int first = Math.max(0, (int) Math.floor((offset - centreX) / itemWidth) - 1);
        int last = Math.min(items.size() - 1, (int) Math.ceil((offset + centreX) / itemWidth) + 1);
        int lastSelectable = getLastSelectableIndex();
        float baseline = height * 0.62f;
        for (int i = first; i <= last; i++) {
            // Item i sits on the marker exactly when offset equals i times itemWidth.
            float x = centreX + i * itemWidth - offset;
            boolean selectable = i >= minSelectableIndex && i <= lastSelectable;
            boolean centre = i == centreIndex;

            markPaint.setColor(selectable ? textColor : disabledTextColor);
            // Each item has a tick from 3 dp down to a fifth of the height, greyed outside the
            // selectable range.
            canvas.drawLine(x, density * 3, x, height * 0.2f, markPaint);

            if (centre) {
                textPaint.setColor(highlightColor);
                textPaint.setTextSize(18 * density);
                textPaint.setFakeBoldText(true);
            } else {
                textPaint.setColor(selectable ? textColor : disabledTextColor);
                textPaint.setTextSize(13 * density);
                textPaint.setFakeBoldText(false);
            }
            canvas.drawText(items.get(i), x, baseline, textPaint);
        }
    }
}
