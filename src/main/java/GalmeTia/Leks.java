/*
 * Pairs a string with a line number, both set by the constructor.
 */
package GalmeTia;

public class Leks {
    public int line_number;
    public String leks;

    public Leks(String leks, int line_number) {
        this.line_number = line_number;
        this.leks = leks;
    }
}
