package it.taldetia.gpsrun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Calendar;

public class MainActivity extends Activity {
	
	private final Context context = this;
	
	private GridView gridview;
	private TextView txtParti;
	private Button buttonParti;
	
	private int giornoSett;	
	private Calendar cOggi, cRis;
	private String weekDay="";
	private Cursor cursorProg, cursorRis;
	
	private LocationManager locationManager = null;
	private LocationListener ascoltoGps;
	private boolean isGPSEnabled = false;
	
	private AdView adMobView;
	private AdRequest adMobRequest;
	private static final String ADMOB_ID="YOUR_ADMOB_AD_UNIT_ID";
	private LinearLayout layout;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		layout = (LinearLayout)findViewById(R.id.mainLinearLayout);
       
		startAds();
        
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);  
		ascoltoGps = new LocationListener() {

			public void onLocationChanged(Location location) {
			}
	
			public void onProviderDisabled(String provider) {
			}
	
			public void onProviderEnabled(String provider) {
			}
	
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		
		};
		
		txtParti = (TextView) findViewById(R.id.textViewParti);

		
		 
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The inflated dialog layout supplies the grid used by lanciaImage, which is why it must
		// be found before lanciaImage runs.
		View layout = inflater.inflate(R.layout.categorydialog,(ViewGroup) findViewById(R.id.layout_root));
		gridview=(GridView) layout.findViewById(R.id.gridview);
		
		//Preleva data e ora corrente
		cOggi = Calendar.getInstance();
		
		//variabile di appoggio per la data impostata
		cRis = Calendar.getInstance();
		
		//Per ottenere il nome del giorno (giornoSett: 0 = lunedi ... 6 = domenica)
		int dayOfWeek = cOggi.get(Calendar.DAY_OF_WEEK);		
		// Maps Calendar's Sunday-first constants to a Monday-first index from 0 to 6.
		if(Calendar.MONDAY == dayOfWeek) {weekDay=getString(R.string.lunedi); giornoSett=0;}
		else if(Calendar.TUESDAY == dayOfWeek) {weekDay=getString(R.string.martedi); giornoSett=1;}
		else if(Calendar.WEDNESDAY == dayOfWeek) {weekDay=getString(R.string.mercoledi); giornoSett=2;}
		else if(Calendar.THURSDAY == dayOfWeek) {weekDay=getString(R.string.giovedi); giornoSett=3;}
		else if(Calendar.FRIDAY == dayOfWeek) {weekDay=getString(R.string.venerdi); giornoSett=4;}
		else if(Calendar.SATURDAY == dayOfWeek) {weekDay=getString(R.string.sabato); giornoSett=5;}
		else if(Calendar.SUNDAY == dayOfWeek) {weekDay=getString(R.string.domenica); giornoSett=6;}
		
		buttonParti =  (Button) findViewById(R.id.buttonParti);
		buttonParti.setOnClickListener(new View.OnClickListener() {          
			
			@Override
            public void onClick(View v) {
				
				// Reads only the first row for today's weekday; column 2 holds the start time in
				// epoch milliseconds as a string, column 3 the distance and column 4 the time.
				if (cursorRis != null) cursorRis.close();
				cursorRis = DataBase.cursorGiornoRisultati(giornoSett);
				Intent avvia;
				// No saved result for this weekday, so the run starts from zero distance and zero
				// time.
				if(cursorRis.getCount()<1) {	//Se oggi non ho mai iniziato un programma
					//avvio il programma
					avvia = new Intent(context, RunBabyRun.class);
					//Metto nell'intent il giorno della settimana
					avvia.putExtra("ggSett",giornoSett);
					// The extras are a double and an int; the resume path passes the same types,
					// so the receiver can read them the same way either way.
					avvia.putExtra("dist", 0.0);
					avvia.putExtra("tempo", 0);
					//Passo a RunBabyRun.class
					startActivity(avvia);
				} else {
					 cursorRis.moveToFirst();
					 // Long.parseLong throws if the stored start value is not a plain integer
					 // string.
					 cRis.setTimeInMillis(Long.parseLong(cursorRis.getString(2)));
					 // A result from an earlier week for the same weekday does not count as an
					 // interrupted run, so it starts fresh without asking.
					 if (DataBase.isInWeek(cOggi, cRis)) { 	//Se fa parte della settimana
						 //faccio scegliere se continuare la corsa interrotta
						 alertDialog();
					 } else {	//altrimenti l'inizio
						 //avvio il programma
						 avvia = new Intent(context, RunBabyRun.class);
						//Metto nell'intent il giorno della settimana
						 avvia.putExtra("ggSett",giornoSett);
						 avvia.putExtra("dist", 0.0);
						 avvia.putExtra("tempo", 0);
						 //Passo a RunBabyRun.class
						 startActivity(avvia);
					 }
				}
            }
        });
		
		lanciaImage();
				
	  }
    
//Dialog che fa scegliere all'utente se iniziare un nuovo programma o continuare il precedente 
    public void alertDialog() {
		// creiamo il builder per l'alert dialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // set del titolo
        alertDialog.setTitle(getString(R.string.progIniziatoTitolo));
        // set testo
        alertDialog.setMessage(getString(R.string.progIniziatoMess)); 
        // impostiamo il testo del bottone positivo
        alertDialog.setPositiveButton(getString(R.string.inizia), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
        	//Preparo l'intent da far partire
        	Intent avvia = new Intent(context, RunBabyRun.class);
			//Metto nell'intent il giorno della settimana
			avvia.putExtra("ggSett",giornoSett);
			avvia.putExtra("dist", 0.0);
			avvia.putExtra("tempo", 0);
			//Passo a RunBabyRun.class
			startActivity(avvia);        	  
          }
        });
        // impostiamo il testo del bottone neutro
        alertDialog.setNeutralButton(getString(R.string.continua), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
        	// The cursor is the one loaded by the last button press, so the resumed values come
        	// from that press's first row.
        	cursorRis.moveToFirst();
        	//Preparo l'intent da far partire
        	Intent avvia = new Intent(context, RunBabyRun.class);
			//Metto nell'intent il giorno della settimana
			avvia.putExtra("ggSett",giornoSett);
			// Resuming passes the saved distance and time so RunBabyRun continues from them
			// instead of from zero.
			avvia.putExtra("dist", cursorRis.getDouble(3));
			avvia.putExtra("tempo", cursorRis.getInt(4));
			//Passo a RunBabyRun.class
			startActivity(avvia); 
          }
        });
        alertDialog.setNegativeButton(getString(R.string.annulla), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // non facciamo nulla
          }
        });
        // facciamo comparire l'alert dialog
        alertDialog.show();
	}

	//Caricamento adMob
    private void startAds(){
 
        adMobView = new AdView(this, AdSize.BANNER, ADMOB_ID);
        layout.addView(adMobView);
        adMobRequest = new AdRequest();
        adMobRequest.setTesting(false);
        adMobView.loadAd(adMobRequest);             
    }
	
	public void lanciaImage () {
                       
	    gridview.setAdapter(new ImageAdapter(context));
	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view, 
	            int position, long id) {
	        	
	        	
	        // Grid position 7 opens the summary; positions 0 to 6 open the setup for that weekday,
	        // using the same 0 = Monday numbering as giornoSett.
	        if(position==7) { //Se è il riepilogo
	        	Intent riep= new Intent(context, Riepilogo.class);
				startActivity(riep);
			} else {
				//imposto il programma del giorno scelto
		        Intent imposta = new Intent(context, Imposta.class);
		        imposta.putExtra("giorno", position);
		        startActivity(imposta);
			}
	        
	        
	        }
	    });
	    
	    cursorProg = DataBase.cursorGiornoProgramma(giornoSett);
	    double sommaDistanza = 0, sommaTempo = 0;
	    if(cursorProg.getCount()>=1) {
	    	cursorProg.moveToFirst();
	    	// The program row splits distance and time into two string columns each, so their sums
	    	// tell whether anything was set.
	    	sommaDistanza = Double.parseDouble(cursorProg.getString(2)) + Double.parseDouble(cursorProg.getString(3));
	    	sommaTempo = Double.parseDouble(cursorProg.getString(4)) + Double.parseDouble(cursorProg.getString(5));
	    }
	    

	    // The start button stays disabled when today has no program row or both sums are under 1.
	    if(cursorProg.getCount()<1 || (sommaDistanza<1 && sommaTempo<1) ) {
	    	txtParti.setText(weekDay + " " + getString(R.string.no_impostato));
	    	buttonParti.setEnabled(false);
	    } else {
	    	txtParti.setText(weekDay);
	    	buttonParti.setEnabled(true);
	    }
	    cursorProg.close();
	    
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
		
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		ScegliSpedizione spedizione = new ScegliSpedizione(this);
		boolean returnVal=true;
		
		switch(item.getItemId()) {
			case R.id.itemConsiglia: 
				startActivity(spedizione.scegli(null, null, 2));
			break;
				
			default:
				returnVal = super.onOptionsItemSelected(item);
		}
		return returnVal;
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Il listener del gps 
        isGPSEnabled = locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
        
        if(isGPSEnabled) {
        	//Faccio partire il tracciamento del locationManager
	        locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0,0, ascoltoGps );
	        
        }
        // Called again on resume so the day label and button state reflect changes saved in
        // Imposta.
        lanciaImage();
    }
	
	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	    
        //Fermo il tracciamento del locationManager
        locationManager.removeUpdates( ascoltoGps );

	}

	/**
	 * Returning false lets the WebView load every link itself.
	 */
	private class MyWebViewClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView webView,
				String url) {
			return false;
		}
	}
	
	//Apre i link nel browser esterno
	private class Client extends WebViewClient {

		/**
		 * Sends every link to an external app and returns true so the WebView does not load it.
		 */
		public boolean shouldOverrideUrlLoading(WebView webView,
				String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			startActivity(intent);
			return true;
		}
	}
}
