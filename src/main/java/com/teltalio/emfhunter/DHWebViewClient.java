/*
 * Shows a blocking progress dialog from the start of each page load until it finishes, and on a
 * load error whose path contains "support" shows a short toast and steps back in the WebView
 * history.
 */
package com.teltalio.emfhunter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class DHWebViewClient extends WebViewClient {
 
    private Activity parentActivity;
    ProgressDialog progress;
 
    public DHWebViewClient(Activity act) {
        parentActivity = act;
        // The dialog is built once against the activity and reused for every page load.
        progress = new ProgressDialog(parentActivity);
        progress.setTitle("Loading");
        progress.setMessage("Please wait while loading...");
    }
  
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progress.show();
    }
 
    @Override
    public void onPageFinished(WebView view, String url) {
        progress.dismiss();
    }
    
	@TargetApi(android.os.Build.VERSION_CODES.M)
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request,
	                              WebResourceError error) {
		
		// If the support page was having trouble, revert the link
		String pageUrl = request.getUrl().getPath();
		// The path comes from the failing request, which need not be the main page; a null path,
		// or one without "support", is ignored.
		if((pageUrl != null) && pageUrl.contains("support")) {
			Toast.makeText(parentActivity, "Problem loading", Toast.LENGTH_SHORT).show();
			if(view.canGoBack()) {
				view.goBack();
			} 
		}
	}
}
