/*
 * Implicit list of saved profiles, one entry per PROFILES record, ordered by
 * ProfileNameComparator. recordIds maps each list position to its record id, so the position from
 * getSelectedIndex becomes the id that load, edit and delete act on. Load hands that id to
 * LanguageStrings.profileRecord, new and edit open the shared ProfileForm in mode 2 or 1, and
 * delete removes the record and runs WaitForm. reloadList rebuilds the entries and recordIds
 * together so positions and ids stay aligned.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordEnumeration;

// Singleton Pattern
public final class ProfileListScreen extends List
implements CommandListener
{
  private static ProfileListScreen instance;
  private Command newCommand;
  private Command editCommand;
  private Command loadCommand;
  private Command deleteCommand;
  private Command backCommand;
  /**
   * Snapshot enumeration of PROFILES, replaced on each rebuild.
   */
  private RecordEnumeration records;
  private ProfileNameComparator comparator;
  private int compareResult = 0;
  private int recordCount = 0;
  private int recordId = 0;
  private int profileId = 0;
  /**
   * Position i in the list shows the profile stored under record id recordIds[i].
   */
  private int[] recordIds;
  /**
   * Number of entries appended so far, which is also the next free slot in recordIds.
   */
  private int listSize = 0;
  /**
   * Last position chosen for loading; -1 until a load happens.
   */
  int selectedIndex = -1;

   // Recuperiamo l'istanza del Singleton

  public static ProfileListScreen getInstance()
  {
     if (instance == null)
     {
          instance = new ProfileListScreen();
     }
     return instance;
  }

  public ProfileListScreen()
  {
    super(LanguageStrings.getInstance().labels[18], Choice.IMPLICIT);
    instance = this;
    comparator = new ProfileNameComparator(this);

    // Costruiamo la lista dei profili
    try
    {
      RecordManager.getInstance().openStore("PROFILES");
      // No filter, the name comparator and keepUpdated false give a snapshot sorted by the
      // comparator that later store changes do not alter.
      records = RecordManager.getInstance().store.enumerateRecords(null, comparator, false);

      // One slot more than the record count, so every id the enumeration yields fits.
      recordIds = new int[RecordManager.getInstance().getNumRecords() + 1];

      while (records.hasNextElement())
      {
         recordId = records.nextRecordId();
         recordIds[listSize] = recordId;
         listSize = listSize + 1;
         // The entry text is the name decoded from the record's leading UTF string.
         append(readProfileName(RecordManager.getInstance().getRecord(recordId)),null);
      }
      RecordManager.getInstance().closeStore();

    } catch (Exception e) {}


    // Load has priority 0, so it is the preferred OK action; new, edit and delete follow at 1 to
    // 3.
    this.newCommand = new Command(LanguageStrings.getInstance().labels[19], Command.OK, 1);
    this.editCommand = new Command(LanguageStrings.getInstance().labels[20], Command.OK, 2);
    this.deleteCommand = new Command(LanguageStrings.getInstance().labels[21], Command.OK, 3);
    this.backCommand = new Command(LanguageStrings.getInstance().labels[6], Command.BACK, 4);
    this.loadCommand = new Command(LanguageStrings.getInstance().labels[22], Command.OK, 0);

    this.addCommand(newCommand);
    this.addCommand(editCommand);
    this.addCommand(backCommand);
    this.addCommand(deleteCommand);
    this.addCommand(loadCommand);
    this.setCommandListener(this);
  }

  public final void commandAction(Command c, Displayable d)
  {
    if (c == backCommand)
    {
       horoMidlet.getInstance().setScreen(MenuCanvas.getInstance());
    }

    else if ((c == loadCommand) || (c == List.SELECT_COMMAND))
    {
       // SELECT_COMMAND comes from picking an entry of the implicit list, so choosing an entry
       // acts like the load command.
       selectedIndex = getSelectedIndex();

       // The position is -1 when the list is empty, and then nothing happens.
       if (selectedIndex >= 0)
       {
           profileId = recordIds[getSelectedIndex()];
           LanguageStrings.getInstance().profileRecord = profileId;
           horoMidlet.getInstance().setScreen(MenuCanvas.getInstance());

       }
    }
    else if (c == newCommand)
    {
       // Mode 2 makes ProfileForm add a new record and send WaitForm back to this list.
       ProfileForm.getInstance().setMode(2);
       ProfileForm.getInstance().setTitle(LanguageStrings.getInstance().labels[19]);
       ProfileForm.getInstance().setReturnScreen(this);
       horoMidlet.getInstance().setScreen(ProfileForm.getInstance());
    }
    else if (c == editCommand)
    {
       if (getSelectedIndex() >= 0)
       {
          ProfileForm.getInstance().setMode(1);
          ProfileForm.getInstance().setTitle(LanguageStrings.getInstance().labels[20]);
          ProfileForm.getInstance().setReturnScreen(this);
          WaitForm.getInstance().setReturnScreen(this);
          profileId = recordIds[getSelectedIndex()];
          // Fills the form and records profileId as the record a mode 1 save overwrites.
          ProfileForm.getInstance().loadProfile(profileId);
          horoMidlet.getInstance().setScreen(ProfileForm.getInstance());
       }
    }
    else if (c == deleteCommand)
    {
       if (getSelectedIndex() >= 0)
       {
          // Deletion goes by record id, not by position, so the name sorting does not change which
          // record is removed.
          RecordManager.getInstance().openStore("PROFILES");

          profileId = recordIds[getSelectedIndex()];

          try
          {
             RecordManager.getInstance().store.deleteRecord(profileId);
          }
          catch (Exception e)
          {
          // A failed delete is only printed; WaitForm still runs below.
          System.out.println("Eccezione: " + e);
          }

          RecordManager.getInstance().closeStore();

          WaitForm.getInstance().setTitle(LanguageStrings.getInstance().labels[21]);
          WaitForm.getInstance().setReturnScreen(this);
          horoMidlet.getInstance().setScreen(WaitForm.getInstance());
          // This method does not rebuild the entries; the list changes only when reloadList runs.
          new Thread(WaitForm.getInstance()).start();
       }
    }
  }

  // Deserializza il nome del profilo
  private static String readProfileName(byte[] data) throws IOException
  {
     // Reads just the leading UTF name of a record in ProfileForm's layout. Closing the
     // ByteArrayInputStream has no effect, so the read after the close still works.
     ByteArrayInputStream bais = null;
     DataInputStream dis = null;

     try
     {
        bais = new ByteArrayInputStream(data);
        dis = new DataInputStream(bais);
     }
     catch (Exception e) {}

     dis.close();
     bais.close();
     String name = dis.readUTF();
     return name;

  }

  // Reload della lista
  public final void reloadList()
  {
     // Clears the list and counts records in a separate open and close, then, if there are any,
     // re-enumerates in comparator order and refills entries and recordIds. With zero records only
     // the title changes to "Empty List". Any exception is swallowed.
     try
     {
        this.deleteAll();
        RecordManager.getInstance().openStore("PROFILES");
        recordCount = RecordManager.getInstance().getNumRecords();
        RecordManager.getInstance().closeStore();

        if (recordCount > 0)
        {
           // Restarting at 0 lines the new entries up with recordIds from the first slot.
           listSize = 0;

           RecordManager.getInstance().openStore("PROFILES");
           records = RecordManager.getInstance().store.enumerateRecords(null, comparator, false);

           recordIds = new int[RecordManager.getInstance().getNumRecords() + 1];

           while (records.hasNextElement())
           {
              recordId = records.nextRecordId();
              recordIds[listSize] = recordId;
              listSize = listSize + 1;
              append(readProfileName(RecordManager.getInstance().getRecord(recordId)),null);
           }
           RecordManager.getInstance().closeStore();
        }
        else
        {
           setTitle("Empty List");
        }
      } catch (Exception e)
      {
      }
  }

  /**
   * Decodes the name the same way as readProfileName, but is public so other classes can use it.
   */
  public static String decodeProfileName(byte[] data) throws IOException
  {
     ByteArrayInputStream bais = new ByteArrayInputStream(data);
     DataInputStream dis = new DataInputStream(bais);
     dis.close();
     bais.close();

     return dis.readUTF();
  }

  // Applica la lingua
  public final void resetCommands()
  {
     // Commands are recreated because their labels are fixed at construction; the listener set in
     // the constructor stays, and commandAction compares against these new fields.
     setTitle(LanguageStrings.getInstance().labels[18]);

      removeCommand(newCommand);
      removeCommand(editCommand);
      removeCommand(loadCommand);
      removeCommand(deleteCommand);
      removeCommand(backCommand);

      newCommand = new Command(LanguageStrings.getInstance().labels[19], Command.OK, 1);
      editCommand = new Command(LanguageStrings.getInstance().labels[20], Command.OK, 2);
      deleteCommand = new Command(LanguageStrings.getInstance().labels[21], Command.OK, 3);
      backCommand = new Command(LanguageStrings.getInstance().labels[6], Command.BACK, 4);
      loadCommand = new Command(LanguageStrings.getInstance().labels[22], Command.OK, 0);

      addCommand(newCommand);
      addCommand(editCommand);
      addCommand(backCommand);
      addCommand(deleteCommand);
      addCommand(loadCommand);
  }

  // Accessori per il risultato del confronto
  static int setCompareResult(ProfileListScreen list, int result)
  {
     // Returns the stored value so a caller can set and use it in one expression.
     list.compareResult = result;
     return result;
  }

  static int getCompareResult(ProfileListScreen list)
  {
     return list.compareResult;
  }

}
