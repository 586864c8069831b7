/*
 * Shows a splash screen in the saved theme colors, then after one second checks the storage
 * permissions and opens MainActivity. The check runs from a delayed Handler post; when it requests
 * permissions, the splash stays open until onRequestPermissionsResult decides whether to start
 * MainActivity, close, or check again. Each path that starts MainActivity also finishes the
 * splash.
 */
package com.ralvador.statussaver;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.media.ColorTheme;
import app.media.ColorTheme.ThemeColor;

public class SplashActivity extends AppCompatActivity {
    public Drawable backgroundDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        RelativeLayout splashLayout = findViewById(R.id.rl1);
        ColorTheme themeHelper = new ColorTheme(getApplicationContext());
        ThemeColor themeSettings = themeHelper.toThemeColor();
        getWindow().setStatusBarColor(themeSettings.color);
        getWindow().setNavigationBarColor(themeSettings.color);
        backgroundDrawable = themeSettings.drawable;
        splashLayout.setBackground(backgroundDrawable);
        // The no-argument Handler posts to the current thread's looper, here the main thread, so
        // checkPermissionAndStart runs on the UI thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermissionAndStart();
            }
        }, 1000);
    }

    /**
     * Request code 1 here must match the code tested in onRequestPermissionsResult.
     */
    public void checkPermissionAndStart() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests only when neither permission is granted. If either
            // permission is held, MainActivity starts directly.
            if (getApplicationContext().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && getApplicationContext().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                // Returns without finishing, so the splash stays until the permission result
                // arrives.
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return;
            } else {
                intent = new Intent(SplashActivity.this, MainActivity.class);
            }
        } else {
            intent = new Intent(SplashActivity.this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode != 1) {
            return;
        }
        // Only the first result is checked. A denial closes the splash; an empty result runs the check again, which
        // can request the permissions again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
            return;
        }
        if (grantResults.length > 0) {
            finish();
            return;
        }
        checkPermissionAndStart();
    }
}
