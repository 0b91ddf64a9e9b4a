/*
 * An abstract AsyncTask taking String parameters, with no progress or result type and no members
 * of its own.
 */
package kids.com.rhyme.Utilities;

import android.os.AsyncTask;

public abstract class UniversalAsynTask extends AsyncTask<String, Void, Void> {
}
