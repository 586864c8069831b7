/*
 * An activity that shows the privacy policy page bundled in the app's assets inside a WebView. The
 * toolbar, status bar and navigation bar are painted with the theme from ColorTheme, and the back
 * icon finishes the activity.
 */
package com.ralvador.statussaver;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.media.ColorTheme;

public class privacypolicy extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacypolicy);
        Toolbar toolbar=findViewById(R.id.tool);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        ColorTheme colorTheme=new ColorTheme(getApplicationContext());
        ColorTheme.ThemeColor theme=colorTheme.toThemeColor();
        // The toolbar takes the theme drawable while both system bars take its plain colour.
        toolbar.setBackground(theme.drawable);
        getWindow().setStatusBarColor(theme.color);
        getWindow().setNavigationBarColor(theme.color);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebView webView=findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page is read from the APK's assets folder, so it loads without a network connection.
        webView.loadUrl("file:///android_asset/privacy.html");



    }
}
