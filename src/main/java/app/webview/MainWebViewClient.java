/*
 * Decides how the WebView treats pages and links. Finished internal pages get a replacement
 * window.print that calls into the app, and main-frame load errors swap the WebView for the error
 * view. Link routing goes by scheme: internal http(s) pages and payment-gateway hosts load in the
 * WebView, other web links and known app schemes go to external apps, and intent links are
 * resolved with a web fallback. Any link not kept in the WebView returns true, so the WebView
 * never loads it, even when no app could take it.
 */
package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.maitrifooddelivery.app.MainActivity;
import com.maitrifooddelivery.app.R;

import java.net.URISyntaxException;

public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public MainWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Set for every finished page, internal or not, which also ends the launch wait.
        this.activity.pageLoaded = true;
        if (MainActivity.isInternalUrl(url)) {
            // The script replaces window.print with a call to a bridge object's print method using
            // the page title; its try/catch leaves printing silent if that object is absent.
            webView.evaluateJavascript("window.print=function(){try{MaitriApp.print(document.title)}catch(e){}};", null);
        }
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Errors on subresources such as images are ignored; only a failed main page switches to
        // the error view.
        if (webResourceRequest.isForMainFrame()) {
            MainActivity mainActivity = this.activity;
            mainActivity.pageLoaded = true;
            mainActivity.webView.setVisibility(View.GONE);
            mainActivity.errorView.setVisibility(View.VISIBLE);
            mainActivity.swipeRefresh.setRefreshing(false);
            mainActivity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String url = webResourceRequest.getUrl().toString();
        MainActivity mainActivity = this.activity;
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // The scheme is lowercased before matching, so "HTTPS" routes like "https"; a link with no
        // scheme becomes "", matches no branch and is blocked by the final return.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("intent")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding BROWSABLE and clearing the component and selector means the intent
                // resolves only through normal matching among apps that accept browsable links,
                // not to a component the link names.
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    mainActivity.startActivity(intent);
                }
                catch (ActivityNotFoundException exception) {
                    // When no app matches, a web fallback URL is routed like a link: internal pages
                    // load inside the WebView, other sites go to the browser, other schemes are dropped.
                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                    String fallbackScheme = fallbackUrl == null ? null : Uri.parse(fallbackUrl).getScheme();
                    if (fallbackScheme != null && (fallbackScheme.equalsIgnoreCase("http") || fallbackScheme.equalsIgnoreCase("https"))) {
                        if (MainActivity.isInternalUrl(fallbackUrl)) {
                            mainActivity.webView.loadUrl(fallbackUrl);
                        } else {
                            try {
                                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fallbackUrl)));
                            }
                            catch (ActivityNotFoundException fallbackException) {
                                // No browser available
                            }
                        }
                    }
                }
            }
            catch (URISyntaxException exception) {
                // Malformed intent link; it is swallowed
            }
        } else if (scheme.equals("upi") || scheme.equals("tez") || scheme.equals("phonepe") || scheme.equals("paytmmp")) {
            try {
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
            }
            catch (ActivityNotFoundException exception) {
                Toast.makeText(mainActivity, R.string.no_upi_app, 1).show();
            }
        } else if (scheme.equals("tel")) {
            try {
                // DIAL opens the dialer with the number filled in; it does not place the call.
                mainActivity.startActivity(new Intent("android.intent.action.DIAL", uri));
            }
            catch (ActivityNotFoundException exception) {
                // No dialer available
            }
        } else if (scheme.equals("mailto") || scheme.equals("geo") || scheme.equals("whatsapp") || scheme.equals("sms")) {
            try {
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
            }
            catch (ActivityNotFoundException exception) {
                // No app can handle the link
            }
        } else if (scheme.equals("http") || scheme.equals("https")) {
            // Returning false lets the WebView load internal pages itself.
            if (MainActivity.isInternalUrl(url)) {
                return false;
            }
            String host = uri.getHost() != null ? uri.getHost() : "";
            // Payment gateway pages stay inside the WebView
            if (host.endsWith("cashfree.com") || host.endsWith("razorpay.com")) {
                return false;
            }
            try {
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
            catch (ActivityNotFoundException exception) {
                // No browser available
            }
        }
        // Every branch that reaches here, unknown schemes included, has either handed the link to
        // another app or dropped it, so the WebView must not load it.
        return true;
    }
}
