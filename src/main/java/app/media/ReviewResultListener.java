/*
 * Handles a review-info request's result: a successful task's ReviewInfo is stored on the activity
 * and the in-app review flow launched at once, with NoopReviewListener's shared instance chained
 * on its completion.
 */
package app.media;

import com.google.android.play.core.review.ReviewInfo;
import com.ralvador.statussaver.MainActivity;

import java.util.Objects;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ReviewResultListener implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;

    public ReviewResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        // Fails fast with NullPointerException when built with a null activity.
        Objects.requireNonNull(activity);
        // When task.isSuccessful() is false, activity.reviewInfo keeps its previous value.
        if (!task.isSuccessful()) {
            return;
        }
        activity.reviewInfo = task.getResult();
        activity.reviewManager.launchReviewFlow(activity, activity.reviewInfo).addOnCompleteListener(NoopReviewListener.instance);
    }
}
