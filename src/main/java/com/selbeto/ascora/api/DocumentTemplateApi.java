/*
 * Reports whether document templates of a type exist, lists them, or loads one by id from the
 * local greenDAO database, skipping archived rows in the type queries.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.db_helpers.DocumentTemplateType;
import com.db.entities.DocumentTemplate;
import com.db.entities.DocumentTemplateDao;

import java.util.List;

public class DocumentTemplateApi {

    /**
     * For invoices, the answer comes from the size of the invoice API's template list. Every other
     * type counts non-archived rows whose template type equals the enum's getValue().
     */
    public boolean doDocumentTemplatesExist(DocumentTemplateType documentTemplateType) {

        if (documentTemplateType == DocumentTemplateType.Invoice) {
            return AscoraApp.getInvoiceApi().getInvoiceDocumentTemplates().size() > 0;
        } else {
            long count = AscoraApp.getDaoSession().getDocumentTemplateDao().queryBuilder()
                    .where(DocumentTemplateDao.Properties.Archived.eq(false),
                            DocumentTemplateDao.Properties.TemplateType.eq(documentTemplateType.getValue())).count();

            return count > 0;
        }
    }

    /**
     * Results are sorted by name ascending. No match gives an empty list, not null.
     */
    public List<DocumentTemplate> getDocumentTemplates(DocumentTemplateType documentTemplateType) {
        return AscoraApp.getDaoSession().getDocumentTemplateDao().queryBuilder()
                .where(DocumentTemplateDao.Properties.Archived.eq(false),
                        DocumentTemplateDao.Properties.TemplateType.eq(documentTemplateType.getValue()))
                .orderAsc(DocumentTemplateDao.Properties.Name)
                .list();
    }

    /**
     * This is a primary-key load, which in greenDAO returns null when no row has that id.
     */
    public DocumentTemplate getDocumentTemplate(String id) {
        return AscoraApp.getDaoSession().getDocumentTemplateDao().load(id);
    }
}
