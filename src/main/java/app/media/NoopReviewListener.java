package app.media;

import c.e.a.c.a.i.a_2;
import c.e.a.c.a.i.r;

import com.ralvador.statussaver.MainActivity;

/**
 * The callback ignores the task and only reads MainActivity.reviewState into an unused local.
 */
public final class NoopReviewListener implements a_2 {

    public static final NoopReviewListener instance = new NoopReviewListener();

    @Override
    public final void a(r task) {
        int state = MainActivity.reviewState;
    }

}
