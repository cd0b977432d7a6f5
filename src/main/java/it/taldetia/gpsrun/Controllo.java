package it.taldetia.gpsrun;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * Checks on the device, called statically: Applicazione hands in the application context.
 */
public class Controllo {
	/**
	 * Null until Applicazione.onCreate sets it, and both methods below dereference it.
	 */
	static Context contesto;

	public static boolean controllaInternet() {
		ConnectivityManager cm = (ConnectivityManager) contesto.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo rete = cm.getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo gives null, which counts as offline.
		return rete != null && rete.isConnected();
	}

	/**
	 * The device language's name in that language, e.g. "italiano" or "français".
	 */
	public static String getLingua() {
		// The name comes in the locale's own language, so it changes with the device setting.
		Locale lingua = contesto.getResources().getConfiguration().locale;
		return lingua.getDisplayLanguage(lingua);
	}
}
