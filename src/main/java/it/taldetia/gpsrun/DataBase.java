/*
 * Static access to two tables through the DataBaseManager singleton. programma holds km, metri,
 * ore and minuti for each giorno, and risultati holds data, distanza and tempo for each giorno.
 * The writers insert or update a row matched on giorno, and the caller says which. The readers
 * return cursors that the caller must close.
 */
package it.taldetia.gpsrun;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Calendar;

public class DataBase {

	/**
	 * One cursor is shared by every query method and overwritten on each call. Each returned
	 * Cursor belongs to its caller to close before the next query replaces it.
	 */
	private static Cursor cursor;
	private static DataBaseManager dataBase_run = DataBaseManager.instance();

	public static void writeToProgramma(int giorno, int dist_km, int dist_mt,
			int tempo_ore, int tempo_minuti, Boolean isEmpty) {
		ContentValues values = new ContentValues();
		values.put("giorno", giorno);
		values.put("km", dist_km);
		values.put("metri", dist_mt);
		values.put("ore", tempo_ore);
		values.put("minuti", tempo_minuti);

		// The caller decides between insert and update, typically by first counting rows with
		// cursorGiornoProgramma. An update rewrites every row whose giorno matches. A null isEmpty
		// throws when Java unboxes it.
		if (isEmpty) {
			dataBase_run.insert("programma", values);
		} else {
			dataBase_run.update("programma", values, "giorno = " + "'" + giorno
					+ "'");
		}
	}

	public static void writeToRisultati(int giorno, long data, double distanza,
			int tempo, boolean isEmpty) {
		ContentValues values = new ContentValues();
		values.put("giorno", giorno);
		values.put("data", data);
		values.put("distanza", distanza);
		values.put("tempo", tempo);
		if (isEmpty) {
			dataBase_run.insert("risultati", values);
		} else {
			dataBase_run.update("risultati", values, "giorno = " + "'" + giorno
					+ "'");
		}
	}

	public static Cursor cursorAll() {
			cursor = dataBase_run.select("SELECT * FROM programma");
		return cursor;
	}

	public static Cursor cursorGiornoProgramma(int giorno) {
			cursor = dataBase_run.select("SELECT * FROM programma WHERE giorno="
					+ "'" + giorno + "'");		
		return cursor;
	}

	public static Cursor cursorGiornoRisultati(int giorno) {
			cursor = dataBase_run.select("SELECT * FROM risultati WHERE giorno="
					+ "'" + giorno + "'");		
		return cursor;
	}

	/**
	 * Compares the week-of-year numbers and the years those weeks belong to.
	 */
	public static boolean isInWeek(Calendar cOggi, Calendar cRis) {
		// Comparing getWeekYear rather than YEAR lets a late-December date that falls in week 1
		// match early January dates of the following year.
		return cOggi.get(Calendar.WEEK_OF_YEAR) == cRis
				.get(Calendar.WEEK_OF_YEAR) && cOggi.getWeekYear() == cRis.getWeekYear();
	}
}
