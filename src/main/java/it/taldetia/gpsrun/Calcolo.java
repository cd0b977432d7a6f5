/*
 * Static helpers for the location screens. They compute the distance and bearing between two
 * Location fixes and turn a day index from 0 to 6 into its localized string resource.
 */
package it.taldetia.gpsrun;

import android.content.Context;
import android.location.Location;

public class Calcolo {
	public static double getDistanza(Location location_gps,
			Location location_dest) {
		double distanza=0;
		// Either location being null gives 0 rather than an exception.
		if (location_gps != null && location_dest != null) {
			distanza = location_gps.distanceTo(location_dest);
		}
		return distanza;
	}
	
	public static String getGiorno(Context c,int gg){
		String giorno="";
		// Indices outside 0 to 6 fall to default and return the empty string.
		switch (gg) {
		case 0:
			giorno = c.getString(R.string.lunedi);
			break;
		case 1:
			giorno = c.getString(R.string.martedi);
			break;
		case 2:
			giorno = c.getString(R.string.mercoledi);
			break;
		case 3:
			giorno = c.getString(R.string.giovedi);
			break;
		case 4:
			giorno = c.getString(R.string.venerdi);
			break;
		case 5:
			giorno = c.getString(R.string.sabato);
			break;
		case 6:
			giorno = c.getString(R.string.domenica);
			break;
		default:
			break;
		}
		return giorno;	
	}
	
	public static double getBearing(Location location_gps,
			Location location_dest) {
		// Unlike getDistanza there is no null check, so a null location_gps throws
		// NullPointerException.
		return location_gps.bearingTo(location_dest);
	}
}
