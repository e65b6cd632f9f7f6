/*
 * Shows the web page named in the Intent extras "title", "html" and "referer", in a WebView that
 * fills the activity.
 */
package com.garnovan.eotvcsb.module.base.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.garnovan.eotvcsb.activity.BaseActivity;

import java.util.Collections;

/**
 * 内嵌网页：加载 html 地址，带上 referer
 */
public class EmbedHtmlActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        // The Referer header goes only with this first load, not with later navigation inside the
        // page.
        webView.loadUrl(getIntent().getStringExtra("html"),
                Collections.singletonMap("Referer", getIntent().getStringExtra("referer")));
    }
}
