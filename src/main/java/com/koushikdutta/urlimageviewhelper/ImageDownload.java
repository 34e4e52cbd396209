/*
 * Static helpers that put an image into an ImageView or fetch it ahead of time. When the rest
 * client reports online, the display methods build a request URL from the base URL, image ID,
 * pixel height and width and the format suffix, and pass it to UrlImageViewHelper. Offline, they
 * look for a bundled drawable named by an underscore plus the second ID or the ID and scale it.
 * Failing that, they load a file named "ID.HxW" through CargarImagen. descargarImagen fills that
 * store ahead of time: it downloads with OkHttp whenever the modified value kept in
 * SharedPreferences under "im_ID.HxW" is absent or different, saves the bitmap with GuardarImagen,
 * and then records the new value.
 */
package com.koushikdutta.urlimageviewhelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;

public final class ImageDownload {

	/**
	 * Shared by every static method and null until setRestClient runs, so it must be set before
	 * any setImageViewDrawable or descargarImagen call.
	 */
	protected static IRestClient restclient;
	public static String carpeta = "ImagenesAplication";
	public static String strFechaImagenes = "27/09/2013";

	/**
	 * Gates log(); when false, download failures are silent and callers only see a null bitmap.
	 */
	public static Boolean MOSTRARLOG = false;

	/**
	 * The dp sizes become pixels via the display density, truncated by the int cast; e.g. 50dp at
	 * density 1.5 gives 75, so the URL carries "&height=75" for heightDp 50.
	 */
	public static void setImageViewDrawable(ImageView imageView, final IImage img, int whigthDp, int heightDp, int def) {
		Context context = imageView.getContext();
		if (restclient.isOnlineWs(context)) {
			String formatWS = restclient.urlFormWS(context);
			String uriW = restclient.getBaseUrl();
			uriW += "?method=Image&file=" + img.getImageID();
			uriW += "&height=" +  ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics()));
			uriW += "&width=" +  ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, whigthDp, context.getResources().getDisplayMetrics()));
			uriW += "&transform=r" + formatWS ;
			// DateUtils.DAY_IN_MILLIS and img go to UrlImageViewHelper along with the URL; this
			// method does no caching of its own.
			UrlImageViewHelper.setUrlDrawable(imageView, uriW , def,DateUtils.DAY_IN_MILLIS, img);
		} else {
			Bitmap resizedBitmap = null;
			if (img != null) {
				// getIdentifier returns 0 when no resource has the name, so the second ID is tried
				// first and the plain ID only when that lookup fails.
				Integer identifier = 0;
				if (img.getUnicImageID() != null) {
					identifier = context.getResources().getIdentifier(context.getPackageName() + ":drawable/_" + img.getUnicImageID(), null, null);
				}
				if (identifier == 0) {
					identifier = context.getResources().getIdentifier(context.getPackageName() + ":drawable/_" + img.getImageID(), null, null);
				}

				if (identifier != 0) {
					Drawable resourceDrawablen = context.getResources().getDrawable(identifier);
					if (resourceDrawablen != null) {
						// The drawable is assumed to be a BitmapDrawable; any other drawable type
						// makes this cast throw.
						Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(identifier)).getBitmap();
						Integer w = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, whigthDp, context.getResources().getDisplayMetrics()));
						Integer h = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics()));
						// If both sizes are zero, the native bitmap size is kept. If only one is
						// zero, it is derived from the other with the bitmap's aspect ratio, using
						// integer division; e.g. w=200 on a 400x300 bitmap gives
						// h=200*300/400=150. If both are nonzero, the bitmap is stretched to
						// exactly w by h.
						if ((h != null || w != null) && (h != 0 || w != 0)) {
							if (h == null || h == 0) {
								h = w * bitmap.getHeight() / bitmap.getWidth();
							} else if (w == null || w == 0) {
								w = h * bitmap.getWidth() / bitmap.getHeight();
							}
						} else {
							h = bitmap.getHeight();
							w = bitmap.getWidth();
						}
						// filter=false scales by nearest neighbour without smoothing.
						resizedBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
					}
				}
			}
			// Falls back to the file saved by descargarImagen; the name puts height before width,
			// so ID 42 at 50x100dp and density 1.5 loads "42.75x150".
			if (resizedBitmap == null) {
				resizedBitmap = UrlImageViewHelper.CargarImagen(img.getImageID() + "." +  ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics())) + "x"
						+ ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, whigthDp, context.getResources().getDisplayMetrics())), context.getApplicationContext());
			}
			// def is a resource ID shown whenever neither the drawable nor the saved file produced
			// a bitmap.
			if (imageView != null && resizedBitmap != null) {
				imageView.setImageBitmap(resizedBitmap);
			} else {
				imageView.setImageResource(def);
			}
		}
	}

	/**
	 * Same lookup as the int-default variant, but the scaled bitmap is also passed to task. On the
	 * offline path, task is started at most once per call, because the file fallback runs only
	 * when no drawable was found. An AsyncTask can be executed only once, so each call needs a
	 * fresh task. Offline, when nothing is found, the view is left unchanged; def is used only on
	 * the online path.
	 */
	public static void setImageViewDrawable(ImageView imageView, final IImage img, int whigthDp, int heightDp, int def, AsyncTask<Bitmap, Void, Bitmap> task) {
		Context context = imageView.getContext();
		if (restclient.isOnlineWs(context)) {
			String formatWS = restclient.urlFormWS(context);
			
			String uriW = restclient.getBaseUrl();
			uriW += "?method=Image&file=" + img.getImageID();
			uriW += "&height=" +  ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics()));
			uriW += "&width=" +  ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, whigthDp, context.getResources().getDisplayMetrics()));
			uriW += "&transform=r" + formatWS ;
			UrlImageViewHelper.setUrlDrawable(imageView, uriW, def, DateUtils.DAY_IN_MILLIS,
					img, task);
		} else {
			Bitmap resizedBitmap = null;
			if (img != null) {
				Integer identifier = 0;
				if (img.getUnicImageID() != null) {
					identifier = context.getResources().getIdentifier(context.getPackageName() + ":drawable/_" + img.getUnicImageID(), null, null);
				}
				if (identifier == 0) {
					identifier = context.getResources().getIdentifier(context.getPackageName() + ":drawable/_" + img.getImageID(), null, null);
				}

				if (identifier != 0) {
					// This variant skips the null check on the drawable and sets the view straight
					// away.
					Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(identifier)).getBitmap();
					Integer w = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, whigthDp, context.getResources().getDisplayMetrics()));
					Integer h = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics()));
					if ((h != null || w != null) && (h != 0 || w != 0)) {
						if (h == null || h == 0) {
							h = w * bitmap.getHeight() / bitmap.getWidth();
						} else if (w == null || w == 0) {
							w = h * bitmap.getWidth() / bitmap.getHeight();
						}
					} else {
						h = bitmap.getHeight();
						w = bitmap.getWidth();
					}
					resizedBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
					if (task != null)
						task.execute(resizedBitmap);
					imageView.setImageBitmap(resizedBitmap);
				}
			}
			if (resizedBitmap == null) {
				resizedBitmap = UrlImageViewHelper.CargarImagen(img.getImageID() + "." +  ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics())) + "x"
						+ ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, whigthDp, context.getResources().getDisplayMetrics())), context.getApplicationContext());
				if (imageView != null && resizedBitmap != null) {
					imageView.setImageBitmap(resizedBitmap);
					if (task != null)
						task.execute(resizedBitmap);
				}
			}
		}
	}

	/**
	 * Variant taking a Drawable default, which is shown when the offline lookups find no bitmap.
	 */
	public static void setImageViewDrawable(ImageView imageView, final IImage img, int whigthDp, int heightDp, Drawable def) {
		Context context = imageView.getContext();
		if (restclient.isOnlineWs(context)) {
			String formatWS = restclient.urlFormWS(context);
			String uriW = restclient.getBaseUrl();
			uriW += "?method=Image&file=" + img.getImageID();
			uriW += "&height=" +  ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics()));
			uriW += "&width=" +  ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, whigthDp, context.getResources().getDisplayMetrics()));
			uriW += "&transform=r" + formatWS ;
			UrlImageViewHelper.setUrlDrawable(imageView, uriW, def, DateUtils.DAY_IN_MILLIS, img);
		} else {
			Bitmap resizedBitmap = null;
			if (img != null) {
				Integer identifier = 0;
				if (img.getUnicImageID() != null) {
					identifier = context.getResources().getIdentifier(context.getPackageName() + ":drawable/_" + img.getUnicImageID(), null, null);
				}
				if (identifier == 0) {
					identifier = context.getResources().getIdentifier(context.getPackageName() + ":drawable/_" + img.getImageID(), null, null);
				}

				if (identifier != 0) {
					Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(identifier)).getBitmap();
					Integer w = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, whigthDp, context.getResources().getDisplayMetrics()));
					Integer h = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics()));
					if ((h != null || w != null) && (h != 0 || w != 0)) {
						if (h == null || h == 0) {
							h = w * bitmap.getHeight() / bitmap.getWidth();
						} else if (w == null || w == 0) {
							w = h * bitmap.getWidth() / bitmap.getHeight();
						}
					} else {
						h = bitmap.getHeight();
						w = bitmap.getWidth();
					}
					resizedBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
					// The view is set here, so the file fallback below runs only when no bundled
					// drawable matched.
					imageView.setImageBitmap(resizedBitmap);
				}
			}

			if (resizedBitmap == null) {
				resizedBitmap = UrlImageViewHelper.CargarImagen(img.getImageID() + "." +  ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics())) + "x"
						+ ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, whigthDp, context.getResources().getDisplayMetrics())), context.getApplicationContext());
				if (imageView != null && resizedBitmap != null) {
					imageView.setImageBitmap(resizedBitmap);
				} else {
					imageView.setImageDrawable(def);
				}
			}
		}
	}

	public static void setFechaImagenes(String fechaImagenes) {
		strFechaImagenes = fechaImagenes;
	}

	public static void setCarpeta(String rutaCarpeta) {
		carpeta = rutaCarpeta;
	}

	/**
	 * Must run before any other method here dereferences restclient.
	 */
	public static void setRestClient(IRestClient restclient) {
		ImageDownload.restclient = restclient;
	}

	public static IRestClient getRestclient() {
		return restclient;
	}

	/**
	 * Below API 22, installs a TLSv1.2 socket factory and three connection specs, tried in order:
	 * modern ciphers limited to TLS 1.2, then the compatible set, then cleartext so plain http
	 * URLs still work. Any exception is logged and the builder is returned as configured so far.
	 * The same builder is returned for chaining.
	 */
	public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        if (Build.VERSION.SDK_INT < 22) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Null arguments make the context use the default key managers, trust managers and
                // random source.
                sc.init(null, null, null);
                client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                client.connectionSpecs(specs);
            } catch (Exception exc) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        return client;
    }

	/**
	 * Builds a fresh client on every call, with no response cache, 60-second connect, write and
	 * read timeouts, and redirects followed even between http and https.
	 */
	private static OkHttpClient getNewHttpClient() {
	    return enableTls12OnPreLollipop(
	    	new OkHttpClient.Builder()
		        .followRedirects(true)
				.followSslRedirects(true)
		        .retryOnConnectionFailure(true)
		        .cache(null)
				.connectTimeout(60, TimeUnit.SECONDS)
				.writeTimeout(60, TimeUnit.SECONDS)
				.readTimeout(60, TimeUnit.SECONDS))
		    .build();
	}


	/**
	 * Runs the request synchronously, so it must be called off the main thread. It returns null on
	 * any exception or when BitmapFactory cannot decode the body. The finally block closes the
	 * stream on the success path as well.
	 */
	private static Bitmap downloadFile(String url) {
		final OkHttpClient client = getNewHttpClient();
		final Request.Builder builder = new Request.Builder();
		builder.url(url);
		
		final Request request = builder.build();
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			inputStream = client.newCall(request).execute().body().byteStream();
			// The wrapper makes skip advance the full requested count unless the stream ends.
			inputStream = new FlushedInputStream(inputStream);
			bitmap = BitmapFactory.decodeStream(inputStream);
			return bitmap;
		} catch (final IOException e) {
			log("", "I/O error while retrieving bitmap from " + url);
		} catch (final IllegalStateException e) {
			log("", "Incorrect URL: " + url);
		} catch (final Exception e) {
			log("", "Error while retrieving bitmap from " + url);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (final IOException e) {
					log("", "Error while closing stream from " + url);
				}
			}
		}
		return null;
	}

	/**
	 * An InputStream that skips the exact number of bytes provided, unless it reaches EOF.
	 */
	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(final InputStream inputStream) {
			super(inputStream);
		}

		/**
		 * A single in.skip may return 0 before the stream ends; reading one byte tells a stall
		 * from EOF. E.g. for n=10, skips of 4 and then 0 followed by a read byte give 5, and the
		 * loop continues for the remaining 5.
		 */
		@Override
		public long skip(final long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					final int by = read();
					if (by < 0) {
						break; // we reached EOF
					} else {
						bytesSkipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}

	/**
	 * Logs at error level only when MOSTRARLOG is true; callers here pass an empty tag.
	 */
	protected static void log(final String TAG, final String message) {
		if (MOSTRARLOG)
			Log.e(TAG, message);
	}

	/**
	 * Preconditions: the ID must parse as a positive integer, or the method returns; a non-numeric
	 * ID throws NumberFormatException. The modified value must be non-null, and numeric when a
	 * stored value exists. Width and height are converted to pixels, so the key and the file name
	 * match the ones setImageViewDrawable reads, e.g. "im_42.75x150".
	 */
	public static void descargarImagen(Context context, IImage img, int whigthDp, int heightDp, int def) {
		String IdImagen = img.getImageID();
		int iWidth = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, whigthDp, context.getResources().getDisplayMetrics()));
		int iHeight = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics()));
		String strFecha = img.getModified();
		float density = context.getResources().getDisplayMetrics().density;

		if (IdImagen == null || IdImagen.equals("null") || IdImagen.equals("") || Integer.parseInt(IdImagen) <= 0)
			return;

		// The literal string "null" means no modified value, so nothing is fetched.
		if (strFecha.equals("null"))
			return;

		SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String strFechaLocal = preferences.getString("im_" + img.getImageID() + "." + iHeight + "x" + iWidth, null);
		if (strFechaLocal != null) {
			// Any numeric difference, older or newer, triggers a fresh download; equal values
			// leave the saved file alone.
			if (Integer.parseInt(strFechaLocal) != Integer.parseInt(strFecha)) {
				String formatWS = restclient.urlFormWS(context);
				String uriW = restclient.getBaseUrl();
				uriW += "?method=Image&file=" + IdImagen;
				uriW += "&height=" + iHeight;
				uriW += "&width=" + iWidth;
				uriW += "&transform=r" + formatWS ;
				Bitmap bitmap = downloadFile(uriW);
				// On a failed download the preference stays unchanged, so the next call retries.
				if (bitmap == null)
					return;
				UrlImageViewHelper.GuardarImagen(bitmap, img.getImageID() + "." + iHeight + "x" + iWidth, context.getApplicationContext());
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString("im_" + img.getImageID() + "." + iHeight + "x" + iWidth, strFecha);
				// The preference is written only after GuardarImagen, and commit writes it
				// synchronously before returning.
				edit.commit();
			}
		} else {
			String formatWS = restclient.urlFormWS(context);
			String uriW = restclient.getBaseUrl();
			uriW += "?method=Image&file=" + IdImagen;
			uriW += "&height=" + iHeight;
			uriW += "&width=" + iWidth;
			uriW += "&transform=r" + formatWS ;
			Bitmap bitmap = downloadFile(uriW);
			if (bitmap == null)
				return;
			UrlImageViewHelper.GuardarImagen(bitmap, img.getImageID() + "." + iHeight + "x" + iWidth, context.getApplicationContext());
			SharedPreferences.Editor edit = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
			// Stores the same modified value read into strFecha, and marks this size as saved.
			edit.putString("im_" + img.getImageID() + "." + iHeight + "x" + iWidth, img.getModified());
			edit.commit();
		}
	}

	/**
	 * Removes the files named "ID.HxW" from the app's external pictures directory and its cache
	 * directory. The width and height here are used as given, without dp conversion, so callers
	 * pass pixels. Missing files are ignored, since the results of delete are discarded.
	 */
	public void deleteImage(Context context, IImage img, int iWidth, int iHeight) {

		File fileExternal;
		File fileCache;
		fileExternal = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), img.getImageID() + "." + iHeight + "x" + iWidth);
		fileExternal.delete();

		fileCache = new File(context.getCacheDir(), img.getImageID() + "." + iHeight + "x" + iWidth);

		fileCache.delete();
	}
}
