/*
 * Shows a live running session against one day's training target, timing the run and adding up GPS
 * distance until the target distance or time is passed. The screen starts with the statistics
 * hidden and a spinner showing, and a 25-second timer warns if no fix arrives. The first location
 * fix cancels that warning, starts the one-second chronometer and reveals the statistics. After
 * that, location callbacks add to the shared distance while chronometer ticks derive elapsed time
 * and speeds from it. Pause, leave and suspend all write distance and seconds to the results table
 * for that day.
 */
package it.taldetia.gpsrun;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Calendar;

public class RunBabyRun extends Activity {
	final int precisione_minima = 50; // Precisione minima
	final int timerSecondo = 1000; // un secondo
	/**
	 * Delay in milliseconds before the no-satellites dialog, so 25000 means 25 seconds.
	 */
	final int secondiNoGps = 25000; // gps no signal
	private Cursor cursor;
	private TextView txt_km_ore, txt_ore, txt_run_km, txt_veloMedia, txt_media, txt_runTitolo;
	private TextView txt_distanzaPerKm, txt_veloAttuale, txt_tempo_ore, txtAttendi;
	private ProgressBar progressDistanza, progressTempo, mProgress;
	private Button buttonInterrompi, buttonSospendi, buttonRiprendi;
	private Location location_now = null;
	private Location location_salv = null;
	private Double distanza_percorsa = 0.0;
	private Handler handler, handler_crono;
	private Runnable runnable, runnable_crono;
	private LocationManager locationManager = null;
	private Context context = this;
	private Dialog dialog;
	private LocationListener ascoltoGps;
	private MediaPlayer mediaPlayer;
	/**
	 * Stays true until the first fix, which uses it to start the chronometer and reveal the
	 * statistics exactly once; the enable-GPS dialog sets it back to true.
	 */
	private boolean primaVolta = true;
	// Riempimento da programma
	private int distanzaSalvata, tempoSalvato, minuti, ore, secondi;
	/**
	 * Shared by the distance and time checks, so the finish beep plays at most once, whichever
	 * target is passed first.
	 */
	private boolean arrivo = false, isGPSEnabled = false;
	// da dati passati
	private int giornoSett, t = 0; // tempo corrente
	/**
	 * distanza_attuale and tempo_attuale hold the distance and second count at the last speed
	 * sample; the current speed is measured against them.
	 */
	private Double d, distanza_attuale = 0.0;
	private int tempo_attuale = 0;
	/**
	 * Speed is in km/h, and velocitaPrecedente keeps the value shown on the previous tick for
	 * smoothing.
	 */
	private double velocita = 0, velocitaPrecedente = 0;
	private Calendar c;
	private String titolo, messaggio;
	/**
	 * False while suspended; location fixes still arrive but their distance is not added.
	 */
	private boolean stato = true; // per sospensione e riprendi
	/**
	 * Counts ticks on which speed stayed unchanged; it is never reset on a change, so it counts
	 * them cumulatively, not consecutively.
	 */
	private int giro = 0;
	/**
	 * Stays true only if GPS was off in onCreate, so onResume starts the no-signal timer itself.
	 */
	private boolean primoHandler = true;
	// pubblicita
	private static final String ADMOB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private LinearLayout layout;
	private AdRequest adMobRequest;
	private AdView adMobView;
	// -------------
	private WebView webView;
	private TextView pubb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.run);

		// ------------------------------
		layout = (LinearLayout) findViewById(R.id.runLinearLayout);
		startAds();

		// ------------------------------

		mProgress = (ProgressBar) findViewById(R.id.progressBar1);
		progressDistanza = (ProgressBar) findViewById(R.id.progressBarDistanza);
		progressTempo = (ProgressBar) findViewById(R.id.progressBarTempo);
		txt_distanzaPerKm = (TextView) findViewById(R.id.textViewDistPercKm);
		txt_runTitolo = (TextView) findViewById(R.id.textViewRunTitolo);
		txt_veloMedia = (TextView) findViewById(R.id.textViewVeloMedia);
		txt_veloAttuale = (TextView) findViewById(R.id.textViewVeloAttuale);
		txt_tempo_ore = (TextView) findViewById(R.id.textViewTempoOre);
		buttonInterrompi = (Button) findViewById(R.id.buttonRunInterrompi);
		buttonSospendi = (Button) findViewById(R.id.buttonRunSospendi);
		buttonRiprendi = (Button) findViewById(R.id.buttonRunRiprendi);
		txt_km_ore = (TextView) findViewById(R.id.textViewRunAttuale);
		txt_ore = (TextView) findViewById(R.id.textViewRunOre);
		txt_run_km = (TextView) findViewById(R.id.textViewRunKm);
		txt_media = (TextView) findViewById(R.id.textViewMedia);
		txtAttendi = (TextView) findViewById(R.id.textViewAttendi);
		pubb = (TextView) findViewById(R.id.textViewPub);
		webView = (WebView) findViewById(R.id.webViewMain);

		// Statistics stay hidden and the waiting spinner shows until the first GPS fix calls
		// apriFinestre.
		chiudiFinestre();

		// Controllo internet
		if (Controllo.controllaInternet()) {
			// The WebView starts with MyWebViewClient so pages load inside it. The first touch
			// swaps in Client, and returning false still lets the WebView handle that touch.
			webView.setVisibility(View.VISIBLE);
			pubb.setVisibility(View.INVISIBLE);
			// evita di aprire il browser
			webView.setWebViewClient(new MyWebViewClient());
			webView.loadUrl(GestioneWeb.indirizzoWeb());
			// dopo un tocco i link si aprono nel browser
			webView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					webView.setWebViewClient(new Client());
					return false;
				}
			});
		} else {
			// niente web
			webView.setVisibility(View.INVISIBLE);
			pubb.setVisibility(View.VISIBLE);
		}

		// ottengo da primo activity il giorno, distanza, tempo.
		Intent in = getIntent();
		// Extras carry the program day and any distance (metres) and seconds already done, so a
		// resumed session continues from them.
		Bundle b = in.getExtras();
		giornoSett = b.getInt("ggSett"); // il GGSett da primo programma
		distanza_percorsa = b.getDouble("dist"); // distanza percorsa
		t = b.getInt("tempo"); // tempo impiegato
		txt_runTitolo.setText(getString(R.string.programma) + " " + Calcolo.getGiorno(context, giornoSett));
		// legge dal DB i valori dal programma
		cursor = DataBase.cursorGiornoProgramma(giornoSett);
		// The target distance is stored as kilometres plus metres, and the time as hours plus
		// minutes. For example, columns 5 and 200 give 5200 m, and columns 1 and 30 give 90
		// minutes, so the time bar's maximum becomes 5400 seconds.
		cursor.moveToFirst();
		distanzaSalvata = (cursor.getInt(2) * 1000 + cursor.getInt(3));
		tempoSalvato = (cursor.getInt(4) * 60 + cursor.getInt(5));
		cursor.close();
		progressDistanza.setMax(distanzaSalvata);
		progressTempo.setMax(tempoSalvato * 60);

		// Check GPS
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// With GPS off, the dialog either opens location settings or finishes the activity. No
		// listener is registered here, because onResume registers it only when the provider is on.
		if (isGPSEnabled == false) {
			titolo = getString(R.string.attivaGps);
			messaggio = getString(R.string.messaggioAttivaGps);
			alertDialogAbilita(titolo, messaggio, "abilita");
		}

		// solo se il GPS è abilitato
		if (isGPSEnabled) {
			// Starts the 25-second no-signal countdown now; clearing primoHandler stops onResume
			// from starting a second one.
			lancia_handler();
			primoHandler=false;
		}

		// Ascolta il GPS
		ascoltoGps = new LocationListener() {
			public void onStatusChanged(String provider, int status, Bundle extras) {}

			public void onProviderEnabled(String provider) {}

			public void onProviderDisabled(String provider) {}

			// Any fix cancels the pending no-signal dialog. Because onResume registers with 0 ms
			// and 0 m minimums, this may run very often.
			public void onLocationChanged(Location location) {
				if (handler != null) {
					handler.removeCallbacks(runnable);
				}

				// Se è la prima volta lancio il conteggio
				// partenza squillo.
				if (primaVolta) {
					// The chronometer starts on the first fix rather than on screen open, so
					// waiting for satellites does not count as running time.
					lanciaHandler_calcoli(); // lancio contatore
					if (mediaPlayer != null)
						mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(context, R.raw.revolv);
					mediaPlayer.start();
					Toast.makeText(context, getString(R.string.parti), Toast.LENGTH_LONG).show();
					primaVolta = false;
					apriFinestre();
				}
				location_now = location;
				// distanza in metri percorsa misurata tra due punti
				d = Calcolo.getDistanza(location_salv, location_now);
				// sommo la distanza solo se la posizione è cambiata e non siamo in pausa
				if (location_now != location_salv && stato) {
					distanza_percorsa += d;
					// Travesto per scrivere i kilometri con tre numeri dopo la
					// virgola solo (da metri passiamo a Km)
					txt_distanzaPerKm.setText(String.format("%.3f", distanza_percorsa / 1000));
				}
				// nuovo precedente
				location_salv = location_now;

				// A target of 0 or 1 metre counts as no distance target. Once the target is
				// passed, the bar stops updating and only the one-shot beep can fire.
				if (distanzaSalvata > 1 && distanza_percorsa > distanzaSalvata) {
					if (!arrivo) {
						if (mediaPlayer != null)
							mediaPlayer.release();
						mediaPlayer = MediaPlayer.create(context, R.raw.beep);
						mediaPlayer.start();
						Toast.makeText(context, getString(R.string.progTerminato), Toast.LENGTH_LONG).show();
						arrivo = true;
					}
				} else {
					progressDistanza.setProgress((int) Math.round(distanza_percorsa));
				}
			}
		};

		// ================Se mi viene da interrompere l'attività
		cursor = DataBase.cursorGiornoRisultati(giornoSett);
		// finish() leads to onPause, which saves the run; stopping the chronometer first keeps t
		// from growing after the button is pressed.
		buttonInterrompi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (handler_crono != null) {
					handler_crono.removeCallbacks(runnable_crono);
				}
				// Buttons are visible only after apriFinestre, which runs after
				// lanciaHandler_calcoli, so handler_crono is already set whenever they can be
				// pressed.
				finish();
			}
		});

		// ================Se mi viene da Sospendere
		buttonSospendi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (handler_crono != null) {
					handler_crono.removeCallbacks(runnable_crono);
				}

				// Stopping the chronometer and clearing stato freezes both time and distance. The
				// last flag tells writeToRisultati whether the day has no result row yet.
				stato = false;
				buttonSospendi.setVisibility(View.INVISIBLE);
				buttonRiprendi.setVisibility(View.VISIBLE);
				// scrivo il risultato sospendendo l'attività

				// se non ha risultati calcoliamo, altrimenti registriamo
				// Esiste cursor, data, giorno, distanza percorsa, tempo in
				// secondi
				Cursor risultati = DataBase.cursorGiornoRisultati(giornoSett);
				if (risultati.getCount() < 1) {
					c = Calendar.getInstance();
					DataBase.writeToRisultati(giornoSett, c.getTimeInMillis(), distanza_percorsa, t, true);
				} else {
					c = Calendar.getInstance();
					DataBase.writeToRisultati(giornoSett, c.getTimeInMillis(), distanza_percorsa, t, false);
				}
				risultati.close();
			}
		});

		// Riprendo l'attività
		buttonRiprendi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stato = true;
				buttonSospendi.setVisibility(View.VISIBLE);
				buttonRiprendi.setVisibility(View.INVISIBLE);
				// Resumes the one-second tick that Sospendi removed, keeping the accumulated t.
				handler_crono.postDelayed(runnable_crono, timerSecondo);
			}
		});

	}

	/**
	 * Creates the self-reposting one-second tick that owns t and every time-derived display.
	 */
	private void lanciaHandler_calcoli() {
		handler_crono = new Handler();
		// Mentre abbiamo segnale calcoliamo il tempo
		runnable_crono = new Runnable() {
			public void run() {
				String stringaTempoOreMin;
				// t counts whole seconds of running; suspension removes the callback, so paused
				// time is not counted.
				t++;
				progressTempo.setProgress(t);
				// Integer division does the work, and Math.round only widens the result. For
				// example, t = 3725 gives 1:2:5, shown without zero padding.
				ore = Math.round(t / 3600);
				minuti = Math.round((t - ore * 3600) / 60);
				secondi = t - ore * 3600 - minuti * 60;
				// Past 86400 seconds (one day), t wraps to 0 after this tick's display values are
				// computed.
				if (t > 86400) {
					t = 0;
				}
				stringaTempoOreMin = ore + ":" + minuti + ":" + secondi;
				txt_tempo_ore.setText(stringaTempoOreMin);

				// CALCOLO DELLA VELOCITA ATTUALE (KM/H)
				if ((distanza_percorsa - distanza_attuale != 0) && (t - tempo_attuale != 0)) {
					// Speed is measured only when both distance and time moved since the last
					// sample. For example, 50 m over 10 s gives 5 m/s, which is 18 km/h.
					velocita = ((distanza_percorsa - distanza_attuale) / (t - tempo_attuale)) * 3.6;

					distanza_attuale = distanza_percorsa;
					tempo_attuale = t;
				}
				// limito la variazione della velocità a 1 km/h per tic
				if (velocita > velocitaPrecedente) {
					// A rise is capped at +1 km/h per tick, so a jump from 8 to 18 shows 9, then
					// 10, and so on.
					if ((velocita - velocitaPrecedente) > 1) {
						velocita = velocitaPrecedente + 1;
					}
				} else {
					if (velocita < velocitaPrecedente) {
						// A drop is capped at -1 km/h per tick only while the new value is at
						// least 1; a fall below 1 shows at once.
						if ((velocita - velocitaPrecedente) < -1 && velocita >= 1) {
							velocita = velocitaPrecedente - 1;
						}
					} else {
						// A speed of at least 1 that stays unchanged loses 1 km/h on every fourth
						// such tick, so a stale value drifts down without fresh distance.
						if (velocita == velocitaPrecedente && velocita >= 1) {
							giro++;
							if (giro > 3) {
								velocita = velocita - 1;
								giro = 0;
							}
						}
					}
				}
				txt_veloAttuale.setText("" + Math.round(velocita));
				velocitaPrecedente = velocita;
				// -------------------------------------------
				// velocita media distanza_percorsa/t
				txt_veloMedia.setText(String.format("%.1f", ((distanza_percorsa / t) * 3.6)));

				// The time target is in minutes and t is in seconds, hence the ×60. A target of 0
				// or 1 minute disables this check. Inside the target, this tick refreshes the
				// distance bar.
				if (tempoSalvato > 1 && t > tempoSalvato * 60) {
					if (!arrivo) {
						if (mediaPlayer != null)
							mediaPlayer.release();
						mediaPlayer = MediaPlayer.create(context, R.raw.beep);
						mediaPlayer.start();
						Toast.makeText(context, getString(R.string.progTerminato), Toast.LENGTH_LONG).show();
						arrivo = true;
					}
				} else {
					progressDistanza.setProgress((int) Math.round(distanza_percorsa));
				}
				// Ripeto il tic tac
				handler_crono.postDelayed(runnable_crono, timerSecondo);
			}
		};

		// lanciamo per la prima volta il crono
		handler_crono.postDelayed(runnable_crono, timerSecondo);
	}

	// Class Client
	private class Client extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Sends every link to an external ACTION_VIEW activity and returns true so the WebView
			// does not load it.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			return true;
		}
	}

	/**
	 * Only cosaFare "abilita" adds buttons; any other value shows a dialog with just title and
	 * message.
	 */
	private void alertDialogAbilita(String titolo, String messaggio, String cosaFare) {
		// Resets primaVolta so the next fix after GPS is enabled runs the first-fix start-up.
		primaVolta = true;
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(titolo);
		alertDialog.setMessage(messaggio);

		// popup SI
		if (cosaFare.equalsIgnoreCase("abilita")) {
			// Opens the system location settings; when the user returns, onResume rechecks the
			// provider and registers the listener.
			alertDialog.setPositiveButton(getString(R.string.si_attiva), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					context.startActivity(intent);
				}
			});
			// popup negativo
			alertDialog.setNegativeButton(getString(R.string.chiudi), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
		alertDialog.show();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false makes the WebView load the link itself instead of handing it to
			// another app.
			return false;
		}

	}

	// Adds
	private void startAds() {
		// Builds a banner, appends it to the run layout and requests a non-test ad.
		adMobView = new AdView(this, AdSize.BANNER, ADMOB_ID);

		layout.addView(adMobView);

		adMobRequest = new AdRequest();
		adMobRequest.setTesting(false);
		adMobView.loadAd(adMobRequest);
	}

	/**
	 * Waiting state: every statistic and control is hidden and the spinner shows. lancia_handler
	 * reads the spinner's visibility as "still waiting for a fix".
	 */
	private void chiudiFinestre() {
		txt_runTitolo.setVisibility(View.INVISIBLE);
		txt_distanzaPerKm.setVisibility(View.INVISIBLE);
		txt_tempo_ore.setVisibility(View.INVISIBLE);
		txt_veloAttuale.setVisibility(View.INVISIBLE);
		txt_veloMedia.setVisibility(View.INVISIBLE);
		buttonInterrompi.setVisibility(View.INVISIBLE);
		buttonSospendi.setVisibility(View.INVISIBLE);
		progressDistanza.setVisibility(View.INVISIBLE);
		progressTempo.setVisibility(View.INVISIBLE);
		txt_km_ore.setVisibility(View.INVISIBLE);
		txt_ore.setVisibility(View.INVISIBLE);
		txt_run_km.setVisibility(View.INVISIBLE);
		txt_media.setVisibility(View.INVISIBLE);
		txtAttendi.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.VISIBLE);
	}

	private void apriFinestre() {
		// apro le finestre
		txt_runTitolo.setVisibility(View.VISIBLE);
		txt_distanzaPerKm.setVisibility(View.VISIBLE);
		txt_tempo_ore.setVisibility(View.VISIBLE);
		txt_veloAttuale.setVisibility(View.VISIBLE);
		txt_veloMedia.setVisibility(View.VISIBLE);
		buttonInterrompi.setVisibility(View.VISIBLE);
		buttonSospendi.setVisibility(View.VISIBLE);
		// A progress bar shows only when its target is above 1, matching the checks that disable
		// the finish beep.
		if (distanzaSalvata > 1) {
			progressDistanza.setVisibility(View.VISIBLE);
		} else {
			progressDistanza.setVisibility(View.INVISIBLE);
		}
		if (tempoSalvato > 1) {
			progressTempo.setVisibility(View.VISIBLE);
		} else {
			progressTempo.setVisibility(View.INVISIBLE);
		}
		txt_km_ore.setVisibility(View.VISIBLE);
		txt_ore.setVisibility(View.VISIBLE);
		txt_run_km.setVisibility(View.VISIBLE);
		txt_media.setVisibility(View.VISIBLE);
		txtAttendi.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Posts a one-shot check 25 seconds out; every location fix removes it, so it fires only if no
	 * fix arrives in that time.
	 */
	private void lancia_handler() {
		// imposto a 25 secondi l'aspettativa del segnale, poi avviso
		handler = new Handler();
		runnable = new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setCancelable(false);
					builder.setTitle(getString(R.string.no_satelliti));
					builder.setMessage(getString(R.string.messaggio_no_satelliti));
					builder.setPositiveButton(getString(R.string.continua), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							return;
						}
					});
					builder.setNegativeButton(getString(R.string.annulla), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					});
					// riapro la finestra
					if (mProgress.getVisibility() == View.VISIBLE) {
						// The dialog appears only while the spinner is still visible, that is,
						// while the first fix has not yet arrived. Continua just closes it, and
						// Annulla finishes the activity.
						dialog = builder.create();
						dialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// lancio l'attesa del segnale
		handler.postDelayed(runnable, secondiNoGps);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rechecked on each resume, since the user may have just enabled GPS from the settings
		// screen.
		isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// aspetto per vedere se ricevo segnali GPS
		// segnali solo GPS
		if (isGPSEnabled) {
			// Minimum time 0 and distance 0 request every fix the GPS provider produces; onStop
			// removes this registration.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, ascoltoGps);
		}
		// When GPS was off at creation, the countdown starts here instead, on every resume while
		// primoHandler remains true.
		if (primoHandler){
			lancia_handler();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// se voglio lasciare l'applicazione
		if (distanza_percorsa > 1 || t > 1) {
			// The run is saved only if more than 1 metre or 1 second was recorded, so opening and
			// leaving at once writes nothing.
			Cursor risultati = DataBase.cursorGiornoRisultati(giornoSett);
			// No rows for the day passes true to writeToRisultati, and an existing row passes
			// false.
			if (risultati.getCount() < 1) {
				c = Calendar.getInstance();
				DataBase.writeToRisultati(giornoSett, c.getTimeInMillis(), distanza_percorsa, t, true);
			} else {
				c = Calendar.getInstance();
				DataBase.writeToRisultati(giornoSett, c.getTimeInMillis(), distanza_percorsa, t, false);
			}
			risultati.close();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels a pending no-signal dialog and stops GPS updates while the screen is not
		// visible.
		if (handler != null)
			handler.removeCallbacks(runnable);
		locationManager.removeUpdates(ascoltoGps);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the chronometer, closes the results cursor opened in onCreate and frees the player
		// left by the last start or finish sound.
		if (handler_crono != null)
			handler_crono.removeCallbacks(runnable_crono);
		cursor.close();
		if (mediaPlayer != null)
			mediaPlayer.release();
	}

}
