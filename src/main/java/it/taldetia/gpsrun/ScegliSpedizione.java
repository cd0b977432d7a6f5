package it.taldetia.gpsrun;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

//finestra con vari potenziali modi per spedire il messaggio/email
public class ScegliSpedizione extends Activity {
	//dichiaro una variabile legata all'activity chiamante
	private Context parent = null;
	//costruttore con riferimento all'activity chiamante
	public ScegliSpedizione(Context _parent){
		// The caller's context provides strings and the package manager; the Activity created here
		// is never started.
		this.parent = _parent;
	}
  /**
   * Builds a chooser for sharing the app recommendation. Only item 2 fills text and subject; other
   * values leave the intents empty. The coordinates are not used.
   */
  public Intent scegli(Double latitudine, Double longitudine, int item) {
	  Intent emailIntent = new Intent();
	// passiamo il testo da inviare al servizio SEND
      emailIntent.setAction(Intent.ACTION_SEND);
      switch(item){
      case 2:
        emailIntent.putExtra(Intent.EXTRA_TEXT, parent.getString(R.string.ti_consiglio) + ":" +"\n "+ parent.getString(R.string.indirizzoWeb));	//body
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, parent.getString(R.string.scarica)+" "+parent.getString(R.string.app_name));	//subject
        break;
      }
    // The main intent is typed as e-mail, while the app list below is queried with text/plain.
    emailIntent.setType("message/rfc822");//in caso di e-mail
    // adesso mi accerto se può essere chiamata qualche applicazione di messaggistica mms o related
    PackageManager pm = parent.getPackageManager();
    // verifichiamo se esiste il servizio di invio sms o messaggi mms
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    String title ="";
    switch(item){
    case 2:
    	title = parent.getString(R.string.invia_consiglio);	//messaggio
        break;
    }
    
    // The chooser wraps emailIntent before the loop, yet the loop may still set its package, since
    // the chooser keeps the same object.
    Intent openInChooser = Intent.createChooser(emailIntent, title);

    //elenco delle applicazioni che possono gestire questi tipi di display
    List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
    List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();        
    for (int i = 0; i < resInfo.size(); i++) {
        // esamino le applicazioni rilevate
        ResolveInfo ri = resInfo.get(i);
        String packageName = ri.activityInfo.packageName;
        //client e-mail di sistema
        if(packageName.contains("android.email")) {
        	emailIntent.setPackage(packageName);
        }
        //questo intercetta mms e Gmail
     	else if(packageName.contains("mms")
        		|| packageName.contains("android.gm")
        		) { //raccolgo gli sms
        	Intent intent = new Intent();
          // Each extra intent targets one exact activity, so the chooser shows it as its own
          // entry.
          intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
          intent.setAction(Intent.ACTION_SEND);
          intent.setType("text/plain");
          
          //inserisco gli elementi a seconda dello script
          if(packageName.contains("mms")) {
        	  switch(item){
        	  case 2:
        		  intent.putExtra(Intent.EXTRA_TEXT, parent.getString(R.string.ti_consiglio) + ":" +"\n "+ parent.getString(R.string.indirizzoWeb));
        		  break;
        	  }
          } 
          //se si tratta di Gmail passo allo script di Gmail
          else if(packageName.contains("android.gm")) {
        	  // The Gmail entry gets the subject as well and is retyped as e-mail, matching the
        	  // main intent.
        	  switch(item){
        	  case 2:
        		  intent.putExtra(Intent.EXTRA_TEXT, parent.getString(R.string.ti_consiglio) + ":" +"\n "+ parent.getString(R.string.indirizzoWeb));
        		  intent.putExtra(Intent.EXTRA_SUBJECT, parent.getString(R.string.scarica)+" "+parent.getString(R.string.app_name));
        	      break;
        	  }
        	  // passiamo il parametro di tipo e-mail anche allo script di Gmail
        	  intent.setType("message/rfc822");
          }
          // The entry is labelled with that app's own name and icon.
          intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
        }
    }
    //proponiamo all'utente le possibilità
    LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
    // Initial intents are listed alongside the apps resolved for the e-mail intent.
    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
    return openInChooser;
  } //fine di scegli
}//fine di classe
