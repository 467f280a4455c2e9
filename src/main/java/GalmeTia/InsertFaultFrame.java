/*
 * Modal AWT dialog that lets the user pick a fault to inject. The fault is either an open
 * (stuck-at 1, stuck-at 0 or random) on one connection, or a short (wired AND, wired OR, dominant
 * or random) between two connections, each taken from lists filled with the conn names or drawn at
 * random. The constructor builds the whole window and wires listeners that swap a CardLayout
 * between a one-list and a two-list panel as the fault radio button changes. It then calls show(),
 * which for a modal dialog blocks until the dialog is hidden, and the caller reads the public
 * fields afterwards. Insert fills faultsignal1, faultsignal2, stuck and lockType before hiding;
 * Close or the window's close box hide it with faultsignal1 emptied; a Random fault checkbox greys
 * out every choice and lets Insert pick the fault kind and signals itself.
 */
package GalmeTia;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class InsertFaultFrame extends Dialog  {
    /**
     * Primary connection: the one-list choice for a stuck-at fault, or the first or dominant
     * signal for a short; set to an empty string when the user cancels.
     */
    public String faultsignal1 = "";
    /**
     * Second connection of a short; only assigned when a wired fault is inserted, so otherwise it
     * keeps its previous value.
     */
    public String faultsignal2 = "";
    /**
     * Short kind chosen on Insert: 1 wired AND, 2 wired OR, 3 dominant. Insert clears it to 0
     * first, then its final if-chain always sets 1 to 3, drawing one at random when no wired box
     * is ticked.
     */
    public byte lockType = 0;
    /**
     * Stuck-at value: true for 1, false for 0, and a coin flip when neither stuck-at 1 nor
     * stuck-at 0 is ticked.
     */
    public boolean stuck;
    /**
     * Starts false; Insert only ever sets it to true, when it runs with Random fault ticked.
     */
    public boolean fullrand = false;
    /**
     * One radio group shared by all seven fault checkboxes, so a single open or short type is
     * selected at a time.
     */
    private CheckboxGroup fault_chg;
    private Checkbox randomFault; //Enables or disables all components checkboxes

    private BorderPanel align = new BorderPanel("Select fault:");
    private BorderPanel openf = new BorderPanel("Open fault");
    private BorderPanel shortf = new BorderPanel("Short fault"); //Grousboxes on the dialog
    BorderPanel signal;
    BorderPanel signal1;
    BorderPanel signal2;
    Checkbox stuckAtOne;
    Checkbox stuckAtZero;
    Checkbox stuckAtRand;
    Checkbox wiredAND;
    Checkbox wiredOR;
    Checkbox wiredDominant;
    Checkbox wiredRand;
    /**
     * When ticked, Insert draws the first short signal at random instead of reading signal1List.
     */
    Checkbox signal1Random;
    List signal1List;  //List to choose signal1 from
    Checkbox signal2Random;
    List signal2List; //List to choose signal2 from
    CardLayout card; //This layout is used to transfer between signal dialogs
    Panel signalPanelHole; //This panel is used to transfer between signal dialogs
    /**
     * When ticked, Insert draws the single stuck-at signal at random instead of reading
     * signalList.
     */
    Checkbox signalRandom;
    List signalList; //List to choose signal from in open and stuck cases
    /**
     * Parent frame, used as the owner of the error MessageBox.
     */
    Frame owner;

    public InsertFaultFrame(Frame host, String title, Object[] conn) {
        // true makes the dialog modal, so the show() call at the end of the constructor does not
        // return until setVisible(false) runs.
        super(host, title, true);
        owner = host;
        setTitle(title);
        setLayout(new BorderLayout());
        setSize(400, 400);
        setResizable(false);
        // Centres the 400x400 dialog; on a 1920x1080 screen it is placed at (760, 340).
        setLocation((getToolkit().getScreenSize().width - getSize().width) / 2,
                (getToolkit().getScreenSize().height - getSize().height) / 2);
        openf.setColor(Color.black);
        shortf.setColor(Color.black);
        randomFault = new Checkbox("Random fault");
        randomFault.setState(false);
        randomFault.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only enables or disables controls; their ticked states are kept, and Insert
                // overwrites them itself while this box is on.
                if (randomFault.getState() == true) {
                    stuckAtOne.setEnabled(false);
                    stuckAtZero.setEnabled(false);
                    stuckAtRand.setEnabled(false);
                    wiredAND.setEnabled(false);
                    wiredOR.setEnabled(false);
                    wiredDominant.setEnabled(false);
                    wiredRand.setEnabled(false);
                    signal1Random.setEnabled(false);
                    signal1List.setEnabled(false);
                    signal2Random.setEnabled(false);
                    signal2List.setEnabled(false);
                    signalRandom.setEnabled(false);
                    signalList.setEnabled(false);
                } else {
                    stuckAtOne.setEnabled(true);
                    stuckAtZero.setEnabled(true);
                    stuckAtRand.setEnabled(true);
                    wiredAND.setEnabled(true);
                    wiredOR.setEnabled(true);
                    wiredDominant.setEnabled(true);
                    wiredRand.setEnabled(true);
                    signal1Random.setEnabled(true);
                    signal1List.setEnabled(true);
                    signal2Random.setEnabled(true);
                    signal2List.setEnabled(true);
                    signalRandom.setEnabled(true);
                    signalList.setEnabled(true);
                }
            }
        });
        Panel randomFaultPanel = new Panel();
        randomFaultPanel.setLayout(new BorderLayout());
        randomFaultPanel.add("West", new Panel());
        randomFaultPanel.add("Center", randomFault);
        add("North", randomFaultPanel);
        Panel buttonPanel = new Panel();
        Panel buttonPanelAlign = new Panel();
        buttonPanelAlign.setLayout(new BorderLayout());
        buttonPanelAlign.add("North", new Panel());
        buttonPanelAlign.add("Center", buttonPanel);
        buttonPanel.setLayout(new GridLayout(1, 2, 5, 5));
        final Button insert = new Button("Insert fault");
        insert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Reset here because the if-chain at the end sets it again on every insert.
                lockType = 0;
                if (randomFault.getState()) {
                    fullrand = true;
                    // Ticks the random variants so the ordinary code below handles a full-random
                    // fault like a manual random choice. Example: choice 0.7 with five connections
                    // gives a random short, while with one connection it falls back to a random
                    // stuck-at.
                    double choice = Math.random();
                    // A short needs two connections, so a board with one gets a stuck-at fault.
                    if (choice < 0.5 || signalList.getItemCount() < 2) {
                        stuckAtRand.setState(true);
                        signalRandom.setState(true);
                    } else {
                        wiredRand.setState(true);
                        signal1Random.setState(true);
                        signal2Random.setState(true);
                    }
                }
                // The one-list choice is always read first; for a short it is replaced below by
                // the first-signal list.
                if (!signalRandom.getState()) {
                    faultsignal1 = signalList.getSelectedItem();
                } else {
                    // Example with four connections: Math.random()*3 lies in [0,3), and rounding
                    // gives an index from 0 to 3, so every entry can be drawn.
                    faultsignal1 = signalList.getItem((int) Math.round(Math.random() * (signalList.getItemCount() - 1)));
                }
                // stuckAtOne gives true, stuckAtZero gives false, and any other ticked box
                // (stuck-at random or a short) gets a random value.
                if (stuckAtOne.getState()) {
                    stuck = true;
                } else {
                    if (stuckAtZero.getState()) {
                        stuck = false;
                    } else {
                        stuck = (Math.random() > 0.5);
                    }
                }
                // All four short types need two distinct connections; the non-short-circuit | is
                // true if any of the four boxes is ticked.
                if (wiredAND.getState()|wiredOR.getState()|wiredDominant.getState()|wiredRand.getState()) {
                    if (!signal1Random.getState()) {
                        faultsignal1 = signal1List.getSelectedItem();
                    } else {
                        // The index range comes from signalList, which was filled from the same
                        // conn array as signal1List, so the item counts are equal.
                        faultsignal1 = signal1List.getItem((int) Math.round(Math.random() * (signalList.getItemCount() - 1)));
                    }
                    if (!signal2Random.getState()) {
                        try {
                            // If nothing is selected, getSelectedItem returns null and equals
                            // throws, which lands in the same catch and error as picking the same
                            // signal twice.
                            faultsignal2 = signal2List.getSelectedItem();
                            if (faultsignal2.equals(faultsignal1)) {
                                throw (new Exception());
                            }
                        } catch (Exception err) {
                            new MessageBox(owner, "Error", "You can`t choose same signals for " + "locking.");
                            // Returning without setVisible(false) keeps the dialog open so the
                            // user can change the choice.
                            return;
                        }
                    } else {
                        // Redraws until the two signals differ, so a single connection is refused
                        // like a repeated choice.
                        if (signal2List.getItemCount() < 2) {
                            new MessageBox(owner, "Error", "You can`t choose same signals for " + "locking.");
                            return;
                        }
                        // With at least two entries, the loop ends as soon as a draw differs from
                        // faultsignal1.
                        do {
                            faultsignal2 = signal2List.getItem((int) Math.round(Math.random() * (signal2List.getItemCount() - 1)));
                        } while (faultsignal2.equals(faultsignal1));
                    }
                }
                // The chain also runs for stuck-at faults; with no wired box ticked there, it
                // falls to the random branch.
                if (wiredAND.getState()) {
                    lockType = 1;
                } else if (wiredOR.getState()) {
                    lockType = 2;
                } else if (wiredDominant.getState()) {
                    lockType = 3;
                } else {
                    double choice = Math.random();
                    // Splits [0,1) into three bands: choice 0.2 gives 1, 0.5 gives 2, and 0.9
                    // gives 3.
                    lockType = (choice < 0.33 ? (byte) 1 : (choice < 0.66 ? (byte) 2 : (byte) 3));
                }
                // Hiding the modal dialog releases the show() call in the constructor, handing the
                // filled fields back to the caller.
                setVisible(false);
            }
        });
        Button close = new Button("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An empty faultsignal1 marks a cancel, since Insert assigns it from a list before
                // hiding.
                faultsignal1 = "";
                setVisible(false);
            }
        });
        buttonPanel.add(insert);
        buttonPanel.add(close);
        add("South", buttonPanelAlign);
        align.setColor(Color.black);
        align.setLayout(new BorderLayout());
        align.add("East", new Panel());
        align.add("West", new Panel());
        Panel brd = new Panel();
        align.add("Center", brd);
        // Left column holds the fault groupboxes, right column the card panel with the signal
        // lists.
        brd.setLayout(new GridLayout(1, 2));
        Panel faultAlignPanel = new Panel();
        Panel faultPanel = new Panel();
        faultAlignPanel.setLayout(new BorderLayout());
        faultPanel.setLayout(new GridLayout(2, 1));
        Panel faultPanelOpenVar = new Panel();
        faultPanelOpenVar.setLayout(new GridLayout(3, 1));
        Panel faultPanelShortVar = new Panel();
        faultPanelShortVar.setLayout(new GridLayout(4, 1));
//The next few rows place Panels in Groupboxes
        openf.add(faultPanelOpenVar);
        shortf.add(faultPanelShortVar);
        faultPanel.add(openf);
        faultPanel.add(shortf);
//Now we place grouped Checkboxes on the dialog for selecting a fault and a signal
        fault_chg = new CheckboxGroup();
        // Each box is created with state true in the same group, so each one takes the selection
        // from the one before. After all seven exist, wiredRand is selected until the constructor
        // reselects stuckAtOne near its end.
        stuckAtOne = new Checkbox("Stuck-at 1", fault_chg, true);
        stuckAtZero = new Checkbox("Stuck-at 0", fault_chg, true);
        stuckAtRand = new Checkbox("Random", fault_chg, true);
//Open faults switch the CardLayout to the one signal panel
        stuckAtOne.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (stuckAtOne.getState()) {
                    // card and signal1 are assigned further down; this listener only runs on user
                    // clicks, after the constructor has built them.
                    card.show(signalPanelHole, "One signal");
                    signal1.setTitle("Select signal:");
                }
            }
        });
        stuckAtZero.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (stuckAtZero.getState()) {
                    card.show(signalPanelHole, "One signal");
                    signal1.setTitle("Select signal:");
                }
            }
        });
        stuckAtRand.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (stuckAtRand.getState()) {
                    card.show(signalPanelHole, "One signal");
                    signal1.setTitle("Select signal:");
                }
            }
        });
        faultPanelOpenVar.add(stuckAtOne);
        faultPanelOpenVar.add(stuckAtZero);
        faultPanelOpenVar.add(stuckAtRand);
        wiredAND = new Checkbox("Wired AND", fault_chg, true);
        wiredOR = new Checkbox("Wired OR", fault_chg, true);
        wiredDominant = new Checkbox("Dominant", fault_chg, true);
        wiredRand = new Checkbox("Random", fault_chg, true);
//Short faults switch the CardLayout to the panel with two signal lists
        wiredAND.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (wiredAND.getState()) {
                    card.show(signalPanelHole, "Two signals");
                    signal1.setTitle("Select first signal:");
                    signal2.setTitle("Select second signal:");
                }
            }
        });
        wiredOR.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (wiredOR.getState()) {
                    card.show(signalPanelHole, "Two signals");
                    signal1.setTitle("Select first signal:");
                    signal2.setTitle("Select second signal:");
                }
            }
        });
        wiredRand.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (wiredRand.getState()) {
                    card.show(signalPanelHole, "Two signals");
                    signal1.setTitle("Select first signal:");
                    signal2.setTitle("Select second signal:");
                }
            }
        });
        wiredDominant.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (wiredDominant.getState()) {
                    card.show(signalPanelHole, "Two signals");
                    signal1.setTitle("Select dominant signal:");
                    // Dominant relabels the two lists so that faultsignal1 carries the dominant
                    // connection and faultsignal2 the other one.
                    signal2.setTitle("Select week signal:");
                }
            }
        });
        faultPanelShortVar.add(wiredAND);
        faultPanelShortVar.add(wiredOR);
        faultPanelShortVar.add(wiredDominant);
        faultPanelShortVar.add(wiredRand);
        signalPanelHole = new Panel();
        // card is assigned in the same expression that installs it; the two panels added below are
        // registered under the names the listeners pass to card.show.
        signalPanelHole.setLayout(card = new CardLayout());
        Panel signalPanel = new Panel();
        signalPanel.setLayout(new GridLayout(2, 1));
        Panel signalPanelTop = new Panel();
        signalPanelTop.setLayout(new BorderLayout());
        signal1 = new BorderPanel("Select first signal:");
        signalPanelTop.add("Center", signal1);
        signal1.setLayout(new BorderLayout());
        signal1.setColor(Color.black);
        signal1Random = new Checkbox("Random signal", false);
        signal1Random.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // While random is ticked the list is disabled; unticking selects entry 0 again so
                // Insert reads a concrete selection.
                if (signal1Random.getState()) {
                    signal1List.setEnabled(false);
                    signal1List.select(-1);
                } else {
                    signal1List.setEnabled(true);
                    signal1List.select(0);
                }
            }
        });
        Panel signal1randPanel = new Panel();
        signal1randPanel.setLayout(new BorderLayout());
        signal1randPanel.add("West", new Panel());
        signal1randPanel.add("Center", signal1Random);
        signal1.add("North", signal1randPanel);
        signal1List = new List();
        // Each conn element must be a String or the cast throws ClassCastException; all three
        // lists get the same entries in the same order.
        for (int i = 0; i < conn.length; i++) {
            signal1List.add((String) conn[i]);
        }
        // Starts with the first connection selected, so Insert has a value without any click.
        signal1List.select(0);
        signal1.add("Center", signal1List);
        Panel signalPanelBottom = new Panel();
        signalPanelBottom.setLayout(new BorderLayout());
        signal2 = new BorderPanel("Select second signal:");
        signalPanelBottom.add("Center", signal2);
        signal2.setLayout(new BorderLayout());
        signal2.setColor(Color.black);
        signal2Random = new Checkbox("Random signal", false);
        signal2Random.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (signal2Random.getState()) {
                    signal2List.setEnabled(false);
                    signal2List.select(-1);
                } else {
                    signal2List.setEnabled(true);
                    signal2List.select(0);
                }
            }
        });
        Panel signal2randPanel = new Panel();
        signal2randPanel.setLayout(new BorderLayout());
        signal2randPanel.add("West", new Panel());
        signal2randPanel.add("Center", signal2Random);
        signal2.add("North", signal2randPanel);
        signal2List = new List();
        for (int i = 0; i < conn.length; i++) {
            signal2List.add((String) conn[i]);
        }
        signal2List.select(0);
        signal2.add("Center", signal2List);
        signalPanel.add(signalPanelTop);
        signalPanel.add(signalPanelBottom);
        // Registered under "Two signals", the name the short-fault listeners show.
        signalPanelHole.add(signalPanel, "Two signals");
        Panel signalPanel2 = new Panel();
        signalPanel2.setLayout(new BorderLayout());
        signal = new BorderPanel("Select signal:");
        signal.setLayout(new BorderLayout());
        signal.setColor(Color.black);
        signalRandom = new Checkbox("Random signal", false);
        signalRandom.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (signalRandom.getState()) {
                    signalList.setEnabled(false);
                    signalList.select(-1);
                } else {
                    signalList.setEnabled(true);
                    signalList.select(0);
                }
            }
        });
        Panel signalrandPanel = new Panel();
        signalrandPanel.setLayout(new BorderLayout());
        signalrandPanel.add("West", new Panel());
        signalrandPanel.add("Center", signalRandom);
        signal.add("North", signalrandPanel);
        signalList = new List();
        for (int i = 0; i < conn.length; i++) {
            signalList.add((String) conn[i]);
        }
        signalList.select(0);
        signal.add("Center", signalList);
        signalPanel2.add(signal);
        // Registered under "One signal", the name the stuck-at listeners and the end of the
        // constructor show.
        signalPanelHole.add(signalPanel2, "One signal");
        faultAlignPanel.add("Center", faultPanel);
        faultAlignPanel.add("East", new Panel());
        brd.add(faultAlignPanel);
        brd.add(signalPanelHole);
        add("Center", align);
        // Closing the window cancels, as Close does.
        addWindowListener(new WindowListener() {
            public void windowActivated(WindowEvent e) {
            }

            public void windowClosed(WindowEvent e) {
            }

            public void windowClosing(WindowEvent e) {
                faultsignal1 = "";
                setVisible(false);
            }

            public void windowDeactivated(WindowEvent e) {
            }

            public void windowDeiconified(WindowEvent e) {
            }

            public void windowIconified(WindowEvent e) {
            }

            public void windowOpened(WindowEvent e) {
            }
        });
        // Moves the radio selection from wiredRand back to stuckAtOne and shows the matching
        // one-signal card, so the initial view and state agree.
        stuckAtOne.setEnabled(true);
        stuckAtOne.setState(true);
        stuckAtZero.setEnabled(true);
        stuckAtRand.setEnabled(true);
        wiredAND.setEnabled(true);
        wiredOR.setEnabled(true);
        wiredDominant.setEnabled(true);
        wiredRand.setEnabled(true);
        signal1Random.setEnabled(true);
        signal1List.setEnabled(true);
        signal2Random.setEnabled(true);
        signal2List.setEnabled(true);
        card.show(signalPanelHole, "One signal");
        // Blocks here while the modal dialog is open; the constructor returns only after Insert,
        // Close or the close box hides it.
        show();     // показываем диалоговое окно по центру экрана
    }
}
