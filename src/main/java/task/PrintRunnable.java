package task;

import android.app.AlertDialog;
import android.print.PrintManager;
import android.webkit.WebView;

import app.webview.OpenUrlOnClickListener;
import app.webview.WebAppInterface;

import com.maitrifooddelivery.app.MainActivity;
import com.maitrifooddelivery.app.R;

/**
 * Work posted to the UI thread, chosen by kind. Kind 4 prints the WebView of a WebAppInterface
 * under the given title.
 */
public final class PrintRunnable implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object value;

    public PrintRunnable(Object owner, int kind, Object value) {
        this.owner = owner;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = ((WebAppInterface)this.owner).activity;
        WebView webView = mainActivity.webView;
        String title = (String)this.value;
        // Without printing on the device the page can still be opened in a browser.
        if (!mainActivity.getPackageManager().hasSystemFeature("android.software.print")) {
            new AlertDialog.Builder(mainActivity).setMessage(R.string.print_unavailable).setPositiveButton(R.string.open_in_browser, new OpenUrlOnClickListener(mainActivity, webView.getUrl())).show();
            return;
        }
        PrintManager printManager = (PrintManager)mainActivity.getSystemService("print");
        printManager.print(title, webView.createPrintDocumentAdapter(title), null);
    }
}
