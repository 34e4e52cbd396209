/*
 * Hosts a WebView that sends form parameters as a POST request and returns a result code to
 * whoever started it. onCreate reads the mode, URL, window size and parameter map from the
 * launching Intent, then configures the WebView clients. It sets up the views for the chosen mode
 * and finally calls postUrlData. The WebViewClient's onPageFinished decides when to end the
 * activity: mode 1 ends on the first finished page, and other modes end once the page URL matches
 * one of two fixed prefixes. The close button and back press both end with RESULT_CANCELED.
 */
package com.lorsalix.apparcaya.components.home.Park;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.databinding.ActivityModalWebBinding;
import com.lorsalix.apparcaya.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Open a webview that posts form parameters to a url
 */
public class ModalWebActivity extends BaseActivity {
    private ActivityModalWebBinding binding;
    /**
     * Defaults to 2 when the Intent carries no "mode" extra. It controls both the initial view
     * setup and when onPageFinished ends the activity.
     */
    private int mMode; //1: link; 2: 3ds initial; 3: 3ds second
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityModalWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Log.e("AppDev", "ModalWebActivity onCreate");
        //Req params
        mMode = getIntent().getIntExtra("mode",2);                                  //Modal mode
        String url = getIntent().getStringExtra("url");                             //Target url
        String contentType = getIntent().getStringExtra("content-type");            //Content-type
        String payload = getIntent().getStringExtra("payload");                     //Payload
        String windowSizeWidth = getIntent().getStringExtra("window_size_width");   //Window width
        String windowSizeHeight = getIntent().getStringExtra("window_size_height"); //Window height
        // This is null when the "params" extra is absent, and in that case no request is posted in
        // any mode.
        HashMap<String, String>   formParams = (HashMap<String, String>)getIntent().getSerializableExtra("params");

        //Debug
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //Listeners
        binding.abAtras.setOnClickListener(v -> onClickClose());
        //View state
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        //WebView listeners
        binding.webView.setWebViewClient(new WebViewClient() {
            // Runs after every page load, including redirects, so the checks below can fire on an
            // intermediate page as well as the last one.
            @Override
            public void onPageFinished(WebView view, String redirectUrl) {
                Log.e("AppDev", "onPageFinished Mode=" + mMode);
                if(mMode == 1){
                    //Mode 1 - for link url
                    binding.webView.setWebViewClient(null);
                    Intent returnIntent = new Intent();
                    // Every exit path attaches the same fixed extra, so only the result code tells
                    // RESULT_OK apart from RESULT_CANCELED.
                    returnIntent.putExtra("streetkey","streetname");
                    setResult(RESULT_OK,returnIntent);
                    finish();
                } else if (redirectUrl.contains("https://ws.portal.example/") || redirectUrl.contains("https://ws.backend.example/")) {
                    //Mode 2 - initial 3ds
                    Log.e("3DS", "ModalWebActivity Validate");
                    // Modes 2 and 3 both reach here. A finished page whose URL matches neither
                    // prefix leaves the activity open for the user.
                    binding.webView.setWebViewClient(null);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("streetkey","streetname");
                    setResult(RESULT_OK,returnIntent);
                    finish();
                }
            }
        });
        // Only logs a window-close request from the page; it does not end the activity.
        binding.webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                Log.e("AppDev", "onCloseWindow");
            }
        });
        //View state
        switch (mMode){
            // The spinner stays visible while the WebView and action bar are hidden, so the POST
            // runs out of sight and the first finished page closes the activity.
            case 1: //Mode 1 - for link url
                //pb visible
                binding.pbLoading.setVisibility(View.VISIBLE);
                //webview invisible
                binding.webView.setVisibility(View.GONE);
                //action bar
                binding.actionbar.setVisibility(View.GONE);
                //url
                if(formParams != null) postUrlData(url,formParams);
                break;
            // Shows the WebView at its layout size with the action bar, so the user can take part
            // in the page or press back.
            case 2: //Mode 2 - initial 3ds
                //pb invisible
                binding.pbLoading.setVisibility(View.GONE);
                //webview visible
                binding.webView.setVisibility(View.VISIBLE);
                //action bar
                binding.actionbar.setVisibility(View.VISIBLE);
                //url
                if(formParams != null) postUrlData(url,formParams);
                break;
            case 3: //Mode 3 - second 3ds
                //pb invisible
                binding.pbLoading.setVisibility(View.GONE);
                //webview visible
                if(windowSizeWidth != null && windowSizeHeight != null){
                    if(windowSizeWidth.contains("px") && windowSizeHeight.contains("px")){
                        String windowSizeWidthString = windowSizeWidth.replace("px", "");
                        String windowSizeHeightString = windowSizeHeight.replace("px", "");
                        int windowSizeWidthInteger = Integer.parseInt(windowSizeWidthString);
                        int windowSizeHeightInteger = Integer.parseInt(windowSizeHeightString);
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(windowSizeWidthInteger,windowSizeHeightInteger);
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        binding.webView.setLayoutParams(layoutParams);
                    }else if(windowSizeWidth.contains("%") && windowSizeHeight.contains("%")){
                        String windowSizeWidthString = windowSizeWidth.replace("%", "");
                        String windowSizeHeightString = windowSizeHeight.replace("%", "");
                        int windowSizeWidthInteger = Integer.parseInt(windowSizeWidthString);
                        int windowSizeHeightInteger = Integer.parseInt(windowSizeHeightString);
                        // Percentages are applied to the screen size with integer division. For
                        // example, "80%" of a 1080 px width gives 1080*80/100 = 864.
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((Utils.getScreenWidth() * windowSizeWidthInteger) / 100,(Utils.getScreenHeight() * windowSizeHeightInteger) / 100);
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        binding.webView.setLayoutParams(layoutParams);
                    }
                }
                // If either size extra is missing, or the two use mixed or other units, the
                // WebView keeps its layout size. A number such as "50.5px" makes parseInt throw
                // NumberFormatException.
                binding.webView.setVisibility(View.VISIBLE);
                //action bar
                binding.actionbar.setVisibility(View.VISIBLE);
                //url
                if(formParams != null) postUrlData(url,formParams);
                break;
        }
    }
    /**
     * Builds an application/x-www-form-urlencoded body and posts it to url. For example, {a="x y",
     * b="1"} becomes "a=x+y&b=1", but HashMap iteration order decides the order of the pairs.
     */
    private void postUrlData(String url, HashMap<String, String> params) {
        //params
        StringBuilder postData = new StringBuilder();
        try {
            boolean first = true;
            for(Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    postData.append("&");
                }
                String key = entry.getKey();
                // Only values are URL-encoded; keys are appended as given. A null value makes
                // encode throw.
                String value = URLEncoder.encode(entry.getValue(), "UTF-8");
                postData.append(key).append("=").append(value);
                first = false;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //loadurl
        binding.webView.postUrl(url,postData.toString().getBytes());
    }

    /**
     * Handler for the back arrow in the action bar. It ends with RESULT_CANCELED no matter what
     * the page has loaded.
     */
    public void onClickClose(){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("streetkey","streetname");
        setResult(RESULT_CANCELED,returnIntent);
        finish();
    }

    /**
     * Replaces the default back behaviour so that back press gives the same RESULT_CANCELED result
     * as the close button.
     */
    @Override
    public void onBackPressed(){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("streetkey","streetname");
        setResult(RESULT_CANCELED,returnIntent);
        finish();
    }
}
