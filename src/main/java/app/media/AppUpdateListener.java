package app.media;

import android.content.IntentSender;

import c.e.a.c.a.a.a_2;
import c.e.a.c.a.a.b_2;
import c.e.a.c.a.a.c_2;

import com.ralvador.statussaver.MainActivity;

public class AppUpdateListener implements c.e.a.c.a.i.c_2 {

    public final MainActivity activity;
    public final b_2 updateManager;

    public AppUpdateListener(MainActivity activity, b_2 appUpdateManager) {
        this.activity = activity;
        this.updateManager = appUpdateManager;
    }

    @Override
    public void b(Object obj) {
        // Any other argument type throws ClassCastException.
        a_2 appUpdateInfo = (a_2) obj;
        // Start the update flow (type 1) when an update is available (2) and that flow is allowed
        if (appUpdateInfo.o() == 2 && appUpdateInfo
                .b(c_2.c(1)) != null) {
            try {
                // Passes activity.maxDisplayCount last. A SendIntentException is only logged, so
                // no update starts and nothing retries.
                updateManager.b(appUpdateInfo , 1, activity, activity.maxDisplayCount);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }

    }
}
