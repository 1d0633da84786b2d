/*
 * Shows one supply's inventory levels as a list with a header row at position 0, one details row
 * per level and a footer row at the last position holding the totals. getItemViewType maps a
 * position to a row type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills the details and footer rows; the header has nothing to bind. The row count is the list
 * size plus two, so a null or empty list still shows the header and footer. The details and footer
 * holders are inner classes that read the adapter's inventoryLevels directly, and getList hands
 * out that same list.
 */
package com.selbeto.ascora.supply.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.components.AscDecimal;
import com.db.entities.InventoryLevel;
import com.db.entities.StockLocation;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class SupplyInventoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes that getItemViewType returns and onCreateViewHolder matches to a layout.
     */
    private final int HEADER_VIEW = 0;
    private final int FOOTER_VIEW = 1;
    private final int DETAILS_VIEW = 2;
    private MainActivity activity;
    /**
     * May be null; getItemCount and the footer treat null as an empty list, and getList replaces
     * it with an empty LinkedList.
     */
    private List<InventoryLevel> inventoryLevels;

    SupplyInventoryAdapter(List<InventoryLevel> inventoryLevels, MainActivity activity) {
        this.activity = activity;
        this.inventoryLevels = inventoryLevels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            View v = LayoutInflater.from(activity).inflate(R.layout.stock_level_header_cell, parent, false);
            return new InventoryHeaderViewHolder(v);
        } else if (viewType == DETAILS_VIEW) {
            View v = LayoutInflater.from(activity).inflate(R.layout.stock_level_details_cell, parent, false);
            return new InventoryDetailsViewHolder(v);
        } else if (viewType == FOOTER_VIEW) {
            View v = LayoutInflater.from(activity).inflate(R.layout.stock_level_footer_cell, parent, false);
            return new InventoryFooterViewHolder(v);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.stock_level_footer_cell, parent, false);
            return new InventoryFooterViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows are never bound because they show no data.
        if (holder instanceof InventoryFooterViewHolder) {
            ((InventoryFooterViewHolder) holder).bindView();
        }
        if (holder instanceof InventoryDetailsViewHolder) {
            ((InventoryDetailsViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and footer; with a null list the count is 2, giving
        // position 0 as header and position 1 as footer.
        if (inventoryLevels == null) {
            return 2;
        } else {
            return inventoryLevels.size() + 2;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id; the fragment turns on stable ids, which rely on this.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so with three levels the count is 5: position 0 is the
        // header, 4 is the footer and 1 to 3 are details rows.
        if (position == 0) return HEADER_VIEW;
        else if (position == getItemCount() - 1) return FOOTER_VIEW;
        return DETAILS_VIEW;
    }

    /**
     * Creates and stores an empty list when none is set, so callers that add to the returned list
     * change the list the adapter reads.
     */
    List<InventoryLevel> getList() {
        if (inventoryLevels == null) {
            inventoryLevels = new LinkedList<>();
        }
        return inventoryLevels;
    }

    class InventoryHeaderViewHolder extends RecyclerView.ViewHolder {
        InventoryHeaderViewHolder(View v) {
            super(v);
        }
    }

    class InventoryFooterViewHolder extends RecyclerView.ViewHolder {
        private TextView onHand;
        private TextView reorderLevel;

        InventoryFooterViewHolder(@NonNull View itemView) {
            super(itemView);
            this.onHand = itemView.findViewById(R.id.on_hand);
            this.reorderLevel = itemView.findViewById(R.id.reorder_level);
        }

        /**
         * Totals come from the level list, using the same values the details rows display.
         */
        void bindView() {
            // Each value goes through the same AscDecimal strip and plain-string step as a details
            // row before it is added; on-hand values of 2.50 and 1.5 become 2.5 and 1.5 and sum to
            // 4.0, which shows as "4".
            BigDecimal totalReorderLevel = new BigDecimal("0");
            BigDecimal totalOnHand = new BigDecimal("0");
            if (inventoryLevels != null) {
                for (InventoryLevel level : inventoryLevels) {
                    totalOnHand = totalOnHand.add(new BigDecimal(new AscDecimal(level.getStockOnHand()).stripTrailingZeros().toPlainString()));
                    totalReorderLevel = totalReorderLevel.add(new BigDecimal(new AscDecimal(level.getSafeReorderLevel()).stripTrailingZeros().toPlainString()));
                }
            }
            this.onHand.setText(totalOnHand.stripTrailingZeros().toPlainString());
            this.reorderLevel.setText(totalReorderLevel.stripTrailingZeros().toPlainString());
        }
    }


    class InventoryDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView stockLocationName;
        private TextView stockOnHand;
        private TextView reorderLevel;

        InventoryDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            this.stockLocationName = itemView.findViewById(R.id.stock_location_name);
            this.stockOnHand = itemView.findViewById(R.id.on_hand);
            this.reorderLevel = itemView.findViewById(R.id.reorder_level);
        }

        void bindView(int position) {
            // Subtracting one skips the header row, so position 1 shows the first level.
            InventoryLevel inventoryLevel = inventoryLevels.get(position - 1);
            StockLocation stockLocation = AscoraApp.getStockLocationApi().getStockLocation(inventoryLevel.getStockLocationID());
            // A level whose location is not found shows a blank name.
            this.stockLocationName.setText(stockLocation == null ? "" : stockLocation.getName());
            this.stockOnHand.setText(new AscDecimal(inventoryLevel.getStockOnHand()).stripTrailingZeros().toPlainString());
            this.reorderLevel.setText(new AscDecimal(inventoryLevel.getSafeReorderLevel()).stripTrailingZeros().toPlainString());
        }
    }
}
