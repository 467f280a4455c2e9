/*
 * Modal dialog that shows a chip's BSDL text and its SSBDD model text side by side, each with a
 * label that tracks the caret's line and column. OK runs done(), which parses the BSDL and, when
 * the model text is not empty, builds the model and cross-checks it against the description. Only
 * on success does done() write both texts, the parsed description and the model into the shared
 * BSDLContainer. Cancel and window closing just hide the dialog and leave the container untouched.
 * The constructor shows the dialog itself and, being modal, returns only once it is hidden.
 */
package GalmeTia;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.StringReader;

import model.base.ModelFormatException;
import model.bdd.BDDModel;

public class BSDLEditor extends Dialog {
  TextArea bsdlText, bddText;
  /**
   * Container passed in by the caller; done() overwrites its fields in place, so the caller sees
   * accepted edits through the same object.
   */
  BSDLContainer data;
  Frame owner;
  /**
   * When true, OK hides the dialog without parsing or storing anything.
   */
  boolean onlyForView = false;

  public BSDLEditor( Frame owner, String bsdl, BSDLContainer cont, boolean onlyForView ) {
    super ( owner, bsdl + " - BSDL Editor", true );
    this.owner = owner;
    this.onlyForView = onlyForView;
    data = cont;
    setLayout( new BorderLayout());
    // The position labels are final so the anonymous listeners below can update them.
    final Label bsdl_line = new Label( "Line:1 Col:0" );
    final Label bdd_line = new Label( "Line:1 Col:0" );
    Panel dataPanel = new Panel();
    dataPanel.setLayout( new GridLayout( 1, 2 ));
    Panel bsdlPanel = new Panel();
    bsdlPanel.setLayout( new BorderLayout());
    Label bsdlLabel = new Label( "BSDL description for '" + bsdl + "':" );
    bsdlPanel.add( "North", bsdlLabel );
    bsdlText = new TextArea( cont.bsdl );
    bsdlText.addKeyListener( new KeyListener() {
				public void keyTyped( KeyEvent e ) { }
				public void keyPressed( KeyEvent e ) {
				  String temp = bsdlText.getText().substring( 0, bsdlText.getCaretPosition());
                                  int row;
				  if (temp.lastIndexOf("\n") == -1)
				    row = bsdlText.getCaretPosition(); 
				  else { 
				    row = bsdlText.getCaretPosition() - temp.lastIndexOf("\n") - 1;
				  }
				  int line = 1;
				  for (int i=0; i<temp.length(); i++) {
				    char c = temp.charAt(i);
				    if (c == '\n') line++;
				  }
				  bsdl_line.setText( "Line:" + line + " Col:" + row );
				}
				// The same computation runs on release, so the label shows the caret after the
				// keystroke has taken effect.
				public void keyReleased( KeyEvent e ) {
				  String temp = bsdlText.getText().substring( 0, bsdlText.getCaretPosition());
                                  int row;
				  if (temp.lastIndexOf("\n") == -1)
				    row = bsdlText.getCaretPosition(); 
				  else { 
				    row = bsdlText.getCaretPosition() - temp.lastIndexOf("\n") - 1;
				  }
				  int line = 1;
				  for (int i=0; i<temp.length(); i++) {
				    char c = temp.charAt(i);
				    if (c == '\n') line++;
				  }
				  bsdl_line.setText( "Line:" + line + " Col:" + row );                                
                                }
			    }
			);
    // A mouse click can move the caret without any key, so clicks recompute the position too.
    bsdlText.addMouseListener( new MouseListener() {
		 		  public void mouseClicked( MouseEvent e ) {
				    String temp = bsdlText.getText().substring( 0, bsdlText.getCaretPosition());
                                    int row;
				    if (temp.lastIndexOf("\n") == -1)
				      row = bsdlText.getCaretPosition(); 
				    else { 
				      row = bsdlText.getCaretPosition() - temp.lastIndexOf("\n") - 1;
				    }
				    int line = 1;
				    for (int i=0; i<temp.length(); i++) {
				      char c = temp.charAt(i);
				      if (c == '\n') line++;
				    }
				    bsdl_line.setText( "Line:" + line + " Col:" + row );
				  }
				  public void mousePressed( MouseEvent e ) {}
				  public void mouseReleased( MouseEvent e ) {}
				  public void mouseEntered( MouseEvent e ) {}
				  public void mouseExited( MouseEvent e ) {}
			      }
			);

    bsdlPanel.add( "Center", bsdlText );
    bsdlPanel.add( "South", bsdl_line );
    dataPanel.add( bsdlPanel );
    Panel bddPanel = new Panel();
    bddPanel.setLayout( new BorderLayout());
    Label bddLabel = new Label( "SSBDD model for '" + bsdl + "':" );
    bddPanel.add( "North", bddLabel );
    // The model text area repeats the same key and mouse tracking, writing to its own label.
    bddText = new TextArea( cont.bdd );
    bddText.addKeyListener( new KeyListener() {
				public void keyTyped( KeyEvent e ) { }
				public void keyPressed( KeyEvent e ) { 
				  String temp = bddText.getText().substring( 0, bddText.getCaretPosition());
                                  int row;
				  if (temp.lastIndexOf("\n") == -1)
				    row = bddText.getCaretPosition(); 
				  else { 
				    row = bddText.getCaretPosition() - temp.lastIndexOf("\n") - 1;
				  }
				  int line = 1;
				  for (int i=0; i<temp.length(); i++) {
				    char c = temp.charAt(i);
				    if (c == '\n') line++;
				  }
				  bdd_line.setText( "Line:" + line + " Col:" + row );
				}
				public void keyReleased( KeyEvent e ) {
				  String temp = bddText.getText().substring( 0, bddText.getCaretPosition());
                                  int row;
				  if (temp.lastIndexOf("\n") == -1)
				    row = bddText.getCaretPosition(); 
				  else { 
				    row = bddText.getCaretPosition() - temp.lastIndexOf("\n") - 1;
				  }
				  int line = 1;
				  for (int i=0; i<temp.length(); i++) {
				    char c = temp.charAt(i);
				    if (c == '\n') line++;
				  }
				  bdd_line.setText( "Line:" + line + " Col:" + row );                                
                                }
			    }
			);
    bddText.addMouseListener( new MouseListener() {
		 		  public void mouseClicked( MouseEvent e ) {
				    String temp = bddText.getText().substring( 0, bddText.getCaretPosition());
                                    int row;
				    if (temp.lastIndexOf("\n") == -1)
				      row = bddText.getCaretPosition(); 
				    else { 
				      row = bddText.getCaretPosition() - temp.lastIndexOf("\n") - 1;
				    }
				    int line = 1;
				    for (int i=0; i<temp.length(); i++) {
				      char c = temp.charAt(i);
				      if (c == '\n') line++;
				    }
				    bdd_line.setText( "Line:" + (line) + " Col:" + row );
				  }
				  public void mousePressed( MouseEvent e ) {}
				  public void mouseReleased( MouseEvent e ) {}
				  public void mouseEntered( MouseEvent e ) {}
				  public void mouseExited( MouseEvent e ) {}
			      }
			);

    bddPanel.add( "Center", bddText );
    bddPanel.add( "South", bdd_line );
    dataPanel.add( bddPanel );
    add( dataPanel, "Center" );
    Panel btnPanel = new Panel();
    Button ok = new Button( "OK" );
    // OK delegates to done(), which decides whether the dialog closes.
    ok.addActionListener( new ActionListener() {
			      public void actionPerformed( ActionEvent e ) {
				done();
			      }
			  }
			);
    btnPanel.add( ok );
    Button cancel = new Button( "Cancel" );
    cancel.addActionListener( new ActionListener() {
				  public void actionPerformed( ActionEvent e ) {
				    setVisible( false );
				  }
			      }
			    );
    btnPanel.add( cancel );
    add( btnPanel, "South" );

    // Size is 700x500 on screens of at least 800x600; otherwise it is the screen size minus 50 in
    // each direction, e.g. a 640x480 screen gives 590x430.
    setSize( getToolkit().getScreenSize().width  >= 800 ? 700 : getToolkit().getScreenSize().width - 50,
	     getToolkit().getScreenSize().height >= 600 ? 500 : getToolkit().getScreenSize().height - 50);
    // Centers the dialog on the screen, using the size just set.
    setLocation( (getToolkit().getScreenSize().width - getSize().width)/2, (getToolkit().getScreenSize().height - getSize().height)/2 );
    addWindowListener( new WindowListener() {
	public void windowActivated( WindowEvent e ) { }
	public void windowClosed( WindowEvent e ) { }
	public void windowClosing( WindowEvent e ) { setVisible( false ); }
	public void windowDeactivated( WindowEvent e ) {}
	public void windowDeiconified( WindowEvent e ) {}
	public void windowIconified( WindowEvent e ) {}
	public void windowOpened( WindowEvent e ) {}
	}
    );
    // The dialog is modal, so this call blocks until OK, Cancel or window closing hides it.
    show();
  }
  public void done() {
    // A view-only dialog never parses or writes the container.
    if ( onlyForView ) {
      setVisible( false );
      return;
    }
    ChipDescription descr = null;
    BDDModel bdd = null;
    try {
      descr = BSDLParser.parse( bsdlText.getText());
      // An empty model text skips model building and checking, so bdd stays null and null is what
      // gets stored in the description.
      if ( !bddText.getText().equals( "")) {
        bdd = new BDDModel( new StringReader( bddText.getText()));
        // checkBDD writes variable indexes into the description's cells, so it runs after parsing
        // and before the description is stored.
        BSDLBDDChecker.checkBDD( descr, bdd );
      }
      // If m.changeBSDL is set after the warnings box, nothing is stored and the dialog stays open
      // for editing.
      if ( !descr.bsdl_warnings.equals( "")) {
        MessageBox m = new MessageBox( owner, "Warnings", descr.bsdl_warnings );
        if ( m.changeBSDL )   { return; }
      }
    }
    catch ( BSDLParserSyntaxException e ) {
      // Each failure shows its message and returns before the container is written, so the dialog
      // stays open with the edited text.
      new MessageBox( owner, "BSDL ERROR", e.getMessage());
      return;
    }
    catch ( ModelFormatException e ) {
      new MessageBox( owner, "BDD ERROR", e.getMessage());
      return;
    }
    catch (BSDLBDDException e) {
      new MessageBox( owner, "ERROR in BSDL with BDD connection", e.getMessage());
      return;
    }
    catch ( IOException e ) {
      // An IO failure only prints a stack trace; no message box appears and the dialog stays open.
      e.printStackTrace( System.err );
      return;
    }
    // Reached only when parsing, checking and the warnings step all passed; the container gets the
    // raw texts and the parsed description, with the model attached to that description.
    data.bsdl = bsdlText.getText();
    data.bdd  = bddText.getText();
    data.description = descr;
    data.description.bdd = bdd;
    setVisible( false );
  }
}
