/*
 * Shared completion listener chained after the review flow; onComplete only copies
 * MainActivity.reviewState into a local and leaves the task unread.
 */
package app.media;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.ralvador.statussaver.MainActivity;

public final class NoopReviewListener implements OnCompleteListener {

    public static final NoopReviewListener instance = new NoopReviewListener();

    @Override
    public final void onComplete(Task task) {
        int state = MainActivity.reviewState;
    }

}
