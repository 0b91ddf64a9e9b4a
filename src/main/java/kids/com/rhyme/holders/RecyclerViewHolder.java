/*
 * Binds a row that hosts a nested UniversalRecyclerView and fills it from a section object. fill
 * chooses a layout manager from the "type" string and records the section "tag" on the root view.
 * It then either seeds the list with local entries and appends results fetched from the "load"
 * URL, or hands that URL to the nested list to load. The tag stored on the root view lets a later
 * fill with the same section skip all work.
 */
package kids.com.rhyme.holders;

import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import kids.com.naniteremorni.R;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.Utilities.BaseCustomAsyncClass;
import kids.com.rhyme.Utilities.BasicCallBack;
import kids.com.rhyme.universalRecycler.UniversalRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    private UniversalRecyclerView universalRecyclerView;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        universalRecyclerView = itemView.findViewById(R.id.unit_rv);
        rootView = itemView;
    }

    /**
     * Builds a single button entry with the "stories" tag and makes it the whole content of the
     * nested list.
     */
    private void adCatRV() {
        JSONObject storiesButton = new JSONObject();
        try {
            storiesButton.put("ty", "button");
            storiesButton.put("text", "Read Stories Offline");
            storiesButton.put("tag", "stories");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        arrayList.add(storiesButton);
        universalRecyclerView.fill(arrayList);

    }


    /**
     * Fetches the URL on the shared thread pool. On success every object in the response's "data"
     * array is appended after the entries already shown; any other status or a missing array
     * leaves the list unchanged.
     */
    private void loadDataOnBottom(String url) {

        BasicCallBack basicCallBack = new BasicCallBack() {
            @Override
            public void callBack(int statusCode, Object data) {
                if (statusCode == ActivitySwitchHelper.STATUS_SUCCESS) {
                    ArrayList<JSONObject> list = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = (JSONObject) data;
                    try {
                        jsonArray = jsonObject.getJSONArray("data");

                        for (int k = 0; k < jsonArray.length(); k++) {
                            list.add(jsonArray.getJSONObject(k));
                        }

                        universalRecyclerView.addToListEnd(list);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        BaseCustomAsyncClass baseCustomAsyncClass = new BaseCustomAsyncClass(basicCallBack, url);
        baseCustomAsyncClass.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }


    /**
     * Fills the list with eight entries, all the same "vv" object, one per offline video tile.
     */
    private void loadOfflineWork() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ty", "vv");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ArrayList<JSONObject> list = new ArrayList<>();
        list.add(jsonObject);
        list.add(jsonObject);
        list.add(jsonObject);
        list.add(jsonObject);
        list.add(jsonObject);
        list.add(jsonObject);
        list.add(jsonObject);
        list.add(jsonObject);

        universalRecyclerView.fill(list);

    }


    public void fill(JSONObject jsonObject, int position) {

        // Comparing against the stored tag keeps a holder that is bound again to the same section
        // from clearing and reloading its list.
        if (rootView.getTag() != null && rootView.getTag().equals(jsonObject.optString("tag")))
            return;

        universalRecyclerView.clearAllBlocks();
        String type = jsonObject.optString("type", null);

        // Letters are tested in the order h, g, v, so a type such as "hg" gets the horizontal
        // list; "g" gives two columns, "v" one column and anything else three.
        if (type.contains("h")) {
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager
                    (ActivitySwitchHelper.context, LinearLayoutManager.HORIZONTAL, false);
            universalRecyclerView.setLayoutManager(horizontalLayoutManager);

        } else if (type.contains("g")) {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ActivitySwitchHelper.context, 2);
            universalRecyclerView.setLayoutManager(mLayoutManager);

        } else if (type.contains("v")) {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ActivitySwitchHelper.context, 1);
            universalRecyclerView.setLayoutManager(mLayoutManager);
        } else {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ActivitySwitchHelper.context, 3);
            universalRecyclerView.setLayoutManager(mLayoutManager);
        }

        String bottomUrl = jsonObject.optString("load", null);
        // Stored before loading so the next fill with this tag returns early.
        rootView.setTag(jsonObject.optString("tag"));

        if (jsonObject.optString("tag").contains("one")) {
            loadOfflineWork();

            // Here the remote entries are appended after the eight local ones rather than
            // replacing them.
            if (bottomUrl != null)
                loadDataOnBottom(bottomUrl);

        } else {


            // An empty load URL leaves the cleared list empty.
            if (bottomUrl != null && !bottomUrl.isEmpty())
                universalRecyclerView.fill(bottomUrl);
        }
    }
}
