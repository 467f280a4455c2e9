/*
 * Adapts an Enumeration to hasNext and next calls by passing each call straight through to it.
 */
package util;

import java.util.Enumeration;

public class Iterator {

   Enumeration enum_;

   public Iterator(Enumeration enum_) {
      this.enum_ = enum_;
   }

   public boolean hasNext() {
      return enum_.hasMoreElements();
   }

   public Object next() {
      return enum_.nextElement();
   }

}
