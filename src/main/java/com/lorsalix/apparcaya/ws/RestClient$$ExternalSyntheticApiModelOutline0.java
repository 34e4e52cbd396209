/*
 * Static forwarding helpers. One builds a NotificationChannel, and the rest call registerReceiver
 * with a flags argument on a specific activity type. Each overload named m passes its arguments
 * through unchanged, so its result and any exception are those of the Android call itself. Java
 * picks the overload from the static type of the first argument at compile time. A Home argument
 * uses the Home version, and an unlisted type resolves to the most specific listed type it
 * extends.
 */
package com.lorsalix.apparcaya.ws;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;

import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.home.Historico.VistaTickets;
import com.lorsalix.apparcaya.components.home.Home;
import com.lorsalix.apparcaya.components.home.Park.PagoParking;
import com.lorsalix.apparcaya.components.home.Park.PagoReserva;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.components.home.Park.WheelSpinner;
import com.lorsalix.apparcaya.components.home.Profile.MyProfileActivity;
import com.lorsalix.apparcaya.components.home.VistaDetalle;
import com.lorsalix.apparcaya.components.register.RegisterCreditCard.RegisterCreditCardActivity;
import com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity;
import com.lorsalix.apparcaya.components.register.RegisterUserData.RegisterUserDataActivity;
import com.lorsalix.apparcaya.components.register.Splash;

//D8$$SyntheticClass
public final class RestClient$$ExternalSyntheticApiModelOutline0 {
    /**
     * Wraps the NotificationChannel constructor: str is the channel id, charSequence the
     * user-visible name, and i the importance, such as NotificationManager.IMPORTANCE_DEFAULT.
     */
    public static NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    /**
     * The int is the registerReceiver flags value, for example Context.RECEIVER_NOT_EXPORTED. The
     * returned Intent is the current sticky broadcast that matches the filter, or null when there
     * is none.
     */
    public static Intent m(FragmentActivity fragmentActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return fragmentActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    /**
     * Same forwarding typed for VistaTickets. The receiver stays registered on that object until
     * it is unregistered there.
     */
    public static Intent m(VistaTickets vistaTickets, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return vistaTickets.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    /**
     * Home overload. Registering the same receiver twice without unregistering ties it to this
     * activity more than once.
     */
    public static Intent m(Home home, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return home.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(PagoParking pagoParking, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return pagoParking.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(PagoReserva pagoReserva, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return pagoReserva.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(PagoSare pagoSare, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return pagoSare.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(WheelSpinner wheelSpinner, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return wheelSpinner.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(MyProfileActivity myProfileActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return myProfileActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(VistaDetalle vistaDetalle, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return vistaDetalle.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(RegisterCreditCardActivity registerCreditCardActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return registerCreditCardActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(RegisterEmailActivity registerEmailActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return registerEmailActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(RegisterUserDataActivity registerUserDataActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return registerUserDataActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(Splash splash, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return splash.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    /**
     * Because overloads bind at compile time, an argument declared as ActionBarActivity lands here
     * even when its runtime class has its own overload above.
     */
    public static Intent m(ActionBarActivity actionBarActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return actionBarActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }
}
