/*
 * A contextual action bar callback for lists of checkable items. Once the framework calls
 * onCreateActionMode, the mode and its inflated menu are kept. Each later setSelectedItems call
 * then updates the title and the visibility of the edit and remove buttons; before that call, it
 * only stores the list. Remove passes the whole selection to the listener, and edit passes its
 * first item. Either one then finishes the mode, and the finish reaches the listener through
 * onDestroyActionMode.
 */
package com.selbeto.ascora.ascobjects;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.selbeto.ascora.R;
import com.db.entities.InvoiceCalloutFee;
import com.db.entities.InvoiceKit;
import com.db.entities.InvoiceLabourItem;
import com.db.entities.InvoiceSupply;
import com.db.entities.JobCalloutFee;
import com.db.entities.JobKitLabourItem;
import com.db.entities.JobKitSupply;
import com.db.entities.KitLabourItem;
import com.db.entities.KitSupply;
import com.db.entities.QuotationCalloutFee;
import com.db.entities.QuotationKitLabourItem;
import com.db.entities.QuotationKitSupply;
import com.db.entities.QuotationLabourItem;

import java.util.List;

public class AscActionMode implements ActionMode.Callback {
    private List<AscCheckable> selectedItems;
    /**
     * The menu is always asc_menu, which must contain the edit_btn and remove_btn items that
     * setSelectedItems looks up.
     */
    private int menuResource = R.menu.asc_menu;
    private Menu menu;
    private Listener listener;
    private boolean showEditBtn;
    private boolean showDeleteBtn;
    private ActionMode actionMode;

    public AscActionMode(boolean showEditBtn, boolean showDeleteBtn, Listener listener) {
        this.listener = listener;
        this.showEditBtn = showEditBtn;
        this.showDeleteBtn = showDeleteBtn;
    }

    /**
     * The title counts the selection, for example "1 item" or "3 items". Edit is shown only when
     * it is enabled, exactly one item is selected and that item is not one of the listed types.
     * Remove depends only on its flag.
     */
    public void setSelectedItems(List<AscCheckable> selectedItems) {
        this.selectedItems = selectedItems;

        if (actionMode != null) {
            actionMode.setTitle(selectedItems.size() > 1 ? selectedItems.size() + " items" : selectedItems.size() + " item");
            // these item types cannot be edited from the action mode
            boolean nonEditable = selectedItems.size() == 1 && ((selectedItems.get(0) instanceof QuotationCalloutFee ||
                    selectedItems.get(0) instanceof QuotationLabourItem ||
                    selectedItems.get(0) instanceof JobCalloutFee ||
                    selectedItems.get(0) instanceof JobKitSupply ||
                    selectedItems.get(0) instanceof InvoiceSupply ||
                    selectedItems.get(0) instanceof InvoiceKit ||
                    selectedItems.get(0) instanceof InvoiceLabourItem ||
                    selectedItems.get(0) instanceof InvoiceCalloutFee ||
                    selectedItems.get(0) instanceof JobKitLabourItem ||
                    selectedItems.get(0) instanceof QuotationKitSupply ||
                    selectedItems.get(0) instanceof QuotationKitLabourItem ||
                    selectedItems.get(0) instanceof KitSupply ||
                    selectedItems.get(0) instanceof KitLabourItem));
            menu.findItem(R.id.edit_btn).setVisible(showEditBtn && selectedItems.size() == 1 && !nonEditable);
            menu.findItem(R.id.remove_btn).setVisible(showDeleteBtn);
        }
    }

    /**
     * Takes effect at the next setSelectedItems call, because visibility is applied only there.
     */
    public void setShowEditBtn(boolean showEditBtn) {
        this.showEditBtn = showEditBtn;
    }

    public void setShowDeleteBtn(boolean showDeleteBtn) {
        this.showDeleteBtn = showDeleteBtn;
    }


    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(menuResource, menu);
        this.actionMode = actionMode;
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed here; visibility is set
        // directly in setSelectedItems.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.remove_btn:
                listener.onRemoveItem(this.selectedItems);
                break;
            case R.id.edit_btn:
                // Edit acts on the first selected item and does nothing when the selection is
                // empty.
                if (this.selectedItems.size() != 0) {
                    listener.onEditItem(this.selectedItems.get(0));
                }
                break;
            default:
                return false;
        }
        // Finishing the mode makes the framework call onDestroyActionMode, so listener.onDestroy
        // follows each handled click.
        actionMode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        listener.onDestroy();
    }

    public interface Listener {
        public void onRemoveItem(List<AscCheckable> list);

        public void onEditItem(AscCheckable ascCheckable);

        public void onDestroy();
    }
}
