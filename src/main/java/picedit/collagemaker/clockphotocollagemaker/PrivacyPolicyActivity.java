/*
 * Shows the privacy policy in a WebView with JavaScript enabled. When a network is available it
 * loads the online page; otherwise it loads a copy bundled in the app's assets and shows a toast
 * asking to connect. A cancelable progress dialog is shown before either load and dismissed in
 * onPageFinished. The back icon goes through onBackPressed, so it behaves like the system Back
 * key.
 */
package picedit.collagemaker.clockphotocollagemaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.appspool.clockphotocollagemaker.R;

public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        final ProgressDialog progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        final WebView webview = (WebView) findViewById(R.id.webView1);
        // The activity is captured here so the anonymous client below can show toasts with it.
        final Activity activity = this;
        findViewById(R.id.fback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            // Load errors are only reported as a toast with the WebView's description. The dialog
            // closes only from onPageFinished or when the user cancels it.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }

            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }
        });

        // The connectivity check at start-up picks between the online page and the bundled copy;
        // the page is not reloaded if the connection changes afterwards.
        if (NetworkChecker.getInstance(getApplicationContext()).isNetworkConnected(getApplicationContext())) {
            progressDialog.show();
            webview.loadUrl("http://app-policy.example/privacy-policy.html");
        } else {
            progressDialog.show();
            webview.loadUrl("file:///android_asset/Privacypolicy.html");
            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_SHORT).show();
        }
    }
}
