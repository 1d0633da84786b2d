/*
 * Bottom sheet that lets the user pick one document template for a job, quotation or invoice and
 * passes the chosen template ID to the caller. newInstance supplies the callback and entity type;
 * without them, as after framework recreation, onViewCreated dismisses. updateView loads the
 * templates for the entity type and fills the spinner from a name list kept in the same order. It
 * preselects the default template for invoices and records the ID whenever the spinner selection
 * changes. The process button only calls back once isValid sees an ID.
 */
package com.selbeto.ascora.ascobjects;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.db_helpers.DocumentTemplateType;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.DocumentTemplate;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.LinkedList;
import java.util.List;

public class GenerateDocumentTemplateDialog extends BottomSheetDialogFragment {

    public interface Callback {
        void onProcess(String documentTemplateID);
    }

    private Callback callback;

    private Button cancelBtn;
    private Spinner documentSpinner;
    private Button processBtn;
    /**
     * Kept in step with documentTemplates index by index, so a spinner position selects the
     * template at the same index.
     */
    private List<String> documentTemplateNames = new LinkedList<>();
    private List<DocumentTemplate> documentTemplates;
    /**
     * Stays null until the spinner reports a selection.
     */
    private String documentTemplateID = null;
    private EntityType entityType;


    public static GenerateDocumentTemplateDialog newInstance(
            Callback callback,
            EntityType entityType) {
        return new GenerateDocumentTemplateDialog(callback, entityType);
    }

    public GenerateDocumentTemplateDialog() {
    }

    private GenerateDocumentTemplateDialog(Callback callback, EntityType entityType){
        this.entityType = entityType;
        this.callback = callback;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the sheet do not close it; the buttons do.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.generate_job_dialog, container, false);

        cancelBtn = (Button) v.findViewById(R.id.cancel_btn);
        documentSpinner = (Spinner) v.findViewById(R.id.document_spinner);
        processBtn = (Button) v.findViewById(R.id.process_btn);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (callback == null || entityType == null) {
            // Recreated by the framework without its callback, so it cannot be used.
            dismiss();
            return;
        }
        updateView();
    }

    /**
     * Warns with a toast and moves focus to the spinner when no template ID is held.
     */
    private boolean isValid() {
        if (documentTemplateID == null || documentTemplateID.isEmpty()) {
            Toast.makeText(getContext(), "Please select a Document Template", Toast.LENGTH_LONG).show();
            documentSpinner.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Index of the template whose ID matches the stored default invoice template, found by linear
     * search; 0, the first template, when none matches, e.g. IDs [a, b, c] with default b give 1.
     */
    private int getInvoiceDefault() {
        String invoiceDefaultID = AscoraApp.getMetaDataApi().getDefaultInvoiceTemplateID();

        for (int i = 0; i < documentTemplates.size(); i++) {
            if (AscUtils.equals(documentTemplates.get(i).getDocumentTemplateID(), invoiceDefaultID)) {
                return i;
            }
        }

        return 0;
    }

    private void updateView() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        processBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    callback.onProcess(documentTemplateID);
                    dismiss();
                }
            }
        });

        updateDocumentTemplateList();

        if (getContext() == null) {
            dismiss();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, documentTemplateNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        documentSpinner.setAdapter(adapter);

        // Only invoices are preselected; other types start at the spinner's first item.
        if (entityType == EntityType.INVOICE) {
            documentSpinner.setSelection(getInvoiceDefault());
        }

        // A Spinner reports its initial selection once laid out, so documentTemplateID is filled
        // even if the user never changes it.
        documentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into documentTemplates because the names were built in
                // the same order.
                documentTemplateID = documentTemplates.get(position).getDocumentTemplateID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void updateDocumentTemplateList() {
        if (entityType == EntityType.JOB) {
            // Job templates are followed by equipment record and then equipment defect record
            // templates, appended to the list returned by the first query.
            documentTemplates = AscoraApp.getDocumentTemplateApi().getDocumentTemplates(DocumentTemplateType.Job);
            documentTemplates.addAll(AscoraApp.getDocumentTemplateApi().getDocumentTemplates(DocumentTemplateType.EquipmentRecord));
            documentTemplates.addAll(AscoraApp.getDocumentTemplateApi().getDocumentTemplates(DocumentTemplateType.EquipmentDefectRecord));
        } else if (entityType == EntityType.QUOTATION) {
            documentTemplates = AscoraApp.getDocumentTemplateApi().getDocumentTemplates(DocumentTemplateType.Quotation);
        } else if(entityType == EntityType.INVOICE) {
            documentTemplates = AscoraApp.getInvoiceApi().getInvoiceDocumentTemplates();
        }

        // Cleared before refill so repeated calls do not duplicate names.
        documentTemplateNames.clear();

        for (DocumentTemplate dt : documentTemplates) {
            documentTemplateNames.add(dt.getName());
        }
    }
}
