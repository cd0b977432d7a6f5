/*
 * Returns a help page address chosen from the language text reported by Controllo.getLingua,
 * falling back to the English guide.
 */
package it.taldetia.gpsrun;

public class GestioneWeb {
	public static String indirizzoWeb() {
		String indirizzo = "http://help.example/guida_inglese";

		// The checks run in order and none of them stops early, so if several language names
		// match, the last one wins.
		if (Controllo.getLingua().contains("italiano")) {
			indirizzo = "http://help.example/guida_italiano";
		}
		if (Controllo.getLingua().contains("français")) {
			indirizzo = "http://help.example/guida_francese";
		}
		if (Controllo.getLingua().contains("português")) {
			indirizzo = "http://help.example/guida_portoghese";
		}
		if (Controllo.getLingua().contains("español")) {
			indirizzo = "http://help.example/guida_spagnolo";
		}
		return indirizzo;
	}
}
