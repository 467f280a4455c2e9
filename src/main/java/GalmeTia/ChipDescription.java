package GalmeTia;

import java.util.Vector;

import model.bdd.BDDModel;

// Chip description in BSDL
public class ChipDescription{
    // TAP packages
    public static final short PACKAGE_1990 = 0;
    public static final short PACKAGE_1994 = 1;
    public static final short PACKAGE_2001 = 2;

    // Warnings of BSDL file parsing
    public String bsdl_warnings;

    public BDDModel bdd;

    // Chip ports
    public Vector ports = new Vector();

    public int portnum = 0;
    
    // Instruction register length
    public int INSTRUCTION_LENGTH;
    
    // Boundary length
    public int BOUNDARY_LENGTH;
    
    // Number of instruction opcodes
    public int INSTRUCTION_OPCODE_NUM;

    // TDI pin name
    public String TAP_SCAN_IN;

    // TDO pin name
    public String TAP_SCAN_OUT;
   
    // TMS pin name
    public String TAP_SCAN_MODE;
   
    // Reset pin name
    public String TAP_SCAN_RESET;

    // TCK description
    public Clock TAP_SCAN_CLOCK = new Clock();
    
    // Chip name
    public String name = "";
    
    // Instruction name last examined by getInstruction
    public String inname = "";
    
    // Capture value
    public String INSTRUCTION_CAPTURE = "";
    
    // Idcode register mask
    public String IDCODE_REGISTER;
    
    // Package version
    public short STANDART_PACKAGE = -1;
    
    // Private instructions
    public Vector INSTRUCTION_PRIVATE = new Vector(10, 1);
    
    // Design warning
    public String DESIGN_WARNING;
    
    // Boundary register cells
    public Vector BOUNDARY_REGISTER[];

    // Instruction opcodes
    public Vector INSTRUCTION_OPCODES = new Vector(10, 1);

    // Registers
    public Vector REGISTERS = new Vector(20, 1);

	 // Compare scancode, 'X' matches any bit
    public boolean compare(String thiscode, String code){
        // Only thiscode's length is checked, so code must be at least that long, and extra
        // trailing characters in code are ignored. E.g. "1X0" matches both "100" and "110".
        for (int i = 0; i < thiscode.length(); ++i)
            if (thiscode.charAt(i) != 'X' & thiscode.charAt(i) != code.charAt(i))
                return false;
         return true;
     }	 
	 
    // Return instruction depending on scan code
    public String getInstruction( String code ){
        // Opcodes are tried in list order and the first match wins, so overlapping patterns depend
        // on declaration order.
        for( int i = 0; i < INSTRUCTION_OPCODES.size(); i++ ){
			// This is set for each instruction examined, so after a miss it holds the last
			// instruction's name.
			inname=((Instruction)INSTRUCTION_OPCODES.elementAt( i )).name;
            for( int j = 0; j < ((Instruction)INSTRUCTION_OPCODES.elementAt( i )).code.size(); j++ ){
                String thiscode=(String)((Instruction)INSTRUCTION_OPCODES.elementAt( i )).code.elementAt(j);
                if( compare(thiscode,code) ) return inname;
			}
	 	}
	 	return "BYPASS";
	}	

	/**
	 * Returns the first code of the first instruction with this name, or "" if none has it.
	 */
	public String getInstructionCode( String name ){
		for( int i = 0; i < INSTRUCTION_OPCODES.size(); i++ ){
			Instruction instr = (Instruction)INSTRUCTION_OPCODES.elementAt( i );
			if( instr.name.equals( name ) )
                return (String)instr.code.elementAt(0);
		}
		return "";
	}

}
