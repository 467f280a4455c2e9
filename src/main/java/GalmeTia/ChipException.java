/*
 * Chip-level error as a PinException subtype, with optional message.
 */
package GalmeTia;

public class ChipException extends PinException{
    public ChipException () {}
    public ChipException (String s) {
        super(s);
    }
}
