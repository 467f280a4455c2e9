package util;

/**
 * JDK 1.1-style array helper.
 */
public class Arrays {

   /**
    * Sorts into ascending order; the elements must be mutually Comparable, e.g. all Strings.
    */
   public static void sort(Object[] a) {
      java.util.Arrays.sort(a);
   }

}
