/*
 * Holds a name, register and capture string, plus a Vector of code strings that starts with the
 * constructor's single entry.
 */
package GalmeTia;

import java.util.Vector;

public class Instruction {
    public String name;
    public String register;
    public Vector code;
    public String capture;

    public Instruction(String name, String code, String register) {
        this.code = new Vector(20, 1);
        capture = "";
        this.name = name;
        this.code.addElement(code);
        this.register = register;
    }
}
