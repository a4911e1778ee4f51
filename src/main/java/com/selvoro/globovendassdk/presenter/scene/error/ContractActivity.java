/*
 * Full-screen, portrait-locked viewer for contract HTML passed in the htmlContract extra. The HTML
 * is rendered in a WebView, and a close button finishes the activity.
 */
package com.selvoro.globovendassdk.presenter.scene.error;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.selvoro.globovendassdk.R;

public class ContractActivity extends BaseActivity {
    private String contractHtml;

    public static final String TAG_HTML_CONTRACT ="htmlContract";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to portrait before the layout is set.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_contract);

        WebView htmlv = findViewById(R.id.html_content);
        ImageView close = findViewById(R.id.close_btn);

        // Without extras, the WebView stays empty. Three line breaks are prepended to the HTML,
        // and the null base URL leaves relative links in the contract with no base to resolve
        // against.
        if(getIntent().getExtras()!=null){
            contractHtml= getIntent().getExtras().getString(TAG_HTML_CONTRACT);
            htmlv.loadDataWithBaseURL(null, "<br/><br/><br/>" + contractHtml, "text/html;charset=UTF-8","UTF-8", null);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
