/*
 * Shows a web page in an in-app WebView, taking the URL from the intent extra "link" and the
 * heading text from the extra "name". A back image on screen does the same as the system back
 * button.
 */
package com.welbetec.mandibhav.Activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.mandibhav.R;

public class SearchCommodityActivity extends AppCompatActivity {

    private ImageView imgBack;
    private WebView webView;
    private String link="",name="";
    private TextView txtxname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_commodity);

        imgBack = findViewById(R.id.imgBack);
        webView = findViewById(R.id.webView);
        txtxname = findViewById(R.id.txtxname);

        link = getIntent().getStringExtra("link");
        name = getIntent().getStringExtra("name");
        txtxname.setText(name);

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps pages opened from links inside this WebView instead of
        // handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(link);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the normal back handling, which closes this screen.
                onBackPressed();
            }
        });
    }
}
