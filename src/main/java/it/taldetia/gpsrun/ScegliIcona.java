package it.taldetia.gpsrun;

import android.database.Cursor;

import java.util.Calendar;

//classe che mi dice che icona utilizzare nelle varie voci dell'elenco
public class ScegliIcona {	
	private static Cursor cursorProgramma;
	private static Cursor cursorRisultati;
	private static int icona;
    // variabili della classe
    private static Calendar cOggi;
    private static Calendar cRis;
	private static int giornoSett;
	private static int distProg;
	private static int tempoProg;
	private static int distRis;
	private static int tempoRis;
	private static int punteggio;
	
	  /**
	   * Maps a day position to an icon code: 0 hourglass, 1 green face, 2 smile, 3 butterfly, 4
	   * yellow face, 5 still to run, 6 rest, 7 flag. All state lives in static fields, so
	   * concurrent calls would overwrite each other.
	   */
	  public static int getIcon(int position){
		  icona = 0; // in caso di errore
		  cursorProgramma = DataBase.cursorGiornoProgramma(position);		
		  cursorRisultati = DataBase.cursorGiornoRisultati(position);		
		  cOggi = Calendar.getInstance();
		  cRis = Calendar.getInstance();
		//valorizzo il numero dei giorni da 0 a 6 (=domenica)	
		  int dayOfWeek = cOggi.get(Calendar.DAY_OF_WEEK);
		  // Converts Calendar's Sunday-first numbering to 0 for Monday through 6 for Sunday, so it
		  // can be compared with position.
		  if (Calendar.MONDAY == dayOfWeek)
				giornoSett=0;
			else if (Calendar.TUESDAY == dayOfWeek)
				giornoSett=1;
			else if (Calendar.WEDNESDAY == dayOfWeek)
				giornoSett=2;
			else if (Calendar.THURSDAY == dayOfWeek)
				giornoSett=3;
			else if (Calendar.FRIDAY == dayOfWeek)
				giornoSett=4;
			else if (Calendar.SATURDAY == dayOfWeek)
				giornoSett=5;
			else if (Calendar.SUNDAY == dayOfWeek)
				giornoSett=6;
		  if (cursorProgramma.getCount()<1){  //se il giorno non ha riscontri nella programmazione
			  icona = 6; //voce 6 = finestra riposo
		  }else{
        	// leggiamo la prima e unica riga nel giorno
			cursorProgramma.moveToFirst();
			// caricare i valori di distanza e tempo in metri e secondi totali così da fare il confronto con i risultati
			distProg = cursorProgramma.getInt(2)*1000 + cursorProgramma.getInt(3);
			// Seconds are not read, so planned time is whole minutes; 1 h 30 min gives 5400.
			tempoProg = cursorProgramma.getInt(4)*3600 + cursorProgramma.getInt(5)*60;
			if (distProg<1 && tempoProg<1){  //se il giorno è di riposo
				icona = 6; //voce 6 = finestra riposo
			}else{
	            // Days after today's index are still to come; with today Wednesday (2), position 3
	            // gets icon 5.
	            if (position > giornoSett){ //se il giorno deve ancora essere disputato
					icona = 5;
				}else{
					if(cursorRisultati.getCount()<1){  //se il giorno non ha riscontri nei risultati
						icona = 0; //voce 0= finestra con clessidra
        			}else{  // il giorno ha almeno 1 risultato
        				// leggiamo la prima e unica riga nel giorno
        				cursorRisultati.moveToFirst();
        				// caricare i valori di distanza e tempo totali così da fare il confronto con il programmato
        				distRis = cursorRisultati.getInt(3);
        				// Result distance and time are read as already totalled, unlike the plan
        				// columns, which are combined above.
        				tempoRis = cursorRisultati.getInt(4);
        				//converto la data in formato unix per confrontarla con il foglio 1 settimanale
                		cRis.setTimeInMillis(Long.parseLong(cursorRisultati.getString(2)));
                		// se il risultato è di oggi o è della settimana
                		if (DataBase.isInWeek(cOggi, cRis)){
                			// Only results whose date falls in the current week are scored; older
                			// results leave icona at 0.
                			punteggio=0;
                			// Both planned targets must be above 1; a zero target takes the
                			// single-measure branches below.
                			if (distProg>1 && tempoProg>1){
                				// For each measure, beating the target scores 10 and beating half
                				// scores 5; a 10000 m plan run at 6000 m gives 5.
                				if (distRis > distProg)
                					punteggio += 10;
                				else if (distRis > distProg/2)
                					punteggio += 5;
                				else if (distRis < distProg/4)
                					punteggio += 2;
                				else if (distRis < distProg/2)
                					punteggio += 1;
                				if (tempoRis > tempoProg)
                					punteggio += 10;
                				else if (tempoRis > tempoProg/2)
                					punteggio += 5;
                				else if (tempoRis < tempoProg/4)
                					punteggio += 2;
                				else if (tempoRis < tempoProg/2)
                					punteggio += 1;
                				// 20 means both targets were beaten; a score of 0 already falls
                				// under the yellow-face case, so the last branch is never reached.
                				if (punteggio == 20) icona = 3;  // farfalla alata (battito d'ali)
                					else if (punteggio >= 10) icona = 2; // sorriso
                					 else if (punteggio >= 5) icona = 1; // faccina verde
                					  else if (punteggio < 5) icona = 4; // faccina gialla
                					   else if (punteggio == 0) icona = 0; // clessidra
                			}else{
                            	// Time-only plan. With 3600 s planned, 1000 s is below half and
                            	// above a sixth, which scores 2 and gives the green face.
                            	if (distProg == 0){
                            		if (tempoRis > tempoProg) punteggio += 10;
                            			else if (tempoRis > tempoProg/2) punteggio += 5;
                            				else if (tempoRis < tempoProg/2 && tempoRis > tempoProg/6) punteggio += 2;
                            					else if (tempoRis < tempoProg/6) punteggio += 1;
                            		if (punteggio == 10) icona = 3;  // farfalla alata (battito d'ali)
                            			else if (punteggio == 5) icona = 2; // sorriso
                            				else if (punteggio == 2) icona = 1; // faccina verde
                            					else if (punteggio == 1) icona = 4; // faccina gialla
                            						else if (punteggio == 0) icona = 0; // clessidra
                            	}else{
                            		// Distance-only plan: like the time-only plan, below a quarter
                            		// scores 1 (yellow face) and up to half scores 2 (green face).
                            		if (tempoProg == 0){
                                		if (distRis > distProg) punteggio += 10;
                                			else if (distRis > distProg/2) punteggio += 5;
                                				else if (distRis < distProg/4) punteggio += 1;
                                					else if (distRis < distProg/2) punteggio += 2;
                                		if (punteggio == 10) icona = 3;  // farfalla alata (battito d'ali)
                                			else if (punteggio == 5) icona = 2; // sorriso
                                				else if (punteggio == 2) icona = 1; // faccina verde
                                					else if (punteggio == 1) icona = 4; // faccina gialla
                                						else if (punteggio == 0) icona = 0; // clessidra
                                		}
                                    }
                				}
                		} //se il risultato è di oggi o è della settimana
					}//se il giorno ha almeno 1 risultato
				} //se il giorno è già stato disputato
			} //se il giorno non è di riposo
		  } // se il giorno ha almeno 1 riscontro nella programmazione
		  // Position 7 always shows the flag, overriding every result computed above.
		  if (position == 7) icona=7; // voce 7 = finestra con bandiera
		  cursorProgramma.close();
		  cursorRisultati.close();
	    return icona;
	  }
	}
