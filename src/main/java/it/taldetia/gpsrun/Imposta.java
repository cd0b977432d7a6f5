/*
 * Activity that edits the programma row for one day, whose index arrives as the int extra "giorno"
 * (0 to 6, with 7 also given a heading). Eight arrow buttons step four numeric text fields, and
 * the text in those fields is what gets parsed and saved. The save, modify and copy buttons each
 * open a confirmation dialog from alertDialog, which writes through DataBase. controlla loads any
 * existing row, decides which of the three buttons show, and displays the day's first risultati
 * row if it falls in the current week.
 */
package it.taldetia.gpsrun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Imposta extends Activity implements SensorEventListener {
	/**
	 * Kept so the anonymous listeners and Calcolo.getGiorno can use the activity as a Context.
	 */
	private Context context = this;
	private int giorno;
	private TextView imposta;
	private TextView txt_distanzaKM;
	private TextView txt_distanzaMT;
	private TextView txt_tempo_ore;
	private TextView txt_tempo_minuti;
	/**
	 * Shared by controlla and the copy dialog. Each use closes it before the next DataBase query
	 * replaces it.
	 */
	private Cursor cursor;
	private Calendar cRis;
	private Calendar cOggi;
	private Button buttonSalva;
	private Button buttonModifica;
	private Button buttonCopia;
	private ImageButton buttonUpKm;
	private ImageButton buttonDownKm;
	private ImageButton buttonUpMetri;
	private ImageButton buttonDownMetri;
	private ImageButton buttonUpOre;
	private ImageButton buttonDownOre;
	private ImageButton buttonUpMinuti;
	private ImageButton buttonDownMinuti;
	private String up_down;
	/**
	 * Scratch fields that a button handler fills just before it calls alertDialog.
	 */
	private String titolo;
	private String messaggio;
	private TextView lista;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imposta);
		Intent in = getIntent();
		// getExtras() is null when the starting Intent carries no extras, which throws here. The
		// caller must supply the int "giorno".
		giorno = in.getExtras().getInt("giorno");
		imposta = (TextView) findViewById(R.id.textViewImposta);
		lista = (TextView) findViewById(R.id.textViewLista);
		txt_distanzaKM = (TextView) findViewById(R.id.TextViewKmNum);
		txt_distanzaMT = (TextView) findViewById(R.id.TextViewMetriNum);
		txt_tempo_ore = (TextView) findViewById(R.id.TextViewOreNum);
		txt_tempo_minuti = (TextView) findViewById(R.id.textViewMinutiNum);
		String strGiorno = null;
		// Index 7 also gets a heading here, unlike in Calcolo.getGiorno. Any other index leaves
		// strGiorno null, which string concatenation prints as "null".
		switch (giorno) {
		case 0:
			strGiorno = getString(R.string.lunedi);
			break;
		case 1:
			strGiorno = getString(R.string.martedi);
			break;
		case 2:
			strGiorno = getString(R.string.mercoledi);
			break;
		case 3:
			strGiorno = getString(R.string.giovedi);
			break;
		case 4:
			strGiorno = getString(R.string.venerdi);
			break;
		case 5:
			strGiorno = getString(R.string.sabato);
			break;
		case 6:
			strGiorno = getString(R.string.domenica);
			break;
		case 7:
			strGiorno = getString(R.string.media);
			break;
		default:
			break;
		}
		imposta.setText(getString(R.string.imposta) + " " + strGiorno);

		buttonSalva = (Button) findViewById(R.id.buttonSalva);
		buttonSalva.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titolo = getString(R.string.titoloSalva);
				messaggio = getString(R.string.salvaProgramma);
				alertDialog(titolo, messaggio, "salva");
			}
		});

		buttonModifica = (Button) findViewById(R.id.buttonModifica);
		buttonModifica.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled while its dialog is open, and the modify path does not call controlla.
				// The button stays off after confirming until an arrow tap re-enables it.
				buttonModifica.setEnabled(false);
				titolo = getString(R.string.titoloModifica);
				messaggio = getString(R.string.modificaProgramma);
				alertDialog(titolo, messaggio, "modifica");
			}
		});

		buttonCopia = (Button) findViewById(R.id.buttonCopia);
		buttonCopia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titolo = getString(R.string.titoloCopia);
				messaggio = getString(R.string.copiaProgramma);
				alertDialog(titolo, messaggio, "copia");
			}
		});

		buttonUpKm = (ImageButton) findViewById(R.id.imageButtonUpKM);
		buttonUpKm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every arrow handler re-enables Modify and parses the field's current text, so
				// the fields must always hold plain integers. Kilometres are kept within 0 to 100.
				buttonModifica.setEnabled(true);
				int valore = Integer.valueOf(txt_distanzaKM.getText().toString());
				if (valore >= 0 && valore < 100) {
					txt_distanzaKM.setText(Integer.toString(++valore));
				}
			}
		});

		buttonDownKm = (ImageButton) findViewById(R.id.imageButtonDowmKM);
		buttonDownKm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonModifica.setEnabled(true);
				int valore = Integer.valueOf(txt_distanzaKM.getText().toString());
				if (valore > 0 && valore <= 100) {
					txt_distanzaKM.setText(Integer.toString(--valore));
				}
			}
		});

		buttonUpMetri = (ImageButton) findViewById(R.id.imageButtonUpMetri);
		buttonUpMetri.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonModifica.setEnabled(true);
				int valore = Integer.valueOf(txt_distanzaMT.getText().toString());
				// Metres move in steps of 100 between 0 and 900. From 800 one tap gives 900, and
				// the guard then blocks further increases.
				if (valore >= 0 && valore < 900) {
					valore = valore + 100;
					txt_distanzaMT.setText(Integer.toString(valore));
				}
			}
		});

		buttonDownMetri = (ImageButton) findViewById(R.id.imageButtonDowmMetri);
		buttonDownMetri.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonModifica.setEnabled(true);
				int valore = Integer.valueOf(txt_distanzaMT.getText().toString());
				// Mirrors the up button. 100 goes to 0, and 0 fails valore > 0, so the value never
				// goes negative.
				if (valore > 0 && valore <= 900) {
					valore = valore - 100;
					txt_distanzaMT.setText(Integer.toString(valore));
				}
			}
		});

		buttonUpOre = (ImageButton) findViewById(R.id.imageButtonUpOre);
		buttonUpOre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonModifica.setEnabled(true);
				int valore = Integer.valueOf(txt_tempo_ore.getText().toString());
				// Hours stay within 0 to 23 in steps of 1.
				if (valore >= 0 && valore < 23) {
					txt_tempo_ore.setText(Integer.toString(++valore));
				}
			}
		});

		buttonDownOre = (ImageButton) findViewById(R.id.imageButtonDownOre);
		buttonDownOre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonModifica.setEnabled(true);
				int valore = Integer.valueOf(txt_tempo_ore.getText().toString());
				if (valore > 0 && valore <= 23) {
					valore = valore - 1;
					txt_tempo_ore.setText(Integer.toString(valore));
				}
			}
		});

		buttonUpMinuti = (ImageButton) findViewById(R.id.imageButtonUpMinuti);
		buttonUpMinuti.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonModifica.setEnabled(true);
				int valore = Integer.valueOf(txt_tempo_minuti.getText().toString());
				// Minutes step by 5. From 55 the guard allows one more step to 60, and 60 then
				// fails valore < 60.
				if (valore >= 0 && valore < 60) {
					valore = valore + 5;
					txt_tempo_minuti.setText(Integer.toString(valore));
				}
			}
		});

		buttonDownMinuti = (ImageButton) findViewById(R.id.imageButtonDownMinuti);
		buttonDownMinuti.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonModifica.setEnabled(true);
				int valore = Integer.valueOf(txt_tempo_minuti.getText().toString());
				// From 60 one tap gives 55. At 0 the guard stops, so minutes never go below zero.
				if (valore > 0 && valore <= 60) {
					valore = valore - 5;
					txt_tempo_minuti.setText(Integer.toString(valore));
				}
			}
		});
		// Must run after every button lookup above, because it changes their visibility and
		// enabled state and overwrites the field text with stored values.
		controlla();
	}

	/**
	 * cosaFare selects the positive button and its action. Any string other than the three handled
	 * values produces a dialog with only a title and message. The negative buttons have empty
	 * handlers and rely on the dialog closing itself.
	 */
	private void alertDialog(String titolo, String messaggio, String cosaFare) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(titolo);
		alertDialog.setMessage(messaggio);
		if (cosaFare.equalsIgnoreCase("salva")) {
			alertDialog.setPositiveButton(getString(R.string.salva),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Insert path. The controlla call that follows rereads the row, so
							// Save is hidden and Modify and Copy appear.
							DataBase.writeToProgramma(
									giorno,
									Integer.valueOf(txt_distanzaKM.getText()
											.toString()), Integer
											.valueOf(txt_distanzaMT.getText()
													.toString()),
									Integer.valueOf(txt_tempo_ore.getText()
											.toString()),
									Integer.valueOf(txt_tempo_minuti.getText()
											.toString()), true);
							controlla();
						}
					});
			alertDialog.setNegativeButton(getString(R.string.annulla),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

		} else if (cosaFare.equalsIgnoreCase("modifica")) {
			alertDialog.setPositiveButton(getString(R.string.modifica),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Update path for the row with this giorno. The buttons are not
							// refreshed afterwards.
							DataBase.writeToProgramma(
									giorno,
									Integer.valueOf(txt_distanzaKM.getText()
											.toString()), Integer
											.valueOf(txt_distanzaMT.getText()
													.toString()),
									Integer.valueOf(txt_tempo_ore.getText()
											.toString()),
									Integer.valueOf(txt_tempo_minuti.getText()
											.toString()), false);
						}
					});
			alertDialog.setNegativeButton(getString(R.string.annulla),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		} else if (cosaFare.equalsIgnoreCase("copia")) {
			alertDialog.setPositiveButton(getString(R.string.copia),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Applies the values currently shown to days 0 to 6 only. A day with
							// no row is inserted and a day with a row is updated; index 7 is not
							// touched. finish then closes the screen.
							for (int i = 0; i < 7; i++) {
								cursor = DataBase.cursorGiornoProgramma(i);
								if (cursor.getCount() < 1) {
									DataBase.writeToProgramma(
											i,
											Integer.valueOf(txt_distanzaKM
													.getText().toString()),
											Integer.valueOf(txt_distanzaMT
													.getText().toString()),
											Integer.valueOf(txt_tempo_ore
													.getText().toString()),
											Integer.valueOf(txt_tempo_minuti
													.getText().toString()),
											true);
								} else {
									DataBase.writeToProgramma(
											i,
											Integer.valueOf(txt_distanzaKM
													.getText().toString()),
											Integer.valueOf(txt_distanzaMT
													.getText().toString()),
											Integer.valueOf(txt_tempo_ore
													.getText().toString()),
											Integer.valueOf(txt_tempo_minuti
													.getText().toString()),
											false);
								}
								// Closed on each iteration because the next cursorGiornoProgramma
								// call replaces the shared cursor.
								cursor.close();
							}
							finish();
						}
					});
			alertDialog.setNegativeButton(getString(R.string.annulla),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		}
		alertDialog.show();
	}

	private void controlla() {

		cursor = DataBase.cursorGiornoProgramma(giorno);
		// With no row yet, only Save is offered. Otherwise the fields are filled by column
		// position 2 to 5, in the same order writeToProgramma puts km, metri, ore and minuti.
		// Modify starts disabled until an arrow is tapped.
		if (cursor.getCount() < 1) {
			buttonSalva.setVisibility(Button.VISIBLE);
			buttonModifica.setVisibility(Button.INVISIBLE);
			buttonCopia.setVisibility(Button.INVISIBLE);
		} else {
			buttonSalva.setVisibility(Button.INVISIBLE);
			buttonModifica.setVisibility(Button.VISIBLE);
			buttonModifica.setEnabled(false);
			buttonCopia.setVisibility(Button.VISIBLE);
			cursor.moveToFirst();

			txt_distanzaKM.setText(cursor.getString(2));
			txt_distanzaMT.setText(cursor.getString(3));
			txt_tempo_ore.setText(cursor.getString(4));
			txt_tempo_minuti.setText(cursor.getString(5));
		}
		cursor.close();

		// Only the first risultati row for the day is read. Column 1 is parsed as the day index, 2
		// as epoch milliseconds, 3 as metres and 4 as seconds.
		cursor = DataBase.cursorGiornoRisultati(giorno);
		if (cursor.getCount() < 1) {
			lista.setText(getString(R.string.listaVuota));
		} else {
			int ore;
			int minuti;
			int secondi;
			SimpleDateFormat formatoData;

			cursor.moveToFirst();
			cRis = Calendar.getInstance();
			cOggi = Calendar.getInstance();
			cRis.setTimeInMillis(Long.parseLong(cursor.getString(2)));
			formatoData = new SimpleDateFormat("yyyy-MM-dd");
			// Results outside the current week are not shown. That branch sets a fixed literal
			// instead of a string resource.
			if (DataBase.isInWeek(cOggi, cRis)) {
				// Integer division truncates before Math.round sees the value. For example, tempo
				// 3725 gives ore 1, minuti (3725 − 3600) / 60 = 2 and secondi 5, printed as 1:2:5
				// with no zero padding.
				ore = Math.round(cursor.getInt(4) / 3600);
				minuti = Math.round((cursor.getInt(4) - (ore * 3600)) / 60);
				secondi = (cursor.getInt(4)) - (ore * 3600) - (minuti * 60);
				// Distance is metres divided by 1000 to three decimals. Speed is metres per second
				// times 3.6, which gives km/h: 5000 m over 1500 s shows 5.000 and 3.333 × 3.6 =
				// 12.0. A tempo of 0 divides doubles, so it prints Infinity or NaN instead of
				// throwing.
				lista.setText(getString(R.string.risultati)
						+ " "
						+ Calcolo.getGiorno(context,
								Integer.parseInt(cursor.getString(1))) + " "
						+ formatoData.format(cRis.getTime()) + "\n"
						+ getString(R.string.dist_percorsa)
						+ String.format("%.3f", Double.parseDouble(cursor.getString(3))/1000) +  "\n"
						+ getString(R.string.tempo) + " " + ore + ":"
						+ minuti + ":" + secondi + "\n"
						+ getString(R.string.veloMedia) + " "
						+ String.format("%.1f",(Double.parseDouble(cursor.getString(3))/ Double.parseDouble(cursor.getString(4))) * 3.6));
			} else {
				lista.setText("Lista Risultati Vuota");
			}
		}
		cursor.close();
	}

	/**
	 * The sensor callbacks are required by SensorEventListener, and both have empty bodies.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}
}
