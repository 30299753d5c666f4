/*
 * Dialog button listener that opens its stored URL in whichever app handles a VIEW intent; the
 * button that was pressed does not change what happens.
 */
package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.maitrifooddelivery.app.MainActivity;

/**
 * Built with the activity, which starts the intent, and the URL to open.
 */
public final class OpenUrlOnClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String url;

    public OpenUrlOnClickListener(MainActivity mainActivity, String url) {
        this.activity = mainActivity;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Context context = this.activity;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
        try {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException exception) {
            // No app can open the link
        }
    }
}
