/*
 * Answers a page's geolocation request by granting it only when the requesting origin equals the
 * origin of the app URL or of the support URL, comparing the lowercased scheme plus authority.
 */
package com.teltalio.emfhunter;

import android.content.Context;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import java.util.Locale;

public class DHWebChromeClient extends WebChromeClient {
	
	private final String[] geolocationOrigins;
	
	public DHWebChromeClient(Context context) {
		geolocationOrigins = new String[] {
				originOf(context.getString(R.string.app_url)),
				originOf(context.getString(R.string.support_url))
		};
	}
	
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		
		String requestOrigin = originOf(origin);
		boolean allow = false;
		if (requestOrigin != null) {
			for (String known : geolocationOrigins) {
				if (requestOrigin.equals(known)) {
					allow = true;
					break;
				}
			}
		}
        // The last argument false means the answer is not remembered, so each request from the
        // page is decided again here.
        callback.invoke(origin, allow, false);		
	}
	
	private static String originOf(String url) {
		if (url == null) {
			return null;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String authority = uri.getAuthority();
		// A relative or malformed string has no scheme or authority and yields null, which never
		// matches a known origin.
		if (scheme == null || authority == null) {
			return null;
		}
		return scheme.toLowerCase(Locale.US) + "://" + authority.toLowerCase(Locale.US);
	}
}
