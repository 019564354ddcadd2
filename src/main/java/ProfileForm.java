/*
 * Form to create or edit a profile made of a name and a star sign chosen from
 * LanguageStrings.signs. The mode set by the caller decides what save does: modes 0 and 2 append a
 * new record to the PROFILES store, and mode 1 overwrites the record picked by the last
 * loadProfile call. After a successful write, WaitForm is shown and run on a new thread, with a
 * return screen that depends on the mode. encodeProfile defines the record layout that loadProfile
 * and ProfileListScreen read back.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

// Singleton Pattern
public final class ProfileForm extends Form
implements CommandListener
{
   private static ProfileForm instance;
   private Command backCommand;
   private Command saveCommand;
   private TextField nameField;
   private ChoiceGroup signChoice;
   /**
    * Screen that back returns to; when null, back goes to ProfileListScreen instead.
    */
   private Displayable returnScreen;
   private Thread worker;
   /**
    * 0 and 2 add a record, 1 updates profileIndex; any other value makes save do nothing.
    */
   private int mode = 0;
   /**
    * Record id set by loadProfile and used as the target of a mode 1 update.
    */
   private int profileIndex = 0;

   // Recuperiamo l'istanza del Singleton
   public static ProfileForm getInstance()
   {
      if (instance == null)
      {
         instance = new ProfileForm();
      }

      return instance;
   }

   public ProfileForm()
   {
      super("New");
      instance = this;
      // The name is limited to 10 characters of any kind.
      nameField = new TextField(LanguageStrings.getInstance().labels[24], "", 10, TextField.ANY);
      // The stored value is the selected position, so the order of signs must stay the same
      // between saving and loading.
      signChoice = new ChoiceGroup(LanguageStrings.getInstance().labels[25], Choice.POPUP, LanguageStrings.getInstance().signs, null);
      backCommand = new Command(LanguageStrings.getInstance().labels[6], Command.BACK, 2);
      saveCommand = new Command(LanguageStrings.getInstance().labels[23], Command.OK, 0);
      addCommand(backCommand);
      addCommand(saveCommand);
      append(nameField);
      append(signChoice);
      setCommandListener(this);
   }

   public final void commandAction(Command c, Displayable d)
   {
      if (c == backCommand)
      {
         if (this.returnScreen == null)
         {
             horoMidlet.getInstance().setScreen(ProfileListScreen.getInstance());
         }
         else
         {
             horoMidlet.getInstance().setScreen(returnScreen);
         }
      }
      else if (c == saveCommand)
      {
         // Mode 0 hands this form's own returnScreen to WaitForm, while modes 1 and 2 always send
         // WaitForm back to ProfileListScreen.
         if (mode == 0)
         {
            try
            {
               // The record is written here, before WaitForm is shown and its thread started.
               RecordManager.getInstance().openStore("PROFILES");
               RecordManager.getInstance().addRecord(encodeProfile());
               RecordManager.getInstance().closeStore();
               WaitForm.getInstance().setTitle("Saving...");
               WaitForm.getInstance().setReturnScreen(returnScreen);
               horoMidlet.getInstance().setScreen(WaitForm.getInstance());
               worker = new Thread(WaitForm.getInstance());
               worker.start();

            } catch (Exception e) {
               // Any failure, including an IOException from encodeProfile, puts the exception text
               // into DbErrorAlert, whose commands exit the application.
               DbErrorAlert.getInstance().setString("" + e);
               horoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
            }
         }
         else if (mode == 1)
         {
            try
            {
               RecordManager.getInstance().openStore("PROFILES");
               // Overwrites record profileIndex, so loadProfile must have been called for the
               // profile being edited.
               RecordManager.getInstance().setRecord(encodeProfile(), profileIndex);
               RecordManager.getInstance().closeStore();
               WaitForm.getInstance().setTitle("Updating...");
               WaitForm.getInstance().setReturnScreen(ProfileListScreen.getInstance());
               horoMidlet.getInstance().setScreen(WaitForm.getInstance());
               worker = new Thread(WaitForm.getInstance());
               worker.start();
            } catch (Exception e)
            {
               DbErrorAlert.getInstance().setString("" + e);
               horoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
            }

        }
        else if (mode == 2)
        {
           try
           {
              RecordManager.getInstance().openStore("PROFILES");
              RecordManager.getInstance().addRecord(encodeProfile());
              RecordManager.getInstance().closeStore();
              WaitForm.getInstance().setReturnScreen(ProfileListScreen.getInstance());
              WaitForm.getInstance().setTitle("Saving...");
              horoMidlet.getInstance().setScreen(WaitForm.getInstance());
              worker = new Thread(WaitForm.getInstance());
              worker.start();
           } catch (Exception e)
           {
              DbErrorAlert.getInstance().setString("" + e);
              horoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
           }
        }
      }
   }

   /**
    * Record layout: a UTF name, then eight ints: sign index, three zeros and four -1 values. An
    * empty name is stored as "Personal". For example "Ann" with sign 3 gives 2 length bytes + 3
    * name bytes + 32 int bytes = 37 bytes.
    */
   private byte[] encodeProfile() throws IOException
   {
      byte[] record = null;
      ByteArrayOutputStream bos= null;
      DataOutputStream dos = null;

      try
      {
         bos = new ByteArrayOutputStream();
         dos = new DataOutputStream(bos);

         if (nameField.getString().length() <= 0)
         {
            dos.writeUTF("Personal");
         }
         else
            dos.writeUTF(nameField.getString());

         dos.writeInt(signChoice.getSelectedIndex());
         dos.writeInt(0);
         dos.writeInt(0);
         dos.writeInt(0);
         dos.writeInt(-1);
         dos.writeInt(-1);
         dos.writeInt(-1);
         dos.writeInt(-1);
         record = bos.toByteArray();

      }
      finally
      {
         // Closing in finally releases both streams even when a write throws; the IOException
         // still reaches commandAction.
         if (dos != null)
         {
            dos.close();
         }
         if (bos != null)
         {
            bos.close();
         }
      }
      return record;
   }

   public final void setReturnScreen(Displayable d)
   {
      this.returnScreen = d;
   }

   /**
    * Opens PROFILES, remembers index as the record to update, and fills the fields from the
    * record's leading UTF name and first int; the remaining ints are not read. Any exception is
    * swallowed and leaves the fields as they were.
    */
   public final void loadProfile(int index)
   {
      RecordManager.getInstance().openStore("PROFILES");
      profileIndex = index;
      try
      {
         byte[] profile = RecordManager.getInstance().getRecord(index);

         ByteArrayInputStream bais = new ByteArrayInputStream(profile);
         DataInputStream dis = new DataInputStream(bais);
         // Closing a ByteArrayInputStream has no effect, so the reads below still see the record
         // bytes.
         dis.close();
         bais.close();

         nameField.setString(dis.readUTF());
         // An out-of-range stored index throws here and is swallowed by the catch, keeping the
         // previous selection.
         signChoice.setSelectedIndex(dis.readInt(), true);
      } catch (Exception e) {}
      RecordManager.getInstance().closeStore();
   }

   public final void setMode(int i)
   {
      this.mode = i;
   }

   // Applica la lingua
   public final void refreshLabels()
   {
      // Commands are removed and recreated because a Command's label cannot be changed after it is
      // built.
      setTitle(LanguageStrings.getInstance().labels[18]);
      removeCommand(saveCommand);
      removeCommand(backCommand);
      backCommand = new Command(LanguageStrings.getInstance().labels[6], Command.BACK, 2);
      saveCommand = new Command(LanguageStrings.getInstance().labels[23], Command.OK, 0);
      nameField.setLabel(LanguageStrings.getInstance().labels[24]);
      addCommand(saveCommand);
      addCommand(backCommand);

      // Relabels the 12 sign entries in place, keeping the current selection; signs must hold at
      // least 12 names.
      for (int i = 0; i < 12; i++)
      {
         signChoice.set(i, LanguageStrings.getInstance().signs[i], null);
      }

      signChoice.setLabel(LanguageStrings.getInstance().labels[25]);
   }

}
