/*
 * Drives the running screen under Robolectric with simulated GPS fixes, a stepped clock and
 * recorded media players. Setup registers the two sound resources and captures each player
 * created. Helpers launch the screen with a start distance and time, send a fix some metres north,
 * advance time second by second, and flatten today's saved results. Tests cover starting from the
 * main screen, distance and time goals, pause and resume, a disabled or silent GPS, and the help
 * page with and without a network.
 */
package it.taldetia.gpsrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RunBabyRunTest {
	private final int oggi = MainActivityTest.oggi();
	private final List<MediaPlayer> lettori = new ArrayList<>();
	private LocationManager gps;

	@Before
	public void suoniEGps() {
		// Each sound gets a MediaInfo entry (300 ms long, no preparation delay) so
		// ShadowMediaPlayer can play its data source.
		for (int suono : new int[] { R.raw.beep, R.raw.revolv }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://it.taldetia.gpsrun/" + suono),
					new ShadowMediaPlayer.MediaInfo(300, 0));
		}
		// Every player the screen creates lands in lettori, so a test counts sounds by the list's
		// size.
		ShadowMediaPlayer.setCreateListener((lettore, ombra) -> lettori.add(lettore));
		gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private ActivityController<RunBabyRun> corsa(double dist, int tempo) {
		// dist and tempo are the metres and seconds the run resumes from; corsa(1000, 0) makes the
		// shown distance start from 1000 m.
		Intent intent = new Intent().putExtra("ggSett", oggi).putExtra("dist", dist).putExtra("tempo", tempo);
		return Robolectric.buildActivity(RunBabyRun.class, intent).setup();
	}

	/** A fix the given metres north of a fixed start. */
	private void posizione(double metriNord) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		// Longitude stays fixed and latitude grows with the metres asked for, so two calls lie
		// apart by the difference of their arguments.
		l.setLatitude(45 + metriNord / 111195.0);
		l.setLongitude(9);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(gps).simulateLocation(l);
		// Idling delivers the fix, and any work it posts, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void secondi(int s) {
		for (int i = 0; i < s; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	private static String testo(RunBabyRun run, int id) {
		return ((TextView) run.findViewById(id)).getText().toString();
	}

	private String risultato() {
		Cursor c = DataBase.cursorGiornoRisultati(oggi);
		String righe = c.getCount() + ":";
		while (c.moveToNext()) {
			// Columns 3 and 4 follow risultati's order after _id, giorno and data: the distance,
			// rounded, and the time in seconds.
			righe += Math.round(c.getDouble(3)) + "," + c.getInt(4);
		}
		return righe;
	}

	@Test
	public void partiDallaSchermataPrincipale() {
		DataBase.writeToProgramma(oggi, 5, 0, 0, 30, true);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.buttonParti).performClick();
		Intent avvia = shadowOf(main).getNextStartedActivity();
		assertEquals(RunBabyRun.class.getName(), avvia.getComponent().getClassName());
		// With no result today, Parti starts at once from 0 m and 0 s. Once a result exists, a
		// dialog asks first: neutral resumes from the stored 1234.5 m and 600 s, and positive
		// starts again from zero.
		assertEquals(oggi, avvia.getIntExtra("ggSett", -1));
		assertEquals(0.0, avvia.getDoubleExtra("dist", -1), 0);
		assertEquals(0, avvia.getIntExtra("tempo", -1));

		DataBase.writeToRisultati(oggi, MainActivityTest.settimaneFa(0), 1234.5, 600, true);
		main.findViewById(R.id.buttonParti).performClick();
		MainActivityTest.premi(DialogInterface.BUTTON_NEUTRAL);
		avvia = shadowOf(main).getNextStartedActivity();
		assertEquals(1234.5, avvia.getDoubleExtra("dist", -1), 0);
		assertEquals(600, avvia.getIntExtra("tempo", -1));

		main.findViewById(R.id.buttonParti).performClick();
		MainActivityTest.premi(DialogInterface.BUTTON_POSITIVE);
		avvia = shadowOf(main).getNextStartedActivity();
		assertEquals(0.0, avvia.getDoubleExtra("dist", -1), 0);
		assertEquals(0, avvia.getIntExtra("tempo", -1));
	}

	@Test
	public void corsaConObiettivo() {
		// The goal is 1 km 200 m, that is 1200 m, and the run resumes from 1000 m. The first fix
		// only starts the run: one sound plays and the waiting text gives way to the pause button.
		DataBase.writeToProgramma(oggi, 1, 200, 0, 0, true);
		RunBabyRun run = corsa(1000, 0).get();
		assertEquals(View.VISIBLE, run.findViewById(R.id.textViewAttendi).getVisibility());
		assertEquals(View.INVISIBLE, run.findViewById(R.id.buttonRunSospendi).getVisibility());

		posizione(0);
		assertEquals(1, lettori.size());
		assertTrue(lettori.get(0).isPlaying());
		assertEquals(View.INVISIBLE, run.findViewById(R.id.textViewAttendi).getVisibility());
		assertEquals(View.VISIBLE, run.findViewById(R.id.buttonRunSospendi).getVisibility());
		posizione(100);
		// The 1000 m carried in, plus 100 m between the first two fixes, shows as 1.100.
		assertEquals("1.100", testo(run, R.id.textViewDistPercKm));

		secondi(1);
		assertEquals("la velocità sale di 1 km/h al secondo", "1", testo(run, R.id.textViewVeloAttuale));
		secondi(9);
		assertEquals("0:0:10", testo(run, R.id.textViewTempoOre));
		// The average includes the carried-in distance: 1100 m in 10 s is 110 m/s, or 396 km/h.
		assertEquals("396.0", testo(run, R.id.textViewVeloMedia));
		assertEquals(1, ShadowToast.shownToastCount());

		posizione(250);
		posizione(300);
		assertEquals(2, lettori.size());
		assertTrue(lettori.get(1).isPlaying());
		// At 300 m north the total is 1300 m, past 1200, so a second player and the goal toast
		// appear.
		assertEquals("Obiettivo raggiunto!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void obiettivoDiTempo() {
		DataBase.writeToProgramma(oggi, 0, 0, 0, 2, true);
		corsa(0, 0);
		posizione(0);
		// With a 2-minute goal, only the earlier toast has shown at 120 s; the second sound and
		// the goal toast are checked at 130 s.
		secondi(120);
		assertEquals(1, ShadowToast.shownToastCount());
		secondi(10);
		assertEquals(2, lettori.size());
		assertEquals("Obiettivo raggiunto!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void sospendiRiprendiEUscita() {
		DataBase.writeToProgramma(oggi, 5, 0, 0, 30, true);
		ActivityController<RunBabyRun> controller = corsa(0, 0);
		RunBabyRun run = controller.get();
		posizione(0);
		posizione(100);
		secondi(5);
		run.findViewById(R.id.buttonRunSospendi).performClick();
		// Pausing saves one result row holding the 100 m and 5 s covered so far.
		assertEquals("1:100,5", risultato());
		assertEquals(View.VISIBLE, run.findViewById(R.id.buttonRunRiprendi).getVisibility());
		posizione(200);
		secondi(5);
		// Movement and time while paused do not count: a fix 100 m further on and 5 more seconds
		// leave the display at 0.100 and 0:0:5.
		assertEquals("0.100", testo(run, R.id.textViewDistPercKm));
		assertEquals("0:0:5", testo(run, R.id.textViewTempoOre));

		run.findViewById(R.id.buttonRunRiprendi).performClick();
		posizione(300);
		secondi(5);
		// Only the 100 m from the fix taken while paused to the next one is added, giving 0.200
		// rather than 0.300.
		assertEquals("0.200", testo(run, R.id.textViewDistPercKm));
		assertEquals("0:0:10", testo(run, R.id.textViewTempoOre));
		controller.pause();
		// Pausing the activity rewrites the same single row with the new totals; it does not add a
		// second row.
		assertEquals("1:200,10", risultato());
	}

	@Test
	public void gpsSpentoENessunSatellite() {
		DataBase.writeToProgramma(oggi, 5, 0, 0, 30, true);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		RunBabyRun run = corsa(0, 0).get();
		// With the GPS provider off, a dialog titled "GPS disattivato" either opens location
		// settings (positive) or closes the screen (negative).
		AlertDialog abilita = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS disattivato", shadowOf(abilita).getTitle().toString());
		MainActivityTest.premi(abilita, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(run).getNextStartedActivity().getAction());
		run = corsa(0, 0).get();
		MainActivityTest.premi(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(run.isFinishing());

		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		corsa(0, 0);
		// With GPS on but no fix, the latest dialog at 24 s is still an earlier one; one second
		// later a new "Nessun satellite" dialog has replaced it.
		secondi(24);
		AlertDialog ultimo = ShadowAlertDialog.getLatestAlertDialog();
		secondi(1);
		AlertDialog satelliti = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ultimo != satelliti);
		assertEquals("Nessun satellite", shadowOf(satelliti).getTitle().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text as tall as on a device
	public void paginaDiAiuto() {
		DataBase.writeToProgramma(oggi, 5, 0, 0, 30, true);
		WebView pagina = corsa(0, 0).get().findViewById(R.id.webViewMain);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric's WebView measures itself 0 high: the frame that it fills is the page's room
		assertTrue("la pagina ha altezza", ((View) pagina.getParent()).getHeight() > 0);
		assertEquals("http://help.example/guida_inglese", shadowOf(pagina).getLastLoadedUrl());
		String link = "http://help.example/altro";
		// Before any touch, a link loads inside the WebView. After a touch, the same link goes to
		// an ACTION_VIEW intent and opens outside.
		assertFalse(shadowOf(pagina).getWebViewClient().shouldOverrideUrlLoading(pagina, link));
		pagina.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		RunBabyRun run = (RunBabyRun) pagina.getContext();
		assertTrue(shadowOf(pagina).getWebViewClient().shouldOverrideUrlLoading(pagina, link));
		Intent fuori = shadowOf(run).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, fuori.getAction());
		assertEquals(link, fuori.getDataString());

		String[][] lingue = { { "it", "italiano" }, { "fr", "francese" }, { "pt", "portoghese" }, { "es", "spagnolo" } };
		for (String[] lingua : lingue) {
			// Each locale qualifier picks its own help page suffix: it, fr, pt and es map to
			// italiano, francese, portoghese and spagnolo, while the default locale gave inglese.
			RuntimeEnvironment.setQualifiers(lingua[0]);
			assertEquals("http://help.example/guida_" + lingua[1], GestioneWeb.indirizzoWeb());
		}

		ConnectivityManager rete = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Controllo.controllaInternet returns false, and the screen then
		// hides the WebView and shows textViewPub in its place.
		shadowOf(rete).setActiveNetworkInfo(null);
		run = corsa(0, 0).get();
		assertEquals(View.INVISIBLE, run.findViewById(R.id.webViewMain).getVisibility());
		assertEquals(View.VISIBLE, run.findViewById(R.id.textViewPub).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("il testo ha altezza", run.findViewById(R.id.textViewPub).getHeight() > 0);
	}
}
