/*
 * A single-method callback. The type of data depends on the caller: BaseCustomAsyncClass passes a
 * JSONObject or null, and Utils passes a Boolean.
 */
package kids.com.rhyme.Utilities;

public interface BasicCallBack {
    void callBack(int statusCode, Object data);
}
