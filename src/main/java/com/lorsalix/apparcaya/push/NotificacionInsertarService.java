/*
 * Started service that turns a push-message intent into screens. An intent with tipo "interna"
 * opens VistaDetalleTicket for the ticket in the "titid" extra. Any other intent opens
 * VistaMensaje with the message, title, lugarID and rutaID, but only while the message has not
 * expired. In both cases, when RestClient.isApkRunning is false, a root activity (Home or Splash)
 * is launched first so the new screen has something beneath it. The service then stops itself.
 * MyBinder lets bound clients reach the instance.
 */
package com.lorsalix.apparcaya.push;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lorsalix.apparcaya.components.home.Home;
import com.lorsalix.apparcaya.components.home.TicketDetail.VistaDetalleTicket;
import com.lorsalix.apparcaya.components.register.Splash;
import com.lorsalix.apparcaya.ws.RestClient;

public class NotificacionInsertarService extends Service{
	
	//Binder
	private IBinder binder = new MyBinder();

	
	 @Override
	    public IBinder onBind(Intent arg0) {
	        return binder;
	    }

	 @Override  
	    public void onCreate() {  
	        super.onCreate();
	    }
	 
	 @Override  
	    public int onStartCommand(final Intent intent, int flags, int startId) {

		 // hasExtra is checked first so that equals is never called on a missing "tipo" value.
		 if(intent.hasExtra("tipo") && intent.getStringExtra("tipo").equals("interna"))
		 {
			 if(!RestClient.isApkRunning) {
				 Intent i1 = new Intent(this, Home.class);
				 // A Service has no activity task of its own, so every startActivity call from
				 // here needs FLAG_ACTIVITY_NEW_TASK.
				 i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 startActivity(i1);
			 }

			 Intent intentNewMessage = new Intent(this, VistaDetalleTicket.class);
			 intentNewMessage.putExtra("idTitulo", intent.getStringExtra("titid"));
			 intentNewMessage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 startActivity(intentNewMessage);


		 }else {


             if(!RestClient.isApkRunning) {
				 //Aquí no hay otra actividad en curso. Con lo cual tengo que poner en la pila el splash
                 Intent i1 = new Intent(this, Splash.class);
                 i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 startActivity(i1);
             }

             // Zero stands for no expiry. A missing or non-numeric "expirationDate" extra falls
             // back to it.
             long expirationDate = 0;
             //De aquí consigo el expiration date
             if (intent.hasExtra("expirationDate")) {
                 try {
                     // The value is compared in seconds below. For example, "2000" seconds against
                     // a current time of 1999 seconds is shown, and against 2001 seconds it is
                     // skipped.
                     expirationDate = Long.parseLong(intent.getStringExtra("expirationDate"));
                 } catch (NumberFormatException e) {
                     expirationDate = 0;
                 }
             }

             //Compruebo si lo debo mostrar en caso de tener expiration date
             if (expirationDate == 0 || expirationDate > System.currentTimeMillis() / 1000) {
                 //La pongo como última activity
                 Intent intentNewMessage = new Intent(this, VistaMensaje.class);
                 intentNewMessage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                 intentNewMessage.putExtra("mensaje", intent.getStringExtra("mensaje"));
                 intentNewMessage.putExtra("titulo", intent.getStringExtra("titulo"));

                 if (intent.hasExtra("lugarID")) {
                     intentNewMessage.putExtra("lugarID", intent.getStringExtra("lugarID"));
                 }

                 if (intent.hasExtra("rutaID")) {
                     intentNewMessage.putExtra("rutaID", intent.getStringExtra("rutaID"));
                 }

                 startActivity(intentNewMessage);

             }
         }

         // Each start command does all of its work at once, so the service stops right after
         // launching the activities.
         stopSelf();

		 return  Service.START_STICKY;
	 }
	 
	 @Override
	 public void onDestroy() {
		 super.onDestroy();	 
	 }

	 /**
	  * Returned from onBind, so a bound client can call getService() and get this running instance
	  * directly.
	  */
	 public class MyBinder extends Binder {  
		 public NotificacionInsertarService getService() {
			 return NotificacionInsertarService.this;  
	     }  
	 } 
}
