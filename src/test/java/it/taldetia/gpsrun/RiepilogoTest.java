/*
 * Checks the weekly summary screen and the menu action that recommends the app. The first test
 * stores results and compares the summary text. The second registers fake share targets with
 * Robolectric's package manager, opens the options menu, and inspects the chooser intent the
 * action starts.
 */
package it.taldetia.gpsrun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class RiepilogoTest {
	@Test
	public void riepilogoDellaSettimana() {
		DataBase.writeToRisultati(0, MainActivityTest.settimaneFa(0), 5000, 1500, true);
		DataBase.writeToRisultati(2, MainActivityTest.settimaneFa(0), 3000, 1225, true);
		// The Friday result is dated a week back, and is expected to be left out of both the day
		// list and the totals.
		DataBase.writeToRisultati(4, MainActivityTest.settimaneFa(1), 9000, 3600, true);
		Riepilogo riepilogo = Robolectric.setupActivity(Riepilogo.class);

		// Times print without zero padding. 1500 s is 0:25:0, and 5 km in 1500/3600 h is 12.0
		// km/h. 3000 m in 1225 s is 0:20:25, or about 8.8 km/h.
		assertEquals("Lunedì\nDistanza percorsa km 5.000\nTempo 0:25:0\nVelocità media km/h 12.0\n\n"
				+ "Mercoledì\nDistanza percorsa km 3.000\nTempo 0:20:25\nVelocità media km/h 8.8\n\n",
				((TextView) riepilogo.findViewById(R.id.textViewRiepilogo)).getText().toString());
		// The total speed comes from the totals: 8 km in 2725 s is about 10.57 km/h, shown as
		// 10.6. Averaging 12.0 and 8.8 would give 10.4 instead.
		assertEquals("Riepilogo della settimana\nTotale km 8.000\nTempo 0:45:25\nVelocità media km/h 10.6",
				((TextView) riepilogo.findViewById(R.id.textViewRiepTitolo)).getText().toString());
	}

	/**
	 * Registers a fake activity that answers a plain-text ACTION_SEND, labelled with its own
	 * package name.
	 */
	private static void installa(String pacchetto) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = pacchetto;
		app.activityInfo.name = pacchetto + ".Invia";
		app.nonLocalizedLabel = pacchetto;
		Intent testo = new Intent(Intent.ACTION_SEND).setType("text/plain");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(testo, app);
	}

	@Test
	public void consigliaLApp() {
		installa("com.android.mms");
		installa("com.google.android.gm");
		installa("org.esempio.note");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		MenuItem consiglia = menu.findItem(R.id.itemConsiglia);
		assertEquals("Consiglia l'app", consiglia.getTitle());
		main.onOptionsItemSelected(consiglia);

		Intent scelta = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, scelta.getAction());
		assertEquals("Consiglia l'app", scelta.getStringExtra(Intent.EXTRA_TITLE));
		String testo = "Ti consiglio GPS Run, l'app per correre con il GPS:\n http://help.example/gpsrun";
		Intent email = scelta.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", email.getType());
		assertEquals(testo, email.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Scarica GPS Run", email.getStringExtra(Intent.EXTRA_SUBJECT));

		// Of the three installed senders, only the first two become extra chooser entries, in
		// install order, and the third package is left out. The first keeps plain text with the
		// message; the second is typed as email and carries the subject.
		Parcelable[] altre = scelta.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(2, altre.length);
		LabeledIntent mms = (LabeledIntent) altre[0];
		assertEquals("com.android.mms", mms.getComponent().getPackageName());
		assertEquals("text/plain", mms.getType());
		assertEquals(testo, mms.getStringExtra(Intent.EXTRA_TEXT));
		LabeledIntent gmail = (LabeledIntent) altre[1];
		assertEquals("com.google.android.gm", gmail.getComponent().getPackageName());
		assertEquals("message/rfc822", gmail.getType());
		assertEquals("Scarica GPS Run", gmail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
