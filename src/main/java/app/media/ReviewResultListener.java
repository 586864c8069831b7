package app.media;

import com.google.android.play.core.review.ReviewInfo;
import com.ralvador.statussaver.MainActivity;

import java.util.Objects;

import c.e.a.c.a.i.a_2;
import c.e.a.c.a.i.r;

public final class ReviewResultListener implements a_2 {
    public final MainActivity activity;

    public ReviewResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(r task) {
        MainActivity activity = this.activity;
        // Throws before the task is inspected if the listener was built without an activity.
        Objects.requireNonNull(activity);
        // When task.f() is false, activity.reviewInfo keeps its previous value.
        if (!task.f()) {
            return;
        }
        // Throws ClassCastException if task.e() is not a ReviewInfo.
        activity.reviewInfo = (ReviewInfo) task.e();
    }
}
