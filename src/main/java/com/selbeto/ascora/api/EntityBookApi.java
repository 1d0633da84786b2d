/*
 * Hands out sequential document numbers from locally stored number books and requests new books
 * from the server when they run low. A POST to the book-issuing address returns one book, which is
 * saved with insertOrReplace. getNextNumber picks the open book of a type with the lowest last
 * used number and advances it. It deletes the book once full, asks for another when 10 or fewer
 * free numbers remain, then checks the prefixed number against existing documents and draws again
 * if it is taken. Callback and RxJava forms exist for issuing books. A change to a company's
 * initial numbering closes that type's books before requesting a fresh one.
 */
package com.selbeto.ascora.api;

import com.android.volley.Request;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.api.log.LogCategory;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.ascobjects.UnitOfWork;
import com.selbeto.ascora.db_helpers.EntityBookType;
import com.selbeto.ascora.sync.AscJsonRequest;
import com.selbeto.ascora.sync.GsonSing;
import com.selbeto.ascora.sync.TransmittingProvider;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Company;
import com.db.entities.EntityNumberBook;
import com.db.entities.EntityNumberBookDao;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityBookApi {

    /**
     * Fire-and-forget. On success the response is parsed with Gson and saved with insertOrReplace,
     * so a book with the same key overwrites the local row. Errors are only logged, and the caller
     * gets no signal either way.
     */
    public void requestNewEntityBook(final EntityBookType entityBookType) {
        JSONObject params = getRequestObject(entityBookType);

        String url = com.selbeto.ascora.utils.ApiAddress.ISSUE_NEW_BOOK;
        AscJsonRequest request = new AscJsonRequest(Request.Method.POST, url, params,
                response -> {
                    EntityNumberBook entity = GsonSing.inst().fromJson(response.toString(), EntityNumberBook.class);

                    AscoraApp.getDaoSession().getEntityNumberBookDao().insertOrReplace(entity);

                },
                error -> LogAsc.d("requestNewEntityBook onErrorResponse " + error.getMessage()));

        // add the request object to the queue to be executed
        TransmittingProvider.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends the same request, but inside Single.create, so nothing is posted until subscription
     * and each subscription posts again. Success is emitted only after the book is saved; a
     * network error is logged and passed to onError.
     */
    public Single<Unit> requestNewEntityBookRx(final EntityBookType entityBookType) {
        return Single.create(emitter -> {
            JSONObject params = getRequestObject(entityBookType);

            String url = com.selbeto.ascora.utils.ApiAddress.ISSUE_NEW_BOOK;
            AscJsonRequest request = new AscJsonRequest(Request.Method.POST, url, params,
                    response -> {
                        EntityNumberBook entity = GsonSing.inst().fromJson(response.toString(), EntityNumberBook.class);

                        AscoraApp.getDaoSession().getEntityNumberBookDao().insertOrReplace(entity);

                        emitter.onSuccess(Unit.INSTANCE);

                    },
                    error -> {
                        LogAsc.d("requestNewEntityBook onErrorResponse " + error.getMessage());
                        emitter.onError(error);
                    });

            // add the request object to the queue to be executed
            TransmittingProvider.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * Archives every unarchived book of the type, full ones included, because this query has no
     * last-used-below-end condition. No books means null, so it returns early.
     */
    public void closeAllBooksForEntityBook(final EntityBookType entityBookType) {

        List<EntityNumberBook> books = getAllCurrentEntityNumberBooks(entityBookType);

        if (books == null) {
            return;
        }

        for (EntityNumberBook book : books) {
            closeBook(book);
        }

    }

    /**
     * Archiving keeps the row but drops it from every current-book query, since those accept only
     * a null or false archived flag.
     */
    public void closeBook(EntityNumberBook entityNumberBook) {
        entityNumberBook.setArchived(true);
        AscoraApp.getDaoSession().getEntityNumberBookDao().update(entityNumberBook);
    }

    /**
     * Sums free numbers over the open books and returns true when there are none at all. For
     * example, books with 4 and 6 free numbers total 10, which meets the threshold, so it returns
     * true and logs a warning. The warning is logged on every call made while numbers are low.
     */
    public Boolean needToUpdateEntity(final EntityBookType entityBookType) {
        List<EntityNumberBook> books = getCurrentEntityNumberBooks(entityBookType);

        if (books == null) {
            return true;
        } else {
            int freeNumbers = 0;

            for (EntityNumberBook book : books) {
                freeNumbers += book.getFreeNumbers();
            }

            boolean needToUpdate = freeNumbers <= 10;

            if (needToUpdate) {
                AscoraApp.getLogApi().logError(AscoraApp.getAppContext(),
                        LogCategory.APPLICATION,
                        LogType.WARNING,
                        "Entity Number Book Exception",
                        "No more number to use for :" + entityBookType.name());
            }

            return needToUpdate;
        }
    }

    /**
     * Checks each type and fires independent requests, without waiting for any response.
     */
    public void requestAllNewBooksIfNeeded() {
        for (EntityBookType entityBookType : EntityBookType.values()) {
            if (needToUpdateEntity(entityBookType)) {
                requestNewEntityBook(entityBookType);
            }
        }
    }

    /**
     * The need check for each type runs now, while the list is built, not at subscription.
     * Single.zip emits Unit once every per-type Single succeeds, and it fails if any request
     * fails.
     */
    public Single<Unit> requestAllNewBooksIfNeededRx() {

        List<Single<Unit>> singles = new ArrayList<>();

        for (EntityBookType entityBookType : EntityBookType.values()) {
            singles.add(requestNewBookIfNeededRx(entityBookType));
        }

        return Single.zip(singles, objects -> Unit.INSTANCE);

    }

    public void requestNewBookIfNeeded(final EntityBookType entityBookType) {
        if (needToUpdateEntity(entityBookType)) {
            requestNewEntityBook(entityBookType);
        }
    }

    /**
     * A type that still has enough numbers gets an already-completed Single, so a zip over all
     * types does not wait on it.
     */
    public Single<Unit> requestNewBookIfNeededRx(final EntityBookType entityBookType) {
        if (needToUpdateEntity(entityBookType)) {
            return requestNewEntityBookRx(entityBookType);
        } else {
            return Single.just(Unit.INSTANCE);
        }

    }

    /**
     * Each of invoice, quote, job and purchase order whose initial number changed has its books
     * closed first, so no numbers from the old range are handed out, and then a new book is
     * requested. Stock receipt books are left as they are.
     */
    public void compareNewCompanyInitialNumbering(Company oldCompany, Company newCompany) {
        if (!AscUtils.equals(oldCompany.getInitialInvoiceNo(), newCompany.getInitialInvoiceNo())) {
            AscoraApp.getEntityBookApi().closeAllBooksForEntityBook(EntityBookType.INVOICE);
            AscoraApp.getEntityBookApi().requestNewEntityBook(EntityBookType.INVOICE);
        }

        if (!AscUtils.equals(oldCompany.getInitialQuoteNo(), newCompany.getInitialQuoteNo())) {
            AscoraApp.getEntityBookApi().closeAllBooksForEntityBook(EntityBookType.QUOTE);
            AscoraApp.getEntityBookApi().requestNewEntityBook(EntityBookType.QUOTE);
        }

        if (!AscUtils.equals(oldCompany.getInitialJobNo(), newCompany.getInitialJobNo())) {
            AscoraApp.getEntityBookApi().closeAllBooksForEntityBook(EntityBookType.JOB);
            AscoraApp.getEntityBookApi().requestNewEntityBook(EntityBookType.JOB);
        }

        if (!AscUtils.equals(oldCompany.getInitialPurchaseOrderNo(), newCompany.getInitialPurchaseOrderNo())) {
            AscoraApp.getEntityBookApi().closeAllBooksForEntityBook(EntityBookType.PURCHASE_ORDER);
            AscoraApp.getEntityBookApi().requestNewEntityBook(EntityBookType.PURCHASE_ORDER);
        }
    }

    /**
     * Synchronized on the instance so concurrent callers cannot advance the same book twice. The
     * duplicate checks call back into this method on the same thread, which Java's reentrant
     * monitors allow. Null means no number is available now; a book request has been sent in that
     * case.
     */
    public synchronized Integer getNextNumber(EntityBookType entityBookType, UnitOfWork unitOfWork) {

        EntityNumberBook book = getCurrentEntityNumberBook(entityBookType);

        // The book request completes asynchronously, so this call cannot wait for it and returns
        // null.
        if (book == null) {
            requestNewEntityBook(entityBookType);
            return null;
        }

        boolean canUse = book.incrementNumber(unitOfWork);

        if (canUse) {
            // Read after incrementNumber, so this is the number just taken.
            int numberToUse = book.getLastUsedNumber();

            // A full book is removed from the local table rather than archived.
            if (book.isFull()) {
                book.delete();
            }

            // Runs after consuming the number, so a top-up is requested while a few numbers still
            // remain.
            requestNewBookIfNeeded(entityBookType);

            return nonDuplicateBookNumber(numberToUse, entityBookType, unitOfWork);

        } else {
            // incrementNumber refused to hand out a number. A full book is removed, and a new book
            // is requested without the free-number check.
            if (book.isFull()) {
                book.delete();
            }

            requestNewEntityBook(entityBookType);

            return null;
        }

    }

    /**
     * Any exception during the duplicate check is logged to the app logger with the number and
     * type, then returns null, just as when no number is free. A type with no case also gives
     * null.
     */
    private Integer nonDuplicateBookNumber(Integer bookNumber, EntityBookType bookType, UnitOfWork unitOfWork) {
        try {
            switch (bookType) {
                case QUOTE:
                    return getNonDuplicateBookNumberForQuotes(bookNumber, unitOfWork);
                case JOB:
                    return getNonDuplicateBookNumberForJobs(bookNumber, unitOfWork);
                case INVOICE:
                    return getNonDuplicateBookNumberForInvoices(bookNumber, unitOfWork);
                case PURCHASE_ORDER:
                    return getNonDuplicateBookNumberForPurchaseOrders(bookNumber, unitOfWork);
                case STOCK_RECEIPT:
                    return getNonDuplicateBookNumberForStockReceipts(bookNumber, unitOfWork);
                default:
                    return null;
            }
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
            AscoraApp.getLogger()
                    .addLog()
                    .addType(LogType.INFORMATION)
                    .addHeader("Entity Number Book duplication check error")
                    .addBody("Integer: " + bookNumber + "\nType: " + bookType.name())
                    .addBody(e.getMessage());

            return null;
        }

    }

    /**
     * The given number is accepted when no job matches prefix plus number; for example, prefix "J"
     * and 57 checks "J57". If a job matches, a replacement comes from getNextNumber, which runs
     * its own check before returning, and the loop tests it again.
     */
    private Integer getNonDuplicateBookNumberForJobs(Integer bookNumber, UnitOfWork unitOfWork) {
        //Section to try to prevent duplication of book numbers already in use.
        boolean firstTime = true;
        int tryCount = 0;
        Integer numberDuplicated;

        do {
            String bookNumberToCheck;

            Integer useBookNumber;
            if (firstTime) {
                useBookNumber = bookNumber;
                bookNumberToCheck = AscoraApp.getDefaultValueApi().getJobPrefix() + bookNumber.toString();
                firstTime = false;
            } else {
                Integer newNumber = getNextNumber(EntityBookType.JOB, unitOfWork);

                if (newNumber == null) {
                    return null;
                } else {
                    useBookNumber = newNumber;
                    bookNumberToCheck = AscoraApp.getDefaultValueApi().getJobPrefix() + newNumber.toString();
                }
            }

            // A null lookup means no job uses this number, which ends the loop. A match leaves the
            // result null, so the loop draws again.
            if (AscoraApp.getJobApi().getJobFromNumber(bookNumberToCheck) == null) {
                numberDuplicated = useBookNumber;
            } else {
                numberDuplicated = null;
            }

            // Every attempt is counted, the first one included. At most 75 checks run, which draws
            // at most 74 extra numbers from the books.
            tryCount++;
        } while (numberDuplicated == null && tryCount < 75); //will avoid massive number of loops if possible.

        //give up once the try limit is reached.
        if (tryCount == 75) {
            // Reaching the try limit gives null, the same result as running out of numbers.
            return null;
        }

        return numberDuplicated;

    }

    /**
     * Uses the same retry scheme as jobs, checking the quote prefix plus number against the
     * quotation API.
     */
    private Integer getNonDuplicateBookNumberForQuotes(Integer bookNumber, UnitOfWork unitOfWork) {
        //Section to try to prevent duplication of book numbers already in use.
        boolean firstTime = true;
        int tryCount = 0;
        Integer numberDuplicated;

        do {
            String bookNumberToCheck;

            Integer useBookNumber;
            if (firstTime) {
                useBookNumber = bookNumber;
                bookNumberToCheck = AscoraApp.getDefaultValueApi().getQuotePrefix() + bookNumber.toString();
                firstTime = false;
            } else {
                Integer newNumber = getNextNumber(EntityBookType.QUOTE, unitOfWork);

                if (newNumber == null) {
                    return null;
                } else {
                    useBookNumber = newNumber;
                    bookNumberToCheck = AscoraApp.getDefaultValueApi().getQuotePrefix() + newNumber.toString();
                }
            }

            if (AscoraApp.getQuotationApi().getQuotationFromNumber(bookNumberToCheck) == null) {
                numberDuplicated = useBookNumber;
            } else {
                numberDuplicated = null;
            }

            tryCount++;
        } while (numberDuplicated == null && tryCount < 75); //will avoid massive number of loops if possible.

        //give up once the try limit is reached.
        if (tryCount == 75) {
            return null;
        }

        return numberDuplicated;
    }

    /**
     * Uses the same retry scheme as jobs, but looks numbers up with the invoice API's dedicated
     * non-duplicate lookup and the invoice prefix.
     */
    private Integer getNonDuplicateBookNumberForInvoices(Integer bookNumber, UnitOfWork unitOfWork) {
        //Section to try to prevent duplication of book numbers already in use.
        boolean firstTime = true;
        int tryCount = 0;
        Integer numberDuplicated;

        do {
            String bookNumberToCheck;

            Integer useBookNumber;
            if (firstTime) {
                useBookNumber = bookNumber;
                bookNumberToCheck = AscoraApp.getDefaultValueApi().getInvoicePrefix() + bookNumber.toString();
                firstTime = false;
            } else {
                Integer newNumber = getNextNumber(EntityBookType.INVOICE, unitOfWork);

                if (newNumber == null) {
                    return null;
                } else {
                    useBookNumber = newNumber;
                    bookNumberToCheck = AscoraApp.getDefaultValueApi().getInvoicePrefix() + newNumber.toString();
                }
            }

            if (AscoraApp.getInvoiceApi().getInvoiceFromNumberForNonDuplicateCheck(bookNumberToCheck) == null) {
                numberDuplicated = useBookNumber;
            } else {
                numberDuplicated = null;
            }

            tryCount++;
        } while (numberDuplicated == null && tryCount < 75); //will avoid massive number of loops if possible.

        //give up once the try limit is reached.
        if (tryCount == 75) {
            return null;
        }

        return numberDuplicated;
    }

    /**
     * Uses the same retry scheme as jobs, checking the purchase order prefix plus number against
     * the purchase order API.
     */
    private Integer getNonDuplicateBookNumberForPurchaseOrders(Integer bookNumber, UnitOfWork unitOfWork) {
        //Section to try to prevent duplication of book numbers already in use.
        boolean firstTime = true;
        int tryCount = 0;
        Integer numberDuplicated;

        do {
            String bookNumberToCheck;

            Integer useBookNumber;
            if (firstTime) {
                useBookNumber = bookNumber;
                bookNumberToCheck = AscoraApp.getDefaultValueApi().getPurchaseOrderPrefix() + bookNumber.toString();
                firstTime = false;
            } else {
                Integer newNumber = getNextNumber(EntityBookType.PURCHASE_ORDER, unitOfWork);

                if (newNumber == null) {
                    return null;
                } else {
                    useBookNumber = newNumber;
                    bookNumberToCheck = AscoraApp.getDefaultValueApi().getPurchaseOrderPrefix() + newNumber.toString();
                }
            }

            if (AscoraApp.getPurchaseOrderApi().getPurchaseOrderFromNumber(bookNumberToCheck) == null) {
                numberDuplicated = useBookNumber;
            } else {
                numberDuplicated = null;
            }

            tryCount++;
        } while (numberDuplicated == null && tryCount < 75); //will avoid massive number of loops if possible.

        //give up once the try limit is reached.
        if (tryCount == 75) {
            return null;
        }

        return numberDuplicated;
    }

    /**
     * Uses the same retry scheme as jobs with the fixed stock receipt prefix, so 12 is checked as
     * "SR12".
     */
    private Integer getNonDuplicateBookNumberForStockReceipts(Integer bookNumber, UnitOfWork unitOfWork) {
        //Section to try to prevent duplication of book numbers already in use.
        boolean firstTime = true;
        int tryCount = 0;
        Integer numberDuplicated;

        do {
            String bookNumberToCheck;

            Integer useBookNumber;
            if (firstTime) {
                useBookNumber = bookNumber;
                bookNumberToCheck =
                        AscoraApp.getDefaultValueApi().getStockReceiptPrefix() + bookNumber.toString();
                firstTime = false;
            } else {
                Integer newNumber = getNextNumber(EntityBookType.STOCK_RECEIPT, unitOfWork);

                if (newNumber == null) {
                    return null;
                } else {
                    useBookNumber = newNumber;
                    bookNumberToCheck =
                            AscoraApp.getDefaultValueApi().getStockReceiptPrefix() + newNumber.toString();
                }
            }

            if (AscoraApp.getStockReceiptApi().getStockReceiptFromNumber(bookNumberToCheck) == null) {
                numberDuplicated = useBookNumber;
            } else {
                numberDuplicated = null;
            }

            tryCount++;
        } while (numberDuplicated == null && tryCount < 75); //will avoid massive number of loops if possible.

        //give up once the try limit is reached.
        if (tryCount == 75) {
            return null;
        }

        return numberDuplicated;
    }

    /**
     * A JSONException is only printed, and the partly filled object is still returned and posted.
     */
    private JSONObject getRequestObject(final EntityBookType entityBookType) {
        JSONObject params = new JSONObject();

        try {
            params.put("userID", AscoraApp.getOrLoadUserId());
            params.put("companyID", AscoraApp.getCompanyId());
            // The type is sent as the enum's ordinal in string form, and local books are matched
            // on the same ordinal. Reordering EntityBookType therefore changes both what the
            // server receives and which stored books match.
            params.put("type", String.valueOf(entityBookType.ordinal()));
            params.put("deviceName", getDeviceName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;

    }

    /**
     * These flags are static, so turning off greenDAO SQL and value logging here affects every
     * later query in the app, not just this one.
     */
    private EntityNumberBook getCurrentEntityNumberBook(EntityBookType entityBookType) {
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;

        // Open books have an archived flag of null or false and a last used number below the end
        // number. The raw StringCondition is needed because the query compares two columns. The
        // lowest last used number is taken first.
        List<EntityNumberBook> books = AscoraApp.getDaoSession().getEntityNumberBookDao().queryBuilder()
                .whereOr(EntityNumberBookDao.Properties.Archived.isNull(),
                        EntityNumberBookDao.Properties.Archived.eq(false))
                .where(EntityNumberBookDao.Properties.BookType.eq(entityBookType.ordinal()),
                        new WhereCondition.StringCondition(EntityNumberBookDao.Properties.LastUsedNumber.columnName + " < " + EntityNumberBookDao.Properties.EndNumber.columnName))
                .orderAsc(EntityNumberBookDao.Properties.LastUsedNumber)
                .limit(1)
                .list();

        if (books == null || books.size() == 0) {
            return null;
        } else {
            return books.get(0);
        }
    }

    /**
     * Uses the same filter without the limit, so free numbers can be summed across all open books.
     * It returns null rather than an empty list when none match.
     */
    private List<EntityNumberBook> getCurrentEntityNumberBooks(EntityBookType entityBookType) {
        List<EntityNumberBook> books = AscoraApp.getDaoSession().getEntityNumberBookDao().queryBuilder()
                .whereOr(EntityNumberBookDao.Properties.Archived.isNull(),
                        EntityNumberBookDao.Properties.Archived.eq(false))
                .where(EntityNumberBookDao.Properties.BookType.eq(entityBookType.ordinal()),
                        new WhereCondition.StringCondition(EntityNumberBookDao.Properties.LastUsedNumber.columnName + " < " + EntityNumberBookDao.Properties.EndNumber.columnName))
                .orderAsc(EntityNumberBookDao.Properties.LastUsedNumber)
                .list();

        if (books == null || books.size() == 0) {
            return null;
        } else {
            return books;
        }
    }

    /**
     * Leaves out the last-used-below-end condition, so exhausted but unarchived books are included
     * and get closed too.
     */
    private List<EntityNumberBook> getAllCurrentEntityNumberBooks(EntityBookType entityBookType) {
        List<EntityNumberBook> books = AscoraApp.getDaoSession().getEntityNumberBookDao().queryBuilder()
                .whereOr(EntityNumberBookDao.Properties.Archived.isNull(),
                        EntityNumberBookDao.Properties.Archived.eq(false))
                .where(EntityNumberBookDao.Properties.BookType.eq(entityBookType.ordinal()))
                .orderAsc(EntityNumberBookDao.Properties.LastUsedNumber)
                .list();

        if (books == null || books.size() == 0) {
            return null;
        } else {
            return books;
        }
    }

    /**
     * Build.MODEL is the device's model name, which is sent with every book request.
     */
    private String getDeviceName() {
        return android.os.Build.MODEL;
    }

}
