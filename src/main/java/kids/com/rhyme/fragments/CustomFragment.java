/*
 * Shows a list of content blocks in a UniversalRecyclerView. The blocks are loaded either from a
 * URL passed in the arguments or, when no URL is given, built from a YouTube playlist whose id
 * arrives as the "search" argument. onCreateView inflates the layout once, caches it in view,
 * wires the toolbar and starts the first load. onViewCreated then finds the SwipeRefreshLayout,
 * turns its spinner on for that first load and installs the switch and pull-to-refresh listeners.
 * Every load reports through the shared callBack field, whose success branch stops the spinner,
 * so it relies on onViewCreated having run before an async result arrives.
 */
package kids.com.rhyme.fragments;

import android.app.Fragment;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import kids.com.naniteremorni.R;
import kids.com.rhyme.New.CheckNetwork;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.Utilities.BaseCustomAsyncClass;
import kids.com.rhyme.Utilities.BasicCallBack;
import kids.com.rhyme.Utilities.Urls;
import kids.com.rhyme.universalRecycler.UniversalRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFragment extends Fragment {
    /**
     * Argument URL, kept unchanged so that unchecking the switch can return to it after currentUrl
     * has moved to the alternate feed.
     */
    private String url;
    String searchQuery;
    private UniversalRecyclerView recyclerView;
    private RelativeLayout relativeLayout;
    private View view;
    ImageView backButton;
    private boolean showToolBar = true;
    BasicCallBack callBack;
    SwipeRefreshLayout swipeRefreshLayout;
    Switch goparentoSwitch;
    /**
     * The feed currently on screen; pull-to-refresh reloads it, and when it is empty a refresh
     * goes to fetchPlaylist instead.
     */
    String currentUrl;
    /**
     * True only when the arguments carried a "url"; the playlist callback does nothing while it is
     * true.
     */
    Boolean hasUrl = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and reused when the fragment's view is recreated, so the first
        // load is not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.custom_fragment, container,
                    false);

            goparentoSwitch = this.view.findViewById(R.id.goparento_switch);

            // without a url, the fragment shows a playlist found by search
            Bundle args = getArguments();
            if (args != null && args.containsKey("url")) {
                url = args.getString("url");
                currentUrl = url;
                // Only URLs containing this substring show the switch that toggles to the
                // alternate feed; the playlist path hides it again in fetchPlaylist.
                if (currentUrl.contains("goparento")) {
                    goparentoSwitch.setVisibility(View.VISIBLE);
                } else {
                    goparentoSwitch.setVisibility(View.GONE);
                }
                hasUrl = true;
            } else {
                hasUrl = false;
                // In this branch "search" holds the playlist id that fetchPlaylist puts into the
                // request URL.
                searchQuery = args.getString("search");
            }


            // set the toolbar
            relativeLayout = view.findViewById(R.id.top_view);

            backButton = view.findViewById(R.id.back_button);
            backButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().onBackPressed();
                        }
                    });
            final TextView categoryTextView = view.findViewById(R.id.custom_title);
            categoryTextView.setTypeface(Typeface.createFromAsset(ActivitySwitchHelper.context.getAssets(), "fonts/foo.ttf"));
            // The argument title defaults to "", which leaves the layout's own text, and a title
            // query parameter in the URL overrides it below.
            String title = args.getString("title", "");

            if (!TextUtils.isEmpty(title)) {
                categoryTextView.setText(title);
            }


            recyclerView = view.findViewById(R.id.cf_list);


            if (!TextUtils.isEmpty(url)) {

                // For example, a url ending in "?title=Songs" yields "Songs", which replaces any
                // title from the arguments.
                String titleForCategory = Uri.parse(url).getQueryParameter("title");
                if (!TextUtils.isEmpty(titleForCategory)) {
                    categoryTextView.setText(titleForCategory);

                }
                // Only a successful status stops the spinner; on failure it keeps spinning until a
                // refresh finds no network.
                callBack = new BasicCallBack() {
                    @Override
                    public void callBack(int statusCode, Object data) {
                        if (statusCode == ActivitySwitchHelper.STATUS_SUCCESS) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                };


                recyclerView.fill(url, null, callBack);

            } else {
                fetchPlaylist();

            }

        } else {
            // A reused view is still attached to the previous container, and returning it while it
            // has a parent would make the framework throw when it adds the view again.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean firstLoad = swipeRefreshLayout == null;
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // The spinner starts on for the initial load and is turned off by callBack once data
        // arrives; a reused view started no load, so its spinner is left as it was.
        if (firstLoad)
            swipeRefreshLayout.setRefreshing(true);

        // Checking clears the blocks and loads the fixed alternate feed into currentUrl;
        // unchecking sets currentUrl back to url and fills again. The label text flips with each
        // state.
        goparentoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    currentUrl = "http://goparento.com/api/v1/dev/feed?key=YOUR_API_KEY&lang=en";
                    recyclerView.clearAllBlocks();
                    recyclerView.fill(currentUrl, null, callBack);
                    goparentoSwitch.setText("English");
                } else {
                    currentUrl = url;
                    recyclerView.fill(currentUrl, null, callBack);
                    goparentoSwitch.setText("Hindi");

                }
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old blocks are cleared first so the reload does not append to them; an empty
                // currentUrl means playlist mode.
                recyclerView.clearAllBlocks();
                if (!TextUtils.isEmpty(currentUrl)) {
                    recyclerView.fill(currentUrl, null, callBack);
                } else {
                    fetchPlaylist();

                }
                // When offline no successful callback will come to stop the spinner, so it is
                // stopped here at once.
                if (!CheckNetwork.isInternetAvailable(ActivitySwitchHelper.context)) {
                    swipeRefreshLayout.setRefreshing(false);

                }

            }
        });


    }

    /**
     * Replaces the shared callBack with one that turns the playlist response into video items,
     * then starts the request on a background executor. The switch is hidden because the playlist
     * view has no alternate feed.
     */
    void fetchPlaylist() {
        goparentoSwitch.setVisibility(View.GONE);
        callBack = new BasicCallBack() {
            @Override
            public void callBack(int statusCode, Object data) {
                if (statusCode == ActivitySwitchHelper.STATUS_SUCCESS) {
                    if (!hasUrl) {
                        JSONObject jsonObject = (JSONObject) data;
                        JSONArray jsonArray = jsonObject.optJSONArray("items");
                        ArrayList<JSONObject> jsonObjects = new ArrayList<>();
                        JSONObject videoItem = null;
                        // A missing or empty "items" array only shows a toast; the code still
                        // falls through, fills the grid with the empty list and stops the spinner.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            String videoId = "", videoName = "";

                            for (int i = 0; i < jsonArray.length(); i++) {
                                videoItem = new JSONObject();
                                // Each item is read along the path
                                // items[i].snippet.resourceId.videoId, and its name from
                                // items[i].snippet.title.
                                videoId = jsonArray.optJSONObject(i).optJSONObject("snippet")
                                        .optJSONObject("resourceId").optString("videoId");
                                videoName = jsonArray.optJSONObject(i).optJSONObject("snippet").optString("title");
                                try {
                                    videoItem.put("videoId", videoId);
                                    videoItem.put("ty", "yy");
                                    // Every item carries the whole response as a string, so a
                                    // 20-item playlist holds 20 copies of it.
                                    videoItem.put("res", jsonObject.toString());
                                    videoItem.put("name", videoName);
                                    jsonObjects.add(videoItem);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        } else {
                            ActivitySwitchHelper.showToast("Something went wrong...");
                        }
                        // Playlist items are laid out in a two-column grid, unlike the URL-driven
                        // path, which keeps the view's own layout manager.
                        recyclerView.setLayoutManager(new GridLayoutManager(ActivitySwitchHelper.context, 2));
                        recyclerView.fill(jsonObjects);
                        swipeRefreshLayout.setRefreshing(false);

                    }
                }

            }

        };
        // The request URL is the playlistItems endpoint with searchQuery as playlistId, followed
        // by the suffix in Urls.fetchDataPart2.
        String playlistUrl = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=" + searchQuery
                + Urls.fetchDataPart2;
        // THREAD_POOL_EXECUTOR lets this task run in parallel rather than queue behind other
        // AsyncTasks on the default serial executor.
        new BaseCustomAsyncClass(callBack, playlistUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);


    }
}
