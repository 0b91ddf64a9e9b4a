/*
 * A RecyclerView adapter that shows a list of JSON blocks, where each block's "ty" string chooses
 * a row type through a static lookup table, and blocks with unknown types are dropped when a list
 * is appended. fill() replaces the content and starts a background download of a first URL. A
 * scroll listener then requests the stored next-page URL whenever the last row comes into view.
 * Each download parses the reply, reads its "data" (or "blocks") array and its "next" URL, reports
 * to the data callback and appends the rows. The blocks list, nextPageURL, lastRequestedUrl and
 * the raw response are shared by the listener, the download task and the binding code.
 */
package kids.com.rhyme.universalRecycler;

import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import kids.com.naniteremorni.R;
import kids.com.rhyme.Utilities.API;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.Utilities.BasicCallBack;
import kids.com.rhyme.Utilities.UniversalAsynTask;
import kids.com.rhyme.holders.AdviewHolder;
import kids.com.rhyme.holders.AppViewHolder;
import kids.com.rhyme.holders.ButtonViewHolder;
import kids.com.rhyme.holders.CategoryViewHolder;
import kids.com.rhyme.holders.OfflineVideoViewHolder;
import kids.com.rhyme.holders.PromoViewHolder;
import kids.com.rhyme.holders.RecyclerViewHolder;
import kids.com.rhyme.holders.VideoViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniversalRecyclerAdapter extends RecyclerView.Adapter {

    BasicCallBack dataCallback;
    private JSONObject loaderJson;
    private JSONObject loaderBlock;
    private String response;
    private AsyncDownloadTask asyncDownloadTask;
    private boolean isLoaderAdded = false;
    private String nextPageURL;
    private int visibleItemCount;
    private int pastVisibleItems;
    private int totalItemCount;

    /**
     * The scroll listener reads the layout manager once, when it is created, so the RecyclerView
     * must already hold a LinearLayoutManager when this constructor runs.
     */
    public UniversalRecyclerAdapter(final UniversalRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging is considered only when scrolling down (dy > 0) and once at least two
                // blocks are present.
                if (dy > 0 && blocks.size() > 1) {
                    // True when the last item is on screen. For example, with 10 items, the first
                    // visible at position 6 and 4 children attached, 4 + 6 >= 10 triggers a load.
                    if ((layoutManager.getChildCount() + layoutManager
                            .findFirstVisibleItemPosition()) >= layoutManager
                            .getItemCount()) {
                        // optString gives "" when the reply had no "next", so an empty URL here
                        // means no more pages.
                        if (TextUtils.isEmpty(nextPageURL)) {
                            return;
                        }
                        // lastRequestedUrl is set when a task is built, so while that page is
                        // still loading, nextPageURL still equals it and repeated scroll events
                        // start no second request.
                        if (nextPageURL.equals(lastRequestedUrl)) {
                            return;
                        }
                        // End has been reached, load the next page
                        if (!TextUtils.isEmpty(nextPageURL)) {
                            asyncDownloadTask = new AsyncDownloadTask(nextPageURL, false);
                            asyncDownloadTask.executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends without filtering by type and without notifying the view, unlike addToListEnd.
     */
    private void addToBlocks(List<JSONObject> jsonObjects) {
        for (JSONObject jObject : jsonObjects) {
            blocks.add(jObject);
        }

    }

    /**
     * These values are the view-type ids returned by getItemViewType and switched on when creating
     * and binding holders.
     */
    private static final int TYPE_INVALID = -1;
    private static final int TYPE_CHANNEL = 0;
    private static final int TYPE_YOUTUBE_LIST = 1;
    private static final int TYPE_ADVIEW = 4;
    private static final int PROMO_VIEW = 9;
    private static final int PRODUCT_VIEW = 10;
    private static final int RECYCLER_VIEW = 11;
    private static final int BUTTON_VIEW = 12;
    private static final int SHORTS_VIEW = 13;
    private static final int CAT_VIEW = 14;
    private static final int OVIDEO_VIEW = 15;
    private static final int APP_VIEW = 16;

    /**
     * Maps each "ty" code to a view type. "avh" maps to SHORTS_VIEW, for which onCreateViewHolder
     * has no layout.
     */
    private static final Map<String, Integer> sMap = new Hashtable<String, Integer>();

    static {
        sMap.put("cl", TYPE_CHANNEL);
        sMap.put("yy", TYPE_YOUTUBE_LIST);
        sMap.put("ad", TYPE_ADVIEW);
        sMap.put("pv", PROMO_VIEW);
        sMap.put("product", PRODUCT_VIEW);
        sMap.put("rv", RECYCLER_VIEW);
        sMap.put("button", BUTTON_VIEW);
        sMap.put("cat", CAT_VIEW);
        sMap.put("vv", OVIDEO_VIEW);
       sMap.put("avh", SHORTS_VIEW);
        sMap.put("app",APP_VIEW);
    }

    /**
     * A null code or one absent from sMap gives TYPE_INVALID (-1).
     */
    public static int getTypeValue(String itemType) {
        if (itemType != null && sMap.containsKey(itemType))
            return sMap.get(itemType);
        else
            return TYPE_INVALID;
    }

    private BasicCallBack fontClickCallback;

    public void setFontClickCallback(BasicCallBack fontClickCallback) {
        this.fontClickCallback = fontClickCallback;
    }

    /**
     * Downloads one page on AsyncTask's thread pool and merges it into blocks on the main thread.
     * The constructor records lastRequestedUrl on the calling thread, before the task runs.
     */
    protected class AsyncDownloadTask extends UniversalAsynTask {
        private final String url;
        boolean loadMore = false;

        AsyncDownloadTask(String url, boolean loadMore) {
            lastRequestedUrl = url;
            this.url = url;
            this.loadMore = loadMore;
        }

        String result;

        /**
         * Runs off the main thread. It stores the raw text both in result, which is read by
         * onPostExecute, and in the shared response field, which is later handed to video holders.
         */
        @Override
        protected Void doInBackground(String... params) {
            result = API.makeServiceCall(url);
            response = result;

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result1) {
            // A null or empty result is treated as a network failure: a toast is shown and blocks
            // stay unchanged.
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Text that is not valid JSON only prints a stack trace. Nothing is appended and
                // nextPageURL keeps its old value.
                if (jsonObject == null)
                    return;
                try {
                    // A trailing "prgs" block is removed before new rows are appended. After the
                    // removal blocks.size() equals the old last index, e.g. 8 blocks, index 7 is
                    // removed, size becomes 7, and notifyItemRemoved(7) is sent.
                    if (isLoaderAdded && blocks.size() > 0) {
                        if ("prgs".equals(blocks.get(blocks.size() - 1).optString("ty"))) {
                            blocks.remove(blocks.size() - 1);
                            notifyItemRemoved(blocks.size());
                            isLoaderAdded = false;
                        } else {
                            isLoaderAdded = false;

                        }
                    }

                    // This is to check if data array is coming in the
                    // response

                    JSONArray responseArray = jsonObject.optJSONArray("data");

                    // Replies may carry their rows under "blocks" instead of "data".
                    if (responseArray == null) {

                        responseArray = jsonObject.optJSONArray("blocks");
                    }
                    // nextPageURL is updated only when the reply has rows. An empty reply leaves
                    // it equal to lastRequestedUrl, so the scroll check will not request it again.
                    if (responseArray != null && responseArray.length() > 0) {

                        nextPageURL = jsonObject.optString("next");
                        List<JSONObject> list = new ArrayList<JSONObject>();
                        for (int i = 0; i < responseArray.length(); i++) {
                            // An element that is not an object throws JSONException, caught below.
                            // The page is then dropped even though nextPageURL was already
                            // updated.
                            list.add(responseArray.getJSONObject(i));
                        }

                        // The callback gets the same list object that addToListEnd then prunes in
                        // place, before any pruning has happened.
                        if (dataCallback != null) {

                            dataCallback.callBack(ActivitySwitchHelper.STATUS_SUCCESS, list);
                        }

                        addToListEnd(list);

                    } else if (blocks != null && blocks.size() == 0) {
                        if (dataCallback != null) {

                            dataCallback.callBack(ActivitySwitchHelper.STATUS_FAIL, null);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ActivitySwitchHelper.showToast("Check your Network connection !");
            }

        }
    }

    private BasicCallBack mbasicCallBack;

    /**
     * Appends each array element in order, starting at the current count, and sends one range
     * notification. For example, with 5 items and an array of 3, they go to positions 5–7 and
     * notifyItemRangeInserted(5, 3) is sent. No type filtering is done here, so unknown types get
     * an empty row.
     */
    public void addDataonBottom(JSONArray array) {
        int endSize = this.getItemCount();
        int j = 0;
        for (int i = endSize; j < array.length(); i++, j++) {
            try {
                blocks.add(i, array.getJSONObject(j));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        notifyItemRangeInserted(endSize, j);
    }

    /**
     * Modifies the caller's list: entries with an unknown "ty" are removed before the rest are
     * appended.
     */
    public void addToListEnd(List<JSONObject> list) {
        if (list == null)
            return;
        for (int i = 0; i < list.size(); i++) {
            if (UniversalRecyclerAdapter.getTypeValue(list.get(i).optString("ty")) == TYPE_INVALID) {
                list.remove(i);
                // Stepping back keeps the index on the element that slid into the removed slot.
                // With [valid, invalid, c], index 1 is removed, i returns to 0, and the next pass
                // checks c at index 1.
                i--;
            }
        }

        int endSize = 0;
        // Only this size read is synchronized; the addAll below is not.
        synchronized (blocks) {
            endSize = blocks.size();
        }

        blocks.addAll(list);

        // A single row gets notifyItemInserted, any other count a range insert starting at the old
        // size.
        if (list.size() == 1)
            notifyItemInserted(endSize);
        else
            notifyItemRangeInserted(endSize, list.size());
    }

    /**
     * Removes the first block whose "id" matches and notifies that position; an empty id does
     * nothing.
     */
    private void onDelete(String id) {
        if (TextUtils.isEmpty(id))
            return;

        int pos = -1;
        for (JSONObject jsonObject : blocks) {
            pos++;
            if (id.equals(jsonObject.optString("id"))) {
                blocks.remove(pos);

                notifyItemRemoved(pos);
                // Leaving the loop right after the removal is required, since continuing a
                // for-each over the modified ArrayList would throw
                // ConcurrentModificationException.
                break;
            }
        }

    }

    public void clearData() {
        blocks.clear();
        notifyDataSetChanged();
    }

    public void setOnItemCallBack(BasicCallBack basicCallBack) {
        mbasicCallBack = basicCallBack;

    }

    UniversalRecyclerView recyclerView;

    String lastRequestedUrl;

    /**
     * Replaces all content: drop any download still running, clear, register the data callback,
     * show the given blocks, then fetch nextUrl in the background and append its blocks when it
     * returns.
     */
    public void fill(String nextUrl, List<JSONObject> jsonObjects,
                     BasicCallBack dataCallback, BasicCallBack call) {
        // cancel(false) does not interrupt the download, but AsyncTask then calls onCancelled
        // instead of onPostExecute, so the old page is not appended.
        if (asyncDownloadTask != null)
            asyncDownloadTask.cancel(false);
        blocks.clear();
        notifyDataSetChanged();
        this.dataCallback = dataCallback;
        addToListEnd(jsonObjects);
        // An empty nextUrl shows only the given blocks and starts no download.
        if (!TextUtils.isEmpty(nextUrl)) {
            asyncDownloadTask = new AsyncDownloadTask(nextUrl, false);
            asyncDownloadTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }

    }

    /**
     * The single backing list for every row. getBlocks returns this live list, so callers that
     * change it must notify the adapter themselves.
     */
    ArrayList<JSONObject> blocks = new ArrayList<JSONObject>();

    public ArrayList<JSONObject> getBlocks() {
        return blocks;
    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A block without "ty" yields "", which maps to TYPE_INVALID and, in onCreateViewHolder,
        // to an empty row.
        String type = blocks.get(position).optString("ty", "");
        return UniversalRecyclerAdapter.getTypeValue(type);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position

        final JSONObject snippet = blocks.get(position);
        // Dispatches on the holder's own type. Types with no case here, such as invalid or shorts,
        // bind nothing.
        int type = holder.getItemViewType();
        switch (type) {
            // Video rows also receive response, the raw text of the most recent download, which is
            // not necessarily the page this block came from.
            case TYPE_YOUTUBE_LIST:
                ((VideoViewHolder)holder).fill(snippet, response,position);

                break;
            case TYPE_CHANNEL:
                break;
            case PROMO_VIEW:
                PromoViewHolder promoViewHolder = (PromoViewHolder) holder;
                promoViewHolder.fill(snippet, position);
                break;

            case TYPE_ADVIEW:
                AdviewHolder adviewHolder = (AdviewHolder) holder;
                adviewHolder.fill(snippet);
                break;
            case PRODUCT_VIEW:
                break;
            case OVIDEO_VIEW:
                OfflineVideoViewHolder offlineVideoViewHolder =
                        (OfflineVideoViewHolder) holder;
                offlineVideoViewHolder.fill(snippet, position);
                break;
            case RECYCLER_VIEW:
                RecyclerViewHolder recyclerViewHolder =
                        (RecyclerViewHolder) holder;
                recyclerViewHolder.fill(snippet, position);
                break;
            case BUTTON_VIEW:

                ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;

                buttonViewHolder.fill(snippet, position);

                break;
            case CAT_VIEW:

                ((CategoryViewHolder) holder).fill(snippet, position);
                break;

            case APP_VIEW:

                ((AppViewHolder) holder).fill(snippet, position);
                break;

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Inflates with the context held by ActivitySwitchHelper rather than the parent's context.
        LayoutInflater inflater = LayoutInflater
                .from(ActivitySwitchHelper.getContext());

        switch (viewType) {

            case TYPE_YOUTUBE_LIST:
                viewHolder = new VideoViewHolder(inflater.inflate(R.layout.video_unit1,
                        parent, false));
                break;
            case TYPE_CHANNEL:
                break;
            case OVIDEO_VIEW:
                viewHolder = new OfflineVideoViewHolder(inflater.inflate(R.layout.unit_offline_video, parent,
                        false));
                break;
            case PROMO_VIEW:
                viewHolder = new PromoViewHolder(inflater.inflate(R.layout.unit_promo, parent, false));
                break;
            case TYPE_ADVIEW:
                viewHolder = new AdviewHolder(inflater.inflate(R.layout.unit_adview, parent, false));
                break;
            case APP_VIEW:

                viewHolder = new AppViewHolder(inflater.inflate(R.layout.unit_app,
                        parent, false));
                break;
            case PRODUCT_VIEW:
                break;

            case RECYCLER_VIEW:
                viewHolder = new RecyclerViewHolder(inflater.inflate(R.layout.unit_recyclerview,
                        parent, false));
                break;

            case BUTTON_VIEW:
                viewHolder = new ButtonViewHolder(inflater.inflate(R.layout.unit_button,
                        parent, false));
                break;

            case CAT_VIEW:
                viewHolder = new CategoryViewHolder(inflater.inflate(R.layout.unit_category,
                        parent, false));
                break;

        }
        // Channel, product and shorts blocks have no layout of their own: they get an empty row.
        if (viewHolder == null)
            viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        return viewHolder;
    }

    /**
     * Ids follow position, so a block's id changes whenever blocks before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
