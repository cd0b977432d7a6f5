/*
 * Checks the main screen under Robolectric and the rules that pick each day's icon. It also holds
 * helpers the other tests share: today's day index, a timestamp some weeks back, and dialog button
 * presses. The tests write programma and risultati rows through DataBase and read back what the
 * screen or ScegliIcona.getIcon reports, so each expects to start with no stored rows.
 */
package it.taldetia.gpsrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** Today as the app numbers days: 0 = lunedì ... 6 = domenica. */
	static int oggi() {
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Adding 5 modulo 7 maps Monday (2) to 0
		// and Sunday (1) to 6.
		return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	static long settimaneFa(int settimane) {
		// One week is 604 800 000 ms; the trailing L makes the last multiplication long.
		return Calendar.getInstance().getTimeInMillis() - settimane * 7 * 24 * 3600 * 1000L;
	}

	static void premi(AlertDialog dialog, int bottone) {
		dialog.getButton(bottone).performClick();
		// Idling the main looper lets work the click posted, such as dismissing the dialog or
		// starting an activity, finish before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of the last dialog shown. */
	static void premi(int bottone) {
		premi(ShadowAlertDialog.getLatestAlertDialog(), bottone);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void schermataPrincipale() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		TextView parti = main.findViewById(R.id.textViewParti);
		String giorno = Calcolo.getGiorno(main, oggi());
		assertEquals(giorno + " non impostato", parti.getText().toString());
		assertFalse(main.findViewById(R.id.buttonParti).isEnabled());

		DataBase.writeToProgramma(oggi(), 5, 0, 0, 30, true);
		// The label and button are expected to change only after pause and resume, which is when
		// the screen rereads the stored programma.
		controller.pause().resume();
		assertEquals(giorno, parti.getText().toString());
		assertTrue(main.findViewById(R.id.buttonParti).isEnabled());

		GridView griglia = main.findViewById(R.id.gridview);
		String[] etichette = { "Lun", "Mar", "Mer", "Gio", "Ven", "Sab", "Dom", "Riepilogo" };
		assertEquals(8, griglia.getAdapter().getCount());
		// Layout happens only when the looper idles. Having all 8 children afterwards means every
		// cell fits on this screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("la griglia ha altezza", griglia.getHeight() > 0);
		assertEquals(8, griglia.getChildCount());
		for (int i = 0; i < 8; i++) {
			View cella = griglia.getAdapter().getView(i, null, griglia);
			assertEquals(etichette[i], ((TextView) cella.findViewById(R.id.textViewGiorno)).getText().toString());
			// Position 7 is the summary cell. Today, which has a programma but no result, gets
			// incazzato; every other day, with no programma, gets question.
			int icona = i == 7 ? R.drawable.cartella : i == oggi() ? R.drawable.incazzato : R.drawable.question;
			assertEquals(icona, shadowOf(((ImageView) cella.findViewById(R.id.imageViewIcona)).getDrawable()).getCreatedFromResId());
		}

		// A day cell opens Imposta with its position as "giorno"; the summary cell opens Riepilogo
		// instead.
		griglia.performItemClick(null, 3, 0);
		Intent imposta = shadowOf(main).getNextStartedActivity();
		assertEquals(Imposta.class.getName(), imposta.getComponent().getClassName());
		assertEquals(3, imposta.getIntExtra("giorno", -1));
		griglia.performItemClick(null, 7, 0);
		assertEquals(Riepilogo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void regoleDelleIcone() {
		int oggi = oggi();
		// No programma and an all-zero one both give 6, and a later day with a programma gives 5.
		// The future case is skipped on Sunday (6), since oggi + 1 would be 7, the summary
		// position.
		assertEquals("nessun programma: riposo", 6, ScegliIcona.getIcon(oggi));
		DataBase.writeToProgramma(oggi, 0, 0, 0, 0, true);
		assertEquals("programma a zero: riposo", 6, ScegliIcona.getIcon(oggi));
		if (oggi < 6) {
			DataBase.writeToProgramma(oggi + 1, 5, 0, 0, 30, true);
			assertEquals("giorno futuro", 5, ScegliIcona.getIcon(oggi + 1));
		}

		DataBase.writeToProgramma(oggi, 5, 0, 0, 30, false);
		assertEquals("nessun risultato", 0, ScegliIcona.getIcon(oggi));
		// The programma is 5000 m and 1800 s. 6000 m and 2000 s beat both and give 3. 3000 m and
		// 1000 s reach half of both and give 2. 3000 m with 100 s gives 1, and 100 m with 100 s
		// gives 4. Each later false write replaces the day's single result.
		DataBase.writeToRisultati(oggi, settimaneFa(0), 6000, 2000, true);
		assertEquals("entrambi superati", 3, ScegliIcona.getIcon(oggi));
		DataBase.writeToRisultati(oggi, settimaneFa(0), 3000, 1000, false);
		assertEquals("metà di entrambi", 2, ScegliIcona.getIcon(oggi));
		DataBase.writeToRisultati(oggi, settimaneFa(0), 3000, 100, false);
		assertEquals("metà distanza, poco tempo", 1, ScegliIcona.getIcon(oggi));
		DataBase.writeToRisultati(oggi, settimaneFa(0), 100, 100, false);
		assertEquals("poco di entrambi", 4, ScegliIcona.getIcon(oggi));

		// With only a 1 h target, 1000 s gives 1. With only a 10 km target, 6000 m gives 2, 3000 m
		// (over a quarter) gives 1, and 2000 m gives 4.
		DataBase.writeToProgramma(oggi, 0, 0, 1, 0, false);
		DataBase.writeToRisultati(oggi, settimaneFa(0), 0, 1000, false);
		assertEquals("solo tempo", 1, ScegliIcona.getIcon(oggi));

		DataBase.writeToProgramma(oggi, 10, 0, 0, 0, false);
		DataBase.writeToRisultati(oggi, settimaneFa(0), 6000, 0, false);
		assertEquals("solo distanza", 2, ScegliIcona.getIcon(oggi));
		DataBase.writeToRisultati(oggi, settimaneFa(0), 3000, 0, false);
		assertEquals("solo distanza, più di un quarto", 1, ScegliIcona.getIcon(oggi));
		DataBase.writeToRisultati(oggi, settimaneFa(0), 2000, 0, false);
		assertEquals("solo distanza, meno di un quarto", 4, ScegliIcona.getIcon(oggi));

		// A result dated a week back gives 0, the same as having no result.
		DataBase.writeToRisultati(oggi, settimaneFa(1), 20000, 0, false);
		assertEquals("risultato di una settimana fa", 0, ScegliIcona.getIcon(oggi));

		assertEquals("riepilogo", 7, ScegliIcona.getIcon(7));
	}
}
