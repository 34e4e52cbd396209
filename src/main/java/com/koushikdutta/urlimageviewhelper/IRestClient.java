/*
 * Gives ImageDownload an online check, a base URL and a suffix for its image request URLs.
 */
package com.koushikdutta.urlimageviewhelper;

import android.content.Context;

public interface IRestClient {
	public boolean isOnlineWs(Context context);

	public String urlFormWS(Context context);

	public String getBaseUrl();
}
