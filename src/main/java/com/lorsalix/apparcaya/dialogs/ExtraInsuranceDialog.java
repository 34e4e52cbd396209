/*
 * Shows a modal that renders caller-supplied HTML in a WebView, with an accept action and an
 * optional cancel action. Both actions report the Dependencie and index given at construction back
 * through OnDialogInterface and then close the dialog. The HTML is loaded only after the WebView's
 * first layout pass, and each time a page finishes loading the WebView is resized to two thirds of
 * the screen height. Every link the page tries to follow is handed to an external app through an
 * ACTION_VIEW intent instead of loading inside the WebView, and PDF links are typed as
 * application/pdf.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.model.Dependencie;

public class ExtraInsuranceDialog extends AlertDialog {

    /**
     * Held as an Activity so that link intents can be started and toasts shown from it.
     */
    private Activity mContext;
    private String mHtmlText;
    private OnDialogInterface mListener;
    /**
     * Controls two things: whether the cancel text is shown, and the activateToggle value passed
     * back on accept.
     */
    private boolean mShouldActiveTogle;
    private SwitchCompat mSwitch;
    /**
     * An opaque position, passed back unchanged to both listener callbacks.
     */
    private int mIndex;

    Dependencie mDependence;

    public ExtraInsuranceDialog(Activity context, String htmlText, Dependencie dependencie, boolean shouldActiveTogle, int index, OnDialogInterface listener) {
        super(context);
        mContext = context;
        mHtmlText = htmlText;
        mListener = listener;
        mDependence = dependencie;
        mShouldActiveTogle = shouldActiveTogle;
        mIndex = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_extra_insurance);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        AppCompatButton btnAccept = findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(view -> {
            // Reports the construction-time flag as it is, so a dialog built with
            // shouldActiveTogle false always reports false here.
            mListener.onClickAcceptExtraInsurance(mDependence, mShouldActiveTogle, mIndex);
            dismiss();
        });
        TextView tvCancel = findViewById(R.id.tvCancel);
        // When the flag is false the cancel text is hidden and accept is the only visible action.
        // Its click listener is still attached below, but it cannot be tapped while the view is
        // GONE.
        if (!mShouldActiveTogle) {
            tvCancel.setVisibility(View.GONE);
        }
        tvCancel.setOnClickListener(view -> {
            mListener.onClickCancelExtraInsurance(mDependence, mIndex);
            dismiss();
        });

        WebView webView = findViewById(R.id.wvExtraInsurance);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Log.d("WebViewDebug", "Interceptando URL: " + url);

                try {
                    Intent intent;
                    // Matches on the lowercased suffix, so ".PDF" also counts. A URL such as
                    // "file.pdf?x=1" does not end in .pdf, so it falls to the generic branch.
                    if (url.toLowerCase().endsWith(".pdf")) {
                        Log.d("WebViewDebug", "Abriendo PDF con app externa");
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "application/pdf");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        Log.d("WebViewDebug", "Abriendo URL normal");
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // resolveActivity returns null when no installed app handles the intent, so
                    // the toast is shown instead of calling startActivity with nothing to receive
                    // it.
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                        Log.d("WebViewDebug", "Intent lanzado correctamente");
                    } else {
                        Toast.makeText(mContext, "No hay app disponible para abrir el enlace", Toast.LENGTH_LONG).show();
                        Log.e("WebViewError", "No se encontró app para manejar el Intent");
                    }
                } catch (Exception e) {
                    Log.e("WebViewError", "Error abriendo URL: " + e.getMessage(), e);
                    Toast.makeText(mContext, "Error al abrir el enlace", Toast.LENGTH_LONG).show();
                }

                // Returning true stops the WebView from loading the URL itself, whether the intent
                // was launched, went unresolved or threw.
                return true;
            }


            // This is the older String-based callback, which the platform calls on versions
            // without the WebResourceRequest overload. It opens every URL with a plain ACTION_VIEW
            // intent, with no PDF typing and no resolve check, and relies on the catch for missing
            // handlers.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    Log.e("WebViewError", "Error abriendo URL: " + e.getMessage(), e);
                    Toast.makeText(mContext, "Error al abrir el enlace", Toast.LENGTH_LONG).show();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Obtener el alto de la pantalla
                int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;

                // Calcular la altura deseada
                int webViewHeight = (screenHeight / 3) * 2;

                // Obtener los parámetros actuales del WebView y ajustarlos
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                // The integer division happens first. A 1920-pixel screen gives 640 times 2, so
                // 1280; a 1000-pixel screen gives 333 times 2, so 666.
                layoutParams.height = webViewHeight;

                // Aplicar los nuevos parámetros al WebView
                webView.setLayoutParams(layoutParams);
            }
        });
        // The HTML is loaded from inside the first global-layout callback, once the view hierarchy
        // has been laid out.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first. Later layout passes, such as the one caused by
                // the resize in onPageFinished, would otherwise load the HTML again, and that
                // reload would then resize again.
                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // With a null base URL the page loads as about:blank, so relative links in the
                // HTML have no site to resolve against.
                webView.loadDataWithBaseURL(null, mHtmlText, "text/html", "UTF-8", null);
            }
        });
        webView.setVerticalScrollBarEnabled(true);  // Asegúrate de que la barra de desplazamiento vertical esté habilitada
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);  // Estilo de la barra de desplazamiento
    }

    /**
     * Implemented by the caller. Each method receives the Dependencie and index that were given to
     * the constructor.
     */
    public interface OnDialogInterface {
        public void onClickAcceptExtraInsurance(Dependencie dependencie, boolean activateToggle, int index);

        public void onClickCancelExtraInsurance(Dependencie dependencie, int index);
    }
}
