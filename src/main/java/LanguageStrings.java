/*
 * Holds the text the UI shows in the current language, along with the id of the profile record
 * being worked on. applyLanguage replaces the labels and signs arrays as a whole with one of three
 * hard-coded sets. loadLanguage reads a stored language code from the "LANG" record store into
 * langIndex but does not apply it. Every set keeps the same order, so a given index names the same
 * item in each language.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LanguageStrings {
   /**
    * labels holds 26 entries in each language, and a given position means the same item in all
    * three: index 3 is Esci, Salir or Exit, and index 25 is the sign caption. signs holds the
    * twelve zodiac names from Aries to Pisces.
    */
   public String[] labels;
   public String[] signs;
   public int langIndex;

   private static LanguageStrings instance;

   /**
    * profileRecord starts at 1 and is the record id ProgressSimulator overwrites in the "PROFILES"
    * store.
    */
   public int profileRecord;

   public static LanguageStrings getInstance() {
      if (instance == null)
         instance = new LanguageStrings();
      return instance;
   }

   public LanguageStrings() {
      profileRecord = 1;

      instance = this;
   }

   // Reads the stored language index from the given record of the "LANG" store.
   public void loadLanguage(int record) {
      // The store is opened before the try and closed after the catch, so it is closed whether the
      // read succeeds or fails.
      RecordManager.getInstance().openStore("LANG");
      try {
         // getRecord hands back an 82-byte buffer, and readInt takes its first four bytes as a
         // big-endian int, matching the value LanguageMenu writes with encodeInt.
         byte[] recData = RecordManager.getInstance().getRecord(record);
         ByteArrayInputStream ba = null;
         DataInputStream ds = null;
         try {
            ba = new ByteArrayInputStream(recData);
            ds = new DataInputStream(ba);
         }
         finally {
            if (ds != null) ds.close();
            if (ba != null) ba.close();
         }
         langIndex = ds.readInt();
      }
      catch (Exception e) {
         DbErrorAlert.getInstance().setString("" + e);
         horoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
      }
      RecordManager.getInstance().closeStore();
   }

   // 0 = Italian, 1 = Spanish, 2 = English
   public void applyLanguage(int language) {
      // Each case assigns new arrays rather than editing the old ones; a code other than 0, 1 or 2
      // leaves both arrays as they were, which is null before the first valid call.
      switch (language) {
         case 0:
            labels = new String[]{"Oroscopo di oggi", "Oroscopo", "Giochi java ", "Esci", "Aiuto", "Lingua",
                  "Indietro",
                  "Mobile Horoscope v. 1.0\n apps.example\n Licenza FREEWARE\n Questo software pu\u00f2 essere liberamente distribuito. Ne \u00e8 vietata la vendita e ogni modifica senza previo accordo scritto. Viene rilasciato senza alcuna garanzia. L'autore non \u00e8 responsabile per eventuali danni causati dall'uso di questa applicazione. Potrebbe richiedere una connessione ad Internet con costi che variano a seconda dell'operatore e dal tipo di contratto.",
                  "Mobile Horoscope pu\u00f2 essere usato una sola volta al giorno e solo da una persona. Ricordate che \u00e8 solo un gioco e che solo voi siete artefici del vostro destino. ",
                  "Inizia", "Lavoro", "Salute", "Soldi", "Amore", "Oroscopo di oggi", "Premi Fire", "Come si usa",
                  "Giudizio: ", "Profilo", "Nuovo", "Modifica", "Elimina", "Carica", "Salva", "Nome",
                  "Segno Zodiacale"};
            signs = new String[]{"Ariete", "Toro", "Gemelli", "Cancro", "Leone", "Vergine", "Bilancia", "Scorpione",
                  "Sagittario", "Capricorno", "Acquario", "Pesci"};
            return;
         case 1:
            labels = new String[]{"Hor\u00f3scopo diario", "Hor\u00f3scopo", "Juegos java", "Salir", "Ayuda", "Idioma",
                  "Atr\u00e1s",
                  "Hor\u00f3scopo diario v. 1.0\n sitio: apps.example\n Licencia FREEWARE\n Este software viene sin ninguna garant\u00eda. Uso a su propio riesgo.",
                  "C\u00f3mo usar:\n Mobile Horoscope se puede utilizar s\u00f3lo una vez al d\u00eda. ",
                  "Iniciar", "Trabajo", "Salud", "Dinero", "Amor", "Hor\u00f3scopo de hoy", "presione Fire",
                  "C\u00f3mo usar", "Juicio: ", "Perfil", "Nuevo", "Editar", "Borrar", "Cargar", "Salvar",
                  "Nombre", "Signo"};
            signs = new String[]{"Aries", "Tauro", "G\u00e9minis", "Cancer", "Leo", "Virgo", "Libra", "Escorpio",
                  "Sagitario", "Capricornio", "Acuario", "Piscis"};
            return;
         case 2:
            labels = new String[]{"Daily Horoscope", "Horoscope", "Cool links", "Exit", "Help", "Language", "Back",
                  "Mobile Horoscope v. 1.0\n apps.example\n License FREEWARE\n You can redistribute this software, you cannot sell/rent or modify it. This software comes with absolutely no warranty. Use at your own risk. Could require a connection to the Internet and your mobile operator may charge you for that.",
                  "How to use:\n you can use Mobile Horoscope once a day. ", "Start", "Job", "Health", "Money",
                  "Love", "Today Horoscope", "press Fire", "How to use", "Judgment: ", "Profile", "New", "Edit",
                  "Delete", "Load", "Save", "Name", "Zodiac"};
            signs = new String[]{"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio",
                  "Sagittarius", "Capricorn", "Acquarius", "Pisces"};
            break;
         default:
            break;
      }
   }
}
