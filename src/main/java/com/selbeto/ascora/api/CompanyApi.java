/*
 * Reads company records from the local DAO session and serves values taken from the primary
 * company, falling back to fixed defaults when there is none. getPrimaryCompany is the shared
 * entry point: the ID, logo, sign-off, tax and currency getters each run its queries again on
 * every call and keep no cached result. Logos are downloaded as raw bytes through the Volley
 * request queue, decoded into a Bitmap and written to the app-private companyLogos directory.
 * getCompanyLogo later reads them back from there by company ID.
 */
package com.selbeto.ascora.api;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Request;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.sync.AscBinaryRequest;
import com.selbeto.ascora.sync.TransmittingProvider;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Company;
import com.db.entities.CompanyDao;

import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

public class CompanyApi {

    /**
     * True when at least one non-archived company exists; it loads the whole list only to test its
     * size.
     */
    public boolean hasCompanies() {
        return getCompanies().size() > 0;
    }

    /**
     * Non-archived companies only, sorted by trading name ascending.
     */
    public List<Company> getCompanies() {
        return AscoraApp.getDaoSession().getCompanyDao().queryBuilder().where(CompanyDao.Properties.Archived.eq(false))
                .orderAsc(CompanyDao.Properties.TradingName).list();
    }

    /**
     * Counts rather than loads, and needs two or more non-archived companies, so one active
     * company plus any number of archived ones reads as false.
     */
    public boolean isMultiCompanyEnabled() {
        return AscoraApp.getDaoSession().getCompanyDao().queryBuilder().where(CompanyDao.Properties.Archived.eq(false))
                .orderAsc(CompanyDao.Properties.TradingName).count() > 1;
    }

    /**
     * Loads by primary key, so there is at most one match; null when nothing matches.
     */
    public Company getCompany(String companyID) {
        return AscoraApp.getDaoSession().getCompanyDao().load(companyID);
    }

    /**
     * Country of the primary company's site address, or null when the lookup by its ID finds no
     * company.
     */
    public String getDefaultCompanySiteCountry() {
        Company company = getCompany(getCompanyId());
        return company != null ? company.getSiteAddressCountry() : null;
    }

    /**
     * First choice is a non-archived company flagged as the system company; no order is set, so
     * among several such rows any may come first.
     */
    public Company getPrimaryCompany() {
        Company primaryCompany = null;
        List<Company> companies = AscoraApp.getDaoSession().getCompanyDao().queryBuilder()
                .where(CompanyDao.Properties.IsAscoraSystemCompany.eq(true), CompanyDao.Properties.Archived.eq(false))
                .limit(1).list();
        if (companies.size() > 0) primaryCompany = companies.get(0);

        // Fallback takes the first row of any kind, with no archived filter and no ordering, so an
        // archived company can be returned here; null only when the table is empty.
        if (primaryCompany == null) {
            companies = AscoraApp.getDaoSession().getCompanyDao().queryBuilder().limit(1).list();
            if (companies.size() > 0) primaryCompany = companies.get(0);
        }
        return primaryCompany;
    }

    /**
     * Empty string rather than null when there is no primary company or its ID is blank.
     */
    public String getCompanyId() {
        Company primaryCompany = getPrimaryCompany();
        if (primaryCompany != null && !AscUtils.isBlank(primaryCompany.getCompanyID())) {
            return primaryCompany.getCompanyID();
        } else {
            return "";
        }
    }

    /**
     * Reads the saved file only and never starts a download, so this stays null until a logo has
     * been saved for the primary company.
     */
    public Bitmap getCompanyLogo() {
        Bitmap logo = null;
        Company primaryCompany = getPrimaryCompany();
        if (primaryCompany != null) logo = loadCompanyLogo(primaryCompany.getCompanyID());
        return logo;
    }

    /**
     * Sends one request per company whose file at the relative path ascora_company_<id> does not
     * exist; the requests run concurrently and this returns before any of them completes.
     */
    public void processCompanyLogos() {
        final List<Company> companies = AscoraApp.getDaoSession().getCompanyDao().loadAll();
        for (final Company company : companies) {
            File logo = new File("ascora_company_" + company.getCompanyID());
            if (!logo.exists()) {
                CompanyLogoListener logoListener = new CompanyLogoListener() {
                    @Override
                    public void onSuccess(byte[] byteArray) {
                        // decodeByteArray yields null for bytes that are not an image;
                        // saveCompanyLogo then fails inside its try block and only prints the
                        // stack trace.
                        Bitmap bMap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        saveCompanyLogo(bMap, company.getCompanyID());
                    }

                    @Override
                    public void onError(String e) {
                        LogAsc.d("Saving Company Logo " + e);
                    }
                };
                loadCompanyLogo(company.getCompanyID(), logoListener);
            }
        }
    }

    /**
     * Same download as processCompanyLogos, but the latch makes each company wait for its
     * response, so downloads run one after another. The Single succeeds only after every missing
     * logo has been answered, by success or by error. The await blocks the subscribing thread, so
     * subscribe on a thread that may block.
     */
    public Single<Unit> updateCompanyLogos() {
        return Single.create(emitter -> {
            final List<Company> companies = AscoraApp.getDaoSession().getCompanyDao().loadAll();
            for (final Company company : companies) {
                File logo = new File("ascora_company_" + company.getCompanyID());
                if (!logo.exists()) {
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    CompanyLogoListener logoListener = new CompanyLogoListener() {
                        @Override
                        public void onSuccess(byte[] byteArray) {
                            Bitmap bMap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                            saveCompanyLogo(bMap, company.getCompanyID());
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onError(String e) {
                            // Counting down on error as well keeps one failed logo from stalling
                            // the loop for the remaining companies.
                            countDownLatch.countDown();
                            LogAsc.d("Saving Company Logo " + e);
                        }
                    };
                    loadCompanyLogo(company.getCompanyID(), logoListener);
                    countDownLatch.await();
                }
            }
            emitter.onSuccess(Unit.INSTANCE);
        });
    }

    /**
     * Writes to companyLogos/<companyId>.jpg in app-private storage, the path the one-argument
     * loadCompanyLogo reads. The bitmap is encoded as PNG, a lossless format for which Android
     * ignores the quality value of 100.
     */
    final void saveCompanyLogo(Bitmap bitmap, String companyId)
    {
        ContextWrapper cw = new ContextWrapper(AscoraApp.getAppContext());
        File baseDir = cw.getDir("companyLogos", Context.MODE_PRIVATE);
        File headerImage = new File(baseDir, companyId + ".jpg");

        FileOutputStream fos = null;
        try {
            // Opening the stream creates or truncates the file before compression starts, so a
            // failure in compress leaves an empty or partial file behind.
            fos = new FileOutputStream(headerImage);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the file is missing, after printing the stack trace, or when BitmapFactory
     * cannot decode its contents.
     */
    private Bitmap loadCompanyLogo(String companyId){
        ContextWrapper cw = new ContextWrapper(AscoraApp.getAppContext());
        File baseDir = cw.getDir("companyLogos", Context.MODE_PRIVATE);

        Bitmap bitmap = null;
        try {
            File file = new File(baseDir, companyId + ".jpg");
            bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * POSTs with no body to the logo endpoint, with the company ID appended as the last path
     * segment. It hands the raw response bytes, or the error's message, to the listener; the
     * request goes onto the shared queue and completes asynchronously.
     */
    private void loadCompanyLogo(String companyId, CompanyLogoListener resultListener) {
        String logoApiEndpoint = com.selbeto.ascora.utils.ApiAddress.GENERATE_COMPANY_LOGO + "/";
        String endpoint = logoApiEndpoint + companyId;
        AscBinaryRequest cir = new AscBinaryRequest(Request.Method.POST, endpoint, null,
                response -> {
                    LogAsc.d("COMPANY_LOGO_RESPONSE: " + Arrays.toString(response));
                    resultListener.onSuccess(response);
                },
                error -> {
                    LogAsc.d("COMPANY_LOGO_RESPONSE ERROR " + error);
                    resultListener.onError(error.getMessage());
                });

        TransmittingProvider.getInstance().addToRequestQueue(cir);
    }

    /**
     * Null rather than an empty string when there is no primary company, unlike the tax getters
     * below.
     */
    public String getSignOfStatement() {
        Company primaryCompany = getPrimaryCompany();
        if (primaryCompany != null) {
            return primaryCompany.getSignOffStatement();
        }
        return null;
    }

    /**
     * Tax rate as text through String.valueOf; "0" when there is no primary company or no rate is
     * set.
     */
    public String getTaxRate() {
        Company primaryCompany = getPrimaryCompany();

        if (primaryCompany != null && primaryCompany.getTaxRate() != null) {
            return String.valueOf(primaryCompany.getTaxRate());
        }
        return "0";
    }

    public String getTaxName() {
        Company primaryCompany = getPrimaryCompany();

        if (primaryCompany != null && primaryCompany.getTaxName() != null) {
            return primaryCompany.getTaxName();
        }
        return "";
    }

    /**
     * A blank or missing symbol falls back to a dollar sign.
     */
    public String getCompanyCurrencySymbol() {
        Company primaryCompany = getPrimaryCompany();
        if (primaryCompany != null && !AscUtils.isBlank(primaryCompany.getCurrencySymbol())) {
            return primaryCompany.getCurrencySymbol();
        } else {
            return "$";
        }
    }

    /**
     * Receives either the downloaded logo bytes or an error message from loadCompanyLogo.
     */
    public interface CompanyLogoListener {
        void onSuccess(byte[] logo);
        void onError(String error);
    }

}
