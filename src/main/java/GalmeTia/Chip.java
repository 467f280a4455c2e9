/*
 * Models one boundary-scan chip on the board, built from a parsed ChipDescription. The constructor
 * sizes the body, creates the instruction, bypass and any IDCODE/USERCODE registers, then creates
 * one CellPin per boundary cell, each handed the previously created one (the first is handed tdo),
 * and finally ties tri-state cells to their control cells. The TAP methods set tdoEnabled and the
 * selected register in current, then forward the same call to next, so one call on the first chip
 * walks the whole chain; capture and shift values are applied only where board.firstChip is this
 * chip. updateIR and updateDR act only on the chip they are called on, and paint draws the body,
 * labels, cells, registers and the path to TDO.
 */
package GalmeTia;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import util.HashMap;

public class Chip extends BoardComponent{
    // Whether in test mode
    private  boolean testMode = false;

    // Chip description in BSDL
    ChipDescription description;

    // Container for the chip
    protected Board board;

    // Half of boundary length
    private  int half;

    // Container for pins
    // <user-assigned pin name> -> <cell>
    HashMap pins = new HashMap();
    /**
     * Indexed by boundary position 0..BOUNDARY_LENGTH-1; every slot is filled in the constructor
     * before any control link is set, because a control cell index may point to a later position.
     */
    CellPin []cells;

    // Container for Test Data Registers
    Vector regs = new Vector();

    // Test Data In / Test Data Out
    private TDI tdi = new TDI(this);
    /**
     * Handed to every ChipRegister and to the first CellPin as its predecessor, so each register
     * and the boundary cell chain end at this TDO.
     */
    private TDO tdo = new TDO();
    
    // Current pointer to a Test Data Register
    ShiftRegister current;
    /**
     * Starts as tdo and ends as the cell at the highest boundary index; captureDR selects it for
     * boundary-register instructions, and paint tests current against it to decide which TDO path
     * to draw.
     */
    ShiftRegister last;

    // Whether this chip is disabled (is in Hi-Z state)
    boolean highz = false;

    // Wether TDO line is driven by some Test Data Register
    boolean tdoEnabled = false;

    // Next chip in the chain
    Chip next = null;

    // Previous chip in the chain
    Chip prev = null;
    
    // Whether show cell names
    boolean showNames = false;

    // Used for identify this in the board chain
    int n;
    /**
     * Stays null when the description has no bdd model, and then no LogicDevice is attached to any
     * cell.
     */
    Logic logic;
    String name = "";
    String type = "";

    /**
     * Instruction name drawn in orange under the chip; testLogicReset sets it to BYPASS or IDCODE
     * and updateIR sets it from the decoded instruction.
     */
    public String inname = "";

    // Constants for identifying test data registers
    // Instruction register
    static final int REG_INSTRUCTION = 0;
    // Bypass register
    static final int REG_BYPASS = 1;
    // Identification code register
    static final int REG_IDCODE = 2;
    // User code register (optional)
    int REG_USERCODE = 3;

    /**
     * Both a pin's port name and, for the input/output types, its control-structure name resolve
     * here.
     */
    public CellPin getPin( String name ) throws NoSuchPinException{
        // An unknown name throws instead of returning null, so callers must handle
        // NoSuchPinException.
        if( !pins.containsKey( name ) )
            throw new NoSuchPinException( "No such pin: "+name );
        return (CellPin) pins.get( name );
    }

    /**
     * Steps run in order: geometry, registers, cells, then control links, since the link loop
     * reads cells by index and needs the whole array filled.
     */
    public Chip( Board board, ChipDescription description, int x, int y ){
        // Initialize boarcomponent
        initComponent( board );

        // Save chip description from BSDL
        this.description = description;
        this.board = board;
        this.x = x;
        this.y = y;

        // Create the logic of the chip
        if( description.bdd != null ){
            logic = new Logic( description.bdd );
        };
        
        // Find half of boundary length
        half = description.BOUNDARY_LENGTH / 2;
        // half becomes the rounded-up half of the cell count, e.g. 7 cells gives 3, then 7-3=4 is
        // larger so half is 4; the right side holds the first half cells. Height is then
        // half*30+120, e.g. 240 for half 4.
        if( half < description.BOUNDARY_LENGTH - half )
            half = description.BOUNDARY_LENGTH - half;

        // Calculate chip height
        height = half*30+30+70+20;

        // Calculate number of (IDCODE|USERCODE) registers
        Vector uc = new Vector();
        Vector ic = new Vector();
        for( int i = 0; i < description.REGISTERS.size(); i++ )
            if ( ((Register)description.REGISTERS.elementAt(i)).name.equals("IDCODE") )
                ic.addElement( description.REGISTERS.elementAt(i) );
        for( int i = 0; i < description.REGISTERS.size(); i++ )
            if ( ((Register)description.REGISTERS.elementAt(i)).name.equals("USERCODE") )
                uc.addElement( description.REGISTERS.elementAt(i) );
        // Each IDCODE and each USERCODE entry in REGISTERS adds one 30-pixel row, e.g. one of each
        // adds 60.
        if( uc.size() > 0 )
            height += 30 * uc.size();
        if( ic.size() > 0 )
            height += 30 * ic.size();

        // Calculate chip width
        width = 140;
        // Widens the body only for instruction registers longer than 8 bits, e.g. length 10 gives
        // 40+100+40 = 180.
        if( description.INSTRUCTION_LENGTH > 8 )
            width = 40 + description.INSTRUCTION_LENGTH*10 + 20 + 20;

        // Create internal chip registers
        regs.addElement( new ChipRegister( this, "INSTRUCTION", description.INSTRUCTION_CAPTURE, false, true, 30, height - 60, width - 60, tdo ) );
        // The order of addElement calls fixes register indices: 0 INSTRUCTION and 1 BYPASS,
        // matching the constants, then IDCODE registers from index 2, then USERCODE registers.
        // IDCODE rows stack upward 30 pixels apart above the bypass register.
        regs.addElement( new ChipRegister( this, "BYPASS", "0", false, false, width/2 - 5, height - 90, 10, tdo ) );
        if( ic.size() > 0 )
            for( int i = 0; i < ic.size(); i++ )
                regs.addElement( new ChipRegister( this, "IDCODE", ((Register)ic.elementAt(i)).value, true, false, width/2-40, height-90-30-30*i,       80, tdo ) );
        // REG_USERCODE becomes the index of the first USERCODE register, e.g. 3 with one IDCODE
        // register or 2 with none; USERCODE rows stack above all IDCODE rows.
        if( uc.size() > 0 )
        {
            // Index of the first USERCODE register
            REG_USERCODE = regs.size();
	        for( int i = 0; i < uc.size(); i++ )
	            regs.addElement( new ChipRegister( this, "USERCODE", ((Register)uc.elementAt(i)).value, true, false, width/2-40, height-90-30-30*i-30*ic.size(),       80, tdo ) );
        }

        // Select bypass register to enabling
        current = (ChipRegister)regs.elementAt( REG_BYPASS );

        cells = new CellPin[description.BOUNDARY_LENGTH];
        // Each new CellPin receives the previous value of last, so the chain runs from tdo through
        // cell 0 up to the last cell.
        last = tdo;
        // Cycle through all pins  
        for( int i=0; i<description.BOUNDARY_LENGTH; i++ ){
            // Pin type
            int type = CellPin.PIN_INPUT;
            
            // Declare two cells (main-cell and assisting-cell)
            BoundaryCell dsc = (BoundaryCell)description.BOUNDARY_REGISTER[i].elementAt(0);
            BoundaryCell add = null;
            // The assisting cell is optional; add stays null when the position lists only one
            // cell.
            if( description.BOUNDARY_REGISTER[i].size() > 1 )
                add =  (BoundaryCell)description.BOUNDARY_REGISTER[i].elementAt(1);

            // Identify pin type
            if( (dsc.function.equals("INPUT")) ){
                // An INPUT main cell becomes a combined type only when its assisting cell's
                // function is one of these four; with any other assisting function it stays
                // PIN_INPUT.
                if( add != null ){
                    if( add.function.equals("CONTROLR") ) type = CellPin.PIN_INPUT_CONTROLR;
                    if( add.function.equals("CONTROL") ) type = CellPin.PIN_INPUT_CONTROL;
                    if( add.function.equals("OUTPUT2") ) type = CellPin.PIN_INPUT_OUTPUT2;
                    if( add.function.equals("OUTPUT3") ) type = CellPin.PIN_INPUT_OUTPUT3;
                }else type = CellPin.PIN_INPUT;
            }
            // The main cell's function is one string, so at most one of these tests matches; a
            // function named nowhere here leaves type as PIN_INPUT.
            if( dsc.function.equals("CLOCK") ) type = CellPin.PIN_CLOCK;

            if( dsc.function.equals("OUTPUT2") ) type = CellPin.PIN_OUTPUT2;
            if( dsc.function.equals("OUTPUT3") ) type = CellPin.PIN_OUTPUT3;
            if( dsc.function.equals("CONTROL") ) type = CellPin.PIN_CONTROL;
            if( dsc.function.equals("CONTROLR") ) type = CellPin.PIN_CONTROLR;

            if( dsc.function.equals("INTERNAL") ) type = CellPin.PIN_INTERNAL;
            if( dsc.function.equals("BIDIR") ) type = CellPin.PIN_BIDIR;
            if( dsc.function.equals("OBSERVE_ONLY") ) type = CellPin.PIN_OBSERVE_ONLY;

            // Pin position
            boolean left = i >= half;
            // Right-side cells count upward from the bottom, left-side cells downward from the
            // top. With half 4: i=0 sits at y 120 and i=3 at y 30 on the right, then i=4 at y 30
            // and i=6 at y 90 on the left.
            int ax = left?15:width-35;
            int ay = (left?i-half:half-i-1)*30 + 30;
            
            // Pin safe value
            char safe = dsc.safe;
            // A safe value of X on the main cell falls back to the assisting cell's value, then to
            // '0' if still X. The pin name is the port name, or CELL plus the index for a cell
            // whose port is "*".
            if( safe == 'X' & add!=null ) safe = add.safe;
            if( safe == 'X' ) safe = '0';

            // Pin name
            String name = dsc.port.equals("*")?"CELL"+i:dsc.port;

            // Pin control structure name
            String name1 = null;
            // Only the input/output types read add.port, and both require an assisting cell, so
            // add is set here.
            if( (type == CellPin.PIN_INPUT_OUTPUT2) | (type == CellPin.PIN_INPUT_OUTPUT3) ) name1 = add.port;
            
            // Add new pin to board
            last = new CellPin( this, type, ax, ay, safe, name, name1, left, last );
            
            // Connect pin to device output
            if( logic != null ){
                // Internal cells and the types with an assisting cell get no LogicDevice.
                switch( type ){ 
                    // Simple input, clock, observe only
                    case CellPin.PIN_INPUT:
                    case CellPin.PIN_CLOCK:
                    // The cases differ only in which of the last two LogicDevice arguments gets
                    // dsc.idx and which gets -1; BIDIR passes both idx and idx1.
                    case CellPin.PIN_OBSERVE_ONLY: new LogicDevice( (CellPin)last, logic, dsc.idx, -1 );
                            break;
                    // Simple output, output enable
                    case CellPin.PIN_OUTPUT2:
                    case CellPin.PIN_OUTPUT3:
                    case CellPin.PIN_CONTROL:
                    case CellPin.PIN_CONTROLR: new LogicDevice( (CellPin)last, logic, -1, dsc.idx );
                            break;
                    // Bidir
                    case CellPin.PIN_BIDIR: new LogicDevice( (CellPin)last, logic, dsc.idx, dsc.idx1 );
                            break;
                }
            }
            pins.put( name, last );
            // The control-structure name is registered as a second key for the same cell, which is
            // how getPin resolves it.
            if(name1 != null) pins.put(name1, last);
            cells[i] = (CellPin)last;
        }

        // Test dependencies
        for( int i=0; i<description.BOUNDARY_LENGTH; i++ ){
            BoundaryCell c0 =(BoundaryCell)description.BOUNDARY_REGISTER[i].elementAt(0);
            BoundaryCell c1 = null;	
            if( description.BOUNDARY_REGISTER[i].size() > 1 )
                c1 =(BoundaryCell)description.BOUNDARY_REGISTER[i].elementAt(1); 
            
            char rslt0='Z';
            // PULL1 or WEAK1 maps to '1', PULL0 or WEAK0 to '0', and anything else, including a
            // null rslt, stays 'Z' because equals is called on the literal.
            if( "PULL1".equals(c0.rslt) || "WEAK1".equals(c0.rslt) ) rslt0='1';
            if( "PULL0".equals(c0.rslt) || "WEAK0".equals(c0.rslt) ) rslt0='0';

            char rslt1='Z';
            if( c1 != null ){
                if( "PULL1".equals(c1.rslt) || "WEAK1".equals(c1.rslt) ) rslt1='1';
                if( "PULL0".equals(c1.rslt) || "WEAK0".equals(c1.rslt) ) rslt1='0';
            }

            // For INPUT_OUTPUT3 the control cell comes from the assisting cell. For OUTPUT3 and BIDIR
            // it comes from the main cell. disval '0' maps to '0', and any other value to '1'.
            if( cells[i].type == CellPin.PIN_INPUT_OUTPUT3 ) {
                // c1 is non-null here because this type is only chosen when an assisting cell
                // exists; ccell must be a valid index into cells.
                if(c1.disval=='0') cells[i].setControlled(cells[c1.ccell],'0',rslt1);
                else cells[i].setControlled(cells[c1.ccell],'1',rslt1);
            }
            
            if( cells[i].type == CellPin.PIN_OUTPUT3 ||  cells[i].type == CellPin.PIN_BIDIR ) {
                if(c0.disval=='0') cells[i].setControlled(cells[c0.ccell],'0',rslt0);
                else cells[i].setControlled(cells[c0.ccell],'1',rslt0);
            }
        }
        // Wire anchors are taken from the final size, so they must be set after width and height
        // are done.
        bottomWire = height;
        rightWire = width+30;
    }

    public void paint( Graphics g ){
        if(g==null) return;
        // Nothing is drawn with no Graphics or while the board is hidden.
        if( !board.isVisible() ) return;
        String word;
        int tw,th;
        
        // Draw chip rectangle
        g.setColor(Color.lightGray);
        g.fillRect( x+10, y+0, width-20, height-10 );
        g.setColor(Color.black);
        g.setFont( new Font("Arial", Font.BOLD, g.getFont().getSize()) );
        g.drawRect( x+10, y+0, width-20, height-10 );
        
        // Labels wider than width-30 lose one character at a time until the text plus "..." fits,
        // e.g. 110 pixels for a 140-wide chip.
        word = getName();
        tw = g.getFontMetrics().stringWidth(word);
        if( tw > width - 30 ){
            do{ word = word.substring(0,word.length()-1); }while( g.getFontMetrics().stringWidth(word+"...") > width-30 );
            word += "...";
        }
        tw = g.getFontMetrics().stringWidth(word);
        th = g.getFontMetrics().getHeight();
        g.drawString(word, x+(width-tw)/2, y+th/2+13);
        
        // The type is drawn in white just below the body and the instruction name one text line
        // further down in orange.
        word = getType();
        tw = g.getFontMetrics().stringWidth(word);
        if( tw > width - 30 ){
            do{ word = word.substring(0,word.length()-1); }while( g.getFontMetrics().stringWidth(word+"...") > width-30 );
            word += "...";
        }
        tw = g.getFontMetrics().stringWidth(word);
        th = g.getFontMetrics().getHeight();
        g.setColor(Color.white);
        g.drawString(word, x+(width-tw)/2, y+height+th/2 );

        word = inname;
        tw = g.getFontMetrics().stringWidth(word);
        if( tw > width - 30 ){
            do{ word = word.substring(0,word.length()-1); }while( g.getFontMetrics().stringWidth(word+"...") > width-30 );
            word += "...";
        }
        tw = g.getFontMetrics().stringWidth(word);
        th = g.getFontMetrics().getHeight();
        g.setColor(Color.orange);
        g.drawString(word, x+(width-tw)/2, y+height+th/2+th);

        // Back to plain weight so cell labels are not drawn bold.
        g.setFont( new Font(g.getFont().getName(), Font.PLAIN, g.getFont().getSize()) );
                
        for( int i=0; i<cells.length; i++ )
			 cells[i].paint(g);
        
        // With names shown only short TDI/TDO stubs are drawn and the method returns, so internal
        // wires and registers are skipped.
        if( showNames ){
	        g.drawLine( x+5, y+height-80, x+10, y+height-80 );
	        g.drawLine( x+5, y+height-81, x+10, y+height-81 );
	        g.drawLine( x+5, y+height-79, x+10, y+height-79 );
	        
	        g.drawLine( x+width-10, y+height-80, x+width-5, y+height-80 );
	        g.drawLine( x+width-10, y+height-81, x+width-5, y+height-81 );
	        g.drawLine( x+width-10, y+height-79, x+width-5, y+height-79 );
        	return;
        }
        
        g.drawLine( x+25, y+25, x+width-25, y+25 );

        g.setColor(Color.white);
        g.fillRect(  x+40, y+30, width-40-40, 30*half-10 );
        
        g.setColor(Color.black);
        g.drawRect(  x+40, y+30, width-40-40, 30*half-10 );
        // Drawn only when the left column holds fewer cells, e.g. 7 cells with half 4, to extend
        // the left wire past its last cell.
        if( half>cells.length-half )
			 g.drawLine( x+25, y+30+(cells.length-half)*30-5, x+25, y+30+(cells.length-half)*30+25 );

        // Each horizontal wire is three one-pixel lines at height-81 to height-79, giving a thick
        // line.
        g.drawLine( x+5, y+height-80, x+25, y+height-80 );
        g.drawLine( x+5, y+height-81, x+25, y+height-81 );
        g.drawLine( x+5, y+height-79, x+25, y+height-79 );
        
        g.drawLine( x+width-25, y+height-80, x+width-5, y+height-80 );
        g.drawLine( x+width-25, y+height-81, x+width-5, y+height-81 );
        g.drawLine( x+width-25, y+height-79, x+width-5, y+height-79 );
        
        // When the boundary chain is selected the verticals run from the TDI/TDO level up to the
        // end of the cell columns; otherwise a horizontal line at the selected register's y+10
        // joins two verticals.
        if( tdoEnabled ){
        	if( current == last )
            if( half>cells.length-half ){
                g.drawLine( x+25, y+height-80, x+25, y+30+(cells.length-half)*30+25 );
                g.drawLine( x+width-25, y+height-80, x+width-25, y+30+(cells.length-half)*30+25 );
            }
            else{
                g.drawLine( x+25, y+height-80, x+25, y+30+(cells.length-half-1)*30+25 );
                g.drawLine( x+width-25, y+height-80, x+width-25, y+30+(cells.length-half-1)*30+25 );
            }
        	else{
	            // current is not last here, so it is one of the entries in regs and the cast
	            // holds.
	            int ay = ((ChipRegister)current).y+y+10;
	            g.drawLine( x+25, ay, x+width-25, ay );	            
	            g.drawLine( x+25, ay, x+25, y+height-80 );
	            g.drawLine( x+width-25, ay, x+width-25, y+height-80 );
        	}
        }
        
        // Registers are drawn after the wires so they appear on top.
        for( int i=0; i<regs.size(); i++ )
             ((ChipRegister)regs.elementAt( i )).paint( g );
    }

    public String getName(){
        return name;
    }
    public String getType(){
        return type;
    }
    public void setType( String type ){
        this.type = type;
    }

    public boolean getShowNames(){
        return showNames;
    }
    public void setShowNames( boolean showNames ){
        this.showNames = showNames;
        // update() redraws the chip; setType and setTestMode do not call it themselves.
        update();
    }

    public boolean getTestMode(){
        return testMode;
    }
    public TDI getTDI(){    	
        return tdi;
    }
    public TDO getTDO(){    	
        return tdo;
    }
    
    public void setTestMode( boolean testMode ){
        this.testMode = testMode;
        // Switches every cell; the change of mode is left to CellPin.
        for( int i = 0; i < cells.length; i++ ){
            if( testMode )
                cells[i].toTestMode();
            else cells[i].toNormalMode();
        }
    }

    /**
     * Concatenates n copies of val, e.g. Dup('1',4) gives "1111"; n of zero or less gives "".
     */
    public String Dup(char val, int n){
    	String res="";
    	for(int i=0; i<n; i++) res+=val;
    	return res;
		}

    // Reset all cell states and TAP
    public void testLogicReset(){
        // Turn of Test Data Out
        tdoEnabled = false;
        
        // Leaves test mode and resets every cell before choosing the register, so cells start from
        // their reset state.
        setTestMode( false );
        
        // Reset cells
        for( int i = 0; i < cells.length; i++ )
             cells[i].reset();
             
        // Select bypass register
        current = (ChipRegister)regs.elementAt( REG_BYPASS );

        inname = "BYPASS";

        board.repaint();
	    ((ChipRegister)regs.elementAt(REG_INSTRUCTION)).updateVal=Dup('1',description.INSTRUCTION_LENGTH);
	    ((ChipRegister)regs.elementAt(REG_INSTRUCTION)).captureVal=Dup('1',description.INSTRUCTION_LENGTH);
        // If an IDCODE instruction and an IDCODE register both exist, the instruction register's
        // update value becomes that opcode and current the first IDCODE register; break leaves
        // only the inner loop, so a later IDCODE opcode entry would overwrite these.
        for( int i = 0; i < description.INSTRUCTION_OPCODES.size(); i++ ){
			if( ((Instruction)description.INSTRUCTION_OPCODES.elementAt(i)).name.equals("IDCODE") ){
				for( int j = 0; j < regs.size(); j++ ){
				
        			if( ((ChipRegister)regs.elementAt(j)).name.equals("IDCODE") ){
					((ChipRegister)regs.elementAt(REG_INSTRUCTION)).updateVal = (String) ((Instruction)description.INSTRUCTION_OPCODES.elementAt(i)).code.elementAt(0);
		            	inname = "IDCODE";
                    current = (ChipRegister)regs.elementAt( j );
                    break;
                }
        		}
        	}
        }
	    ((ChipRegister)regs.elementAt(REG_INSTRUCTION)).update();
        update();
	    // Recurses down the chain, so each chip after this one is reset too.
	    if(next != null)	next.testLogicReset();
    }

    public void runTestIdle(){}

    // Select Data Scan mode
    public void selectDRScan(){}

    // Select Instruction Scan mode
    public void selectIRScan(){}

    // Enable TDO line
    // Select instruction register
    public void captureIR(){
	    // The capture value is reloaded from the description on every capture, and this chip's
	    // state is set before next is called; the first chip captures only after every later chip
	    // has been set.
	    tdoEnabled = true;		    
        current = (ChipRegister)regs.elementAt( REG_INSTRUCTION );
        ((ChipRegister)current).captureVal=description.INSTRUCTION_CAPTURE;
        update();
        if( next != null ) next.captureIR();
    	if(board.firstChip == this) current.captureValue();
    }

    // Turn on TDO line driving if disabled before
    public void shiftIR( char value ){
        // update() runs only when the flag actually changes, so repeated shifts do not redraw.
        if( !tdoEnabled ){
            tdoEnabled = true;
            update();
        }
	    if( next != null ) next.shiftIR( value );
    	if(board.firstChip == this) current.shiftValue( value );
    }

    // Turn off TDO line driving
    public void exit1IR(){
	    // exit1IR and exit2IR do the same work, so both stop the TDO drive on every chip down the
	    // chain.
	    tdoEnabled = false;
        update();
	    if( next != null ) next.exit1IR();
    }

    public void pauseIR(){}

    // Turn off TDO line driving
    public void exit2IR(){
	    tdoEnabled = false;
        update();
    	if( next != null ) next.exit2IR();
    }

    // Update instruction value from selected instruction register
    public void updateIR(){
        // Not forwarded to next. The name is decoded from captureVal, and getInstruction returns
        // BYPASS when no opcode matches.
        current.updateValue();
        inname = description.getInstruction( ((ChipRegister)current).captureVal );
        board.repaint();
    }

    // Turn on TDO line driving
    // Select a test data register depending on current instruction
    public void captureDR(){
	    tdoEnabled = true;
        // The decoded instruction picks the data register: EXTEST, INTEST, RUNBIST, SAMPLE and
        // PRELOAD select the boundary chain, HIGHZ and CLAMP the bypass register, IDCODE and
        // USERCODE their registers. EXTEST, INTEST, RUNBIST, HIGHZ and CLAMP also switch cells to
        // test mode, and only HIGHZ sets highz. Any other name, including BYPASS for an unmatched
        // code, selects bypass in normal mode.
        String instr=description.getInstruction(((ChipRegister)regs.elementAt(REG_INSTRUCTION)).updateVal);
        if( instr.equals("EXTEST") ){
            highz = false;
			current = last;
			setTestMode( true );
		}else if( instr.equals("INTEST") ){
            highz = false;
			current = last;
        	setTestMode( true );
		}else if( instr.equals("RUNBIST") ){
            highz = false;
			current = last;
        	setTestMode( true );
		}else if( instr.equals("HIGHZ") ){
            highz = true;
			current = (ChipRegister)regs.elementAt( REG_BYPASS );
        	setTestMode( true );
		}else if( instr.equals("CLAMP") ){
            highz = false;
			current = (ChipRegister)regs.elementAt( REG_BYPASS );
			setTestMode( true );
		}else if( instr.equals("IDCODE") ){
            highz = false;
			current = (ChipRegister)regs.elementAt( REG_IDCODE );
            setTestMode( false );
		}else if( instr.equals("USERCODE") ){
            highz = false;
			// REG_USERCODE stays 3 unless the constructor found USERCODE registers.
			current = (ChipRegister)regs.elementAt( REG_USERCODE );
            setTestMode( false );
		}else if( instr.equals("SAMPLE") ){
            highz = false;
			current = last;
            setTestMode( false );
		}else if( instr.equals("PRELOAD") ){
            highz = false;
			current = last;
            setTestMode( false );
		}else{
            highz = false;
			current = (ChipRegister)regs.elementAt( REG_BYPASS );
           	setTestMode( false );
		}
        update();
        if( next != null ) next.captureDR();
    	// Same order as captureIR: every chip in the chain selects its register before the first
    	// chip captures.
    	if(board.firstChip == this) current.captureValue();
    }

    public void shiftDR( char value ){
        if( !tdoEnabled ){
            tdoEnabled = true;
            update();
        }
        if( next != null ) next.shiftDR( value );
        // Forwards first, then the first chip shifts into its selected register.
        if(board.firstChip == this) current.shiftValue( value );
    }

    // Turn off TDO line driving
    public void exit1DR(){
	    tdoEnabled = false;
        update();
	    if( next != null ) next.exit1DR();
    }

    public void pauseDR(){}

    // Turn off TDO line driving
    public void exit2DR(){
	    tdoEnabled = false;
        update();
	    if( next != null ) next.exit2DR();
    }

    public void updateDR(){
        // Not forwarded to next, so only the chip this is called on updates.
        current.updateValue();
    }

    public int getZoomedX(){
        // The cast truncates toward zero, e.g. x 105 at zoom 1.5 gives 157.
        return (int) (x * board.getZoom());
    }
    public int getZoomedY(){
        // Each zoomed getter truncates the same way.
        return (int) (y * board.getZoom());
    }
    public int getZoomedWidth(){
        return (int) (width * board.getZoom());
    }
    public int getZoomedHeight(){
        return (int) (height * board.getZoom());
    }
}
