/*
 * Linear layout manager that works out its own size when either measure spec is not EXACTLY, so a
 * RecyclerView can wrap its content. It walks the items in order, measuring each through the
 * recycler or reusing one fixed size, sums their extent along the orientation, takes the
 * cross-axis size from item 0 and stops once the bound is reached. firstItemSize is the shared
 * slot for each item's width and height; setOrientation and setFixedItemSize zero it so the next
 * pass reseeds it. When built from a RecyclerView whose mode is IF_CONTENT_SCROLLS, it also turns
 * that view's overscroll off whenever the measured content fits.
 */
package com.valralor.news.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public class OverScrollLinearLayoutManager extends LinearLayoutManager {
    /**
     * Local copies of View's overscroll modes 0 and 1; setOverScrollMode also accepts 2, the third
     * mode.
     */
    private static final int OVER_SCROLL_ALWAYS = 0;
    private static final int OVER_SCROLL_IF_CONTENT_SCROLLS = 1;
    /**
     * Extent in pixels used for an item before any item is measured; clearFixedItemSize restores
     * it.
     */
    private static final int DEFAULT_EXTRA_SPACE = 100;
    /**
     * Reflection into RecyclerView.LayoutParams is set up once per process: the Field is cached,
     * and one lookup or access failure turns it off for good.
     */
    private static boolean reflectionEnabled = true;
    private static Field insetsDirtyField = null;
    /**
     * Reused slots, index 0 width and index 1 height, of the last item measured or of the seeded
     * size.
     */
    private final int[] firstItemSize = new int[2];
    /**
     * Null for the Context constructors; then setOverScrollMode throws and onMeasure leaves
     * overscroll alone.
     */
    private final RecyclerView recyclerView;
    private final Rect tempRect = new Rect();
    /**
     * When true, onMeasure skips per-item measuring and counts every item as the size in
     * firstItemSize.
     */
    private boolean fixedItemSize;
    private int defaultItemSize = DEFAULT_EXTRA_SPACE;
    private int overScrollMode = OVER_SCROLL_ALWAYS;

    public OverScrollLinearLayoutManager(Context context) {
        super(context);
        recyclerView = null;
    }


    public OverScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        recyclerView = null;
    }


    public OverScrollLinearLayoutManager(RecyclerView view) {
        super(view.getContext());
        recyclerView = view;
        // Starts from the view's current mode, so IF_CONTENT_SCROLLS already set on the view takes
        // effect during measure.
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public OverScrollLinearLayoutManager(RecyclerView view, int orientation, boolean reverseLayout) {
        super(view.getContext(), orientation, reverseLayout);
        recyclerView = view;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }


    public void setOverScrollMode(int mode) {
        // Accepts only 0 to 2, the three View overscroll modes.
        if (mode < OVER_SCROLL_ALWAYS || mode > 2) {
            throw new IllegalArgumentException("Unknown overscroll mode: " + mode + "");
        }
        if (null == recyclerView) {
            throw new IllegalStateException("view == null");
        }
        this.overScrollMode = mode;
        ViewCompat.setOverScrollMode(recyclerView, overScrollMode);
    }

    public static int unspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        // A has-mode axis has a bound from the parent (AT_MOST or EXACTLY); an exact axis has a
        // fixed size that needs no computing.
        boolean hasWidthMode = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean hasHeightMode = heightMode != View.MeasureSpec.UNSPECIFIED;
        boolean exactWidth = widthMode == View.MeasureSpec.EXACTLY;
        boolean exactHeight = heightMode == View.MeasureSpec.EXACTLY;
        int unspecified = unspecifiedMeasureSpec();

        // Items are walked only when at least one axis is not EXACTLY; with both exact the stock
        // measure is enough.
        if (!exactWidth || !exactHeight) {
            boolean vertical = getOrientation() == LinearLayoutManager.VERTICAL;
            // Seeds firstItemSize the first time so fixed or unmeasured items still count:
            // vertical gives full width by defaultItemSize.
            setFirstItemSize(widthSize, heightSize, vertical);

            int preferredWidth = 0;
            int preferredHeight = 0;
            // Empties the recycler's scrap and cached views before the items are fetched for
            // measuring.
            recycler.clear();

            // itemCount comes from State and count from the adapter; indexes past State's count
            // are not measured and reuse the previous item's size.
            int itemCount = state.getItemCount();

            int count = getItemCount();
            //使用RecyclerView.State且不调用super.onMeasure

            for (int i = 0; i < count; i++) {
                if (vertical) {
                    if (!fixedItemSize) {
                        if (i < itemCount) {
                            // Width is bounded by the parent while height is unspecified, so each
                            // row reports its natural height.
                            measureChild(recycler, i, widthSize, unspecified, firstItemSize);
                        } else {
                            onItemNotMeasured(i);
                        }
                    }
                    // Example: three 120 px rows under an AT_MOST 300 spec sum to 120, 240, then
                    // 360; the loop stops at the third row and the total is capped to 300 below.
                    preferredHeight += firstItemSize[1];

                    if (i == 0) {
                        preferredWidth = firstItemSize[0];
                    }
                    if (hasHeightMode && preferredHeight >= heightSize) {
                        break;
                    }

                } else {
                    if (!fixedItemSize) {
                        if (i < itemCount) {

                            // Horizontal case: height bounded by the parent, width unspecified, so
                            // each column reports its natural width.
                            measureChild(recycler, i, unspecified, heightSize, firstItemSize);
                        } else {

                            onItemNotMeasured(i);
                        }
                    }
                    preferredWidth += firstItemSize[0];
                    if (i == 0) {
                        preferredHeight = firstItemSize[1];
                    }
                    if (hasWidthMode && preferredWidth >= widthSize) {
                        break;
                    }
                }
            }


            if (exactWidth) {
                preferredWidth = widthSize;
            } else {
                // Padding is added only to computed sizes; a bounded axis is then capped at the
                // parent's size.
                preferredWidth += getPaddingLeft() + getPaddingRight();
                if (hasWidthMode) {
                    preferredWidth = Math.min(preferredWidth, widthSize);
                }
            }
            if (exactHeight) {
                preferredHeight = heightSize;
            } else {
                preferredHeight += getPaddingTop() + getPaddingBottom();
                if (hasHeightMode) {
                    preferredHeight = Math.min(preferredHeight, heightSize);
                }
            }

            setMeasuredDimension(preferredWidth, preferredHeight);


            // Content fits when the scroll axis is unbounded or its total stays strictly below the
            // bound; reaching the bound counts as scrolling, since the loop may have stopped
            // early.
            if (null != recyclerView && overScrollMode == OVER_SCROLL_IF_CONTENT_SCROLLS) {
                // content that fits needs no overscroll
                boolean contentFits = vertical ? !hasHeightMode || preferredHeight < heightSize
                        : !hasWidthMode || preferredWidth < widthSize;
                ViewCompat.setOverScrollMode(recyclerView, contentFits ? View.OVER_SCROLL_NEVER : OVER_SCROLL_ALWAYS);
            }
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
    
    private void onItemNotMeasured(int i) {
    }

    private void setFirstItemSize(int widthSize, int heightSize, boolean vertical) {
        // Seeds only when both slots are zero, so sizes from earlier passes carry over.
        if (firstItemSize[0] == 0 && firstItemSize[1] == 0) {
            if (vertical) {
                firstItemSize[0] = widthSize;
                firstItemSize[1] = defaultItemSize;
            } else {
                firstItemSize[0] = defaultItemSize;
                firstItemSize[1] = heightSize;
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // A new orientation swaps which slot holds the scroll-axis size, so both are zeroed for
        // reseeding. The null check is needed because LinearLayoutManager's constructor calls
        // setOrientation before this class's field initialisers have run.
        if (null != firstItemSize && getOrientation() != orientation) {
            firstItemSize[0] = 0;
            firstItemSize[1] = 0;
        }
        super.setOrientation(orientation);
    }

    public void clearFixedItemSize() {
        // setFixedItemSize may zero the cache and request layout; fixed mode is turned back off
        // only afterwards.
        setFixedItemSize(DEFAULT_EXTRA_SPACE);
        fixedItemSize = false;
    }

    public void setFixedItemSize(int height) {
        fixedItemSize = true;
        // Only a changed size zeroes the cache so the next measure reseeds from it; the same size
        // skips the relayout.
        if (defaultItemSize != height) {
            defaultItemSize = height;
            firstItemSize[0] = 0;
            firstItemSize[1] = 0;
            requestLayout();
        }
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int
            heightSpec, int[] measuredDimension) {
        View view;
        try {
            // Positions the recycler cannot supply are skipped, leaving the previous size in
            // measuredDimension.
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException ignored) {
            return;
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        // Padding and margins count as used space, so the child spec leaves room for them.
        int widthUsed = getPaddingLeft() + getPaddingRight();
        int heightUsed = getPaddingTop() + getPaddingBottom();
        widthUsed += params.leftMargin + params.rightMargin;
        heightUsed += params.topMargin + params.bottomMargin;

        // Marking insets dirty makes calculateItemDecorationsForChild recompute this view's
        // decoration insets instead of using cached ones; the second mark keeps the real layout
        // pass from reusing insets computed here.
        forceInsetsDirty(params);
        // request a measurement from RecyclerView
        calculateItemDecorationsForChild(view, tempRect);

        widthUsed += getLeftDecorationWidth(view) + getRightDecorationWidth(view);
        heightUsed += getTopDecorationHeight(view) + getBottomDecorationHeight(view);

        view.measure(getChildMeasureSpec(widthSpec, widthUsed, params.width, canScrollHorizontally()),
                getChildMeasureSpec(heightSpec, heightUsed, params.height, canScrollVertically()));

        // Get decorated measurements
        measuredDimension[0] = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
        measuredDimension[1] = getDecoratedMeasuredHeight(view) + params.bottomMargin + params.topMargin;

        forceInsetsDirty(params);
        // The measured view goes back to the recycler so layout can reuse it.
        recycler.recycleView(view);
    }

    private static void forceInsetsDirty(RecyclerView.LayoutParams params) {
        if (reflectionEnabled) {
            try {
                if (insetsDirtyField == null) {
                    insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField
                            ("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }
                insetsDirtyField.set(params, true);
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
                disableReflection();
            }
        }
    }

    private static void disableReflection() {
        reflectionEnabled = false;
    }
}
