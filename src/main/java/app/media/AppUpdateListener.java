package app.media;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import com.ralvador.statussaver.MainActivity;

public class AppUpdateListener implements OnSuccessListener<AppUpdateInfo> {

    public final MainActivity activity;
    public final AppUpdateManager updateManager;

    public AppUpdateListener(MainActivity activity, AppUpdateManager appUpdateManager) {
        this.activity = activity;
        this.updateManager = appUpdateManager;
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        // Start the immediate update flow when an update is available and that flow is allowed
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo
                .isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
            try {
                // Passes activity.updateRequestCode last. A SendIntentException is only logged, so
                // no update starts and nothing retries.
                updateManager.startUpdateFlowForResult(appUpdateInfo , AppUpdateType.IMMEDIATE, activity, activity.updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }

    }
}
