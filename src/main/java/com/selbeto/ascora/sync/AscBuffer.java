/*
 * Keeps objects under string keys in a HashMap for sync work. Before a value is stored, Job,
 * JobSupply and JobLabourItem objects have their total and tax string fields refreshed from their
 * computed values. Reading a Job leaves it in the map, while any other value is removed when it is
 * read, so it can be taken only once.
 */
package com.selbeto.ascora.sync;

import com.selbeto.ascora.utils.AscCalc;
import com.db.entities.Job;
import com.db.entities.JobLabourItem;
import com.db.entities.JobSupply;

import java.util.HashMap;
import java.util.Map;

public class AscBuffer {
    private Map<String, Object> buffer;

    public AscBuffer() {
        buffer = new HashMap<>();
    }

    public void addToBuffer(String key, Object value) {
        if (value instanceof Job) {
            Job job = (Job) value;
            // Fixed-price jobs keep their stored totals; other jobs take the counted totals.
            if (!job.isFixedPrice()) {
                job.setTotalTax(job.getCountedTotalTaxFormatted());
                job.setTotalAmountExTax(job.getCountedTotalExTaxFormatted());
            }
        } else if (value instanceof JobSupply) {
            JobSupply supply = (JobSupply) value;
            // Formats both amounts with AscCalc's six-decimal-place format.
            supply.setTotalAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(supply.getTotalExTax()));
            supply.setTotalTax(AscCalc.FMT_6_DEC_PLACE.format(supply.getTax()));
        } else if (value instanceof JobLabourItem) {
            JobLabourItem item = (JobLabourItem) value;
            item.setTotalAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(item.getCountedTotalExTax()));
            item.setTotalTax(AscCalc.FMT_6_DEC_PLACE.format(item.getCountedTax()));
        }

        // Putting a value under an existing key replaces the earlier value.
        buffer.put(key, value);
    }

    public Map<String, Object> getMap() {
        // Returns the backing map itself, so changes made through it change the buffer.
        return buffer;
    }

    public Object getFromBuffer(String key) {
        Object value = buffer.get(key);
        if (value instanceof Job) {
            return value;
        } else {
            // remove returns the stored value, or null when the key is absent.
            return buffer.remove(key);
        }
    }

}
