/*
 * Orders records by the names that ProfileListScreen.decodeProfileName extracts from them.
 */
import javax.microedition.rms.RecordComparator;

final class ProfileNameComparator implements RecordComparator {
   private final ProfileListScreen owner;

   ProfileNameComparator(ProfileListScreen screen) {
      this.owner = screen;
   }

   public final int compare(byte[] rec1, byte[] rec2) {
      try {
         int result = ProfileListScreen.decodeProfileName(rec1).compareTo(
               ProfileListScreen.decodeProfileName(rec2));
         ProfileListScreen.setCompareResult(this.owner, result);
      } catch (Exception e) {
      }
      // The result is reduced to -1, 0 or 1; if decoding throws, the result stored by an earlier
      // comparison is used instead.
      if (ProfileListScreen.getCompareResult(this.owner) == 0) return 0;
      if (ProfileListScreen.getCompareResult(this.owner) < 0) return -1;
      return 1;
   }
}
