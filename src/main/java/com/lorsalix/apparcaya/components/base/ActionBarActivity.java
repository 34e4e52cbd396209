/*
 * Base activity for the app's screens. It wraps a subclass's layout in an overlay drawer menu on
 * the end edge, builds that menu from configuration in ApplicationPreferences and RestClient,
 * titles the action bar by the subclass's type, and sends menu taps to in-app screens or external
 * links. Screens are linked by the BROADCAS_IRMain broadcast: onCreate registers receiverIrMain in
 * every instance, and itemMenuClick sends it before a new screen starts, so every open screen
 * except Home finishes. Subclasses must call setView before any menu handler, back press or
 * onResume work, because mMenuDrawer and the menu text views are only assigned there.
 */
package com.lorsalix.apparcaya.components.base;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.home.Aparcamientos;
import com.lorsalix.apparcaya.components.home.Historico.VistaTickets;
import com.lorsalix.apparcaya.components.home.Home;
import com.lorsalix.apparcaya.components.home.ModoInicio;
import com.lorsalix.apparcaya.components.home.Park.PagoParking;
import com.lorsalix.apparcaya.components.home.Park.PagoReserva;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.components.home.Park.WheelSpinner;
import com.lorsalix.apparcaya.components.home.Profile.MyProfileActivity;
import com.lorsalix.apparcaya.components.home.Profile.Subcriptions.VistaSubscripcion;
import com.lorsalix.apparcaya.components.home.TicketDetail.VistaDetalleTicket;
import com.lorsalix.apparcaya.components.home.VistaCambioPassword;
import com.lorsalix.apparcaya.components.home.VistaConfirmarPago;
import com.lorsalix.apparcaya.components.home.VistaCorreo;
import com.lorsalix.apparcaya.components.home.VistaMDPs;
import com.lorsalix.apparcaya.components.home.VistaWebView;
import com.lorsalix.apparcaya.components.register.VistaAnadirMdP;
import com.lorsalix.apparcaya.data.model.Vehicle;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.ws.RestClient;

import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * Subclasses pass their layout id to setView, which builds the content inside the drawer, so the
 * menu and action bar helpers below depend on that call.
 */
public class ActionBarActivity extends BaseActivity {

    public boolean openRight;
    /**
     * Action of the broadcast that closes every open screen except Home; itemMenuClick sends it
     * and receiverIrMain acts on it.
     */
    public static final String BROADCAS_IRMain = "BROADCAS_IRMain";

    /**
     * The main menu list and the settings panel share the drawer, and only one is shown at a time;
     * both are looked up lazily by their getters.
     */
    private LinearLayout menucontextually;
    private LinearLayout ajustesly;
    private MenuDrawer mMenuDrawer;
    /**
     * The progress bar is found on first use by getActionProgress, so the layout must contain
     * actionbar_progress or this call throws a NullPointerException.
     */
    public void setActionProgressVisibility(int visbility){
        getActionProgress().setVisibility(visbility);
    }

    public void setView(int view) {
        // The drawer overlays the content from the end edge; the content and menu views are
        // inflated into it, so the lookups below search the drawer instead of the activity.
        mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.END);
        mMenuDrawer.setDropShadowColor(Color.parseColor("#FEFEFE"));
        final float dropShadowWidth = 5;
        mMenuDrawer.setDropShadowSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dropShadowWidth, getResources().getDisplayMetrics()));
        mMenuDrawer.setContentView(view);
        mMenuDrawer.setMenuView(R.layout.menu_contextual);

        // The menu rows are stored in fields before orderMenuItems clears their parent layout,
        // because after removeAllViews they can only be reached through these references.
        relMenuHome = mMenuDrawer.findViewById(R.id.relHomeMenu);
        linPagoRegulado = mMenuDrawer.findViewById(R.id.linPagoRegulado);
        linComplaint = mMenuDrawer.findViewById(R.id.linComplaint);
        linPagoParking = mMenuDrawer.findViewById(R.id.linPagoParking);
        linReservar = mMenuDrawer.findViewById(R.id.linReservar);
        linWhereToPark = mMenuDrawer.findViewById(R.id.linWhereToPark);
        linHistory = mMenuDrawer.findViewById(R.id.linHistory);
        linSiniestroMenu = mMenuDrawer.findViewById(R.id.linSiniestro);
        linUserProfile = mMenuDrawer.findViewById(R.id.linUserProfile);
        linUserProfAditionalServ = mMenuDrawer.findViewById(R.id.linUserProfAditionalServ);
        linInformation = mMenuDrawer.findViewById(R.id.linInformation);
        linInfoMenu = mMenuDrawer.findViewById(R.id.linInfoMenu);

        mTvTitleOnStreet = mMenuDrawer.findViewById(R.id.tvTitleOnStreet);
        mTvTitleOffStreet = mMenuDrawer.findViewById(R.id.tvTitleOffStreet);
        mTvTitleReserv = mMenuDrawer.findViewById(R.id.tvTitleReserv);
        mTvTitleComplaint = mMenuDrawer.findViewById(R.id.tvTitleComplaint);
        mTvTitleHistory = mMenuDrawer.findViewById(R.id.tvTitleHistory);
        mtvMenuMyProfile = mMenuDrawer.findViewById(R.id.tvMyProfile);
        mTvMenuPhone = mMenuDrawer.findViewById(R.id.tvMenuPhone);
        mTvMenuEmail = mMenuDrawer.findViewById(R.id.tvMenuMail);
        mTvMenuWeb = mMenuDrawer.findViewById(R.id.tvMenuWeb);
        mTvMenuChat = mMenuDrawer.findViewById(R.id.tvMenuChat);

        // The order matters: orderMenuItems first puts the rows back in configured order, then
        // checkMenuITems hides rows whose service is not configured, leaving them in the layout
        // but GONE.
        orderMenuItems();
        checkMenuITems();

        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        float pixels = 80;
        // Menu width is the screen width minus 80 dp, so some content stays visible beside the
        // drawer; on a 1080 px screen at density 3 it is 1080 - 240 = 840 px.
        mMenuDrawer.setMenuSize((int) (screenWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, getResources().getDisplayMetrics())));
        // Swipe gestures cannot open the drawer; only menuOnClick or the hardware menu key toggle
        // it.
        mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);

        // The first matching type sets the title. Home hides the title and shows the logo instead.
        // PagoSare is titled by its "categories" extra: booking gives reserva, off-street gives
        // pago_parking, complaint gives pago_denuncias, and any other value or no extra gives
        // pago_sare. Types not listed keep their layout's title.
        if(this instanceof Home){
            setTitulo(null);
            getLogoSmartPark().setVisibility(View.VISIBLE);
        }
        else if(this instanceof PagoParking){
            setTitulo(getString(R.string.pago_parking));
        }
        else if(this instanceof PagoSare && getIntent().getStringExtra("categories")!=null && getIntent().getStringExtra("categories").equals(RestClient.booking_categories)){
            setTitulo(getString(R.string.reserva));
        }
        else if(this instanceof PagoSare && getIntent().getStringExtra("categories")!=null && getIntent().getStringExtra("categories").equals(RestClient.offstreet_categories)){
            setTitulo(getString(R.string.pago_parking));
        }
        else if(this instanceof PagoSare && getIntent().getStringExtra("categories")!=null && getIntent().getStringExtra("categories").equals(RestClient.complaint_categories)){
            setTitulo(getString(R.string.pago_denuncias));
        }
        else if(this instanceof PagoSare){
            setTitulo(getString(R.string.pago_sare));
        }
        else if(this instanceof Aparcamientos){
            setTitulo(getString(R.string.aparcamientos));
        }
        else if(this instanceof VistaAnadirMdP){
            setTitulo(getString(R.string.nuevomdp));
        }
        else if(this instanceof VistaMDPs){
            setTitulo(getString(R.string.mdps));
        }
        else if(this instanceof VistaCorreo){
            setTitulo(getString(R.string.correo));
        }
        else if(this instanceof ModoInicio){
            setTitulo(getString(R.string.modoinicio));
        }
        else if(this instanceof VistaTickets){
            setTitulo(getString(R.string.movimientos));
        }
        else if(this instanceof PagoReserva){
            setTitulo(getString(R.string.reserva));
        }
        else if(this instanceof VistaDetalleTicket){
            setTitulo(getString(R.string.tiquedetalle));
        }
        else if(this instanceof VistaCambioPassword){
            setTitulo(getString(R.string.cambiar_contrasena));
        }else if(this instanceof  VistaConfirmarPago){
            setTitulo(getString(R.string.title_activity_vista_confirmar_pago));
        }else if(this instanceof WheelSpinner){
            setTitulo(getString(R.string.importe));
        }else if(this instanceof VistaSubscripcion){
            setTitulo(getString(R.string.subscripciones));
        }


        // The warning icon appears only when the device clock is not set automatically. The check
        // runs once here and again each time the title area is tapped.
        if(!Funciones.isTimeAutomatic(this)){
            getEstadotiquetiv().setVisibility(View.VISIBLE);
        }
        else{
            getEstadotiquetiv().setVisibility(View.GONE);
        }

        findViewById(R.id.actionbar_tituloly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If automatic time is still off the tap offers the settings dialog; if it was
                // turned on since, the tap just hides the warning.
                if(!Funciones.isTimeAutomatic(ActionBarActivity.this)){
                    showTimeAutomaticDialog();
                }
                else {
                    getEstadotiquetiv().setVisibility(View.GONE);
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mtvMenuMyProfile == null) return; // only setView sets it, and VistaAnadirMdP calls setView later

        // This runs on every resume, so a stored email that changed on another screen shows the
        // next time this one returns; an empty email hides the row.
        if (!ApplicationPreferences.getInstance().getUserEmail().equalsIgnoreCase("")) {
            mtvMenuMyProfile.setVisibility(View.VISIBLE);
            mtvMenuMyProfile.setText(ApplicationPreferences.getInstance().getUserEmail());
        } else {
            mtvMenuMyProfile.setVisibility(View.GONE);
        }
    }


    /**
     * A row is hidden when its categories value is null, or when it is empty and its configured
     * URL is the literal "null". For example, on-street categories "" with a real on-street URL
     * keeps the row, and tapping it opens that URL.
     */
    private void checkMenuITems(){
        if(RestClient.onstreet_categories==null || (RestClient.onstreet_categories.equalsIgnoreCase("")&& ApplicationPreferences.getInstance().getConfigOnstreetUrl().equalsIgnoreCase("null"))) linPagoRegulado.setVisibility(View.GONE);
        if(RestClient.offstreet_categories==null || (RestClient.offstreet_categories.equalsIgnoreCase("") && ApplicationPreferences.getInstance().getConfigOffstreetUrl().equalsIgnoreCase("null"))) linPagoParking.setVisibility(View.GONE);
        if(RestClient.booking_categories==null || (RestClient.booking_categories.equalsIgnoreCase("")&& ApplicationPreferences.getInstance().getConfigReservUrl().equalsIgnoreCase("null"))) linReservar.setVisibility(View.GONE);

        // Menu labels come from configuration, so the same layout serves any set of service names.
        mTvTitleOnStreet.setText(ApplicationPreferences.getInstance().getConfigOnstreetMenuText());
        mTvTitleOffStreet.setText(ApplicationPreferences.getInstance().getConfigOffstreetMenuText());
        mTvTitleReserv.setText(ApplicationPreferences.getInstance().getConfigReservMenuText());
        mTvTitleComplaint.setText(ApplicationPreferences.getInstance().getConfigComplaintMenuText());
        mTvTitleHistory.setText(ApplicationPreferences.getInstance().getConfigHistoryMenuText());

        // The email and web rows are always shown; only phone and chat are hidden when their
        // configured value is empty.
        mTvMenuEmail.setText(ApplicationPreferences.getInstance().getConfigCustomerSupportEmail());
        mTvMenuWeb.setText(ApplicationPreferences.getInstance().getConfigCustomerSupportWeb());

        if (ApplicationPreferences.getInstance().getConfigCustomerSupportPhone().isEmpty()) {
            mTvMenuPhone.setVisibility(View.GONE);
        } else {
            mTvMenuPhone.setVisibility(View.VISIBLE);
            mTvMenuPhone.setText(ApplicationPreferences.getInstance().getConfigCustomerSupportPhone());
        }

        if (ApplicationPreferences.getInstance().getConfigcustomerSupportChat().isEmpty()) {
            mTvMenuChat.setVisibility(View.GONE);
        } else {
            mTvMenuChat.setVisibility(View.VISIBLE);
            mTvMenuChat.setText(ApplicationPreferences.getInstance().getConfigcustomerSupportChat());
        }
    }

    /**
     * Menu order comes from a comma-separated list of tags in configuration, lower-cased before
     * matching. The home row always comes first and the info footer always last. For example,
     * "History,OnStreet" gives home, history, on-street, info. Unknown tags are skipped, and tags
     * are not trimmed, so " history" matches nothing.
     */
    private void orderMenuItems(){
        LinearLayout layout = mMenuDrawer.findViewById(R.id.menu_contextual_layout);
        // Rows left out of the tag list stay detached and never show. A tag listed twice would add
        // a view that already has a parent, which Android rejects with an IllegalStateException.
        layout.removeAllViews();
        layout.addView(relMenuHome);

        String[] menuItemsArray = ApplicationPreferences.getInstance().getConfigMainMenuEntries().toLowerCase().split(",");
        for(String itemTag: menuItemsArray){
            switch (itemTag) {
                case "onstreet":
                    layout.addView(linPagoRegulado);
                    break;
                case "offstreet":
                    layout.addView(linPagoParking);
                    break;
                case "reserv":
                    layout.addView(linReservar);
                    break;
                case "complaint":
                    layout.addView(linComplaint);
                    break;
                case "wheretopark":
                    layout.addView(linWhereToPark);
                    break;
                case "history":
                    layout.addView(linHistory);
                    break;
                case "userprofile":
                    layout.addView(linUserProfile);
                    break;
                case "userprofileaditionalservices":
                    layout.addView(linUserProfAditionalServ);
                    break;
                case "information":
                    layout.addView(linInformation);
                    break;
                case "chubbdeclareloss":
                    // The siniestro row is added only when a siniestro URL is configured, since
                    // siniestroOnClick opens that URL.
                    if (!ApplicationPreferences.getInstance().getSiniestroUrl().isEmpty()) {
                        layout.addView(linSiniestroMenu);
                    }
                    break;
                default:
                    break;
            }
        }
        layout.addView(linInfoMenu);
    }

    /**
     * Asks the user to fix the device clock. Accept opens the system date settings with request
     * code 0; Cancel only closes the dialog.
     */
    public void showTimeAutomaticDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Advertencia");
        builder.setMessage("La hora de su terminal podría no ser correcta, debebría establecerla automáticamente para el correcto funcionamiento de la aplicación ¿Desea establecerla?");
        builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Opens the ticket history without the same-screen check or broadcast that historialOnClick
     * uses, so the current screen stays in the back stack.
     */
    public void navigateToVistaTickets(View v){
        startActivity(new Intent(this, VistaTickets.class));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The guard covers screens that never called setView. The drawer is closed and resized
        // because the screen width changes on rotation, using the same 80 dp margin as setView.
        if (mMenuDrawer != null) {
            mMenuDrawer.closeMenu();
            Display display = getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            float pixels = 80;
            mMenuDrawer.setMenuSize((int) (screenWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, getResources().getDisplayMetrics())));
        }
    }

    /**
     * Header views are cached by their lazy getters; a lookup that returns null is retried on the
     * next call.
     */
    private ImageView logoSmartPark;
    private ImageView estadotiquetiv;
    private ProgressBar actionProgress;

    private View mensajeview;
    private TextView mensajetv;
    private TextView titulotv;
    private String titulo;
    /**
     * Menu rows and labels are assigned only in setView and used again by orderMenuItems and
     * checkMenuITems.
     */
    private RelativeLayout relMenuHome;
    private LinearLayout linPagoRegulado;
    private LinearLayout linComplaint;
    private LinearLayout linPagoParking;
    private LinearLayout linReservar;
    private LinearLayout linWhereToPark;
    private LinearLayout linHistory;
    private LinearLayout linSiniestroMenu;
    private LinearLayout linUserProfile;
    private LinearLayout linInformation;
    private LinearLayout linInfoMenu;
    private LinearLayout linUserProfAditionalServ;

    private TextView mTvTitleOnStreet;
    private TextView mTvTitleOffStreet;
    private TextView mTvTitleReserv;
    private TextView mTvTitleComplaint;
    private TextView mTvTitleHistory;
    private TextView mtvMenuMyProfile;
    private TextView mTvMenuPhone;
    private TextView mTvMenuEmail;
    private TextView mTvMenuWeb;
    private TextView mTvMenuChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is set to draw its own status bar background so the color below applies
        // instead of a translucent bar.
        Window window = getWindow();
// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));

        // Every screen, including Home, registers for the close broadcast when created; it stays
        // registered until cleanReceiver runs in onDestroy.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAS_IRMain);

        // From Android 13, registerReceiver takes an explicit export flag; older releases use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(receiverIrMain, filter, RECEIVER_EXPORTED); //filter is the IntentFilter
        }
        else {
            registerReceiver(receiverIrMain, filter);
        }
    }

    /**
     * Finishes the screen on the close broadcast unless it is Home. The screen that sends the
     * broadcast also receives it, so a non-Home sender finishes too.
     */
    private BroadcastReceiver receiverIrMain = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!(ActionBarActivity.this instanceof Home)){
                finish();
            }
        }
    };

    /**
     * Registered only by profileOnClick for "navigate_profile". On that action it closes the
     * drawer, sends the close broadcast and opens the profile screen.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("navigate_profile")){
                itemMenuClick();
                Intent i = new Intent();
                i.setClass(ActionBarActivity.this, MyProfileActivity.class);
                ActionBarActivity.this.startActivity(i);
            }
        }

    };

    @Override
    protected void onDestroy() {
        try{
            // On the usual path profileOnClick never registered this receiver, so
            // unregisterReceiver throws IllegalArgumentException here, which is printed and
            // ignored.
            unregisterReceiver(broadcastReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Screens in the back stack (paused) keep listening for the return-to-main broadcast until
        // they go; the try absorbs the exception when cleanReceiver already unregistered it.
        cleanReceiver();
        super.onDestroy();
    }


    /**
     * The logo is only made visible for Home, in setView.
     */
    public ImageView getLogoSmartPark(){
        if(logoSmartPark==null){
            logoSmartPark = findViewById(R.id.actionbar_logo);
        }
        return logoSmartPark;
    }

    /**
     * The time-warning icon is shown or hidden by setView and the title click listener.
     */
    public ImageView getEstadotiquetiv(){
        if(estadotiquetiv == null){
            estadotiquetiv = findViewById(R.id.main_bar_estadoparkingiv);
        }
        return estadotiquetiv;
    }


    public void menuOnClick(View v) {
        // Each toggle also resets the drawer to the main list, so a settings panel left open
        // earlier does not reappear.
        mMenuDrawer.toggleMenu();
        getMenucontextually().setVisibility(View.VISIBLE);
        getAjustesly().setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key works like the menu button and returns true so the system does not
        // handle it too.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            mMenuDrawer.toggleMenu();
            getMenucontextually().setVisibility(View.VISIBLE);
            getAjustesly().setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Layout button handler that goes through onBackPressed so the drawer rules below also apply
     * to it.
     */
    public void atrasOnClick(View v) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // While the drawer is open or opening, back never leaves the screen. With the settings
        // panel showing, the first back returns to the main list, the second closes the drawer and
        // the third goes back normally. Uses mMenuDrawer, so setView must have run.
        final int drawerState = mMenuDrawer.getDrawerState();
        if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
            if (mMenuDrawer.isMenuVisible()) {
                if (getAjustesly().getVisibility() == View.GONE) {
                    mMenuDrawer.closeMenu();
                }
                getMenucontextually().setVisibility(View.VISIBLE);
                getAjustesly().setVisibility(View.GONE);
            }

        } else
            super.onBackPressed();
    }

    //MENU
    private void itemMenuClick() {
        // Shared first step of most menu handlers: close the drawer, then broadcast so all
        // non-Home screens finish, this one included, before the next screen starts on top of
        // Home.
        mMenuDrawer.closeMenu();
        Intent i = new Intent();
        i.setAction(BROADCAS_IRMain);
        sendBroadcast(i);
    }

    /**
     * Each navigation handler follows the same pattern: tapping the entry for the current screen
     * only closes the drawer; any other tap clears the stack and starts the target.
     */
    public void aparcamientoOnClick(View v) {
        if (ActionBarActivity.this instanceof Aparcamientos) {
            mMenuDrawer.closeMenu();
        } else {
            itemMenuClick();
            startActivity(new Intent(ActionBarActivity.this, Aparcamientos.class));
        }
    }

    public void closeMenuOnClick(View v) {
        mMenuDrawer.closeMenu();
    }

    public void pagoSareOnClick(View v) {
        // The current screen counts as on-street when it is PagoSare with no categories extra or
        // the on-street categories, the same case setView titles as pago_sare.
        String categories = getIntent().getStringExtra("categories");
        if (ActionBarActivity.this instanceof PagoSare
                && (categories == null || categories.equals(RestClient.onstreet_categories))) {
            mMenuDrawer.closeMenu();
        } else {

            itemMenuClick();
            String url = ApplicationPreferences.getInstance().getConfigOnstreetUrl();

            // An empty or "null" URL opens the in-app screen, and any other value is opened as an
            // external link with ACTION_VIEW.
            if (url.equalsIgnoreCase("null") || url.equalsIgnoreCase("")) {
                Intent i = new Intent(ActionBarActivity.this, PagoSare.class);
                i.putExtra("categories", RestClient.onstreet_categories);

                // The last ticket's poi and service are passed only when both are stored: a
                // non-empty service and a poi other than -1.
                if (!ApplicationPreferences.getInstance().getLastTicketService().equalsIgnoreCase("")
                        && ApplicationPreferences.getInstance().getLastTicketPoi()!=-1
                ) {
                    i.putExtra("poi", ApplicationPreferences.getInstance().getLastTicketPoi());
                    i.putExtra("serviceID", ApplicationPreferences.getInstance().getLastTicketService());
                }

                startActivity(i);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }

            // This only succeeds when profileOnClick registered the receiver earlier; otherwise
            // the IllegalArgumentException is printed and ignored.
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pagoParkingOnClick(View v) {
        // Only the PagoParking type counts as the current off-street screen, but this handler
        // opens PagoSare with the off-street categories, not PagoParking.
        if (ActionBarActivity.this instanceof PagoParking) {
            mMenuDrawer.closeMenu();
        } else {
            itemMenuClick();
            String url = ApplicationPreferences.getInstance().getConfigOffstreetUrl();

            // An off-street URL of "" or the literal "null" opens the in-app screen, as on-street.
            if (url.equalsIgnoreCase("null") || url.equalsIgnoreCase("")) {
                Intent i = new Intent(ActionBarActivity.this, PagoSare.class);
                i.putExtra("categories", RestClient.offstreet_categories);
                startActivity(i);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
            // Unlike the other handlers, a failed unregister is ignored without printing anything.
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
            }
        }
    }

    public void pagoDenunciasOnClick(View v) {
        // The current screen counts as the complaints screen only when it is PagoSare with exactly
        // the complaint categories.
        if (ActionBarActivity.this instanceof PagoSare && getIntent().getStringExtra("categories") != null
                && getIntent().getStringExtra("categories").equals(RestClient.complaint_categories)) {
            mMenuDrawer.closeMenu();
        } else {
            itemMenuClick();
            try {
                String url = ApplicationPreferences.getInstance().getConfigComplaintUrl();

                // A null, "" or "null" URL opens the in-app screen. The try also covers an exception
                // from startActivity or unregisterReceiver, which is printed and otherwise
                // ignored.
                if (url == null || url.equalsIgnoreCase("null") || url.equalsIgnoreCase("")) {
                    Intent i = new Intent(ActionBarActivity.this, PagoSare.class);
                    i.putExtra("categories", RestClient.complaint_categories);
                    startActivity(i);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reservarOnClick(View v) {
        // The current screen counts as the booking screen only when it is PagoSare with exactly
        // the booking categories.
        if (ActionBarActivity.this instanceof PagoSare && getIntent().getStringExtra("categories") != null
                && getIntent().getStringExtra("categories").equals(RestClient.booking_categories)) {
            mMenuDrawer.closeMenu();
        } else {
            itemMenuClick();
            String url = ApplicationPreferences.getInstance().getConfigReservUrl();

            // "" or the literal string "null" selects the in-app booking screen.
            if (url.equalsIgnoreCase("null") || url.equalsIgnoreCase("")) {
                Intent i = new Intent(ActionBarActivity.this, PagoSare.class);
                i.putExtra("categories", RestClient.booking_categories);
                startActivity(i);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No new screen is started, so the broadcast alone closes every non-Home screen and Home is
     * what remains.
     */
    public void mapaOnClick(View v) {
        itemMenuClick();
    }

    public void radarOnClick(View v) {
        itemMenuClick();
    }

    /**
     * Switches the drawer to the settings panel without closing it; onBackPressed, menuOnClick and
     * the menu key switch back.
     */
    public void ajustesOnClick(View v) {
        getMenucontextually().setVisibility(View.GONE);
        getAjustesly().setVisibility(View.VISIBLE);
    }

    public void profileOnClick(View v) {
        // Skips navigation when the current screen is VistaMDPs, not MyProfileActivity.
        if (ActionBarActivity.this instanceof VistaMDPs) {
            mMenuDrawer.closeMenu();
        } else {
            itemMenuClick();
            Intent i = new Intent();
            i.setClass(ActionBarActivity.this, MyProfileActivity.class);
            startActivity(i);

            // The receiver is registered after the close broadcast is sent, so a
            // "navigate_profile" broadcast can reach this screen until it is destroyed. onDestroy
            // or the next payment handler unregisters it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                registerReceiver(broadcastReceiver,new IntentFilter("navigate_profile"), RECEIVER_EXPORTED);
            }
            else {
                registerReceiver(broadcastReceiver,new IntentFilter("navigate_profile"));
            }
        }
    }

    public void aditionalServiceOnClick(View v) {
        if (ActionBarActivity.this instanceof VistaMDPs) {
            mMenuDrawer.closeMenu();
        } else {
            itemMenuClick();
            Intent i = new Intent();
            // Opens the profile screen with the "tab" extra set to 4, which MyProfileActivity
            // reads.
            i.putExtra("tab", 4);
            i.setClass(ActionBarActivity.this, MyProfileActivity.class);
            startActivity(i);
        }
    }

    public void informacionOnClick(View v) {
        if (ActionBarActivity.this instanceof VistaWebView) {
            mMenuDrawer.closeMenu();
        } else {
            itemMenuClick();
            Intent i = new Intent(ActionBarActivity.this, VistaWebView.class);
            // The information page shows the support HTML held in RestClient under a fixed title.
            i.putExtra("html", RestClient.customer_support_info);
            i.putExtra("titulo", "Información");
            startActivity(i);
        }
    }

    public void historialOnClick(View v) {
        if (ActionBarActivity.this instanceof VistaTickets) {
            mMenuDrawer.closeMenu();
        } else {
            itemMenuClick();
            startActivity(new Intent(ActionBarActivity.this, VistaTickets.class));
        }
    }

    public void siniestroOnClick(View v) {
        // The drawer is closed only on VistaTickets, but the siniestro URL opens in every case. No
        // close broadcast is sent, so the current screen stays open beneath the browser.
        if (ActionBarActivity.this instanceof VistaTickets) {
            mMenuDrawer.closeMenu();
        }
        String url = ApplicationPreferences.getInstance().getSiniestroUrl();
        if(!url.matches("(http|https|HTTP|HTTPS).*")){
            url = "http://"+url;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void correoOnClick(View v) {
        if (ActionBarActivity.this instanceof VistaCorreo) {
            mMenuDrawer.closeMenu();
        } else {
            itemMenuClick();
            startActivity(new Intent(ActionBarActivity.this, VistaCorreo.class));
        }
    }

    public void telOnClick(View v) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
        // phone row is visible only when this value is non-empty.
        String phone = ApplicationPreferences.getInstance().getConfigCustomerSupportPhone();
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(i);
    }

    public void mailOnClick(View v) {
        String email = ApplicationPreferences.getInstance().getConfigCustomerSupportEmail();
        String[] emailsTo = {email};
        // The message/rfc822 type with a chooser limits the choice to email apps. If none is
        // installed, ActivityNotFoundException is caught and a toast is shown.
        Intent email_intent = new Intent(Intent.ACTION_SEND);
        email_intent.setType("message/rfc822");
        email_intent.putExtra(Intent.EXTRA_EMAIL, emailsTo);
        try {
            startActivity(Intent.createChooser(email_intent, "Enviar email"));
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, "No tienes ningún cliente de email instalado", Toast.LENGTH_SHORT).show();
        }
    }

    public void webOnClick(View v) {
        String url = ApplicationPreferences.getInstance().getConfigCustomerSupportWeb();
        // A configured web address without a scheme is opened as http.
        if(!url.matches("(http|https|HTTP|HTTPS).*")){
            url = "http://"+url;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void chatOnClick(View v) {
        String url = ApplicationPreferences.getInstance().getConfigcustomerSupportChat();
        // Unlike web and siniestro links, a chat address without a scheme is given https.
        if(!url.matches("(http|https|HTTP|HTTPS).*")){
            url = "https://"+url;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    //GETTER Y SETTER
    public LinearLayout getMenucontextually() {
        // Same lazy lookup as the other getters; this id is the menu list that orderMenuItems
        // fills.
        if (menucontextually == null) {
            menucontextually = findViewById(R.id.menu_contextual_layout);
        }
        return menucontextually;
    }

    public void setMenucontextually(LinearLayout menucontextually) {
        // Setters replace the cached view, so later getter calls return it instead of looking the
        // id up again.
        this.menucontextually = menucontextually;
    }

    public LinearLayout getAjustesly() {
        if(ajustesly==null){
            ajustesly = findViewById(R.id.ajustes_layout);
        }
        return ajustesly;
    }

    public void setAjustesly(LinearLayout ajustesly) {
        this.ajustesly = ajustesly;
    }

    public TextView getTitulotv() {
        if(titulotv== null){
            titulotv = findViewById(R.id.actionbar_title);
        }
        return titulotv;
    }

    public void setTitulotv(TextView titulotv) {
        this.titulotv = titulotv;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        // The title is stored even when the layout has no title view. A null title hides the view,
        // as Home does, and any other value shows it.
        this.titulo = titulo;
        if(getTitulotv()!= null){
            if(titulo==null){
                getTitulotv().setVisibility(View.GONE);
            }
            else{
                getTitulotv().setVisibility(View.VISIBLE);
                getTitulotv().setText(titulo);
            }
        }
    }

    public ProgressBar getActionProgress() {
        if(actionProgress==null){
            actionProgress = findViewById(R.id.actionbar_progress);
        }
        return actionProgress;
    }

    public void setActionProgress(ProgressBar actionProgress) {
        this.actionProgress = actionProgress;
    }

    public View getMensajeview() {
        if(mensajeview==null){
            mensajeview = findViewById(R.id.ab_mensaje);
        }
        return mensajeview;
    }

    public void setMensajeview(View mensajeview) {
        this.mensajeview = mensajeview;
    }

    public TextView getMensajetv() {
        if(mensajetv == null){
            mensajetv = findViewById(R.id.ab_mensajetv);
        }
        return mensajetv;
    }

    public void showMensaje(Context context, String mensaje, int tiempo_duracion_mensaje/*Toast.LENGTH_LONG o Toast.LENGTH_SHORT*/) {

        // The banner slides down and stays for 2000 ms, or 4000 ms when given Toast.LENGTH_LONG;
        // any other value gives 2000. It then slides up, is set to GONE, and showMensajeEnd is
        // called.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        getMensajeview().startAnimation(animation);
        getMensajeview().setVisibility(View.VISIBLE);
        getMensajetv().setText(mensaje);
        int duracion = 2000; //SHORT
        if (tiempo_duracion_mensaje == Toast.LENGTH_LONG) {
            duracion = 4000;
        }
        // Each call schedules its own hide, and a later call does not cancel an earlier timer, so
        // the earlier timer can hide a newer message before its own time is up.
        getMensajeview().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                getMensajeview().startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getMensajeview().setVisibility(View.GONE);
                        showMensajeEnd();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, duracion);
    }

    /**
     * Empty hook called after the banner has slid away; subclasses override it to act once the
     * message is gone.
     */
    public void showMensajeEnd(){

    }

    protected Vehicle guardarVehiculo(Vehicle nuevo) {
        // A null stored list is treated as empty. The new vehicle is appended without any
        // duplicate check, and the whole list is saved again.
        ArrayList<Vehicle> vehicles = ApplicationPreferences.getInstance().getVehicles();
        if (vehicles == null) {
            vehicles = new ArrayList<>();
        }
        // A null argument leaves storage unchanged and returns null; otherwise the same vehicle
        // passed in is returned.
        if (nuevo != null) {
            vehicles.add(nuevo);
            ApplicationPreferences.getInstance().saveVehicles(vehicles);
        } else {
            nuevo = null;
        }
        return nuevo;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops listening for the close broadcast. A second call throws IllegalArgumentException,
     * which is printed and ignored.
     */
    public void cleanReceiver(){
        try{
            unregisterReceiver(receiverIrMain);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
