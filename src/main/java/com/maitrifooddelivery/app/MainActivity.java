/*
 * Shows the site in one WebView. onCreate builds the two result launchers, turns on JavaScript,
 * DOM storage and geolocation, installs the view, chrome and download clients and the MaitriApp
 * bridge, and only then loads the home page. One MainActivityResultCallback object is both the
 * launch wait that onPreDraw polls and the permission launcher's callback. Platform permission and
 * activity results go to the matching launcher. The fields are public so the helper objects can
 * reach the views and state; the tests show them setting pageLoaded.
 */
package com.maitrifooddelivery.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.webview.DownloadStartListener;
import app.webview.MainActivityResultCallback;
import app.webview.MainWebChromeClient;
import app.webview.MainWebViewClient;
import app.webview.WebAppInterface;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import condition.TimeoutCheck;

/**
 * The site in a WebView. The activity itself refreshes on a pull, retries from the error view and
 * holds the first frame until the page has loaded.
 */
public final class MainActivity extends Activity implements ViewTreeObserver.OnPreDrawListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static final String HOME_URL = "https://maitrifooddelivery.com/";
    public WebView webView;
    public View errorView;
    public SwipeRefreshLayout swipeRefresh;
    public LinearProgressIndicator progressBar;
    public boolean pageLoaded;
    public long launchTime;
    public GeolocationPermissions.Callback geolocationCallback;
    public String geolocationOrigin;
    public ValueCallback<Uri[]> filePathCallback;
    public ActivityResultLauncher permissionLauncher;
    public ActivityResultLauncher fileChooserLauncher;
    public TimeoutCheck launchWait;

    // The site's own host and its subdomains are internal; everything else opens outside.
    public static boolean isInternalUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        // The leading dot keeps look-alikes out: shop.maitrifooddelivery.com is internal but
        // xmaitrifooddelivery.com is not, and lowercasing first lets MaitriFoodDelivery.COM match.
        return host.equals("maitrifooddelivery.com") || host.endsWith(".maitrifooddelivery.com");
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Elapsed-realtime mark taken at the start of onCreate; it does not move with wall-clock
        // changes.
        this.launchTime = SystemClock.elapsedRealtime();
        MainActivityResultCallback locationCallback = new MainActivityResultCallback(this, 0);
        // This same object also becomes the permission launcher's callback on the next line.
        this.launchWait = locationCallback;
        this.permissionLauncher = new ActivityResultLauncher(this, 1, locationCallback);
        this.fileChooserLauncher = new ActivityResultLauncher(this, 2, new MainActivityResultCallback(this, 1));
        setContentView(R.layout.activity_main);
        this.webView = findViewById(R.id.web_view);
        this.errorView = findViewById(R.id.error_view);
        this.swipeRefresh = findViewById(R.id.swipe_refresh);
        this.progressBar = findViewById(R.id.progress_bar);
        this.swipeRefresh.setOnRefreshListener(this);
        findViewById(R.id.retry_button).setOnClickListener(this);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        this.webView.setWebViewClient(new MainWebViewClient(this));
        this.webView.setWebChromeClient(new MainWebChromeClient(this));
        this.webView.setDownloadListener(new DownloadStartListener(this));
        this.webView.addJavascriptInterface(new WebAppInterface(this), "MaitriApp");
        // The first frame waits until the page counts as loaded or the wait runs out.
        findViewById(android.R.id.content).getViewTreeObserver().addOnPreDrawListener(this);
        // Loading starts after every client and the bridge are installed, so the first page's
        // callbacks and script interface are already in place.
        this.webView.loadUrl(HOME_URL);
    }

    @Override
    public final boolean onPreDraw() {
        // Returning false cancels this frame, and the check runs again before the next one.
        if (this.launchWait.shouldKeepWaiting()) {
            return false;
        }
        // Once the frame is released the listener removes itself, so later frames are neither held
        // nor polled.
        findViewById(android.R.id.content).getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

    @Override
    public final void onRefresh() {
        // The spinner is not cleared here; the tests show it stops when page progress reaches 100.
        this.webView.reload();
    }

    // The error view's retry button
    @Override
    public final void onClick(View view) {
        // Visibility is restored before the reload so a successful load shows, and a new
        // main-frame failure swaps the error view back in.
        this.errorView.setVisibility(View.GONE);
        this.webView.setVisibility(View.VISIBLE);
        this.webView.reload();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result goes to permissionLauncher, whatever its request code.
        this.permissionLauncher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to fileChooserLauncher.
        this.fileChooserLauncher.onActivityResult(requestCode, resultCode, data);
    }
}
