/*
 * Provides customer lookups, creation and saving against the local database, plus address helpers.
 * It also loads customers, and the quotations linked to a customer, in the background. A server
 * request produces a customer PDF for emailing. List loads run on the shared thread pool and
 * report through the listener interfaces declared at the end. generatePdfFile builds its JSON body
 * from the customer ID, recipients, subject and message, and hands the returned bytes straight to
 * its listener.
 */
package com.selbeto.ascora.api;

import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.EmailRecipient;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.models.SelectionModel;
import com.selbeto.ascora.sync.AscBinaryRequest;
import com.selbeto.ascora.sync.TransmittingProvider;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Customer;
import com.db.entities.CustomerDao;
import com.db.entities.Quotation;
import com.db.entities.QuotationDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerApi {
    /**
     * Returns an empty string when no customer matches, unlike getCustomerTitleFromID, which
     * returns null in that case.
     */
    public String getCustomerName(String customerID){
        Customer customer = getCustomer(customerID);
        if(customer == null)
            return "";
        else
            return customer.getCustomerName();
    }

    /**
     * A blank ID yields New plus the translated singular customer term. A non-blank ID with no
     * stored customer yields null.
     */
    public String getCustomerTitleFromID(String customerID){
        if(AscUtils.isBlank(customerID)){
            return "New " + AscoraApp.getTranslationApi().getCustomerSingle();
        }

        Customer customer = getCustomer(customerID);

        if(customer != null){
            return customer.getCustomerName();
        } else {
            return null;
        }

    }

    /**
     * The request is queued immediately. Success passes the raw response bytes to the listener,
     * and failure passes the Volley error message.
     */
    public void generatePdfFile(String customerID,
                                List<EmailRecipient> recipients,
                                PdfGeneratorListener listener,
                                String subject,
                                String messageBody){

        AscBinaryRequest request = new AscBinaryRequest(
            Request.Method.POST,
            com.selbeto.ascora.utils.ApiAddress.GENERATE_CUSTOMER_EMAIL,
            getRequestJson(customerID, recipients, subject, messageBody).toString(),
            new Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    LogAsc.d("PDF_RESPONSE $response");
                    listener.onSuccess(response);

                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogAsc.d("PDF_RESPONSE ERROR $error");
                    listener.onError(error.getMessage());
                }
            }
        );

        TransmittingProvider.getInstance().addToRequestQueue(request);
    }

    /**
     * A null or empty list gives an empty array. If putting a field fails, the partly filled
     * recipient object is still added.
     */
    private JSONArray generateRecipients(List<EmailRecipient> recipients){
        if(recipients == null || recipients.isEmpty())
            return new JSONArray();

        JSONArray recipientsArray = new JSONArray();

        for (EmailRecipient recipient : recipients){
            JSONObject jObj = new JSONObject();
            try {
                jObj.put("firstName", recipient.getFirstName());
                jObj.put("email", recipient.getEmail());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            recipientsArray.put(jObj);
        }
        return recipientsArray;
    }

    /**
     * On a JSON failure, the object is returned with whatever keys were set before the failure.
     * entityType is always the literal Customer, and entityID carries the customer ID.
     */
    private JSONObject getRequestJson(String customerID,
                                      List<EmailRecipient> recipients,
                                      String subject,
                                      String messageBody){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", AscoraApp.getOrLoadUserId());
            jsonObject.put("recipients", generateRecipients(recipients));
            jsonObject.put("subject", subject);
            jsonObject.put("messageBody", messageBody);
            jsonObject.put("entityID", customerID);
            jsonObject.put("entityType", "Customer");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public Customer getCustomer(String customerID){
        return AscoraApp.getDaoSession().getCustomerDao().load(customerID);
    }

    /**
     * Builds the customer in memory only, with a fresh ID, not archived, and stamped with creator
     * and time. Nothing is stored here; callers persist it, for example with saveCustomer.
     */
    public Customer createNewCustomer(){
        Customer customer = new Customer(UUIDGenerator.generate());
        customer.setArchived(false);
        customer.setCreatedOn(new Date());
        customer.setCreatedBy(AscoraApp.getCachedUserId());
        return customer;
    }

    /**
     * The customer ID and listener travel as task parameters and are read back by index, so their
     * order in executeOnExecutor must match the casts in doInBackground. The query runs off the UI
     * thread. onPostExecute reports success, or reports an error only when the result is null.
     */
    public void getAllQuotationsForCustomer(String customerID, final BookingApi.BookingLoadingListener listener){
       new AsyncTask<Object, List<IAscBooking>, List<IAscBooking>>(){

           private String customerID;
           private BookingApi.BookingLoadingListener listener;

           @Override
           protected List<IAscBooking> doInBackground(Object... strings) {
               customerID = (String) strings[0];
               listener = (BookingApi.BookingLoadingListener) strings[1];
               return getAllQuotations(customerID);
           }

           @Override
           protected void onPostExecute(List<IAscBooking> quotations) {
               super.onPostExecute(quotations);
               if(quotations != null){
                   listener.onSuccess(quotations);
               } else {
                   listener.onError("Could not download bookings");
               }
           }
       }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, customerID, listener);
    }

    private List<IAscBooking> getAllQuotations(String customerID){

        // Clearing the session drops cached entities, so the query returns rows as currently
        // stored rather than instances held from earlier loads.
        AscoraApp.getDaoSession().clear();

        QueryBuilder<Quotation> baseQuery = AscoraApp.getDaoSession().getQuotationDao().queryBuilder();

        // Quotations where the customer is either the site or the billing customer
        baseQuery.where(QuotationDao.Properties.Archived.eq(false),
                baseQuery.or(QuotationDao.Properties.SiteCustomerID.eq(customerID), QuotationDao.Properties.BillingCustomerID.eq(customerID)));

        // Results come newest quotation date first. The cast through List<?> returns the same list
        // typed as IAscBooking without copying it.
        return (List<IAscBooking>)(List<?>) baseQuery.orderDesc(QuotationDao.Properties.QuotationDate).list();
    }

    /**
     * Unlike addCustomer, this stamps the local modification time and modifying user before
     * writing. It uses insertOrReplace, so it serves new and existing rows alike.
     */
    public void saveCustomer(Customer customer){
        customer.setLocalModifiedOn(new Date());
        customer.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().getCustomerDao().insertOrReplace(customer);
    }

    public boolean siteSameAsBillingAddress(Customer customer){
        if(customer == null)
            return false;

        boolean isSameAsSite = true;

        if(!AscUtils.equals(customer.getSiteAddressLine1(), customer.getBillingAddressLine1())){
            isSameAsSite = false;
        } else if(!AscUtils.equals(customer.getSiteAddressLine2(), customer.getBillingAddressLine2()))
            isSameAsSite = false;
        else if(!AscUtils.equals(customer.getSiteAddressSuburb(), customer.getBillingAddressSuburb()))
            isSameAsSite = false;
        else if(!AscUtils.equals(customer.getSiteAddressState(), customer.getBillingAddressState()))
            isSameAsSite = false;
        else if(!AscUtils.equals(customer.getSiteAddressPostcode(), customer.getBillingAddressPostcode()))
            isSameAsSite = false;
        else
            isSameAsSite = AscUtils.equals(customer.getSiteAddressCountry(), customer.getBillingAddressCountry());
        return isSameAsSite;
    }

    public void getCustomers(CustomerListener listener){
        // The listener is passed in as the task parameter and kept in a field, so onPostExecute
        // can report on the UI thread.
        new AsyncTask<CustomerListener,List<Customer>, List<Customer>>() {

            private CustomerListener listener;

            @Override
            protected List<Customer> doInBackground(CustomerListener... customerListeners) {
                listener = customerListeners[0];

                QueryBuilder<Customer> baseQuery = AscoraApp.getDaoSession().getCustomerDao().queryBuilder();
                baseQuery.where(CustomerDao.Properties.Archived.eq(false));
                // The database orders by company name, then the list is re-sorted by customer
                // name. Collections.sort is stable, so customers with equal names stay in
                // company-name order. The comparison is case-sensitive, so Zeta sorts before
                // alpha.
                List<Customer> customers = baseQuery.orderAsc(CustomerDao.Properties.CompanyName).list();

                Collections.sort(customers, new Comparator<Customer>() {
                    @Override
                    public int compare(Customer o1, Customer o2) {
                        return o1.getCustomerName().compareTo(o2.getCustomerName());
                    }
                });

                return customers;
            }

            @Override
            protected void onPostExecute(List<Customer> customers) {
                super.onPostExecute(customers);
                if(customers != null) {
                    listener.onLoadSuccess(customers);
                } else {
                    listener.onError("Could not load Customers. Please Try again.");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listener);
    }

    /**
     * Runs the same query and sort as getCustomers, but on the calling thread.
     */
    public List<Customer> getAllCustomers(){
        QueryBuilder<Customer> baseQuery = AscoraApp.getDaoSession().getCustomerDao().queryBuilder();
        baseQuery.where(CustomerDao.Properties.Archived.eq(false));
        List<Customer> customers = baseQuery.orderAsc(CustomerDao.Properties.CompanyName).list();

        Collections.sort(customers, new Comparator<Customer>() {
            @Override
            public int compare(Customer o1, Customer o2) {
                return o1.getCustomerName().compareTo(o2.getCustomerName());
            }
        });
        return customers;
    }

    /**
     * Each customer becomes an ID and name pair, keeping the order from getAllCustomers.
     */
    public List<SelectionModel> getAllCustomersAsModels(){

        List<SelectionModel> customers = new ArrayList<>();

        for(Customer cust : getAllCustomers()){
            customers.add(new SelectionModel(cust.getCustomerID(), cust.getCustomerName()));
        }

        return customers;
    }

    public void addCustomer(Customer customer){
        AscoraApp.getDaoSession().getCustomerDao().insertOrReplace(customer);
    }

    public void copySiteOverToBilling(Customer customer){

        customer.setBillingAddressLine1(customer.getSiteAddressLine1());
        customer.setBillingAddressLine2(customer.getSiteAddressLine2());
        customer.setBillingAddressLine3(customer.getSiteAddressLine3());
        customer.setBillingAddressSuburb(customer.getSiteAddressSuburb());
        customer.setBillingAddressPostcode(customer.getSiteAddressPostcode());
        customer.setBillingAddressState(customer.getSiteAddressState());
        customer.setBillingAddressCountry(customer.getSiteAddressCountry());

    }

    public interface CustomerListener{
        void onLoadSuccess(List<Customer> customers);
        void onError(String error);
    }

    public interface PdfGeneratorListener{
        void onSuccess(byte[] response);
        void onError(String error);
    }
}
