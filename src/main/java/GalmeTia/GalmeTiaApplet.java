/*
 * Builds a standalone frame that simulates boundary-scan testing of a board of chained chips, with
 * a board view, a TAP tab, a command tab and a netlist editing card. Board does the parsing and
 * reports back through newBoard and chipCreated, which rebuild the command rows. Those rows are
 * one instruction Choice in cmdCmds and one input TextField in cmdIns per chip, kept in chain
 * order. In command mode the applet itself is set as the board's TDO, so shiftValue collects the
 * scanned-out bits into result and Scan DR splits them per chip for the log. The Diagnostics menu
 * puts a stuck-at or short fault on a board connection and then gives the user three tries to name
 * the faulty signals. The flags isDiagnosticMode, singlefaultmode, fullrand and can_edit record
 * the current mode and decide which menus are enabled.
 */
package GalmeTia;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

import symantec.itools.awt.TabPanel;

import util.HashMap;
import util.Iterator;

/**
 * Besides building the GUI, the applet is itself a ShiftRegister. The command-mode tab installs it
 * as board.TDO, so the bits shifted out of the last chip arrive in shiftValue.
 */
public class GalmeTiaApplet extends Applet
  implements FileLoader, ShiftRegister
{
  /** If is true the board is in diagnostic mode*/
  public boolean isDiagnosticMode=false;
  /** If is true the board is in diagnostic mode (stuck at value only)*/
  boolean singlefaultmode;
  /** If is true the inserted fault type was chosen at random*/
  boolean fullrand;
  /** Chip library Viewer*/
  static ChipLibraryViewer libraryViewer;
  /**
   * Installed as the frame's menu bar. The File, Edit, Library, Diagnostics, Options and Help
   * menus are added in that order.
   */
  public MenuBar menu;
  /**
   * Tab 0 is the TAP mode panel and tab 1 the command mode panel. Mode labels and the TDO choice
   * test getCurrentPanelNdx against 0.
   */
  TabPanel modeTabPanel;
  /** Public variable help other objects to know if
   * board model editor is active. */
  public static boolean can_edit=false;
  /**
   * Header row plus one row per chip. Its GridLayout is rebuilt with chip_count+1 rows each time
   * chipCreated adds a chip.
   */
  Panel tpp;
  /**
   * Command tab: the scrolled per-chip rows on top, the buttons and log below.
   */
  Panel companel;
  /**
   * Number of chipCreated calls since the last newBoard. It sets the row count of tpp.
   */
  int chip_count=0;
  /**
   * Top-level window holding everything. The applet's own area is not used for the GUI.
   */
  Frame mainWindow;
  // This will contain the chip subMenu items
  HashMap inChipMenu = new HashMap();

  // File menu
  Menu fileMenu;
  // Open board menu item
  Menu fileOpenBoard;
  // User boards
  Menu fileUserBoards;
  // Import board from file menu item
  MenuItem fileImportBoard;
  // Export board to file menu item
  MenuItem fileExportBoard;
  // Exit from program
  MenuItem fileExit;
  // Edit menu
  Menu editMenu;
  // Menu for editing a board
  MenuItem editEditBoard;
  /** Menu containing submenu for editing of chips*/
  Menu editEditChipTI;
  /** Menu containing submenu for editing of chips*/
  Menu editEditChipLab;
  /** Menu containing submenu for editing of chips*/
  Menu editEditChipOther;
  /** Menu containing submenu for editing of chips*/
  Menu editEditChipCust;
  /** Menu containing submenu for adding new chips*/
  MenuItem editEditChipNew;
  /** Edit chip menu*/
  Menu editEditChip;
  // Help Menu
  Menu helpMenu;
  // Menu useful links
  Menu helpUsefulLinks;
  //Useful links
  MenuItem helpURLti;
  MenuItem helpURLxilinx;
  MenuItem helpURLasset;
  MenuItem helpURLmentor;
  MenuItem helpURLjtag;
  MenuItem helpURLaltera;
  //Help about
  MenuItem helpAbout;
  //Diagnostics menu
  Menu diagnMenu;
  //Insert fault
  MenuItem diagInsert;
  //Give the answer
  MenuItem diagAnswer;
  //Exit diagnostic mode
  MenuItem diagExit;
  //Library menu
  Menu libMenu;
  //Chip library viewer
  MenuItem libChLibViewer;
  CheckboxMenuItem viewZoom;
  MenuItem viewHor;
  MenuItem viewVer;
  // Options menu
  Menu optionsMenu;
  //Enables or disables animation
  MenuItem optAnimEn;
  //Language menu
  MenuItem optLang;
  /**
   * Board model and view, placed in scroll. Its parse methods trigger the newBoard and chipCreated
   * callbacks.
   */
  Board board;
  /**
   * Shared by Board and TAPController. The tab listener writes state.state to force
   * Test-Logic-Reset.
   */
  State state;
  TAPController tap;
  /**
   * Netlist source text. New design, Add new chip, Update, Done and the board loaders read or
   * replace it.
   */
  MyTextArea nltext;
  /**
   * Switches rightPanel between the "Simulation modes" and "Edit mode" cards.
   */
  CardLayout card;
  Panel rightPanel;
  /**
   * Toggled by the Options menu item. When it is true, Scan DR pauses about 500 ms before each
   * bit.
   */
  boolean animation=false;
  //The counter of the user tries for diagnosing
  int tries=3;
  //Used as TDO of the board in command mode
  ShiftRegister thisSR;
  //HashMap containing user boards
  HashMap userBoards=new HashMap();
  /**
   * Builds the whole interface in one pass. nls and bsdls are filled first because the Load
   * standard board items and the preloadChips call read their keys. The default board is loaded
   * before the status bar labels exist, and the frame is shown last.
   */
  public void init() {
    // Each name read from the file becomes a key with an empty value. A failed read only prints a
    // trace, so the board menu can end up empty.
    loadDefinition("netlists.bsa", nls);
    loadDefinition("bsdls.bsa", bsdls);
    //Setup Main window
    mainWindow = new Frame("Boundary Scan Demo Applet");
    // The frame covers the screen minus 40 pixels each way and sits at 20,20, leaving a 20 pixel
    // margin on every side. On a 1024x768 screen the frame is 984x728.
    mainWindow.setSize(mainWindow.getToolkit().getScreenSize().width - 40,
      mainWindow.getToolkit().getScreenSize().height - 40);
    thisSR=this;
    mainWindow.setResizable(true);
    mainWindow.setLocation(20,20);
    // Closing the frame only hides it. Only the Exit item disposes it.
    mainWindow.addWindowListener(new WindowListener() {
      public void windowActivated(WindowEvent e) {;}
      public void windowClosed(WindowEvent e) { ; }
      public void windowClosing(WindowEvent e) { e.getWindow().setVisible(false);}
      public void windowDeactivated(WindowEvent e) { ; }
      public void windowDeiconified(WindowEvent e) { ; }
      public void windowIconified(WindowEvent e) { ; }
      public void windowOpened(WindowEvent e) { ; }
    });
    // This window appears on top of mainWindow while loading
    final Window process=new Window(mainWindow);
    // Small two-label window shown above the frame during loading. Board gets the window and both
    // labels so it can show progress. The window is hidden just before the frame is shown.
    process.setBackground(Color.lightGray);
    process.setLayout( new GridLayout( 2,1) );
    final Label proc=new Label("Please Wait...");
    proc.setAlignment( Label.CENTER);
    process.add( proc);
    final Label proc_work=new Label("Loading...");
    proc_work.setAlignment( Label.CENTER);
    process.add( proc_work);
    process.setSize( 310, 50);
    // Horizontally centered over the frame: with the frame at x 20 and 984 wide, x is 20 + 492 -
    // 155 = 357.
    process.setLocation( mainWindow.getLocation().x + (mainWindow.getSize().width / 2) - (process.getSize().width / 2),
        mainWindow.getLocation().x + (mainWindow.getSize().height / 2) - (process.getSize().height / 2));
    process.show();
    process.toFront();
    menu = new MenuBar();
    //Save this menu to GUI environment
    mainWindow.setMenuBar( menu);
    //Adds the file menu to MenuBar
    fileMenu = new Menu("File");
    menu.add( fileMenu);
    fileMenu.setEnabled( true);
    // Creates the editing board menu item of the Edit menu
    editEditBoard = new MenuItem("Edit board...");
    editEditBoard.setEnabled( true);
    // Enters edit mode. Diagnostics is disabled, chip names are shown, the netlist card is shown
    // and can_edit is set. updateBoard with finish true reverses each of these.
    editEditBoard.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Switch to edit mode
        modename.setText(stringCut(
            modename.getSize().width, "Edit board mode", getGraphics()));
        diagnMenu.setEnabled(false);
        board.setShowNames(true);
        card.show(rightPanel, "Edit mode");
        can_edit=true;
      }
    });
    fileOpenBoard = new Menu("Load standart board");
    fileOpenBoard.setEnabled(true);
    // One item per netlist name in nls. Its label is passed to loadStandard, which fetches
    // Defined/<label>.nl.
    Iterator iter = nls.keySet().iterator();
    while (iter.hasNext()) {
      String elem = (String) iter.next();
      final MenuItem fileOpenItem = new MenuItem(elem);
      fileOpenItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // After a reload, both the board scroll pane and the command panel are laid out again,
        // because chipCreated has replaced the command rows. The TAP TDO display is reset to Z.
        loadStandard(((MenuItem) e.getSource()).getLabel());
        scroll.invalidate();
        scroll.validate();
        scroll.doLayout();
        tap.TDO.setText("Z");
        companel.invalidate();
        companel.validate();
        companel.doLayout();
      }
      });
      fileOpenBoard.add( fileOpenItem);
    }
    // Stays disabled until the first user board is imported or saved.
    fileUserBoards=new Menu("User boards");
    fileUserBoards.setEnabled(false);
    fileUserBoards.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      }
    });
    fileExportBoard = new MenuItem( "Export board...");
    fileExportBoard.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e) {
        // The third argument is true here and false for the import item below.
        new BoardPort(mainWindow, board, true);
      }
    });
    fileImportBoard = new MenuItem( "Import board...");
    fileImportBoard.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e) {
        // The name and netlist text left in the dialog are stored in userBoards. A menu item with
        // that label reloads the text into the editor and reparses it. The same name entered twice
        // adds a second item, and both then load the latest text.
        final BoardPort bp = new BoardPort(mainWindow, board, false);
        final MenuItem userBoard = new MenuItem(bp.nameText);
        addUserBoard(bp.nameText, bp.netlistText);
        userBoard.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent arg0) {
            // The text reaches the editor before parsing, so after a parse error the editor still
            // holds it while the board is ended with endBoard.
            nltext.setText(getUserBoard(userBoard.getLabel()));
            try {
              board.parseNetList( nltext.getText());
              scroll.invalidate();
              scroll.validate();
              scroll.doLayout();
            }
            catch (Exception ee) {
              getToolkit().beep();
              board.endBoard();
              new MessageBox(board.host, "Error parsing...", ee.getMessage());
            }
          }
        });
        if(!fileUserBoards.isEnabled())
          fileUserBoards.setEnabled(true);
        fileUserBoards.add( userBoard);
      }
    });
    fileExit = new MenuItem("Exit");
    fileExit.setEnabled(true);
    fileExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Only the frame is disposed; the applet object itself stays.
        mainWindow.dispose();
      }
    });
    // Edit menu
    editMenu = new Menu("Edit");
 
    // Edit chip menu
    editEditChip = new Menu("Edit chip");
    // Four submenus for chip types. loadBSDL sorts each new type into one of them by its name.
    editEditChipTI = new Menu("Texas Inst. chips");
    editEditChipTI.setEnabled(true);
    editEditChipLab = new Menu("Lab circuits");
    editEditChipLab.setEnabled(true);
    editEditChipOther = new Menu("Other chips");
    editEditChipCust = new Menu("Custom");
    // New... and the separator after it take indexes 0 and 1 of Custom. That is why loadBSDL
    // starts its sorted search in Custom at index 2.
    editEditChipNew = new MenuItem("New...");
    editEditChipCust.add(editEditChipNew);
    editEditChipCust.addSeparator();
    editEditChipNew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          // An empty type throws at once, and the silent catch below turns that into a cancel. The
          // type is upper-cased, so "sn74x" and "SN74X" are the same type.
          InputBox ib = new InputBox(mainWindow, "New chip type", "Type:");
          ib.setVisible(true);
          if ( ib.getText().equals("") ) throw new Exception();
          String bsdl = ib.getText().toUpperCase();
          // For a type the board doesn't know yet, def is false, so the container comes back
          // without a description. The menu-adding check inside loadBSDL also fails, because
          // neither map holds the type until this put returns.
          if (!board.bsdls.containsKey(bsdl))
            board.bsdls.put(bsdl, loadBSDL(bsdl, false, false));
          BSDLContainer bsdlcont = (BSDLContainer)board.bsdls.get(bsdl);
          // The editor is opened only when there is no description yet. If there is still none
          // afterwards, the type is removed from board.bsdls again.
          if (bsdlcont.description == null) board.loader.editBSDL(bsdl, bsdlcont);
          if (bsdlcont.description == null) board.bsdls.remove(bsdl);
          else {
            // The type is added to the applet's own bsdls first. The second loadBSDL call then
            // passes the menu check and files the new item under Custom or its matching section.
            if (!bsdls.containsKey(bsdl)) bsdls.put(bsdl, bsdlcont);
            loadBSDL(bsdl, false, false);
          }
        }
        catch (Exception e1) {}
      }
    });
    editEditChipCust.setEnabled(true);

    // Add the submenus
    editEditChip.add(editEditChipLab);
    // Submenu order: Lab circuits, Texas Inst. chips, Other chips, a separator, then Custom.
    editEditChip.add(editEditChipTI);
    editEditChip.add(editEditChipOther);
    editEditChip.addSeparator();
    editEditChip.add(editEditChipCust);

    // Make submenus
    editMenu.add(editEditBoard);
    editMenu.add(editEditChip);

    // Make file menu
    fileMenu.add(fileOpenBoard);
    fileMenu.add(fileUserBoards);
    fileMenu.addSeparator();
    fileMenu.add(fileImportBoard);
    fileMenu.add(fileExportBoard);
    fileMenu.addSeparator();
    fileMenu.add(fileExit);

    menu.add(editMenu);
    diagnMenu = new Menu("Diagnostics");
    diagInsert = new MenuItem("Insert fault...");
    diagInsert.setEnabled(true);
    diagInsert.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String faultType="";
        // Only board.conn_signals entries can be faulted. A board without connections gets a
        // message and stays in normal mode.
        if(board.conn_signals.size()>0){
          Object[] arr=new Object[board.conn_signals.size()];
          for( int i=0; i < board.conn_signals.size(); i++)
            arr[i] = board.conn_signals.elementAt(i);
          InsertFaultFrame frame=new InsertFaultFrame(mainWindow, "Insert fault",arr);
          // An empty first signal means the dialog was cancelled, and nothing changes.
          if(frame.faultsignal1.equals(""))return;
          fullrand=frame.fullrand;
          // One chosen signal breaks it to the stuck value. Two chosen signals short them with the
          // lock type built below.
          if(frame.faultsignal2.equals("")){
            board.breakSignal(frame.faultsignal1, frame.stuck);
            singlefaultmode=true;
          }
          else{
            // Wired AND or OR is passed for both signals. Any other choice (dominant) makes the first
            // signal dominant and the second weak, which resultOfLocking maps to its first and
            // second argument.
            board.breakTwoSignals(frame.faultsignal1,frame.faultsignal2,((frame.lockType==Signal.lockTypeAND)|(frame.lockType==Signal.lockTypeOR))?frame.lockType:Signal.lockTypeDominant,((frame.lockType==Signal.lockTypeAND)|(frame.lockType==Signal.lockTypeOR))?frame.lockType:Signal.lockTypeWeek);
            singlefaultmode=false;
          }
          // Only the mode label uses this text. Random wins over the kind actually inserted.
          if(fullrand)faultType="random";
          else if(frame.faultsignal2.equals("")) faultType="stuck-at";
            else faultType="short";
          // While a fault is active, inserting another fault, editing the board and loading a
          // standard board are blocked. Only Give the answer and Exit stay open. The answer
          // counter restarts at 3.
          diagInsert.setEnabled(false);
          diagExit.setEnabled(true);
          diagAnswer.setEnabled(true);
          editEditBoard.setEnabled(false);
          fileOpenBoard.setEnabled(false);
          modename.setText(stringCut(modename.getSize().width,
            "Diagnostic mode(" + faultType + ")",getGraphics()));
          isDiagnosticMode=true;
          tries=3;
        }
        else new MessageBox(mainWindow,"Error","This board doesn`t have interconnections.");
      }
    });
    diagnMenu.add(diagInsert);
    diagAnswer = new MenuItem("Give the answer...");
    diagAnswer.setEnabled(false);
    diagAnswer.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String bsignal1 = "";
        String bsignal2 = "";
        SelectBox s;
        Object[] sig;
        // Starts as the inserted kind. Only a random fault lets the user's guess override it.
        boolean guessedsingle=singlefaultmode;
        try {
          Object[]arr=new Object[board.conn_signals.size()];
          for( int i=0; i < board.conn_signals.size(); i++)
            arr[i] = board.conn_signals.elementAt(i);
          // In random mode the user first guesses the fault type. The guess picks the answer path
          // below; singlefaultmode keeps the kind that was inserted.
          if(fullrand){
            String[] faultTypes = new String[2];
            faultTypes[0]="Open/Stack-at fault";
            faultTypes[1]="Short fault";
            CheckBoxWindow cbwind = new CheckBoxWindow(mainWindow, "Fault type",
                "Select fault type:", faultTypes);
            // Closing the type dialog without a choice returns without using up a try.
            if(cbwind.selection.equals(""))return;
            if(cbwind.selection.equals(faultTypes[0]))guessedsingle=true;
            else guessedsingle=false;
          }
          // Short path. The shorted names are read before unStick so the two signals can be
          // highlighted once the answer is accepted.
          if(!guessedsingle){
            bsignal1 = board.stickedSignal1.getName();
            bsignal2 = board.stickedSignal2.getName();
            s = new SelectBox(mainWindow, "Select the wrong connections", arr,false);
            // If either selection is empty, the user cancelled, and no try is counted.
            if(s.result1.equals("")||s.result2.equals(""))return;
            // A wrong pair throws here, before the shorted connections are shown.
            board.unStick(s.result1,s.result2);

            sig = board.signals.values().toArray();

            // The label gets "Signal(s):" followed by the first matching name, and each further
            // match is added after a space, for example "Signal(s):A B".
            siglab.setText("Signal(s):");
            for ( int i=0; i < sig.length; i++) {
              if(((Signal)sig[i]).getName().equals(bsignal1)){
                ((Signal) sig[i]).setBold(true);
                if(siglab.getText().equals("Signal(s):"))
                  siglab.setText("Signal(s):"+((Signal) sig[i]).getName());
                else siglab.setText(siglab.getText()+" "+((Signal) sig[i]).getName());
              }
              if(((Signal)sig[i]).getName().equals(bsignal2)){
                ((Signal) sig[i]).setBold(true);
                if(siglab.getText().equals("Signal(s):"))
                  siglab.setText("Signal(s):"+((Signal) sig[i]).getName());
                else siglab.setText(siglab.getText()+" "+((Signal) sig[i]).getName());
              }
            }
          }
          else{
            // Single-signal path. The broken signal's name is read first so it can be highlighted.
            // Any exception in this try block, from restoreSignal or earlier, is handled by the
            // catch below as a wrong answer.
            bsignal1=board.brokenSignal.getName();
            s=new SelectBox(mainWindow,"Select the wrong connection", arr, true);
            if(s.result.equals(""))return;
            board.restoreSignal(s.result);
            sig=board.signals.values().toArray();
            for ( int i=0; i < sig.length; i++) {
              if(((Signal)sig[i]).getName().equals(bsignal1)){
                ((Signal) sig[i]).setBold(true);
                siglab.setText("Signal(s):"+((Signal) sig[i]).getName());
                break;
              }
            }
          }
          // A correct answer gets here. The menus and flag return to normal mode, and the mode
          // label comes back from the selected tab.
          diagInsert.setEnabled(true);
          diagExit.setEnabled(false);
          diagAnswer.setEnabled(false);
          editEditBoard.setEnabled(true);
          fileOpenBoard.setEnabled(true);
          isDiagnosticMode=false;

          modename.setText(
            stringCut(
              modename.getSize().width,
              ((modeTabPanel.getCurrentPanelNdx() == 0) ? "TAP Controller mode" : "Command mode"),
              getGraphics()));
          new MessageBox(mainWindow,"Message","You are right!");
          // After the message, the bold marks are removed and the routing is redrawn. With no
          // second signal the loop stops at the first match.
          sig=board.signals.values().toArray();
          for( int i=0; i < sig.length; i++ ) {
            if(((Signal)sig[i]).getName().equals(bsignal1)){
              ((Signal) sig[i]).setBold(false);
              ((Signal) sig[i]).drawRouting(board.getGraphics());
              if(bsignal2.equals("")) break;
            }
            if(((Signal)sig[i]).getName().equals(bsignal2)){
              ((Signal) sig[i]).setBold(false);
              ((Signal) sig[i]).drawRouting(board.getGraphics());
            }
          }
          siglab.setText("Signal(s):none");
        }
        catch (Exception g){
          // Three tries in all: the first wrong answer reports 2 left, the second says last try,
          // and the third reveals the fault.
          tries--;
          if(tries==2)new MessageBox(mainWindow,"Message","Wrong answer! You have "+tries+" tries more!");
          if(tries==1)new MessageBox(mainWindow,"Message","Wrong answer! You have last try!");
          if(tries==0){
            bsignal1 = "";
            bsignal2 = "";
            // The reveal follows singlefaultmode, the kind actually inserted, not the user's
            // guess. Any error while revealing is swallowed so the menus are still reset below.
            try{
              if(singlefaultmode){
                bsignal1=board.brokenSignal.getName();
                sig=board.signals.values().toArray();
                for ( int i=0; i < sig.length; i++) {
                  if(((Signal)sig[i]).getName().equals(bsignal1)){
                    ((Signal) sig[i]).setBold(true);
                    siglab.setText("Signal(s):"+((Signal) sig[i]).getName());
                    break;
                  }
                }
                // Restored only after the name was highlighted. restoreSignal receives the saved
                // name.
                board.restoreSignal(bsignal1);
              }
              else{
                bsignal1 = board.stickedSignal1.getName();
                bsignal2 = board.stickedSignal2.getName();
                sig = board.signals.values().toArray();

                siglab.setText("Signal(s):");
                for ( int i=0; i < sig.length; i++) {
                  if(((Signal)sig[i]).getName().equals(bsignal1)){
                    ((Signal) sig[i]).setBold(true);
                    if(siglab.getText().equals("Signal(s):"))siglab.setText("Signal(s):"+((Signal) sig[i]).getName());
                    else siglab.setText(siglab.getText()+" "+((Signal) sig[i]).getName());
                  }
                  if(((Signal)sig[i]).getName().equals(bsignal2)){
                    ((Signal) sig[i]).setBold(true);
                    if(siglab.getText().equals("Signal(s):"))siglab.setText("Signal(s):"+((Signal) sig[i]).getName());
                    else siglab.setText(siglab.getText()+" "+((Signal) sig[i]).getName());
                  }
                }
                // The pair is unshorted after both names are highlighted.
                board.unStick(bsignal1,bsignal2);
              }
            }
            catch(Exception e1){}
            diagInsert.setEnabled(true);
            diagExit.setEnabled(false);
            diagAnswer.setEnabled(false);
            editEditBoard.setEnabled(true);
            fileOpenBoard.setEnabled(true);
            isDiagnosticMode=false;
            modename.setText(
              stringCut(
                modename.getSize().width,
                (modeTabPanel.getCurrentPanelNdx() == 0) ? "TAP Controller mode" : "Command mode",
                getGraphics()));
            new MessageBox(mainWindow,"Message","You have no more tries. Please try with another fault(s)!");
            // Same unhighlighting as after a right answer: bold is cleared, routing redrawn, and
            // the loop stops early when only one signal was involved.
            sig=board.signals.values().toArray();
            for(int i=0;i<sig.length;i++){
             if(((Signal)sig[i]).getName().equals(bsignal1)){
               ((Signal) sig[i]).setBold(false);
               ((Signal) sig[i]).drawRouting(board.getGraphics());
               if(bsignal2.equals("")) break;
             }
             if(((Signal)sig[i]).getName().equals(bsignal2)){
               ((Signal) sig[i]).setBold(false);
               ((Signal) sig[i]).drawRouting(board.getGraphics());
             }
            }
            siglab.setText("Signal(s):none");
          }
        }
      }
    });
    diagnMenu.add(diagAnswer);
    diagExit = new MenuItem("Exit diagnostic mode...");
    diagExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The menus and flag are reset before the fault is undone. If the undo throws, normal mode
        // is still restored and only a message box appears.
        try{
          diagInsert.setEnabled(true);
          diagExit.setEnabled(false);
          diagAnswer.setEnabled(false);
          editEditBoard.setEnabled(true);
          fileOpenBoard.setEnabled(true);
          isDiagnosticMode=false;
          modename.setText(
            stringCut(
              modename.getSize().width,
              (modeTabPanel.getCurrentPanelNdx() == 0) ? "TAP Controller mode" : "Command mode",
              getGraphics()));
          if(singlefaultmode)board.restoreSignal(board.brokenSignal.getName());
          else{board.unStick(board.stickedSignal1.getName(),board.stickedSignal2.getName());}
        }
        catch (Exception g){new MessageBox(mainWindow,"Message","Wrong answer!");}
      }
    });
    diagExit.setEnabled(false);
    diagnMenu.add(diagExit);
    libMenu = new Menu("Library");
    menu.add(libMenu);
    libChLibViewer = new MenuItem("Chip library viewer...");
    libChLibViewer.setEnabled(true);
    libChLibViewer.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The viewer gets the current maps and the four chip submenus. After show returns, the
        // applet takes back the viewer's bsdls, inChipMenu and submenu references, so later
        // loadBSDL calls insert into whatever menus the viewer left.
        libraryViewer = new ChipLibraryViewer(mainWindow, board.loader, board.bsdls,board.chips,editEditChipTI,editEditChipLab,editEditChipOther,editEditChipCust,inChipMenu);
        libraryViewer.show();
        board.bsdls=libraryViewer.board.bsdls;
        inChipMenu=libraryViewer.inChipMenu;
        bsdls=libraryViewer.board.bsdls;
        editEditChipTI=libraryViewer.editEditChipTI;
        editEditChipCust=libraryViewer.editEditChipCust;
        editEditChipOther=libraryViewer.editEditChipOther;
        editEditChipLab=libraryViewer.editEditChipLab;
      }
    });
    libMenu.add(libChLibViewer);
    viewHor = new MenuItem("Horizontal view");
    viewHor.setEnabled(false);
    // The two view items only switch each other's enabled state.
    viewHor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        viewHor.setEnabled(false);
        viewVer.setEnabled(true);
      }
    });
    viewVer = new MenuItem("Vertical view");
    viewVer.setEnabled(true);
    viewVer.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        viewHor.setEnabled(true);
        viewVer.setEnabled(false);
      }
    });
    optionsMenu = new Menu("Options");
    optAnimEn = new MenuItem("Enable animation");
    optAnimEn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The label names what the next click will do, so it is set from the old value before the
        // flag flips.
        optAnimEn.setLabel(animation?"Enable animation":"Disable animation");
        animation=!animation;
      }
    });
    // A Menu stored in a MenuItem field. No language entries are added to it here.
    optLang = new Menu("Language");
    optionsMenu.add(optAnimEn);
    optionsMenu.add(optLang);
    menu.add(diagnMenu);
    menu.add(optionsMenu);
    helpMenu = new Menu("Help");
    helpAbout = new MenuItem("About...");
    helpAbout.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        new MessageBox(mainWindow,"About...","Programming:");
      }
    });
    helpURLti = new MenuItem("Texas Instruments BS devices");
    // Each link item builds a java.net.URL from a fixed address and asks the applet context to
    // open it in a window named "_blank".
    helpURLti.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        java.net.URL url=null;
        try{
          url=new java.net.URL("http://www-s.ti.com/cgi-bin/sc/family3.cgi?family=BOUNDARY+SCAN+(JTAG)+BUS+DEVICES");
        }
        catch(java.net.MalformedURLException e1){ }
        getAppletContext().showDocument(url, "_blank");
      }
    });
    helpURLxilinx = new MenuItem("Xilinx BSDL files");
    helpURLxilinx.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        java.net.URL url=null;
        try{
          url=new java.net.URL("http://www.xilinx.com/support/sw_bsdl.htm");
        }
        catch(java.net.MalformedURLException e1){ }
        getAppletContext().showDocument(url, "_blank");
      }
    });
    helpURLasset = new MenuItem("ASSET InterTech");
    helpURLasset.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        java.net.URL url=null;
        try{
          url=new java.net.URL("http://www.asset-intertech.com/access_world_of_benefits.html");
        }
        catch(java.net.MalformedURLException e1){ }
        getAppletContext().showDocument(url, "_blank");
      }
    });
    helpURLaltera = new MenuItem("BS Testing in Altera Devices");
    helpURLaltera.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        java.net.URL url=null;
        try{
          url=new java.net.URL("http://www.altera.com/literature/an/an039.pdf");
        }
        catch(java.net.MalformedURLException e1){ }
        getAppletContext().showDocument(url, "_blank");
      }
    });
    helpURLjtag = new MenuItem("JTAG Technologies");
    helpURLjtag.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        java.net.URL url=null;
        try{
          url=new java.net.URL("http://www.jtag.com/");
        }
        catch(java.net.MalformedURLException e1){ }
        getAppletContext().showDocument(url, "_blank");
      }
    });
    helpURLmentor = new MenuItem("Mentor Graphics BSDArchitect tool");
    helpURLmentor.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        java.net.URL url=null;
        try{
          url=new java.net.URL("http://www.mentor.com/dft/bsd_architect.html");
        }
        catch(java.net.MalformedURLException e1){ }
        getAppletContext().showDocument(url, "_blank");
      }
    });
    // The link items appear in the order they are added here, not the order they were created.
    helpUsefulLinks = new Menu("Useful links");
    helpUsefulLinks.add(helpURLjtag);
    helpUsefulLinks.add(helpURLasset);
    helpUsefulLinks.add(helpURLti);
    helpUsefulLinks.add(helpURLxilinx);
    helpUsefulLinks.add(helpURLmentor);
    helpUsefulLinks.add(helpURLaltera);

    helpMenu.add(helpUsefulLinks);
    helpMenu.addSeparator();
    helpMenu.add(helpAbout);
    menu.add(helpMenu);
    mainWindow.setLayout(new BorderLayout());
    // Scroll pane for the board view. It is laid out again after every board change or zoom.
    scroll = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
    scroll.setBackground(Color.gray);
    ////////////////////
    //initialize board//
    state = new State();
    // Board gets this applet and the shared State, the loading window and labels, the netlist
    // editor, the scroll pane and the frame.
    board = new Board(this, state);
    nltext = new MyTextArea();
    board.proc_work=proc_work;
    board.proc=proc;
    board.process=process;
    board.nltext = nltext;
    board.scroll = scroll;
    board.host = mainWindow;
    scroll.add(board);
    //initialize TAP//
    Panel tappanel = new Panel();
    tappanel.setLayout(new BorderLayout());
    // TAPController shares state and board with the board view, so stepping it drives the same
    // chips.
    tap = new TAPController(state, board);
    //TAP1 panel//
    cmdHelp = new MyTextArea();
    // Filled by chipCreated with each chip's name and the supported instructions with their
    // opcodes.
    cmdHelp.setEditable(false);
    Label chipCommandsLabel = new Label("Boundary Scan Instructions:");
    chipCommandsLabel.setBackground(Color.orange);

    Panel tap1panel = new Panel();
    tap1panel.setLayout(new BorderLayout());
    tap1panel.add(cmdHelp,BorderLayout.CENTER);
    tap1panel.add(chipCommandsLabel,BorderLayout.NORTH);
    tap1panel.add(tap,BorderLayout.SOUTH);
    //TAP2 panel//
    tappanel.add(tap1panel, BorderLayout.CENTER);
    tappanel.add(state, BorderLayout.NORTH);
    //command mode tab//
    companel = new Panel();
    // Two equal rows: the scrolled per-chip command rows, and the buttons above the log.
    companel.setLayout(new GridLayout(2,1));
    //left//
    comscr = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
    comdata = new Panel();
    comdata.setLayout(new BorderLayout());
    comscr.add(comdata);
    companel.add(comscr);
    //right//
    Panel combtnlog = new Panel();
    combtnlog.setLayout(new BorderLayout());
    combtnlog.setBackground(Color.lightGray);

    Panel combtn = new Panel();
    Button comclearlog = new Button("Clear Log");
    comclearlog.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdLog.setText("");
      }
    });
    combtn.add(comclearlog);
    Button comtlr = new Button("Test Logic Reset");
    comtlr.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Resets only through the first chip of the chain.
        board.firstChip.testLogicReset();
      }
    });
    combtn.add(comtlr);
    Button comscanir = new Button("Scan IR");
    comscanir.addActionListener(new ActionListener() {
      // Scan IR. The selected opcodes are joined in chain order from the first chip, and each
      // chip's inname is set to its choice. The string is then shifted last character first,
      // between captureIR and exit1IR/updateIR. For codes "01" and "111" the string is "01111",
      // and the characters go in as 1,1,1,1,0.
      public void actionPerformed(ActionEvent e) {
        Chip c = board.firstChip;
        if (c == null) return;
        // Cleared because shiftValue prepends every bit that comes out during the shift.
        result = "";
        //join instructions
        String vals = "";
        Chip cc = board.firstChip;
        for (int i = 0; i < cmdCmds.size(); i++) {
          vals += cc.description.getInstructionCode(((Choice) cmdCmds.elementAt(i)).getSelectedItem());
          cc.inname = ((Choice) cmdCmds.elementAt(i)).getSelectedItem();
          cc = cc.next;
        }
        //shift instructions
        c.captureIR();
        for (int i = vals.length() - 1; i >= 0; i--) {
          c.shiftIR(vals.charAt(i));//shift instructions to devices
        }
        c.exit1IR();
        c.updateIR();
      }
    });
    combtn.add(comscanir);
    Button comscandr = new Button("Scan DR");
    comscandr.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Chip c = board.firstChip;
        if (c == null) return;
        // Editing and diagnostics stay disabled during the scan. Each early return and the normal
        // end enable them again.
        editMenu.setEnabled(false);
        diagnMenu.setEnabled(false);
        result = "";
        //join data
        String vals = "";
        int[] lens = new int[cmdIns.size()];
        Chip cc = board.firstChip;


        for (int i = 0; i < cmdIns.size(); i++) {
          // The expected length comes from the instruction already loaded into the chip by Scan
          // IR, not from the Choice. IDCODE and USERCODE need 32 bits, the four boundary
          // instructions need one bit per boundary cell, and any other instruction needs 1. A chip
          // with 20 cells in EXTEST needs exactly 20 characters.
          String instr = cc.description.getInstruction(((ChipRegister) cc.regs.elementAt(Chip.REG_INSTRUCTION)).updateVal);
          if (instr.equals("IDCODE") || instr.equals("USERCODE")) {
            lens[i] = 32;
          }
          else {
            if (instr.equals("INTEST") || instr.equals("EXTEST") || instr.equals("SAMPLE") || instr.equals("PRELOAD")) {
              lens[i] = cc.cells.length;
            }
            else lens[i] = 1;
          }

          String val = ((TextField) cmdIns.elementAt(i)).getText();
          if (val.length() != lens[i]) {
            new MessageBox( mainWindow, "Error", "Illegal length of input for " + cc.getName() + ":" + val.length() + ". Should be " + lens[i]);
            editMenu.setEnabled(true);
            diagnMenu.setEnabled(true);
            return;
          }
          // Any value that BSDLParser.bool rejects stops the scan with a message asking for a bit
          // chain.
          if (!BSDLParser.bool(val, false)) {
            new MessageBox( mainWindow, "Error", "Illegal input value for" + cc.getName() + ":" + val + ". Must be a bit chain.");
            editMenu.setEnabled(true);
            diagnMenu.setEnabled(true);
            return;
          }
          vals += val;
          cc = cc.next;
        }

        //shift data
        c.captureDR();
        // Shifted last character first, as in Scan IR. With animation on, each bit waits about 500
        // ms in a busy loop, so 40 bits take about 20 seconds.
        for (int i = vals.length() - 1; i >= 0; i--) {
          long time = System.currentTimeMillis();
          while (System.currentTimeMillis() < time + 500 && animation) {}
          c.shiftDR(vals.charAt(i));
        }
        c.exit1DR();
        c.updateDR();
        // After the update, an active short forces both signals to the value resultOfLocking gives
        // for their current values and the first signal's lock type.
        if (board.stickedSignal1 != null) {
          char r = resultOfLocking(board.stickedSignal1.getValue(), board.stickedSignal2.getValue(), board.stickedSignal1.lockType);
          board.stickedSignal1.setValue(r);
          board.stickedSignal2.setValue(r);
        }

        //write the results to the log
        cc = board.firstChip;
        // vals and result are in the same chain order, so each chip takes the first lens[i]
        // characters of both, and the front is then cut off. With lens {32, 1}, the first chip
        // logs 32 bits in and 32 out, and the second chip logs the next single bit.
        for (int i = 0; i < lens.length; i++) {
          String instr = cc.description.getInstruction(((ChipRegister) cc.regs.elementAt(Chip.REG_INSTRUCTION)).updateVal);
          String logLine = "  " + cc.getName() + ".";
          logLine += cc.description.getInstruction(((ChipRegister) cc.regs.elementAt(Chip.REG_INSTRUCTION)).updateVal);
          logLine += "(" + vals.substring(0, lens[i]) + ") -> ";
          logLine += result.substring(0, lens[i]);
          if (instr.equals("USERCODE") | instr.equals("IDCODE")) {
            // For the two 32-bit ID instructions, the captured bits are also shown as hex.
            logLine += "(" + ((ChipRegister) cc.regs.firstElement()).toHex(result.substring(0, lens[i])) + ")";
          }
          vals = vals.substring(lens[i], vals.length());
          result = result.substring(lens[i], result.length());
          cmdLog.append(logLine + "\n");
          cc = cc.next;
        }
        cmdLog.append("\n");
        diagnMenu.setEnabled(true);
        editMenu.setEnabled(true);
      }
    });
    combtn.add(comscandr);
    combtnlog.add(combtn, BorderLayout.NORTH);

    // The command log. The tab listener saves its text when leaving for the TAP tab and writes it
    // back when the command tab is selected.
    cmdLog = new MyTextArea("");
    cmdLog.setEditable(false);
    Panel cmdlogpanel=new Panel();
    cmdlogpanel.setBackground(Color.orange);
    cmdlogpanel.setLayout(new BorderLayout());
    cmdlogpanel.add(cmdLog,BorderLayout.CENTER);
    cmdlogpanel.add(new Label("Diagnostics Information:"),BorderLayout.NORTH);
    combtnlog.add(cmdlogpanel, BorderLayout.CENTER);
    companel.add(combtnlog);
    //edit mode tab//
    Panel nlpanel = new Panel();
    nlpanel.setLayout(new BorderLayout());
    nlpanel.add(nltext, BorderLayout.CENTER);
    //edit netlist buttons//
    nlconpanel = new Panel();
    Button nlnew = new Button("New design");
    // Replaces the editor text with an empty template and parses it, which leaves a board with no
    // chips or connections.
    nlnew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nltext.setText("#modules\n--your chips here\n#connections\n--your connection here\n");
        try {
          board.parseNetList(nltext.getText());
          scroll.invalidate();
          scroll.validate();
          scroll.doLayout();
        }
        catch (Exception ee) {
          getToolkit().beep();
          board.endBoard();
          new MessageBox(board.host, "Error parsing...", ee.getMessage());
        }
      }
    });
    Button lkc = new Button("Add new chip...");
    lkc.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        //get new chip//
        ListMessage lm = new ListMessage(mainWindow, "Add new chip", board.bsdls.keySet().toArray());
        // An empty name or a missing type means the dialog was cancelled. A NullPointerException
        // from the dialog is swallowed by the outer catch.
        try {
          if ((lm.getName().equals("")) | (lm.getChipType() == null))return;
          //put the new chip//
          String newtext = nltext.getText();
          // A "#MODULES" header is appended if none exists in any letter case. The header keeps
          // its 8-character length when upper-cased, so the offset below also fits lower-case
          // text.
          if (newtext.toUpperCase().indexOf("#MODULES") == -1)newtext += (newtext.equals("") ? "" : "\n") + "#MODULES";
          // The first ';' anywhere in the text ends the module list. With no ';', the new
          // "name:type;" goes right after the header. Otherwise ">\nname:type" goes just before
          // that ';'. For "#modules\nU1:A;", adding U2 of type B gives "#modules\nU1:A>\nU2:B;".
          int endOfModules = newtext.indexOf(";");
          if (endOfModules == -1) {
            endOfModules = newtext.toUpperCase().indexOf("#MODULES") + 8;
            newtext =
              newtext.substring(0, endOfModules) + "\n" + lm.getName() + ":" + lm.getChipType() + ";" + newtext.substring(endOfModules);
          } else newtext =
          newtext.substring(0, endOfModules) + ">\n" + lm.getName() + ":" + lm.getChipType() + newtext.substring(endOfModules);
          try {
            // The new text is parsed before it is written to the editor, so a failed parse leaves
            // the editor text as it was.
            board.parseNetList(newtext);
            nltext.setText(newtext);
            scroll.invalidate();
            scroll.validate();
            scroll.doLayout();
          }
          catch (Exception ee) {
            getToolkit().beep();
            board.endBoard();
            new MessageBox(board.host, "Error parsing...", ee.getMessage());
          }
        }
        catch (NullPointerException e1) {}
      }
    });
    Button nlSave = new Button("Save design...");
    nlSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The current editor text is stored under the entered name as it stands, without being
        // parsed. The new menu item reloads it the same way as an imported board.
        final InputBox input = new InputBox(mainWindow, "Board name", "Enter board name:");
        input.setSize(220, 75);
        input.setVisible(true);
        if (!input.getText().equals("")){
          final MenuItem userBoard = new MenuItem(input.getText());
          addUserBoard(input.getText(), nltext.getText());
          userBoard.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent arg0) {
              nltext.setText(getUserBoard(userBoard.getLabel()));
              try {
                board.parseNetList( nltext.getText());
                scroll.invalidate();
                scroll.validate();
                scroll.doLayout();
              }
              catch (Exception ee) {
                getToolkit().beep();
                board.endBoard();
                new MessageBox(board.host, "Error parsing...", ee.getMessage());
              }
            }
          });
          if(!fileUserBoards.isEnabled())
            fileUserBoards.setEnabled(true);
          fileUserBoards.add( userBoard);
        }
      }
    });
    Button nlUpdate = new Button("Update");
    nlUpdate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Update reparses and stays in edit mode; Done below reparses and also leaves edit mode.
        updateBoard(false, "");
      }
    });
    Button nldone = new Button("Done");
    nldone.setBackground(Color.yellow);
    nldone.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateBoard(true, "");
      }
    });
    Panel nlconUpperPanel = new Panel();
    nlconUpperPanel.setLayout(new GridLayout(1, 3, 5, 5));
    nlconUpperPanel.setBackground(SystemColor.control);
    nlconUpperPanel.add(nlnew);
    nlconUpperPanel.add(lkc);
    nlconUpperPanel.add(nlSave);
    Panel nlconBottomPanel = new Panel();
    nlconBottomPanel.setLayout(new GridLayout(1,2,5,5));
    nlconBottomPanel.setBackground(SystemColor.control);
    nlconBottomPanel.add(nlUpdate);
    nlconBottomPanel.add(nldone);
    // The edit card's buttons sit in two rows: new, add chip and save above, update and done
    // below.
    nlconpanel.setLayout(new GridLayout(2, 1, 5, 1));
    nlconpanel.setBackground(SystemColor.control);
    nlconpanel.add(nlconUpperPanel);
    nlconpanel.add(nlconBottomPanel);
    //edit mode tab//
    nlpanel.add(nlconpanel, BorderLayout.SOUTH);
    //tabs//
    modeTabPanel = new TabPanel(0, 1);
    modeTabPanel.setBackground(Color.orange);
    modeTabPanel.addTabPanel("TAP Mode", true, tappanel);
    modeTabPanel.addTabPanel("Command Mode", true, companel);
    modeTabPanel.setSize(460, 300);

    // Each tab change forces Test-Logic-Reset in the shared state, shows Z on TDO and resets the
    // first chip. The TAP tab installs the TAPController as board TDO, and the command tab
    // installs this applet, whose shiftValue gathers the scan results.
    modeTabPanel.addCurrentTabListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent arg0) {
        if (modeTabPanel.getCurrentPanelNdx() == 0) {
          //tab 1 - tap mode
          cmdLogText = cmdLog.getText();
          state.state = State.STATE_TEST_LOGIC_RESET;
          state.repaint();
          tap.TDO.setText("Z");
          board.TDO = tap;
          if (board.firstChip != null) board.firstChip.testLogicReset();
          // In diagnostic mode the label keeps the fault text.
          if (!isDiagnosticMode)
          modename.setText(
            stringCut(
              modename.getSize().width,
              "TAP Controller mode",
              getGraphics()));
        } else {
          state.state = State.STATE_TEST_LOGIC_RESET;
          state.repaint();
          tap.TDO.setText("Z");
          board.TDO = thisSR;
          if (board.firstChip != null) board.firstChip.testLogicReset();
          if (!isDiagnosticMode)
          modename.setText(stringCut(modename.getSize().width, "Command mode", getGraphics()));
          cmdLog.setText(cmdLogText);
        }
      }
    });

    // The card names here must match the strings passed to card.show in the edit and Done actions.
    rightPanel = new Panel();
    rightPanel.setLayout(card = new CardLayout());
    rightPanel.add(modeTabPanel, "Simulation modes");
    rightPanel.add(nlpanel, "Edit mode");

    // Every known chip definition is preloaded before the default TwoChips netlist is read.
    board.preloadChips(bsdls.keySet().iterator(), false);
    proc_work.setText("Loading default board...");
    loadStandard("TwoChips");
    board.setVisible(true);

    ///////////////////
    //create controls //
    modename = new Label("TAP Controller mode");
    siglab = new Label("Signal(s):none");
    zoomChoice = new Choice();
    zoomChoice.add("25%");
    zoomChoice.add("50%");
    zoomChoice.add("75%");
    zoomChoice.add("100%");
    zoomChoice.add("150%");
    zoomChoice.add("200%");
    zoomChoice.add("300%");
    zoomChoice.add("400%");
    // Index 3 is 100%, which matches the zoom of 1 that the board is compared against.
    zoomChoice.select(3);
    zoomChoice.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent arg0) {
        double newZoom = 1;
        // Each index gives a fixed factor; index 4 ("150%") gives 1.5. An unchanged factor returns
        // before any layout work.
        switch (zoomChoice.getSelectedIndex()) {
          case 0: newZoom = 0.25; break;
          case 1: newZoom = 0.50; break;
          case 2: newZoom = 0.75; break;
          case 3: newZoom = 1; break;
          case 4: newZoom = 1.5; break;
          case 5: newZoom = 2; break;
          case 6: newZoom = 3; break;
          case 7: newZoom = 4; break;
          default: break;
        }
        if (newZoom == board.getZoom()) return;
        board.setZoom(newZoom);
        scroll.invalidate();
        scroll.validate();
        scroll.doLayout();
        invalidate();
        validate();
        repaint();
      }
    });
    // Board is given the zoom Choice, and the status label goes to board.signal_label.
    board.zoomChoice = zoomChoice;
    siglab.setAlignment(Label.CENTER);
    modename.setAlignment(Label.CENTER);
    board.signal_label = siglab;
    ///////////////////
    //set up status bar//
    statusbar = new Panel();
    // The status bar holds zoom, signal label and mode label from left to right.
    statusbar.setLayout(new GridLayout(1, 4));
    statusbar.setBackground(Color.orange);
    Panel zoomPanel = new Panel();
    zoomPanel.setLayout(new BorderLayout());
    Panel zoomInnerPanel = new Panel();
    zoomInnerPanel.setLayout(new GridLayout(1,2));
    zoomInnerPanel.add(new Label("Zoom:"));
    zoomInnerPanel.add(zoomChoice);
    zoomPanel.add("West",zoomInnerPanel);
    statusbar.add(zoomPanel);
    statusbar.add(siglab);
    statusbar.add(modename);
    ///////////////////////////////
    //set up panel for board area//
    Panel centerPanel = new Panel();
    centerPanel.setLayout(new BorderLayout());
    centerPanel.add("Center", scroll);
    centerPanel.add("North", statusbar);
    ///////////////////////////////
    mainWindow.add("East", rightPanel);
    mainWindow.add("Center", centerPanel);
    process.setVisible( false);
    // The mode label is trimmed only after show, once it has a laid-out width and graphics for
    // stringCut.
    mainWindow.show();
    modename.setText(stringCut(modename.getSize().width, modename.getText(), getGraphics()));
    modename.setBackground( Color.yellow);
  }
  // Loads definition file and fills the hashmap //
  HashMap nls = new HashMap();
  /**
   * Chip type names. Values start as "" and are replaced by BSDLContainer objects when a type is
   * created or the library viewer returns.
   */
  HashMap bsdls = new HashMap();
  Label siglab;
  Label modename;
  /**
   * Reads a whitespace-separated name list from the applet's code base. Each token's string value
   * becomes a key with an empty value, so duplicates collapse into one key. On an error, only a
   * stack trace is printed, and the keys read so far stay.
   */
  public void loadDefinition( String file, HashMap map) {
    try {

      java.net.URL url = new java.net.URL( getCodeBase() + file);
      BufferedReader reader = new BufferedReader( new InputStreamReader( url.openStream()));
      StreamTokenizer in = new StreamTokenizer( reader);
      while (in.nextToken() != StreamTokenizer.TT_EOF) {
        map.put(in.sval, "");
      }
      reader.close();
    }
    catch (Exception e) {
      e.printStackTrace( System.err);
    }
  }
  // Loads the bsdl file
  // If def is true reads the chip definitions from bsdl file
  // If view is false also adds the chip to the edit chip menu
  public BSDLContainer loadBSDL(String bsdl, boolean def, boolean view) {
    // The definition files are read only when def is true and the applet's bsdls knows the type;
    // otherwise the container stays empty. The menu item is added only when view is false, and
    // description is set only then too.
    BSDLContainer cont = new BSDLContainer();
    ChipDescription dsc = null;
    if (bsdls.containsKey(bsdl) & def) {
      try {
        java.net.URL url = new java.net.URL(getCodeBase() + "Defined/" + bsdl + ".bsd");
        InputStreamReader in = new InputStreamReader(url.openStream());
        char[] buff = new char[4096];
        String text = "";
        int nch;
        // The whole .bsd text is read in chunks of up to 4096 characters, kept as cont.bsdl and
        // parsed into a ChipDescription.
        while ((nch = in.read(buff, 0, buff.length)) != -1) {
          text += new String(buff, 0, nch);
        }
        cont.bsdl = text;
        dsc = BSDLParser.parse(text);


        url = new java.net.URL(getCodeBase() + "Defined/" + bsdl + ".agm");
        // If a .agm file exists, it replaces the .bsd reader, which is closed. If it doesn't, the
        // loop below reads the already-exhausted .bsd reader and gets "", so cont.bdd becomes
        // empty.
        try {
          InputStreamReader agm = new InputStreamReader(url.openStream());
          in.close();
          in = agm;
        }
        catch (java.io.FileNotFoundException e1) {;}
        text = "";
        while ((nch = in.read(buff, 0, buff.length)) != -1) {
          text += new String(buff, 0, nch);
        }
        in.close();
        cont.bdd = text;
        // A BDD model is built and checked against the description only for non-empty .agm text;
        // otherwise bdd is set to null.
        if (dsc != null && !text.equals("")) {
          dsc.bdd = new model.bdd.BDDModel(new StringReader(text));
          BSDLBDDChecker.checkBDD(dsc, dsc.bdd);
        }
        else dsc.bdd = null;
      }
      catch (Exception e1) {
        e1.printStackTrace(System.err);
      }
    }
    // Adds the chip menu item
    if (!view) {
      cont.description = dsc;
      final MenuItem edc = new MenuItem(bsdl);
      edc.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String bsdlt = ((MenuItem) e.getSource()).getLabel();
          editBSDL(bsdlt, (BSDLContainer) board.bsdls.get(bsdlt));
        }
      });
      // Put the menu items to their own section
      if ((board.bsdls.containsKey(bsdl) | bsdls.containsKey(bsdl)) & !inChipMenu.containsKey(bsdl)) {
      // A menu item is added only when the type is in either bsdls map and not yet in inChipMenu,
      // so each type gets one item. The item is then recorded in inChipMenu.
      int mi;
        // D1 to D10 go to Lab circuits, SN74 names to the Texas Inst. submenu, two fixed names to
        // Other chips, and every other type to Custom.
        if (edc.getLabel().equals("D1") | edc.getLabel().equals("D2") |
          edc.getLabel().equals("D3") | edc.getLabel().equals("D4") |
          edc.getLabel().equals("D5") | edc.getLabel().equals("D6") |
          edc.getLabel().equals("D7") | edc.getLabel().equals("D8") |
          edc.getLabel().equals("D9") | edc.getLabel().equals("D10")) {
          //insert the menu around the alphabet
          mi = -1;
          // compare and find gap
          if (editEditChipLab.getItemCount() > 0) {
            // mi runs from 0 until the new label is not greater than the existing one, so items
            // stay in String.compareTo order. Existing D1, D3 and new D2 give mi 1; "D10" sorts
            // before "D2".
            do {
              mi++;
            }
            while ( (mi < editEditChipLab.getItemCount()) && (edc.getLabel().compareTo(editEditChipLab.getItem(mi).getLabel()) > 0));
            editEditChipLab.insert(edc, mi);
          }
          else editEditChipLab.add(edc);
        }
        else if (edc.getLabel().startsWith("SN74")) {
          // insert it around the alphabet
          mi = -1;
          if (editEditChipTI.getItemCount() > 0) {
            do {
              mi++;
            }
            while ( (mi < editEditChipTI.getItemCount()) && (edc.getLabel().compareTo(editEditChipTI.getItem(mi).getLabel()) > 0));
            editEditChipTI.insert(edc, mi);
          }
          else editEditChipTI.add(edc);
          // Add it in the Other chips if this is hz999 or xc95108
        }
        else if (edc.getLabel().equals("HZ999") | edc.getLabel().equals("XC95108PC84")) {
          //add to the other chips
          mi = -1;
          if (editEditChipOther.getItemCount() > 0)
          {
            do {
              mi++;
            }
            while ( (mi < editEditChipOther.getItemCount()) &&
              (edc.getLabel().compareTo(editEditChipOther.getItem(mi).getLabel()) > 0));
            editEditChipOther.insert(edc, mi);
          }
          else {
            editEditChipOther.add(edc);
          }
        }
        else {
          // Add this to the Custom section
          mi = 1;
          // Starting at 1 makes the first compared index 2, so the new item always lands after
          // New... and its separator.
          if (editEditChipCust.getItemCount() > 0) {
            do {
              mi++;
            }
            while ( (mi < editEditChipCust.getItemCount()) && (edc.getLabel().compareTo(editEditChipCust.getItem(mi).getLabel()) > 0));
            editEditChipCust.insert(edc, mi);
          }
          else {
            editEditChipCust.add(edc);
          }
        }
        // Add the menu item to the hash map
        inChipMenu.put(bsdl, edc);
      }
    }
    return cont;
  }
  /**
   * Opens the BSDL editor on the named type's container. Items added by loadBSDL look the
   * container up in board.bsdls by their label.
   */
  public void editBSDL(String bsdl, BSDLContainer cont) {
    new BSDLEditor(mainWindow, bsdl, cont, false);
  }

  ScrollPane scroll;
  ScrollPane comscr;
  /**
   * Clears every per-board command row and the help and log text, then rebuilds only the header
   * row. Each chipCreated call afterwards adds one row.
   */
  public void newBoard() {
    chip_count = 0;
    cmdHelp.setText("");
    cmdLog.setText("");
    cmdCmds.removeAllElements();
    cmdIns.removeAllElements();
    comdata.removeAll();
    Panel tp = new Panel();
    tpp = new Panel();
    tpp.setLayout(new GridLayout(3,1));
    ///////////////////////////
    //set up command tab headers
    tp.setLayout(new GridLayout(1, 3));
    tp.setBackground(Color.yellow);
    Label l1 = new Label( "Chip");
    l1.setAlignment(Label.CENTER);
    tp.add( l1);
    Label l2 = new Label( "Command");
    l2.setAlignment(Label.CENTER);
    tp.add( l2);
    Label l3 = new Label( "Input");
    l3.setAlignment(Label.CENTER);
    tp.add( l3);
    tpp.setBackground(Color.lightGray);
    tpp.add(tp);
    comdata.setBackground(Color.lightGray);
    comdata.add("North", tpp);
    comdata.invalidate();
    comdata.doLayout();
    comdata.repaint();
    //////////////////
  }
  /**
   * One Choice per chip in chain order. Scan IR walks it in parallel with firstChip.next.
   */
  Vector cmdCmds = new Vector();
  /**
   * One input TextField per chip in chain order. Scan DR joins their text in that order.
   */
  Vector cmdIns = new Vector();
  Panel comdata;
  /**
   * Scan output built by shiftValue. A scan sets it to "" before shifting.
   */
  String result;
  String cmdLogText = "";
  MyTextArea cmdHelp;
  /**
   * Adds one command row for the chip. Only the nine standard instructions the chip lists are
   * offered, and BYPASS is preselected when present. Each offered instruction is also added to the
   * help text as "name(code1, code2)".
   */
  public void chipCreated(final Chip chip) {
    chip_count++;
    tpp.setLayout(new GridLayout(chip_count+1,1));
    cmdHelp.append("  ".concat(chip.getName()).concat("\n"));
    final Vector insts = chip.description.INSTRUCTION_OPCODES;
    Panel tp = new Panel();
    tp.setLayout(new GridLayout(1, 3));
    tp.add(new Label(chip.getName()));
    final Choice choice = new Choice();
    cmdCmds.addElement(choice);
    Instruction inst;
    for (int i = 0; i < insts.size(); i++) {
      inst = (Instruction) insts.elementAt(i);
      if (
        inst.name.equals("EXTEST")
          || inst.name.equals("IDCODE")
          || inst.name.equals("INTEST")
          || inst.name.equals("BYPASS")
          || inst.name.equals("CLAMP")
          || inst.name.equals("HIGHZ")
          || inst.name.equals("SAMPLE")
          || inst.name.equals("USERCODE")
          || inst.name.equals("PRELOAD")) {
        choice.add(inst.name);
        if (inst.name.equals("BYPASS"))choice.select("BYPASS");
        //add to command help
        cmdHelp.append("    " + inst.name + "(");
        for (int j = 0; j < inst.code.size(); j++) {
          cmdHelp.append("" + inst.code.elementAt(j) + ((j != inst.code.size() - 1) ? ", " : ""));
        }
        cmdHelp.append(")\n");
      }
    }
    tp.add(choice);
    final TextField field = new TextField();
    // The input is cut to the limit of the selected instruction on key press and on release.
    // BYPASS allows 1 character, IDCODE and USERCODE the length of that register's capture value,
    // the four boundary instructions one per boundary cell, and anything else 1. In SAMPLE, an
    // 18-cell chip keeps at most 18 characters.
    field.addKeyListener(new KeyListener() {
      public void keyTyped(KeyEvent arg0) {}
      public void keyPressed(KeyEvent arg0) {
        int limit = 1;
        if (choice.getSelectedItem().equals("BYPASS"))limit=1;
        if (choice.getSelectedItem().equals("IDCODE"))limit=((ChipRegister)chip.regs.elementAt(Chip.REG_IDCODE)).captureVal.length();
        if (choice.getSelectedItem().equals("USERCODE"))limit= ((ChipRegister)chip.regs.elementAt(chip.REG_USERCODE)).captureVal.length();
        if (choice.getSelectedItem().equals("INTEST")||choice.getSelectedItem().equals("EXTEST")||choice.getSelectedItem().equals("SAMPLE")||choice.getSelectedItem().equals("PRELOAD"))limit=chip.cells.length;
        if (field.getText().length() > limit) {
          field.setText(field.getText().substring(0, limit));
          field.setCaretPosition(field.getText().length());
        }
      }
      public void keyReleased(KeyEvent arg0) {
        int limit = 1;
        if (choice.getSelectedItem().equals("BYPASS"))limit=1;
        if (choice.getSelectedItem().equals("IDCODE"))limit=((ChipRegister)chip.regs.elementAt(Chip.REG_IDCODE)).captureVal.length();
        if (choice.getSelectedItem().equals("USERCODE"))limit= ((ChipRegister)chip.regs.elementAt(chip.REG_USERCODE)).captureVal.length();
        if (choice.getSelectedItem().equals("INTEST")||choice.getSelectedItem().equals("EXTEST")||choice.getSelectedItem().equals("SAMPLE")||choice.getSelectedItem().equals("PRELOAD"))limit=chip.cells.length;
        if (field.getText().length() > limit) {
          field.setText(field.getText().substring(0, limit));
          field.setCaretPosition(field.getText().length());
        }
      }
    });
    cmdIns.addElement(field);
    tp.add(field);
    tpp.add(tp);
    tpp.setBackground(Color.lightGray);
    comscr.validate();
  }
  /**
   * Fetches Defined/<name>.nl from the code base and parses it with the board hidden. The editor
   * text is set only after a successful parse. A failure ends the board and shows the error. The
   * board is shown again either way.
   */
  public void loadStandard(String name) {
    try {
      java.net.URL url = new java.net.URL(getCodeBase() + "Defined/" + name + ".nl");
      InputStreamReader in = new InputStreamReader(url.openStream());
      char[] buff = new char[4096];
      String text = "";
      int nch;
      while ((nch = in.read(buff, 0, buff.length)) != -1) {
        text += new String(buff, 0, nch);
      }
      in.close();
      board.setVisible(false);
      board.parseNetList(text);
      nltext.setText(text);
    }
    catch (Exception e) {
      e.printStackTrace(System.out);
      board.endBoard();
      new MessageBox(mainWindow, "Error parsing...", e.getMessage());
    }
    board.setVisible(true);
  }
  public void updateBoard(boolean finish, String add) {
    // Reparses the editor text plus add and resets the pin selection. Before reparsing, control
    // cells holding '1' are remembered as "chip{cell}" keys, for example "U1{C5}". Matching
    // switches are then inverted on the rebuilt board, because they come back at their defaults.
    try {
      board.signal_label.setText("Signal(s):none");
      board.pin1forConn = "";
      board.pin2forConn = "";
      board.setVisible(false);
      //setup drawing for bidirectional (tri-state) cells
      HashMap bidir_in = new HashMap();
      if (!board.chips.isEmpty()) {
        Object[] chp = board.chips.values().toArray();
        Chip chip;
        for (int i = 0; i < chp.length; i++) {
          chip = (Chip) chp[i];
          CellPin cell;
          for (int j = 0; j < chip.cells.length; j++) {
            cell = chip.cells[j];
            if ( (cell.getType() == CellPin.PIN_CONTROL || cell.getType() == CellPin.PIN_CONTROLR || cell.getType() == CellPin.PIN_INPUT_CONTROL || cell.getType() == CellPin.PIN_INPUT_CONTROLR) & (cell.getValue() == '1'))
              bidir_in.put(chip.getName() + "{" + cell.getName() + "}", cell);
          }
        }
      }
      //reparse net list
      board.parseNetList(nltext.getText() + add);
      // add is appended to the editor too, so the text matches what was parsed.
      nltext.setText( nltext.getText() + add);
      //restore bidirectional pins
      if (!board.chips.isEmpty()) {
        Object[] chp = board.chips.values().toArray();
        Chip chip;
        for (int i = 0; i < chp.length; i++) {
          chip = (Chip) chp[i];
          CellPin cell;
          for (int j = 0; j < chip.cells.length; j++) {
            cell = chip.cells[j];
            if (bidir_in.containsKey(chip.getName() + "{" + cell.getName() + "}")) {
              // For each remembered cell, a switch (type 21) at either end of its signal 0 is inverted.
              if (cell.getSignal(0).getPin1().getType() == 21) {
                ( (Switch) cell.getSignal(0).getPin1()).invert();
              }
              if (cell.getSignal(0).getPin2().getType() == 21) {
                ( (Switch) cell.getSignal(0).getPin2()).invert();
              }
            }
          }
        }
      }
      scroll.invalidate();
      scroll.validate();
      scroll.doLayout();
    }
    catch (Exception e) {
      getToolkit().beep();
      board.endBoard();
      new MessageBox(mainWindow, "Error parsing...", e.getMessage());
      return;
    }
    // Only Done leaves edit mode. It hides names, shows the simulation card, selects the TAP tab
    // and enables Diagnostics and board editing again. A veto of the tab change is ignored.
    if (finish) {
      // A parse error returned earlier, so Done with a bad netlist stays in edit mode.
      board.setShowNames(false);
      card.show(rightPanel, "Simulation modes");
      try {
        modeTabPanel.setCurrentPanelNdx(0);
      } catch (PropertyVetoException e) {};
      diagnMenu.setEnabled(true);
      modename.setText(stringCut(modename.getSize().width, "TAP Controller mode", getGraphics()));
      editEditBoard.setEnabled(true);
      can_edit=false;
    }
    board.setVisible(true);
  }

  Choice zoomChoice;
  Panel statusbar;

  /**
   * Read-only log. Scan DR appends one line per chip and a blank line after each scan.
   */
  TextArea cmdLog;
  Panel nlconpanel;
  /**
   * Prepends each shifted bit, so the first bit out ends up last: '1' then '0' gives "01". This
   * keeps result in the same chain order as the joined input.
   */
  public void shiftValue(char value) {
    result = value + result;
  }
  /**
   * Capture and update need no action here; only the shifted bits are collected.
   */
  public void captureValue() {}
  public void updateValue() {}

  //implement other functions//
  public static char resultOfLocking(char v1, char v2, byte lockType) {
    // Gives the one value both shorted signals take. Dominant always yields v1 and weak always
    // yields v2. For other types equal values pass through, and a 'Z' side yields the other side.
    // AND (1) lets '0' win against '1' or 'X', OR (2) lets '1' win against '0' or 'X', and any
    // other mix gives 'X'. Examples: ('1','0',1) is '0', ('1','0',2) is '1', ('1','X',1) is 'X',
    // ('Z','1',1) is '1'.
    if (lockType == Signal.lockTypeDominant)return v1;
    if (lockType == Signal.lockTypeWeek)return v2;
    if (v1 == v2)return v1;
    if (v1 == 'Z')return v2;
    if (v2 == 'Z')return v1;
    if (lockType == Signal.lockTypeAND) {
      if (v1 == '1' & v2 == '0')return '0';
      if (v1 == '0' & v2 == '1')return '0';
      if (v1 == '0' & v2 == 'X')return '0';
      if (v1 == 'X' & v2 == '0')return '0';
    }
    else {
      if (v1 == '1' & v2 == '0')return '1';
      if (v1 == '0' & v2 == '1')return '1';
      if (v1 == '1' & v2 == 'X')return '1';
      if (v1 == 'X' & v2 == '1')return '1';
    }
    return 'X';
  }
  // The argument placeWidth: available width in pixels;  word: string which will be cut; Graphics g: parent graphics
  public static String stringCut( final int placeWidth, String word, Graphics g) {
    // Get the string width
    int tw=g.getFontMetrics().stringWidth( word);
    // If this width is more than place width
    if( tw>placeWidth){
      // One character is dropped at a time until the text plus "..." fits. When no characters are
      // left, substring throws and "" is returned. A label that already fits comes back unchanged.
      do{
        try{
          word=word.substring(0,word.length()-1);
        }catch(StringIndexOutOfBoundsException e){return "";}
      // Check it again
      }while( g.getFontMetrics().stringWidth(word+"...")>placeWidth);
      word+="...";
    }
    return word;
  }
  /**
   * Changes only the shown selection. Programmatic select in AWT fires no ItemListener, so the
   * zoom listener does not run.
   */
  protected void zoomChoiceSelect(int i) {
    zoomChoice.select(i);
  }

  /**
   * An existing name gets its text replaced; the callers still add another menu item.
   */
  public void addUserBoard(String name, String netlist) {
    userBoards.put(name, netlist);
  }

  /**
   * Returns null for a name that was never stored.
   */
  public String getUserBoard(String name) {
    return (String)userBoards.get(name);
  }
}
