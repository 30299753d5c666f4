/*
 * Robolectric tests that run MainActivity through its full lifecycle before each test and then
 * drive its WebView clients, bridge and views directly. They check the effects on views, started
 * intents, toasts, dialogs and permission requests. start() keeps the shadow WebView and the two
 * clients the activity installed, so each test calls their callbacks as the WebView would. Where
 * Robolectric lacks a device-backed part, such as file-chooser result parsing or printing, the
 * test installs a reflection proxy in its place before exercising that path.
 */
package com.maitrifooddelivery.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.IPrintManager;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;
import android.webkit.WebViewClient;

import app.webview.WebAppInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public final class MainActivityTest {
    private MainActivity activity;
    private ShadowWebView web;
    private WebViewClient client;
    private WebChromeClient chrome;

    @Before
    public void start() {
        // setup() creates, starts and resumes the activity and makes it visible, so views have
        // real sizes, which pullDownReloads relies on.
        this.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        this.web = shadowOf(this.activity.webView);
        // Robolectric's WebView loads no pages, so tests invoke these clients' callbacks
        // themselves.
        this.client = this.web.getWebViewClient();
        this.chrome = this.web.getWebChromeClient();
    }

    @Test
    public void launchShowsHomePageAndHoldsFirstFrameUntilLoaded() {
        assertEquals("https://maitrifooddelivery.com/", this.web.getLastLoadedUrl());
        assertTrue(this.activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(this.activity.webView.getSettings().getDomStorageEnabled());
        assertTrue(((RoboWebSettings)this.activity.webView.getSettings()).getGeolocationEnabled());
        assertTrue(this.web.getJavascriptInterface("MaitriApp") instanceof WebAppInterface);
        ViewTreeObserver observer = this.activity.findViewById(android.R.id.content).getViewTreeObserver();
        // dispatchOnPreDraw returns true when a listener cancels the frame, so true here means the
        // first frame is still held.
        assertTrue(observer.dispatchOnPreDraw());
        // After 3.5 s of main-looper time with no progress, the wait has run out, and the listener
        // lets the frame through and removes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(observer.dispatchOnPreDraw());
    }

    @Test
    public void progressShowsBarBelowHundredAndHidesItAtHundred() {
        // Refreshing is turned on first so the test can see that reaching 100 clears it.
        this.activity.swipeRefresh.setRefreshing(true);
        this.chrome.onProgressChanged(this.activity.webView, 69);
        assertEquals(View.VISIBLE, this.activity.progressBar.getVisibility());
        assertEquals(69, this.activity.progressBar.getProgress());
        // At 69 the launch wait still holds; at 70 it ends, so 70 is the lowest progress checked
        // that releases the first frame.
        assertTrue(this.activity.launchWait.shouldKeepWaiting());
        this.chrome.onProgressChanged(this.activity.webView, 70);
        assertFalse(this.activity.launchWait.shouldKeepWaiting());
        // At 100 the bar hides, refreshing stops and the page counts as loaded.
        this.chrome.onProgressChanged(this.activity.webView, 100);
        assertEquals(View.GONE, this.activity.progressBar.getVisibility());
        assertFalse(this.activity.swipeRefresh.isRefreshing());
        assertTrue(this.activity.pageLoaded);
    }

    @Test
    public void finishedInternalPageRoutesPrintToBridge() {
        // An external page still counts as loaded but gets no script.
        this.client.onPageFinished(this.activity.webView, "https://example.com/");
        assertTrue(this.activity.pageLoaded);
        assertNull(this.web.getLastEvaluatedJavascript());
        this.client.onPageFinished(this.activity.webView, "https://shop.maitrifooddelivery.com/menu");
        // On an internal subdomain the client evaluates script that calls MaitriApp.print with the
        // document title.
        assertTrue(this.web.getLastEvaluatedJavascript().contains("MaitriApp.print(document.title)"));
    }

    @Test
    public void failedMainDocumentShowsErrorViewAndRetryReloads() {
        // A failed sub-resource such as an image leaves the page shown; only a main-frame failure
        // swaps in the error view.
        this.client.onReceivedError(this.activity.webView, request("https://maitrifooddelivery.com/logo.png", false), null);
        assertEquals(View.GONE, this.activity.errorView.getVisibility());
        this.client.onReceivedError(this.activity.webView, request("https://maitrifooddelivery.com/", true), null);
        assertEquals(View.GONE, this.activity.webView.getVisibility());
        assertEquals(View.VISIBLE, this.activity.errorView.getVisibility());
        // Retry brings the WebView back, hides the error view and reloads exactly once.
        this.activity.findViewById(R.id.retry_button).performClick();
        assertEquals(View.VISIBLE, this.activity.webView.getVisibility());
        assertEquals(View.GONE, this.activity.errorView.getVisibility());
        assertEquals(1, this.web.getReloadInvocations());
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        // getUrl returns the parsed url, and every other method answers mainFrame, so
        // isForMainFrame reports it; a method with a non-boolean return would fail with
        // ClassCastException.
        InvocationHandler handler = (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame;
        return (WebResourceRequest)Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class[]{WebResourceRequest.class}, handler);
    }

    private String routed(String url, boolean loadsInWebView) {
        // An override result of true means the client handled the link itself rather than letting
        // the WebView load it.
        assertEquals(!loadsInWebView, this.client.shouldOverrideUrlLoading(this.activity.webView, request(url, true)));
        // getNextStartedActivity also removes the intent from the queue, so each call sees only
        // the intent its own link started.
        Intent intent = shadowOf(this.activity).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void linksAreRoutedByScheme() {
        // The site's own page stays in the WebView without starting anything.
        assertNull(routed("https://maitrifooddelivery.com/cart", true));
        // Another https host, not the site's own, also stays in the WebView, so the client lets
        // through more than isInternalUrl accepts.
        assertNull(routed("https://api.razorpay.com/pay", true));
        assertEquals("android.intent.action.VIEW https://example.com/", routed("https://example.com/", false));
        // Scheme matching ignores case: TEL:123 is dialled, and the data keeps its original case.
        assertEquals("android.intent.action.DIAL TEL:123", routed("TEL:123", false));
        assertEquals("android.intent.action.VIEW mailto:a@b.c", routed("mailto:a@b.c", false));
        assertEquals("android.intent.action.VIEW upi://pay?pa=x", routed("upi://pay?pa=x", false));
        // javascript: and scheme-less links are blocked: the override returns true and nothing is
        // started.
        assertNull(routed("javascript:alert(1)", false));
        assertNull(routed("no-scheme", false));
    }

    @Test
    public void intentLinkReachesOnlyBrowsableActivities() {
        // The intent: URL names another app's component directly.
        this.client.shouldOverrideUrlLoading(this.activity.webView, request("intent://scan/#Intent;scheme=zxing;component=other.app/.Main;end", true));
        Intent intent = shadowOf(this.activity).getNextStartedActivity();
        // The started intent has its component cleared and BROWSABLE added, so only activities
        // that accept browser links can receive it.
        assertNull(intent.getComponent());
        assertTrue(intent.hasCategory("android.intent.category.BROWSABLE"));
    }

    @Test
    public void linksWithoutHandlingAppFallBackOrToast() {
        // checkActivities makes startActivity fail for intents that no activity resolves, so the
        // links below have no handling app unless one is registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // An unresolved UPI link is still consumed, and the no_upi_app toast explains it.
        assertTrue(this.client.shouldOverrideUrlLoading(this.activity.webView, request("upi://pay?pa=x", true)));
        assertEquals(this.activity.getString(R.string.no_upi_app), ShadowToast.getTextOfLatestToast());
        // An unresolved intent: link loads its decoded browser_fallback_url in the WebView when
        // that URL is the site's own.
        this.client.shouldOverrideUrlLoading(this.activity.webView, request("intent://x/#Intent;scheme=zxing;S.browser_fallback_url=https%3A%2F%2Fmaitrifooddelivery.com%2Fapp;end", true));
        assertEquals("https://maitrifooddelivery.com/app", this.web.getLastLoadedUrl());
        Intent browse = new Intent("android.intent.action.VIEW", Uri.parse("https://example.com/"));
        shadowOf(this.activity.getPackageManager()).addResolveInfoForIntent(browse, new ResolveInfo());
        // An external fallback URL opens with VIEW once a browser activity resolves it, and the
        // WebView's last loaded URL stays the same.
        this.client.shouldOverrideUrlLoading(this.activity.webView, request("intent://x/#Intent;scheme=zxing;S.browser_fallback_url=https%3A%2F%2Fexample.com%2F;end", true));
        assertEquals("https://maitrifooddelivery.com/app", this.web.getLastLoadedUrl());
        assertEquals(browse.getData(), shadowOf(this.activity).getNextStartedActivity().getData());
    }

    @Test
    public void geolocationIsDeniedOutsideAndGrantedWhenHeld() {
        List<String> answers = new ArrayList<>();
        // An outside origin is denied, with retain false, and no permission is asked for.
        this.chrome.onGeolocationPermissionsShowPrompt("https://example.com/", (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        // With coarse location already held, the site's origin is allowed at once, again not
        // retained, and no request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        this.chrome.onGeolocationPermissionsShowPrompt("https://maitrifooddelivery.com/", (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        assertEquals(List.of("https://example.com/ false false", "https://maitrifooddelivery.com/ true false"), answers);
        assertNull(shadowOf(this.activity).getLastRequestedPermission());
    }

    @Test
    public void geolocationAsksForPermissionAndAnswersPageOnce() {
        List<String> answers = new ArrayList<>();
        this.chrome.onGeolocationPermissionsShowPrompt("https://maitrifooddelivery.com/", (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        // Without a held permission, the prompt asks for ACCESS_FINE_LOCATION first and leaves the
        // page waiting.
        ShadowActivity.PermissionsRequest request = shadowOf(this.activity).getLastRequestedPermission();
        assertEquals("android.permission.ACCESS_FINE_LOCATION", request.requestedPermissions[0]);
        assertTrue(answers.isEmpty());
        // The denial answers the page with false and shows location_needed; the later grant adds
        // no second answer.
        this.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        this.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        assertEquals(List.of("https://maitrifooddelivery.com/ false false"), answers);
        assertEquals(this.activity.getString(R.string.location_needed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenFileReachesPageOnce() {
        // FileChooserParams.parseResult asks the device's WebView, which Robolectric lacks.
        InvocationHandler statics = (proxy, method, args) -> (int)args[0] == -1 ? new Uri[]{((Intent)args[1]).getData()} : null;
        InvocationHandler provider = (proxy, method, args) -> Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{WebViewFactoryProvider.Statics.class}, statics);
        // Replacing WebViewFactory's provider routes FileChooserParams.parseResult to the statics
        // proxy above.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{WebViewFactoryProvider.class}, provider));
        List<Uri[]> first = new ArrayList<>();
        List<Uri[]> second = new ArrayList<>();
        assertTrue(this.chrome.onShowFileChooser(this.activity.webView, (ValueCallback<Uri[]>)first::add, new Params()));
        assertTrue(this.chrome.onShowFileChooser(this.activity.webView, (ValueCallback<Uri[]>)second::add, new Params()));
        // A second request made while the first is open answers the first with null, so the
        // earlier callback is not left pending.
        assertEquals(1, first.size());
        assertNull(first.get(0));
        ShadowActivity.IntentForResult chooser = shadowOf(this.activity).getNextStartedActivityForResult();
        assertEquals("android.intent.action.GET_CONTENT", chooser.intent.getAction());
        Intent data = new Intent().setData(Uri.parse("content://files/1"));
        // The same result is delivered twice, but the second callback gets it once and the repeat
        // adds nothing.
        shadowOf(this.activity).receiveResult(chooser.intent, -1, data);
        shadowOf(this.activity).receiveResult(chooser.intent, -1, data);
        assertEquals(1, second.size());
        assertEquals(Uri.parse("content://files/1"), second.get(0)[0]);
    }

    @Test
    public void downloadIsHandedToViewIntent() {
        // The download is handed on as a VIEW intent for its URL.
        this.web.getDownloadListener().onDownloadStart("https://maitrifooddelivery.com/bill.pdf", "agent", "attachment", "application/pdf", 10L);
        Intent intent = shadowOf(this.activity).getNextStartedActivity();
        assertEquals("android.intent.action.VIEW", intent.getAction());
        assertEquals(Uri.parse("https://maitrifooddelivery.com/bill.pdf"), intent.getData());
    }

    @Test
    public void bridgeGivesVersionAndPrintsWebView() {
        WebAppInterface bridge = (WebAppInterface)this.web.getJavascriptInterface("MaitriApp");
        assertEquals("1.0", bridge.appVersion());
        // The print service and a WebView's print adapter come from the device, which Robolectric lacks.
        List<String> jobs = new ArrayList<>();
        InvocationHandler service = (proxy, method, args) -> {
            if (method.getName().equals("print")) {
                jobs.add((String)args[0]);
            }
            return null;
        };
        // The proxy print service records each job's name from the first argument of its print
        // call.
        ShadowServiceManager.addBinderService("print", IPrintManager.class, (IPrintManager)Proxy.newProxyInstance(IPrintManager.class.getClassLoader(), new Class[]{IPrintManager.class}, service));
        // Declaring the print feature sends the bridge down the printing path instead of showing
        // the dialog.
        shadowOf(this.activity.getPackageManager()).setSystemFeature("android.software.print", true);
        // Android's ActivityThread makes the activity its context's outer context; Robolectric does not.
        ReflectionHelpers.callInstanceMethod(this.activity.getBaseContext(), "setOuterContext", ReflectionHelpers.ClassParameter.from(android.content.Context.class, this.activity));
        // PrintRunnable reads activity.webView when it runs, so replacing the field here makes
        // printing use this WebView's empty adapter.
        this.activity.webView = new WebView(this.activity) {
            @Override
            public PrintDocumentAdapter createPrintDocumentAdapter(String name) {
                return new PrintDocumentAdapter() {
                    public void onLayout(PrintAttributes a, PrintAttributes b, CancellationSignal c, LayoutResultCallback d, Bundle e) {
                    }

                    public void onWrite(PageRange[] a, ParcelFileDescriptor b, CancellationSignal c, WriteResultCallback d) {
                    }
                };
            }
        };
        bridge.print("Bill");
        // One job named Bill and no dialog: the title passed to print becomes the job name.
        assertEquals(List.of("Bill"), jobs);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutPrintingDialogOpensPageInBrowser() {
        ((WebAppInterface)this.web.getJavascriptInterface("MaitriApp")).print("Bill");
        AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
        // -1 is the positive button, labelled open_in_browser.
        dialog.getButton(-1).performClick();
        // AlertDialog delivers button clicks through a Handler, so the main looper is idled before
        // the started intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(this.activity).getNextStartedActivity();
        assertEquals("android.intent.action.VIEW", intent.getAction());
        // The page opened is the WebView's current URL, here the home page loaded at launch.
        assertEquals(Uri.parse("https://maitrifooddelivery.com/"), intent.getData());
    }

    @Test
    public void pullDownReloads() {
        long now = SystemClock.uptimeMillis();
        int height = this.activity.swipeRefresh.getHeight();
        assertTrue(height > 0);
        // Down at y 0, a move to half the height, then up: a drag long enough for
        // SwipeRefreshLayout to call onRefresh.
        this.activity.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(now, now, 0, 10, 0, 0));
        this.activity.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(now, now, 2, 10, height / 2f, 0));
        this.activity.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(now, now, 1, 10, height / 2f, 0));
        assertEquals(1, this.web.getReloadInvocations());
        // Refreshing stays on after the reload, because only page progress reaching 100 clears it.
        assertTrue(this.activity.swipeRefresh.isRefreshing());
    }

    /**
     * Minimal parameters for an image picker; createIntent gives the GET_CONTENT intent that
     * chosenFileReachesPageOnce expects the activity to start.
     */
    private static final class Params extends WebChromeClient.FileChooserParams {
        public int getMode() {
            return 0;
        }

        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        public boolean isCaptureEnabled() {
            return false;
        }

        public CharSequence getTitle() {
            return null;
        }

        public String getFilenameHint() {
            return null;
        }

        public Intent createIntent() {
            return new Intent("android.intent.action.GET_CONTENT").setType("image/*");
        }
    }
}
