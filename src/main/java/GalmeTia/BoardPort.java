/*
 * Modal dialog for moving a board netlist as text. In export mode it is filled with the board's
 * current netlist text, and OK hides it and then opens a view-only BSDL editor once for each
 * distinct chip type on the board. In import mode, Import requires a board name, parses the pasted
 * text into the board, refreshes the scroll area and records the name and the text. If parsing
 * fails, it resets the board, parses the previous text from board.nltext again, and then reports
 * the error.
 */
package GalmeTia;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import util.HashMap;
import util.Iterator;

/**
 *
 * BoardPort is a dialog window that is used to import and export
 * the board net list.
 *
 */

public class BoardPort extends Dialog {

  /**
  * Net list text container 
  */
  
  final TextArea netlist;

  /**
  * Board name 
  */
  
  final TextField name;

  /**
  * Board name data
  */
  
  String nameText = "";
  
  /**
  * Net list data
  */
  
  String netlistText = "";

  public BoardPort( Frame owner, Board board, boolean ex ) {
    // The same class serves both directions; ex picks the title, buttons and top panel.
    super( owner, (ex ? "Export current" : "Import new" ) + " board description", true);

    // Size is 300x350 on screens of at least 800x600; otherwise it is the screen size minus 50 in
    // each direction.
    setSize( getToolkit().getScreenSize().width >= 800 ? 300 : getToolkit().getScreenSize().width - 50, 
	     getToolkit().getScreenSize().height >= 600 ? 350 : getToolkit().getScreenSize().height - 50 );
    // The 150 offset centers the 300-pixel-wide dialog on the owner's middle; it sits 150 pixels
    // below the owner's top edge.
    setLocation( owner.getLocation().x + owner.getSize().width/2 - 150, owner.getLocation().y + 150 );
    setLayout ( new BorderLayout());
    netlist = new TextArea();
    final Label comment = new Label();
    if ( ex ) { netlist.setText( board.nltext.getText()); comment.setText( "Copy board description from this window" ); }
    else        {                                                 comment.setText( "Paste board description to this window" ); }
    comment.setBackground(Color.yellow);
    comment.setForeground(Color.black);
    comment.setAlignment(Label.CENTER);
    Panel buttpan = new Panel();
    Button close = new Button( "Close" );
    close.addActionListener( new ActionListener() {
                    		 public void actionPerformed( ActionEvent e ){
                      		   setVisible( false );
				 }
                    	     }
    			   );
    Button ok = new Button( "OK" );
    ok.addActionListener( new ActionListener() {
                    		  public void actionPerformed( ActionEvent e ){
                     			  setVisible( false );
					  // uniqueBSDLS records each chip type once, so three chips of the same type
					  // open a single editor.
					  Iterator iter = board.chips.values().iterator();
					  HashMap uniqueBSDLS = new HashMap();
					  while ( iter.hasNext()) {
					    Chip chip = (Chip)iter.next();
					    if ( !uniqueBSDLS.containsKey( chip.getType())) {
					      // Each editor is modal and view-only, so they appear one after another
					      // and never change board.bsdls.
					      new BSDLEditor( owner, chip.getType(), (BSDLContainer)board.bsdls.get( chip.getType()), true );
					      uniqueBSDLS.put( chip.getType(), chip.getType()); 
					    }
					  }
                  			}
             			  }
    			);
    Button imp = new Button( "Import" );
    imp.addActionListener( new ActionListener() {
	                    	   public void actionPerformed( ActionEvent e ){
        	            	     // An empty name blocks the import before any parsing.
        	            	     if ( name.getText().equals( "" )) {
				       new MessageBox( owner, "ERROR", "Please, enter board name!" );
        		     	       return;
        	     		     }
        			     try {
        				   // nltext is set only after parseNetList succeeds, so it holds the last
        				   // accepted netlist that the failure path reparses.
        				   board.parseNetList( netlist.getText());
        	         		   // The scroll area is invalidated, validated and laid out again so
        	         		   // it reflects the newly parsed board.
        	         		   board.scroll.invalidate();
			       		   board.scroll.validate();
				  	   board.scroll.doLayout();
				  	   board.nltext.setText( netlist.getText());
				  	   nameText = name.getText();
				  	   netlistText = netlist.getText();
				  	   setVisible( false );
        			     }
        			     catch ( Exception ee ) {
        				   getToolkit().beep();
        				   // The board is reset with endBoard before the previous text from nltext
        				   // is parsed again.
        				   board.endBoard();
					   // restore the previous net list
					   try {
 				             board.parseNetList( board.nltext.getText());
					     board.scroll.invalidate();
			             	     board.scroll.validate();
					     board.scroll.doLayout();
                                           }
					   catch ( Exception eee ) {
					     // If the restore also fails, the board is reset again and the restore
					     // error is shown before the import error.
					     getToolkit().beep();
					     board.endBoard();
					     new MessageBox( owner, "Error parsing...", eee.getMessage());
					   }
					     // The import error is shown last, whether or not the restore worked; the
					     // dialog stays open.
					     new MessageBox( owner, "Error parsing...", ee.getMessage());
                       			   }
                       	           }
                   		 }
  			);
    buttpan.setLayout( new GridLayout( 1, 2 ));
    // Export gets OK and import gets Import; both get Close.
    if ( ex ) buttpan.add( ok );
    else      buttpan.add( imp );
    buttpan.add( close );
    Label nameLabel = new Label( "Board name:" );
    nameLabel.setAlignment( Label.CENTER );
    name = new TextField();
    Panel namePanel = new Panel();
    namePanel.setLayout( new GridLayout( 1, 2 ));
    namePanel.add( nameLabel );
    namePanel.add( name );
    Panel upperPanel = new Panel();
    upperPanel.setLayout( new GridLayout( 2, 1 ));
    upperPanel.add( comment );
    upperPanel.add( namePanel );
    add( "South", buttpan );
    add( "Center", netlist );
    // Export shows only the instruction label, while import also shows the board name field.
    if ( ex ) add( "North", comment );
    else      add( "North", upperPanel );
    addWindowListener( new WindowListener() {
	public void windowActivated( WindowEvent e ) { }
        public void windowClosed( WindowEvent e ) { }
        public void windowClosing( WindowEvent e ) { setVisible( false ); }
        public void windowDeactivated( WindowEvent e ) { }
        public void windowDeiconified( WindowEvent e ) { }
        public void windowIconified( WindowEvent e ) { }
        public void windowOpened( WindowEvent e ) { }
      }
    );
    // Being modal, show blocks until one of the buttons or window closing hides the dialog.
    show();
  }
}
