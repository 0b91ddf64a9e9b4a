/*
 * The url comes from the constructor, so the arguments given to execute are ignored. After a
 * completed run the callback receives either STATUS_SUCCESS with a JSONObject or STATUS_FAIL with
 * null.
 */
package kids.com.rhyme.Utilities;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a url in the background and hands the body back as a JSONObject on the main thread.
 */
public class BaseCustomAsyncClass extends AsyncTask<String, Void, String> {
    private final BasicCallBack callBack;
    private final String url;

    public BaseCustomAsyncClass(BasicCallBack callBack, String url) {
        this.callBack = callBack;
        this.url = url;
    }

    @Override
    protected String doInBackground(String... params) {
        // params is unused; the constructor's url is what gets fetched.
        return API.makeServiceCall(url);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null body, from a network failure or a non-2xx status, fails, and so does a body that
        // is not a JSON object: an array such as [] makes the JSONObject constructor throw, giving
        // STATUS_FAIL.
        JSONObject json = null;
        if (result != null) {
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json != null)
            callBack.callBack(ActivitySwitchHelper.STATUS_SUCCESS, json);
        else
            callBack.callBack(ActivitySwitchHelper.STATUS_FAIL, null);
    }
}
