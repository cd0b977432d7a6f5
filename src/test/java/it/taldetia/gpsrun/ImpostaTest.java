/*
 * Drives the day-setup screen under Robolectric through its counter buttons and its Salva,
 * Modifica and Copia actions. It checks what lands in the programma table and what the screen's
 * result line shows. Helpers open the screen for a day, press a view several times, read a
 * TextView, and flatten a day's programma rows into "count:values".
 */
package it.taldetia.gpsrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImpostaTest {
	private Imposta apri(int giorno) {
		Intent intent = new Intent().putExtra("giorno", giorno);
		return Robolectric.buildActivity(Imposta.class, intent).setup().get();
	}

	private static void premi(Imposta imposta, int id, int volte) {
		for (int i = 0; i < volte; i++) {
			imposta.findViewById(id).performClick();
		}
	}

	private static String testo(Imposta imposta, int id) {
		return ((TextView) imposta.findViewById(id)).getText().toString();
	}

	/**
	 * Positions 2 to 5 follow programma's column order after _id and giorno. A day with one row of
	 * 5 km, 300 m, 1 h and 10 min therefore gives "1:5,300,1,10".
	 */
	private static String programma(int giorno) {
		Cursor c = DataBase.cursorGiornoProgramma(giorno);
		String righe = c.getCount() + ":";
		while (c.moveToNext()) {
			righe += c.getInt(2) + "," + c.getInt(3) + "," + c.getInt(4) + "," + c.getInt(5);
		}
		return righe;
	}

	@Test
	public void salvaModificaCopia() {
		Imposta imposta = apri(2);
		assertEquals("Imposta Mercoledì", testo(imposta, R.id.textViewImposta));
		// Metres step by 100 and minutes by 5, so 5, 3, 1 and 2 presses give 5 km, 300 m, 1 h and
		// 10 min.
		premi(imposta, R.id.imageButtonUpKM, 5);
		premi(imposta, R.id.imageButtonUpMetri, 3);
		premi(imposta, R.id.imageButtonUpOre, 1);
		premi(imposta, R.id.imageButtonUpMinuti, 2);
		imposta.findViewById(R.id.buttonSalva).performClick();
		MainActivityTest.premi(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1:5,300,1,10", programma(2));
		assertEquals(View.INVISIBLE, imposta.findViewById(R.id.buttonSalva).getVisibility());
		assertEquals(View.VISIBLE, imposta.findViewById(R.id.buttonModifica).getVisibility());
		assertEquals(View.VISIBLE, imposta.findViewById(R.id.buttonCopia).getVisibility());

		// Modifica rewrites the saved row in place: the count stays 1 while km goes from 5 to 6.
		premi(imposta, R.id.imageButtonUpKM, 1);
		imposta.findViewById(R.id.buttonModifica).performClick();
		MainActivityTest.premi(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1:6,300,1,10", programma(2));

		// Copia puts the same values on all seven days and closes the screen.
		imposta.findViewById(R.id.buttonCopia).performClick();
		MainActivityTest.premi(DialogInterface.BUTTON_POSITIVE);
		for (int giorno = 0; giorno < 7; giorno++) {
			assertEquals("1:6,300,1,10", programma(giorno));
		}
		assertTrue(imposta.isFinishing());
	}

	@Test
	public void limitiDeiContatori() {
		Imposta imposta = apri(0);
		// Each row holds text id, up button, down button, maximum and step. Pressing up max/step+5
		// times overshoots on purpose. For metres, 14 presses from 100 stop at 900 and one down
		// gives 800; down at 0 stays 0.
		int[][] contatori = {
				{ R.id.TextViewKmNum, R.id.imageButtonUpKM, R.id.imageButtonDowmKM, 100, 1 },
				{ R.id.TextViewMetriNum, R.id.imageButtonUpMetri, R.id.imageButtonDowmMetri, 900, 100 },
				{ R.id.TextViewOreNum, R.id.imageButtonUpOre, R.id.imageButtonDownOre, 23, 1 },
				{ R.id.textViewMinutiNum, R.id.imageButtonUpMinuti, R.id.imageButtonDownMinuti, 60, 5 } };
		for (int[] c : contatori) {
			premi(imposta, c[2], 1);
			assertEquals("0", testo(imposta, c[0]));
			premi(imposta, c[1], 1);
			assertEquals(String.valueOf(c[4]), testo(imposta, c[0]));
			premi(imposta, c[1], c[3] / c[4] + 5);
			assertEquals(String.valueOf(c[3]), testo(imposta, c[0]));
			premi(imposta, c[2], 1);
			assertEquals(String.valueOf(c[3] - c[4]), testo(imposta, c[0]));
		}
	}

	@Test
	public void rigaDeiRisultati() {
		assertEquals("Lista Risultati Vuota", testo(apri(4), R.id.textViewLista));

		// Day 4 is Venerdì. 3725 s is 1 h 2 min 5 s, and 5 km over 3725/3600 h is about 4.83 km/h,
		// shown as 4.8.
		DataBase.writeToRisultati(4, MainActivityTest.settimaneFa(0), 5000, 3725, true);
		String riga = testo(apri(4), R.id.textViewLista);
		assertTrue(riga, riga.startsWith("Risultati Venerdì "));
		assertTrue(riga, riga.contains("5.000\nTempo 1:2:5\nVelocità media km/h 4.8"));

		// After this false write with a week-old date the list is empty again. The test relies on
		// it replacing this week's row, and on the list showing only this week's results.
		DataBase.writeToRisultati(4, MainActivityTest.settimaneFa(1), 5000, 3725, false);
		assertEquals("Lista Risultati Vuota", testo(apri(4), R.id.textViewLista));
	}
}
