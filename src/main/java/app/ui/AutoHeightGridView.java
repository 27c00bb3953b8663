/*
 * A GridView that takes child views through addView and hands them to its own ViewListAdapter
 * instead of holding them as ViewGroup children. When its layout height is WRAP_CONTENT, onMeasure
 * sizes it to fit every row. It measures the first item plus the vertical spacing and multiplies
 * that by the row count worked out from the item count and columnCount. setEnabled does nothing.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;

import java.util.UUID;

public class AutoHeightGridView extends GridView {

    /**
     * A random value created once per instance in the constructor.
     */
    private final UUID objectId;
    /**
     * Holds the views passed to addView; it is created in init and serves as the grid's adapter.
     */
    private ViewListAdapter adapter;

    /**
     * Set and read by callers only; the grid itself never reads it.
     */
    private Object value;
    /**
     * Copy of the setNumColumns value, used by onMeasure to count rows; change it only through
     * setColumnCount.
     */
    private int columnCount;
    /**
     * Row spacing that onMeasure adds to each row's height; only setVerticalPadding updates it.
     */
    private int verticalPadding;
    private Boolean enabledState;
    private boolean canBeEnabled;

    public UUID getObjectId() {
        return objectId;
    }

    public Object getValue() {
        return value;
    }

    public AutoHeightGridView(Context context) {
        super(context);
        objectId = UUID.randomUUID();
        value = null;
        enabledState = null;
        canBeEnabled = true;
        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        // Three columns by default; setColumnCount keeps columnCount in step for onMeasure.
        setColumnCount(3);
        setColumnWidth(160);
        setVerticalScrollBarEnabled(false);
        // Store a pointer to the ViewListAdapter with AutoHeightGridView
        adapter = new ViewListAdapter();
        setAdapter(adapter);
    }

    public void setColumnCount(int columnCount) {
        setNumColumns(columnCount);
        this.columnCount = columnCount;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled state is not passed on to the grid.
    }

    public void setHorizontalPadding(int pixels) {
        setHorizontalSpacing(pixels);
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setVerticalPadding(int pixels) {
        setVerticalSpacing(pixels);
        verticalPadding = pixels;
    }

    /**
     * Applies only with an adapter and WRAP_CONTENT height. For example, 7 items in 3 columns give
     * 3 rows, and an item 40 px tall with 8 px spacing gives 3 × 48 plus top and bottom padding.
     * With no items the default measurement stays.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Adapter listAdapter = getAdapter();
        if ((listAdapter != null) && (getLayoutParams().height == LayoutParams.WRAP_CONTENT)) {
            int width = getMeasuredWidth();
            // Uses the current width as an AT_MOST limit, and that width is 0 before the first
            // layout.
            int itemWidthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
            // getCount must run before getView, because it builds the visible-position map that
            // getView reads.
            int totalItemCount = listAdapter.getCount();
            if (totalItemCount > 0) {
                // Only the first visible item is measured, and every row is taken to share its
                // height.
                View listItem = listAdapter.getView(0, null, this);
                listItem.measure(itemWidthSpec, 0);
                int itemHeight = listItem.getMeasuredHeight() + verticalPadding;
                int rowNumber = totalItemCount / columnCount;
                if (totalItemCount % columnCount > 0)
                    rowNumber++;
                int totalHeight = rowNumber * itemHeight + getPaddingTop() + getPaddingBottom();
                setMeasuredDimension(width, totalHeight);
            }
        }
    }

    public void setCanBeEnabled(boolean value) {
        canBeEnabled = value;
    }

    /**
     * Children go into the adapter. Their params are converted to AbsListView.LayoutParams because
     * list items need that type.
     */
    @Override
    public void addView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            view.setLayoutParams(new AbsListView.LayoutParams(params.width, params.height));
        }
        adapter.addChild(view);
    }

    /**
     * index counts all stored children, visible or not.
     */
    @Override
    public void addView(View view, int index) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            view.setLayoutParams(new AbsListView.LayoutParams(params.width, params.height));
        }
        adapter.insertChild(view, index);
    }
}
