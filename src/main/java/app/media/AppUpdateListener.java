package app.media;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;

import com.ralvador.statussaver.MainActivity;

public class AppUpdateListener implements OnSuccessListener {

    public final MainActivity activity;
    public final AppUpdateManager updateManager;

    public AppUpdateListener(MainActivity activity, AppUpdateManager appUpdateManager) {
        this.activity = activity;
        this.updateManager = appUpdateManager;
    }

    @Override
    public void onSuccess(Object obj) {
        // Any other argument type throws ClassCastException.
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        // Start the update flow (type 1) when an update is available (2) and that flow is allowed
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo
                .isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
            try {
                // Passes activity.maxDisplayCount last. A SendIntentException is only logged, so
                // no update starts and nothing retries.
                updateManager.startUpdateFlowForResult(appUpdateInfo , 1, activity, activity.maxDisplayCount);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }

    }
}
