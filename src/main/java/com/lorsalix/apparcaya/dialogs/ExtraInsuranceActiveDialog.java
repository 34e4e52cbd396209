/*
 * Shows a titled HTML document in a WebView dialog whose accept button works at once and whose
 * cancel link can be hidden through the constructor. Accept and cancel each notify the listener
 * and then dismiss. The HTML is loaded after the first layout pass, each finished page resizes the
 * WebView to two thirds of the screen height, and tapped links are handed to other apps instead of
 * being followed in the WebView.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.model.Dependencie;

public class ExtraInsuranceActiveDialog extends AlertDialog {

    /**
     * Kept as an Activity, it also serves as the Context for the intents, toasts and display
     * metrics below.
     */
    private Activity mContext;
    private OnDialogInterface mListener;

    private String mHtmlText;
    private String mTitle;
    private boolean mShowCancel;
    Dependencie mDependence;

    public interface OnDialogInterface {
        void onClickAcceptExtraInsurance();
        void onClickCancelExtraInsurance();
    }

    public ExtraInsuranceActiveDialog(Activity context, String htmlDocument, String title, boolean showCancel, OnDialogInterface listener) {
        super(context);
        this.mContext = context;
        this.mHtmlText = htmlDocument;
        this.mListener = listener;
        this.mTitle = title;
        this.mShowCancel = showCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_extra_insurance_active);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        final AppCompatButton btnAcept = findViewById(R.id.btnAccept);

        btnAcept.setOnClickListener(v -> {
            mListener.onClickAcceptExtraInsurance();
            dismiss();
        });

        ((TextView) findViewById(R.id.tvTitle)).setText(mTitle);

        TextView tvCancel = findViewById(R.id.tvCancel);
        // Hiding only sets the view to GONE; the listener is still attached below, so visibility
        // alone decides whether the cancel callback can fire.
        if (!mShowCancel)
            tvCancel.setVisibility(View.GONE);

        tvCancel.setOnClickListener(v -> {
            mListener.onClickCancelExtraInsurance();
            dismiss();
        });

        final WebView webView = findViewById(R.id.wvExtraInsurance);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            // The platform calls this overload from API 24; every link leaves the WebView, and
            // true is returned in all cases, failures included, so the page never navigates.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                android.util.Log.d("WebViewDebug", "Interceptando URL: " + url);

                try {
                    Intent intent;

                    // For a .pdf suffix in any letter case, the intent carries an explicit
                    // application/pdf type so that a PDF viewer is picked; other URLs get a plain
                    // ACTION_VIEW on the URI.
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

                    // Checking resolveActivity first turns the no-handler case into a toast
                    // instead of an exception; anything else thrown is logged and reported with a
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

            // This overload serves levels below API 24: it has no PDF handling and no new-task
            // flag and catches only ActivityNotFoundException, so the same link can behave
            // differently from the overload above.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "No hay app disponible para abrir el enlace", Toast.LENGTH_LONG).show();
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
                // Integer division runs first: a 1920 px screen gives 640 * 2 = 1280, and 1921 px
                // also gives 1280.
                params.height = desiredHeight;
                // No scroll check follows, unlike in ExtraInfoDialog, because this dialog never
                // disables its accept button.
                webView.setLayoutParams(params);
            }
        });

        // Esperar a que se mida el layout antes de cargar el HTML
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Removing the listener on its first call loads the HTML only once; otherwise the
            // layout change made in onPageFinished would start another load, and so on.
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

}
