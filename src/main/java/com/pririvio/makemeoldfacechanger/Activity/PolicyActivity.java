/*
 * Shows the privacy policy from an HTML file bundled in the app's assets, in a WebView with zoom
 * controls and JavaScript enabled. setView has to run before the settings lines, because it looks
 * up webView and img_back. The back icon is scaled, as on the other screens, from a 1080x1920
 * design, and tapping it closes the screen.
 */
package com.pririvio.makemeoldfacechanger.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririvio.makemeoldfacechanger.R;

public class PolicyActivity extends AppCompatActivity {

    ImageView img_back;
    WebView webView;
    int width,height;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        setView();
        WebSettings webSetting = webView.getSettings();
        webSetting.setBuiltInZoomControls(true);
        webSetting.setJavaScriptEnabled(true);

        webView.loadUrl("file:///android_asset/privacy_policy.html");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                // onBackPressed has already finished the activity, so this call changes nothing
                // further.
                finish();
            }
        });
    }
    public void setView(){
        width=getResources().getDisplayMetrics().widthPixels;
        height=getResources().getDisplayMetrics().heightPixels;
        webView=(WebView)findViewById(R.id.webview);
        img_back=(ImageView)findViewById(R.id.back);
        LinearLayout.LayoutParams layoutParamsback = new LinearLayout.LayoutParams(
                getWidth(70),
                getHeight(70)
        );
        img_back.setLayoutParams(layoutParamsback);
    }
    /**
     * Scales against a 1080x1920 design: on a 720-wide screen getWidth(70) = 50400/1080 = 46
     * pixels.
     */
    public int getWidth(int w){
        return (width * w)/1080;
    }
    public int getHeight(int h){
        return (height * h)/1920;
    }

}
