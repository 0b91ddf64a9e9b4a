/*
 * Runs a short sideways shake on a view and reports the end through BasicCallBack, passing the
 * caller's flag back unchanged as the data.
 */
package kids.com.rhyme.Utilities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

public class Utils {

    /**
     * Shakes the view sideways for 300 ms, then calls back (STATUS_SUCCESS, flag).
     */
    public static void shakeAnimation(View view, final BasicCallBack callBack, final boolean flag) {
        // The values go from 0 to 10 px, but CycleInterpolator(3) maps time through a sine of
        // three full cycles. The view therefore swings up to 10 px each way three times and ends
        // back at 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, 10f);
        animator.setInterpolator(new CycleInterpolator(3));
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after a cancel, so the callback runs in that case too.
                callBack.callBack(ActivitySwitchHelper.STATUS_SUCCESS, flag);
            }
        });
        animator.start();
    }
}
