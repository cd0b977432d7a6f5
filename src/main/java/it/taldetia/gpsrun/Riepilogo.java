/*
 * Builds a weekly running summary: for each weekday index 0 to 6 it reads the first stored result
 * from DataBase, and keeps it only if its timestamp falls in the current week by
 * DataBase.isInWeek. Each kept day adds a text block with distance, time and average speed, and
 * adds to totals that are shown in the title.
 */
package it.taldetia.gpsrun;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import java.util.Calendar;

public class Riepilogo extends Activity {

	private Cursor c;
	private TextView txtLista, txtTitolo;
	private Calendar cOggi, cRis;
	private String risultati="";
	private Double distanzaTotale=0.0;
	private Double tempoTotale=0.0;
	private int ore, minuti, secondi;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riep);
        
        for(int i=0; i<7;i++) {    
            c = DataBase.cursorGiornoRisultati(i);
    		
            if(c.getCount()>=1) {	//se c'è almeno un risultato
    			//Preleva data e ora corrente
    			cOggi = Calendar.getInstance();
    			//variabile di appoggio per la data impostata
    			cRis = Calendar.getInstance();
    			c.moveToFirst();
    			// Column 2 holds the result's start time in milliseconds, column 3 the distance in
    			// metres and column 4 the time in seconds.
    			cRis.setTimeInMillis(Long.parseLong(c.getString(2)));
    			if (DataBase.isInWeek(cOggi, cRis)) { 	//Se fa parte della settimana
    				// Integer division splits the seconds: 3725 gives 1 hour, then (3725-3600)/60
    				// = 2 minutes, leaving 5 seconds.
    				ore = Math.round(c.getInt(4)/3600);
    				minuti = Math.round((c.getInt(4)-(ore*3600))/60);
    				secondi = c.getInt(4)-(ore*3600)-(minuti*60);
    				// Average speed is metres per second times 3.6 for km/h: 5000 m in 1500 s
    				// gives 3.333 * 3.6 = 12.0.
    				risultati += Calcolo.getGiorno(this, i) + "\n" + getString(R.string.dist_percorsa) + " " + String.format("%.3f",Double.parseDouble(c.getString(3))/1000) + "\n"
    					+ getString(R.string.tempo) + " " + ore + ":" + minuti + ":" + secondi + "\n" +
    					getString(R.string.veloMedia) + " " + String.format("%.1f",(Double.parseDouble(c.getString(3))/Double.parseDouble(c.getString(4)))*3.6)+"\n\n";
    				distanzaTotale += Double.parseDouble(c.getString(3));
    				tempoTotale += Double.parseDouble(c.getString(4));
    			}
            }
            // Closes the cursor on every pass, including days with no rows.
            c.close();
        }
        txtTitolo = (TextView) findViewById(R.id.textViewRiepTitolo);
        txtLista = (TextView) findViewById(R.id.textViewRiepilogo);
        txtLista.setMovementMethod(new ScrollingMovementMethod());
        // Splits the summed seconds into hours, minutes and seconds in the same way as each day.
        ore = Math.round(tempoTotale.intValue()/3600);
    	minuti = Math.round((tempoTotale.intValue()-(ore*3600))/60);
    	secondi = tempoTotale.intValue()-(ore*3600)-(minuti*60);
        txtTitolo.setText(getString(R.string.titoloRiepilogo) + "\n" + getString(R.string.totKm) + " " + String.format("%.3f",distanzaTotale/1000) + "\n" 
    	+ getString(R.string.tempo) + " " + ore + ":" + minuti + ":" + secondi + "\n"
    	+ getString(R.string.veloMedia) + " " + String.format("%.1f", tempoTotale > 0 ? (distanzaTotale /tempoTotale)*3.6 : 0));
        txtLista.setText(risultati);
	  }
    
    }
