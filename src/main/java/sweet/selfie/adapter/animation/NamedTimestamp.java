/*
 * Plain holder for a name and a date. The name-only constructor leaves date null.
 */
package sweet.selfie.adapter.animation;

import java.util.Date;

public final class NamedTimestamp {
   public Date date;
   public String name;

   public NamedTimestamp() {
   }

   public NamedTimestamp(String name) {
      this.name = name;
   }
}
