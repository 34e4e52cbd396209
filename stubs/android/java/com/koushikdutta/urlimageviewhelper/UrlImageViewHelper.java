// Stand-in for urlimageviewhelper's UrlImageViewHelper: the served 1.0.4 jar lacks the members that the
// tree's own ImageDownload calls (the IImage overloads, CargarImagen, GuardarImagen), so this replaces it,
// written from those callers.
package com.koushikdutta.urlimageviewhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Puts a server image into an ImageView (the IImage variants ImageDownload calls) and keeps each
 * image as a file "<id>.<height>x<width>", the name ImageDownload reads offline and deletes.
 */
public final class UrlImageViewHelper {

	/** The last URL asked for each view, so a late download does not overwrite a newer one. */
	private static final Map<ImageView, String> pendientes = new WeakHashMap<>();

	public static void setUrlDrawable(ImageView imageView, String url, int def, long cacheDuration, IImage img) {
		setUrlDrawable(imageView, url, def, cacheDuration, img, null);
	}

	public static void setUrlDrawable(ImageView imageView, String url, Drawable def, long cacheDuration, IImage img) {
		imageView.setImageDrawable(def);
		cargar(imageView, url, cacheDuration, img, null);
	}

	/**
	 * The default is shown until the image is there; task, when given, is executed with the
	 * bitmap once it is shown.
	 */
	public static void setUrlDrawable(ImageView imageView, String url, int def, long cacheDuration, IImage img, AsyncTask<Bitmap, Void, Bitmap> task) {
		imageView.setImageResource(def);
		cargar(imageView, url, cacheDuration, img, task);
	}

	private static void cargar(final ImageView imageView, final String url, final long cacheDuration, IImage img, final AsyncTask<Bitmap, Void, Bitmap> task) {
		final Context context = imageView.getContext().getApplicationContext();
		Uri uri = Uri.parse(url);
		final String nombre = img.getImageID() + "." + uri.getQueryParameter("height") + "x" + uri.getQueryParameter("width");
		pendientes.put(imageView, url);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... voids) {
				File file = fichero(context, nombre);
				if (file != null && System.currentTimeMillis() - file.lastModified() < cacheDuration) {
					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					if (bitmap != null) return bitmap;
				}
				Bitmap bitmap = descargar(url);
				if (bitmap != null) {
					GuardarImagen(bitmap, nombre, context);
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null && url.equals(pendientes.get(imageView))) {
					imageView.setImageBitmap(bitmap);
					if (task != null) task.execute(bitmap);
				}
			}
		}.execute();
	}

	private static Bitmap descargar(String url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(60000);
			con.setReadTimeout(60000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			try (InputStream is = con.getInputStream()) {
				return BitmapFactory.decodeStream(is);
			}
		} catch (Exception e) {
			ImageDownload.log("UrlImageViewHelper", "Error while retrieving bitmap from " + url);
			return null;
		} finally {
			if (con != null) con.disconnect();
		}
	}

	/** The stored file with that name: in the external pictures dir, else in the cache dir. */
	private static File fichero(Context context, String nombre) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir != null) {
			File file = new File(dir, nombre);
			if (file.exists()) return file;
		}
		File file = new File(context.getCacheDir(), nombre);
		return file.exists() ? file : null;
	}

	/** The stored image with that name, or null. */
	public static Bitmap CargarImagen(String nombre, Context context) {
		File file = fichero(context, nombre);
		return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** Stores the image as PNG under that name (external pictures dir, else cache dir). */
	public static void GuardarImagen(Bitmap bitmap, String nombre, Context context) {
		if (bitmap == null) return;
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) dir = context.getCacheDir();
		try (FileOutputStream out = new FileOutputStream(new File(dir, nombre))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			ImageDownload.log("UrlImageViewHelper", "Error while saving " + nombre);
		}
	}
}
