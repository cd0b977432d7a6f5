/*
 * Starts the launcher activity under Robolectric and prints its main screen, after optionally
 * storing one day's programma from a system property. The activity class comes from the manifest's
 * launch intent, so the run follows whatever activity the manifest names.
 */
package it.taldetia.gpsrun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from the manifest's launcher intent under Robolectric, its host here, and prints
 * the main screen. Not part of the tests: mvn test -Dtest=Avvio [-Dprogramma=giorno,km,metri,ore,minuti]
 */
@RunWith(RobolectricTestRunner.class)
public class Avvio {
	@Test
	public void avvia() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The property holds five comma-separated integers: day, km, metres, hours, minutes, e.g.
		// "2,5,300,1,10". Fewer than five values throw ArrayIndexOutOfBoundsException, and a
		// non-number throws NumberFormatException.
		String programma = System.getProperty("programma");
		if (programma != null) {
			String[] v = programma.split(",");
			DataBase.writeToProgramma(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]),
					Integer.parseInt(v[3]), Integer.parseInt(v[4]), true);
		}
		Intent lancio = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = Robolectric.buildActivity(
				Class.forName(lancio.getComponent().getClassName()).asSubclass(Activity.class), lancio).setup().get();
		System.out.println(((TextView) main.findViewById(R.id.textViewParti)).getText());
		System.out.println("Parti " + (main.findViewById(R.id.buttonParti).isEnabled() ? "attivo" : "disattivo"));
		GridView griglia = main.findViewById(R.id.gridview);
		// Each cell is built fresh from the adapter rather than read from laid-out children, so
		// every position prints even if the grid has not drawn it.
		for (int i = 0; i < griglia.getAdapter().getCount(); i++) {
			TextView etichetta = griglia.getAdapter().getView(i, null, griglia).findViewById(R.id.textViewGiorno);
			System.out.println(i + " " + etichetta.getText() + " icona " + ScegliIcona.getIcon(i));
		}
	}
}
