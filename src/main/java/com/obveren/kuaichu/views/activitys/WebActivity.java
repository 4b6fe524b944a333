package com.obveren.kuaichu.views.activitys;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obveren.kuaichu.R;
import com.obveren.myutils.base.custom.CustomBaseActivity;

/**
 * Shows a web page. Extras: "title" for the toolbar and "path", a URL; when the extra "type" is
 * present (any value), "path" is HTML text shown as it is.
 */
public class WebActivity extends CustomBaseActivity {

    private String title;
    private String path;
    private boolean isHtml;
    private WebView webView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initVariables() {
        title = getIntent().getStringExtra("title");
        path = getIntent().getStringExtra("path");
        isHtml = getIntent().hasExtra("type");
    }

    @Override
    public void initViews() {
        setToolbarTitle(title);
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void loadData() {
        if (isHtml) {
            webView.loadDataWithBaseURL(null, path, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(path);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
