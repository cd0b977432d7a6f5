package it.taldetia.gpsrun;

import android.app.Application;

/**
 * Hands the application context to DataBaseManager and Controllo when the app starts.
 */
public class Applicazione extends Application {
	/**
	 * The helper must exist before any activity reads or writes the database.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// DataBaseManager.instance() has no helper until this runs.
		DataBaseManager.apri(this);
		Controllo.contesto = this;
	}
}
