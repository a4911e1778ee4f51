/*
 * Builds the blocking screen from intent extras: two message lines and one button whose label and
 * action depend on the redirect type and on whether the target app is installed. intent() packs
 * the extras and clears the task, onCreate reads them back and picks a click listener, and the
 * open methods start the target. The static openStore builds the store page address from a package
 * name, and AVCNavigation's update dialog calls it as well.
 */
package br.com.alsavel.avcapiclient.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.avcapiclient.domain.redirect.AVCRedirectType;

/**
 * The screen that blocks an app too old to go on: its one button opens the site or app the server
 * redirects to, or, when the app is missing or no redirect is given, the store.
 */
public class AVCDeathActivity extends Activity {

    private static final String MESSAGE1 = "message1";
    private static final String MESSAGE2 = "message2";
    private static final String TYPE = "type";
    private static final String PATH = "path";
    private static final String PRODUCT_NAME = "productName";
    /**
     * Prefix that a package name completes, so openStore(context, pkg) shows that package's store
     * page.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    static Intent intent(Context context, String message1, String message2, AVCRedirectType type, String path,
                         String productName) {
        // NEW_TASK lets a non-Activity context start this screen, and CLEAR_TASK drops the app's
        // existing activities, so back cannot return past the block.
        return new Intent(context, AVCDeathActivity.class)
                .putExtra(MESSAGE1, message1)
                .putExtra(MESSAGE2, message2)
                .putExtra(TYPE, type)
                .putExtra(PATH, path)
                .putExtra(PRODUCT_NAME, productName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avc_death);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.avc_message1)).setText(intent.getStringExtra(MESSAGE1));
        ((TextView) findViewById(R.id.avc_message2)).setText(intent.getStringExtra(MESSAGE2));
        // type is null for the critical level, which AVCNavigation sends with the app's own
        // package as the path, so that case falls through to the store branch.
        AVCRedirectType type = (AVCRedirectType) intent.getSerializableExtra(TYPE);
        String path = intent.getStringExtra(PATH);
        String productName = intent.getStringExtra(PRODUCT_NAME);
        Button button = findViewById(R.id.avc_button);
        if (type == AVCRedirectType.SITE) {
            // The avc_open string is formatted with the product name.
            button.setText(getString(R.string.avc_open, productName));
            button.setOnClickListener(new SiteClickListener(this, path));
        } else if (type == AVCRedirectType.APP && getPackageManager().getLaunchIntentForPackage(path) != null) {
            button.setText(getString(R.string.avc_open, productName));
            button.setOnClickListener(new AppClickListener(this, path));
        } else {
            button.setText(R.string.avc_update);
            button.setOnClickListener(new StoreClickListener(this, path));
        }
    }

    void openApp(String path) {
        startActivity(getPackageManager().getLaunchIntentForPackage(path));
    }

    void openSite(String path) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
    }

    void openStore(String path) {
        openStore(this, path);
    }

    /**
     * Static so it can be called without this activity. NEW_TASK is needed when the context is not
     * an Activity.
     */
    static void openStore(Context context, String appPackage) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + appPackage))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
