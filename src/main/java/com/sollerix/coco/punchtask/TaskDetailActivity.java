/*
 * Loads the "url" extra in a WebView and hides the title bar's right button; the add button is
 * handled by AddTaskClickListener, built with this activity. When a result arrives with request
 * code 2 and result code 3, it opens PunchCardResultActivity for the same id and closes itself.
 */
package com.sollerix.coco.punchtask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

/**
 * Shows a task's page (extra "url") with a button that adds the task (extra id).
 */
public class TaskDetailActivity extends BaseActivity {

    long taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_detail_layout);
        // 0 when the extra is missing; it is forwarded as it stands.
        taskId = getIntent().getLongExtra(PunchTaskManager.KEY_ID, 0);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.punch_task_detail);
        ((ImageView) findViewById(R.id.left_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.right_button).setVisibility(View.GONE);
        findViewById(R.id.add_task_bt).setOnClickListener(new AddTaskClickListener(this));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps links opening inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** After the task is added (result 3) its results page takes this page's place. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves this page open.
        if (requestCode == 2 && resultCode == 3) {
            Intent intent = new Intent(this, PunchCardResultActivity.class);
            intent.putExtra(PunchTaskManager.KEY_ID, taskId);
            startActivity(intent);
            finish();
        }
    }
}
