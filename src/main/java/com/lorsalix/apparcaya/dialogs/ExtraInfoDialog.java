/*
 * Shows an HTML document in a WebView dialog and enables accept only once the content has been
 * scrolled to its end. Both buttons hand the Dependencie and index given to the constructor back
 * to the listener before closing, and accept also passes the toggle flag. The HTML is loaded after
 * the first layout pass. Each finished page resizes the WebView to two thirds of the screen and
 * rechecks whether all of it is already visible, while link taps become ACTION_VIEW intents for
 * other apps.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.model.Dependencie;

public class ExtraInfoDialog extends AlertDialog {

    private Context mContext;
    private OnDialogInterface mListener;

    /**
     * mIndex and mShouldActiveTogle are not read by the dialog itself; they are only passed back
     * unchanged to the listener.
     */
    private int mIndex;
    private String mHtmlText;
    private boolean mShouldActiveTogle;
    Dependencie mDependence;

    private SwitchCompat mSwitch;

    public interface OnDialogInterface {
        void onClickAcceptOneTimeExtraInfo(Dependencie dependence, boolean shouldActiveTogle, int index);
        void onClickCancelOnTimeExtraInfo(Dependencie dependence, int index);
    }

    public ExtraInfoDialog(Context context, String htmlDocument, Dependencie dependence, boolean shouldActiveTogle, int index, OnDialogInterface listener) {
        super(context);
        this.mContext = context;
        this.mHtmlText = htmlDocument;
        this.mDependence = dependence;
        this.mShouldActiveTogle = shouldActiveTogle;
        this.mIndex = index;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_extra_insurance);
        
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final AppCompatButton btnAcept = findViewById(R.id.btnAccept);
        // Starts disabled. The scroll listener and the page-finished check below enable it, and
        // nothing disables it again.
        btnAcept.setEnabled(false);
        
        btnAcept.setOnClickListener(v -> {
            mListener.onClickAcceptOneTimeExtraInfo(mDependence, mShouldActiveTogle, mIndex);
            dismiss();
        });
        
        TextView tvCancel = findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> {
            mListener.onClickCancelOnTimeExtraInfo(mDependence, mIndex);
            dismiss();
        });

        final WebView webView = findViewById(R.id.wvExtraInsurance);
        
        // setOnScrollChangeListener exists on View only from API 23; below that, the check in
        // onPageFinished is the only thing that can enable accept, so it is enabled only if the
        // whole page fits when it loads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (isWebViewScrolledToBottom(webView)) {
                    btnAcept.setEnabled(true);
                }
            });
        }

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            // The platform uses this overload below API 24, and here the link opens inside this
            // same WebView instead of going to another app.
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every intercepted link, PDF or not, is opened outside the WebView; returning
                // true in all cases, failures included, keeps the WebView on the current page.
                String url = request.getUrl().toString();
                android.util.Log.d("WebViewDebug", "Interceptando URL: " + url);

                try {
                    Intent intent;
                    
                    // A URL ending in .pdf in any letter case gets an explicit application/pdf
                    // type so that a PDF viewer is chosen; FLAG_ACTIVITY_NEW_TASK is needed
                    // because mContext need not be an Activity.
                    if (url.toLowerCase().endsWith(".pdf")) {
                        android.util.Log.d("WebViewDebug", "Abriendo PDF con app externa");
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "application/pdf");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        android.util.Log.d("WebViewDebug", "Abriendo URL normal");
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // A null resolveActivity result leads to a toast instead of a startActivity
                    // call that would throw; any other exception is caught and reported with a
                    // different toast.
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                        android.util.Log.d("WebViewDebug", "Intent lanzado correctamente");
                    } else {
                        Toast.makeText(mContext, "No hay app disponible para abrir el enlace", Toast.LENGTH_LONG).show();
                        android.util.Log.e("WebViewError", "No se encontró app para manejar el Intent");
                    }
                    
                } catch (Exception e) {
                    android.util.Log.e("WebViewError", "Error abriendo URL: " + e.getMessage(), e);
                    Toast.makeText(mContext, "Error al abrir el enlace", Toast.LENGTH_LONG).show();
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Obtener altura de la pantalla
                int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                // Calcular dos tercios
                int desiredHeight = (screenHeight / 3) * 2;
                // Aplicar altura al WebView
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                // Integer division runs first and drops the remainder: 2340 px gives 780 * 2 =
                // 1560, and 2341 px gives the same 1560.
                params.height = desiredHeight;
                webView.setLayoutParams(params);
                // Posted, so the check runs on a later turn of the UI thread rather than inside
                // this callback, after setLayoutParams has requested a new layout.
                webView.post(() -> {
                    // The content-height guard matters: with a height of 0 the bottom test
                    // compares against 0 - 10 = -10 and always passes, which would enable accept
                    // before anything is rendered.
                    if (webView.getContentHeight() > 0 && isWebViewScrolledToBottom(webView)) {
                        btnAcept.setEnabled(true);
                    }
                });
            }
        });

        // Esperar a que se mida el layout antes de cargar el HTML
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Removing the listener on its first call loads the HTML only once; otherwise the
            // layout change made in onPageFinished would trigger another load, and so on.
            @Override
            public void onGlobalLayout() {
                // Quitar el listener para evitar llamadas repetidas
                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Cargar el HTML
                webView.loadDataWithBaseURL(null, mHtmlText, "text/html", "UTF-8", null);
            }
        });

        // Habilitar scroll en el WebView
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    private boolean isWebViewScrolledToBottom(WebView webView) {
        // getContentHeight is in CSS pixels and getScale converts it to view pixels. Example:
        // content 1000 at scale 2.0 gives 2000; a view 1200 high scrolled by 790 reaches 1990,
        // which is at least 2000 - 10, so it counts as the bottom.
        float webViewContentHeight = webView.getContentHeight() * webView.getScale();
        float webViewCurrentHeight = webView.getHeight() + webView.getScrollY();

        // Permitir un margen de 10px para considerar que esta al final
        float margin = 10;
        return (webViewCurrentHeight >= webViewContentHeight - margin);
    }
}
