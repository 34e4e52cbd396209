/*
 * Shows either a remote page or an HTML string passed in the launching Intent. When an "html"
 * extra is present it is loaded directly with no client callbacks. Otherwise a URL is loaded
 * through a WebViewClient that keeps navigation inside the view, shows a blocking progress dialog
 * for each page start, and reports load errors with a toast and an alert dialog. URL, HTML and
 * title are read lazily from the Intent and cached in fields, and onDestroy dismisses any dialog
 * still showing.
 */
package com.lorsalix.apparcaya.components.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;

/**
 * This activity will display a webview with certain url or html
 */
public class VistaWebView extends ActionBarActivity {

    private static final String TAG = "Main";

    private WebView webview;
    /**
     * Replaced on each page start and cleared in onDestroy.
     */
    private ProgressDialog progressBar;
    private String url;
    private String html;
    private String titulo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.vista_webview);
        //Set title
        if (getTitulo() != null) {
            // The title is set only when a "titulo" extra was passed, so the base class title is
            // kept otherwise.
            setTitulo(getTitulo());
        }

        //Get webview
        webview = (WebView) this.<WebView>findViewById(R.id.vistawebview_webview);

        //Webview basic configuration
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        WebSettings webSettings1 = webview.getSettings();
        // Serves cached resources even when they have expired and uses the network only for
        // resources not in the cache.
        webSettings1.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        //Load url if present else load locally the html content
        if (getHtml() == null) {

            // A single dialog is created once and reused for every load error, so a later error
            // overwrites the earlier message.
            final AlertDialog alertDialog = new AlertDialog.Builder(VistaWebView.this).create();

            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                    Log.i(TAG, "Processing webview url click...");
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.i(TAG, "Finished loading URL  11: " + url);

                    // Dismisses the previous dialog first so that redirects, which start several
                    // pages in a row, do not stack dialogs.
                    if (progressBar != null) {
                        progressBar.dismiss();
                    }

                    progressBar = new ProgressDialog(VistaWebView.this);
                    // The dialog cannot be cancelled, so it goes away only when onPageFinished
                    // runs or the activity is destroyed.
                    progressBar.setCancelable(false);
                    progressBar.setMessage(getResources()
                            .getString(R.string.cargando_datos));
                    progressBar.show();
                }

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.i(TAG, "Finished loading URL: " + url);
                    if (progressBar != null) {
                        progressBar.dismiss();
                    }
                }

                // Shows both a short toast and the shared alert. The empty OK handler only closes
                // the alert.
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    Log.e(TAG, "Error: " + description);

                    Toast.makeText(VistaWebView.this, "Oh no! "
                            + description, Toast.LENGTH_SHORT).show();
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage(description);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
            });

            webview.loadUrl(this.getUrl());

        } else {
            // The HTML path sets no WebViewClient, so no progress or error dialogs appear. An
            // empty base URL means relative links in the HTML have no origin to resolve against.
            webview.loadDataWithBaseURL("", this.getHtml(), "text/html", "UTF-8", "");
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here, before super, keeps the progress dialog from outliving the activity's
        // window.
        if (progressBar != null) {
            progressBar.dismiss();
            progressBar = null;
        }
        super.onDestroy();
    }

    /**
     * When the "url" extra is absent, a fixed portal address is cached and returned instead.
     */
    public String getUrl() {
        if (url == null) {
            if (getIntent() != null) {
                url = getIntent().getStringExtra("url");
            }
            if (url == null) {
                url = "https://www.portal.example";
            }
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null when no "html" extra was passed, and that null is what makes onCreate take the
     * URL path.
     */
    public String getHtml() {
        if (html == null) {
            if (getIntent() != null) {
                html = getIntent().getStringExtra("html");
            }
        }
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    @Override
    public String getTitulo() {
        if (titulo == null) {
            if (getIntent() != null) {
                titulo = getIntent().getStringExtra("titulo");
            }
        }
        return titulo;
    }

}
