/*
 * Maps keys to values by passing every call to one Hashtable, so a null key or value throws
 * NullPointerException, as Hashtable does.
 */
package util;

import java.util.Hashtable;

/**
 * JDK 1.1-style map over a Hashtable; keySet() and values() are views of it.
 */
public class HashMap {

   Hashtable hash = new Hashtable();

   public Object put(Object key, Object value) {
      // Returns the value the key held before, or null if it had none.
      return hash.put(key, value);
   }

   public Object get(Object key) {
      return hash.get(key);
   }

   public Object remove(Object key) {
      return hash.remove(key);
   }

   public boolean containsKey(Object key) {
      return hash.containsKey(key);
   }

   public boolean isEmpty() {
      return hash.isEmpty();
   }

   public int size() {
      return hash.size();
   }

   public void clear() {
      hash.clear();
   }

   public Collection keySet() {
      return new Collection(hash, true);
   }

   public Collection values() {
      return new Collection(hash, false);
   }

}
