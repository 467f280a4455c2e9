/*
 * Builds a modal dialog that lists chip types from the caller's map and previews the selected type
 * on a private Board holding one chip. From that dialog the user can add, edit or delete chip
 * types. The list, the preview board's map and the caller's map are kept in step. Deleting a type
 * also drops it from one of the four edit menus and from inChipMenu. Types used by chips of the
 * current board are gathered in denied_chips and cannot be deleted.
 */
package GalmeTia;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import util.Arrays;
import util.HashMap;

/**
Class for viewing chip library TAG Designer and chips using in current TAG Designer.
 */
public class ChipLibraryViewer extends Dialog {

  ScrollPane chipPanel;
  Board board;
  List chipList;
  /**
   * Keys are the chip types used by chips of the current board; the values are unused empty
   * strings. It is filled once in the constructor and checked before each deletion.
   */
  HashMap denied_chips;

  public final Menu editEditChipTI; //BSDL
  public final Menu editEditChipLab; //BSDL
  public final Menu editEditChipOther; //BSDL
  public final Menu editEditChipCust; //BSDL

  /**
   * Keyed by chip type; deleting a type removes its entry here.
   */
  public final HashMap inChipMenu;

  /**
   * Rebuilds the preview board with a single chip named "test_chip" of the selected type and does
   * nothing when no entry is selected. A ChipException is only printed, so endBoard and the
   * relayout still run.
   */
  private void load() {
    if (chipList.getSelectedItem() != null) {
      board.beginBoard(true);
      try {
        board.createChip("test_chip", chipList.getSelectedItem(),  true);
      }
      catch (ChipException e) {
        System.out.println(e.getMessage());
      }
      board.endBoard();
      // Relayouts the scroll pane so it picks up the rebuilt board's size.
      chipPanel.invalidate();
      chipPanel.validate();
      chipPanel.doLayout();
    }
  }

  /**
  Basic constructor.
  @param owner parent Frame
  @param fl Chip file loader
  @param bsdls HashMap of all loaded chips in current TAG Designer
  @param _editEditChipTI menu item for editing ti chips
  @param _editEditChipLab menu item for editing labs
  @param _editEditChipOther menu item for editing other chips
  @param _editEditChipCust menu item for editing custom chips
  @param _inChipMenu HashMap of components of all graphical chip menu items
   */
  public ChipLibraryViewer(Frame owner, FileLoader fl, HashMap bsdls, HashMap curr_chips, Menu _editEditChipTI, Menu _editEditChipLab, Menu _editEditChipOther, Menu _editEditChipCust, HashMap _inChipMenu) {
    // The third argument makes the dialog modal.
    super(owner, "Chip Library Viewer", true);

    editEditChipTI = _editEditChipTI;
    editEditChipLab = _editEditChipLab;
    editEditChipCust = _editEditChipCust;
    editEditChipOther = _editEditChipOther;

    inChipMenu = _inChipMenu;

    // For an 800x600 owner this gives a 450x400 dialog, which the next line centres over the
    // owner.
    setSize(owner.getSize().width / 2 + 50, owner.getSize().height / 2 + 100);
    setLocation(owner.getLocation().x + owner.getSize().width / 2 - getSize().width / 2, owner.getLocation().y + owner.getSize().height / 2 - getSize().height / 2);
    setLayout(new BorderLayout());

    chipPanel = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
    chipList = new List();
    // Every selection change rebuilds the preview.
    chipList.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        load();
      }
    });

    board = new Board(fl, new State());

    Panel list_butt = new Panel();
    Panel opbutt = new Panel();
    opbutt.setLayout(new GridLayout(1, 4));
    Panel butt = new Panel();
    butt.setLayout(new BorderLayout());

    Button addChip = new Button("Add new chip...");
        addChip.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            try {
              InputBox ib = new InputBox(owner, "New chip type", "Type:");
              ib.setVisible(true);
              // An empty type ends the action through the empty catch below, leaving the list and
              // the maps unchanged.
              if (ib.getText().equals(""))
                throw new Exception();

              // Types are upper-cased, so "sn74x" and "SN74X" name the same entry.
              String bsdl = ib.getText().toUpperCase();

              // An unknown type is loaded through the loader and listed first, so it exists while
              // it is being edited.
              if (!bsdls.containsKey(bsdl)) {
                board.bsdls.put(bsdl, fl.loadBSDL(bsdl, false, false));
                chipList.add(bsdl);
              }
              BSDLContainer bsdlcont = (BSDLContainer) board.bsdls.get(bsdl);

              // A container without a description is opened for editing.
              if (bsdlcont.description == null) board.loader.editBSDL(bsdl, bsdlcont);
              
              // If it still has no description after editing, the type is removed from the map and
              // the list again.
              if (bsdlcont.description == null) {
                board.bsdls.remove(bsdl);
                chipList.remove(bsdl);
              } else {

                if (!bsdls.containsKey(bsdl)) {
                  bsdls.put(bsdl, bsdlcont);
                  chipList.add(bsdl);
                }
                // The type is loaded once more through the loader; the returned container is not
                // stored.
                fl.loadBSDL(bsdl, false, false);

                // Selects the type's list entry and previews it.
                String[] types = chipList.getItems();
                // Selects each list entry equal to the type before previewing it.
                for (int i = 0; i < types.length; i++)
                  if (types[i].equals(bsdl)) chipList.select(i);
                load();
              }
            }
            catch (Exception e) {}
          }
        });

    Button editChip = new Button("Edit chip");
    editChip.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (chipList.getSelectedItem() != null) {
          String bsdl = chipList.getSelectedItem();
          BSDLContainer cont = (BSDLContainer) board.bsdls.get(bsdl);
          // Opens an editor on the selected type's container, then rebuilds the preview.
          new BSDLEditor(owner, bsdl, cont, false);
          load();
        }
      }
    });

    Button delChip = new Button("Delete chip");
    delChip.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (chipList.getSelectedItem() != null) {
          String bsdl = chipList.getSelectedItem();
          // Only types in the caller's map can be deleted; a type in denied_chips only gets the
          // message box below.
          if (bsdls.containsKey(bsdl)) {
            if (!denied_chips.containsKey(bsdl)) {
              board.bsdls.remove(bsdl);
              // The item is created only for its label, which is the type name.
              MenuItem menu = new MenuItem(bsdl);
              int mi;
              // The type chooses the menu: D1 to D10 use the lab menu, an "SN74" prefix the TI
              // menu, HZ999 and XC95108PC84 the other menu, and any other type the custom menu.
              // The non-short-circuit | evaluates every equals but gives the same result as ||.
              if (bsdl.equals("D1") | bsdl.equals("D2") | bsdl.equals("D3") | bsdl.equals("D4") | bsdl.equals("D5") | bsdl.equals("D6") | bsdl.equals("D7") | bsdl.equals("D8") | bsdl.equals("D9") | bsdl.equals("D10")) {
                mi = -1;
                // Each scan stops at the first item whose label equals the type; with no match, mi
                // ends equal to the menu's item count.
                do {
                  mi++;
                } while ((mi < editEditChipLab.getItemCount()) && (!editEditChipLab.getItem(mi).getLabel().equals(menu.getLabel())));
                editEditChipLab.remove(mi);
              } else if (bsdl.startsWith("SN74")) {
                mi = -1;
                do {
                  mi++;
                } while ((mi < editEditChipTI.getItemCount()) && (!editEditChipTI.getItem(mi).getLabel().equals(menu.getLabel())));
                editEditChipTI.remove(mi);
              } else if (bsdl.equals("HZ999") | bsdl.equals("XC95108PC84")) {
                mi = -1;
                do {
                  mi++;
                } while ((mi < editEditChipOther.getItemCount()) && (!editEditChipOther.getItem(mi).getLabel().equals(menu.getLabel())));
                editEditChipOther.remove(mi);
              } else {
                mi = -1;
                do {
                  mi++;
                } while ((mi < editEditChipCust.getItemCount()) && (!editEditChipCust.getItem(mi).getLabel().equals(menu.getLabel())));
                editEditChipCust.remove(mi);
              }
              inChipMenu.remove(bsdl);
              int index;
              // After removal the previous entry is selected: removing index 3 selects index 2,
              // and removing index 0 selects the new first entry, because index is set to 1.
              if (chipList.getSelectedIndex() > 0)
                index = chipList.getSelectedIndex();
              else
                index = 1;
              chipList.remove(chipList.getSelectedItem());
              if (chipList.getItemCount() > 0) {
                chipList.select(index - 1);
                load();
              } else {
                // With the list empty, an empty begin/end pass clears the preview.
                board.beginBoard(true);
                board.endBoard();
                chipPanel.invalidate();
                chipPanel.validate();
                chipPanel.doLayout();
              }
            } else {
              new MessageBox(owner, "Access denied", "It is not available to delete BSDL file of '" + chipList.getSelectedItem() + "', because it is used in current board.");
            }
          }
        }
      }
    });

    Button exit = new Button("Exit");
    exit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        setVisible(false);
      }
    });

    denied_chips = new HashMap();

    // Every key of the caller's map becomes one list entry, in the order the sort leaves them.
    Object[] arr = bsdls.keySet().toArray();
    Arrays.sort(arr);
    for (int i = 0; i < arr.length; i++) {
      chipList.add((String) arr[i]);
    }

    // Records each chip type present on the current board; the containsKey check skips repeated
    // types.
    arr = curr_chips.keySet().toArray();
    for (int i = 0; i < arr.length; i++) {
      if (!denied_chips.containsKey(((Chip) curr_chips.get(arr[i])).type)) {
        denied_chips.put(((Chip) curr_chips.get(arr[i])).type, "");
      }
    }

    // The preview board now holds the caller's map object itself, so puts and removes through
    // board.bsdls change bsdls as well.
    board.bsdls = bsdls;
    board.scroll = chipPanel;

    // The first entry is previewed when the map is not empty.
    if (!board.bsdls.isEmpty()) {
      chipList.select(0);
      load();
    }

    // The board goes into the scroll pane after the first preview has been built.
    chipPanel.add(board);

    list_butt.setLayout(new BorderLayout());

    opbutt.add(addChip);
    opbutt.add(editChip);
    opbutt.add(delChip);
    butt.add("Center", opbutt);
    butt.add("East", exit);

    list_butt.add("Center", chipList);
    list_butt.add("South", butt);

    add("Center", chipPanel);
    add("East", list_butt);

    chipPanel.invalidate();
    chipPanel.validate();
    chipPanel.doLayout();
    board.setVisible(true);

    addWindowListener(new WindowListener() {
      public void windowActivated(WindowEvent e) {}
      public void windowClosed(WindowEvent e) {}
      // Closing the window only hides the dialog, the same as the Exit button.
      public void windowClosing(WindowEvent e) {
        setVisible(false);
      }
      public void windowDeactivated(WindowEvent e) {}
      public void windowDeiconified(WindowEvent e) {}
      public void windowIconified(WindowEvent e) {}
      public void windowOpened(WindowEvent e) {}
    });
  }
}
