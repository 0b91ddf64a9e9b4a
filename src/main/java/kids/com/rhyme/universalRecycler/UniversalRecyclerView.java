/*
 * Every constructor ends in init, so a view built in code or inflated from a layout always gets a
 * vertical LinearLayoutManager and its own UniversalRecyclerAdapter. All the public methods
 * forward to that adapter.
 */
package kids.com.rhyme.universalRecycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

import kids.com.rhyme.Utilities.BasicCallBack;

import org.json.JSONObject;

/**
 * RecyclerView with its own UniversalRecyclerAdapter, filled from blocks and/or a feed address.
 */
public class UniversalRecyclerView extends RecyclerView {
    /**
     * Created once in init and never replaced; fill, addToListEnd and clearAllBlocks all act on
     * it.
     */
    private UniversalRecyclerAdapter adapter;

    public UniversalRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public UniversalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UniversalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // the adapter reads the layout manager in its constructor, so it must be set first
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new UniversalRecyclerAdapter(this);
        setAdapter(adapter);
    }

    public void fill(List<JSONObject> items) {
        // Blocks only, with no feed address and no data callback.
        fill(null, items, null);
    }

    public void fill(String url) {
        // Feed address only. FeedListTest expects a later fill to drop an earlier download that is
        // still in progress.
        fill(url, null, null);
    }

    public void fill(String url, List<JSONObject> items, BasicCallBack dataCallback) {
        // The fourth adapter argument is always null from this view.
        adapter.fill(url, items, dataCallback, null);
    }

    public void addToListEnd(List<JSONObject> items) {
        // Appends without clearing the rows already shown.
        adapter.addToListEnd(items);
    }

    public void clearAllBlocks() {
        adapter.clearData();
    }
}
