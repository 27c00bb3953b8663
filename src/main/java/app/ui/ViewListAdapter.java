/*
 * Adapter that serves a list of views it already holds and leaves out any that are not VISIBLE.
 * getCount rebuilds a map from visible position to list index on each call, and getItem and
 * getView read that map. Positions are therefore valid only as of the latest getCount, and a
 * visibility change shows up at the next count.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewListAdapter extends BaseAdapter {

    private final List<View> children;
    /**
     * Visible position to index in children; for example, children hidden, shown, shown give 0→1
     * and 1→2.
     */
    private final Map<Integer, Integer> visibleIndex;

    public ViewListAdapter() {
        children = new ArrayList<>();
        visibleIndex = new HashMap<>();
    }

    public void addChild(View view) {
        children.add(view);
    }

    public void insertChild(View view, int position) {
        children.add(position, view);
    }

    @Override
    public int getCount() {
        // Rebuilt on every call, and the only place the map is filled.
        visibleIndex.clear();
        int visibleIndexCount = 0;
        int index = 0;
        for (View child : children) {
            if (child.getVisibility() == View.VISIBLE) {
                visibleIndex.put(visibleIndexCount, index);
                visibleIndexCount++;
            }
            index++;
        }
        return visibleIndexCount;
    }

    @Override
    public Object getItem(int position) {
        // Maps the visible position as getView does.
        return children.get(visibleIndex.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // IGNORE_ITEM_VIEW_TYPE keeps the list from recycling these stored views into other
        // positions.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView and returns the stored view; a position missing from the map, as
        // before any getCount, throws when unboxed.
        int actualPosition = visibleIndex.get(position);
        return children.get(actualPosition);
    }
}
