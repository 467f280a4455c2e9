/*
 * Views a Hashtable's keys, or its values when keys is false, either as an Iterator or copied into
 * an array.
 */
package util;

import java.util.Enumeration;
import java.util.Hashtable;

public class Collection {

   Hashtable hash;
   boolean   keys;

   public Collection(Hashtable hash, boolean keys) {
      this.hash = hash;
      this.keys = keys;
   }

   public Iterator iterator() {
      return new Iterator(keys ? hash.keys() : hash.elements());
   }

   public Object[] toArray() {
      // Sized from the table count, so each enumerated entry gets one slot.
      Object[] arr = new Object[hash.size()];
      int i = 0;
      for (Enumeration enumeration = keys ? hash.keys() : hash.elements();
         enumeration.hasMoreElements(); ) {

         arr[i++] = enumeration.nextElement();

      }
      return arr;
   }

}
