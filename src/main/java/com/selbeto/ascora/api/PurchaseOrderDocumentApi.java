/*
 * Downloads a purchase order's PDF through the Retrofit API, writes it into the app's external
 * cache directory and reports the outcome to a listener. downloadPurchaseOrderPdf builds a request
 * from the user id and the order id and enqueues it asynchronously. On a successful response it
 * hands the body bytes to saveToInternalStorage, which names the file after the order number.
 * Results reach the listener as onSuccess with the file's absolute path, or as onError with a
 * message that is an empty string when none is available.
 */
package com.selbeto.ascora.api;

import android.content.ContextWrapper;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.api.service.ApiRequest;
import com.selbeto.ascora.api.service.PurchaseOrderDetailRequest;
import com.selbeto.ascora.api.service.PurchaseOrderLineRequest;
import com.selbeto.ascora.api.service.PurchaseOrderRequest;
import com.selbeto.ascora.purchaseorders.PurchaseOrderDelivery;
import com.selbeto.ascora.sync.GsonSing;
import com.db.entities.Company;
import com.db.entities.JobKitSupply;
import com.db.entities.JobSupply;
import com.db.entities.PurchaseOrder;
import com.db.entities.PurchaseOrderLine;
import com.db.entities.Supplier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseOrderDocumentApi {
	/**
	 * Returns at once without blocking; the listener is called later from Retrofit's callback,
	 * which on Android runs on the main thread by default.
	 */
	public void downloadPurchaseOrderPdf(PurchaseOrder purchaseOrder, PurchaseOrderGeneratorListener listener) {
		PurchaseOrderRequest purchaseOrderRequest = new PurchaseOrderRequest(AscoraApp.getOrLoadUserId(), purchaseOrder.getPurchaseOrderID(), false);
		Call<ResponseBody> call = ApiRequest.getInstance().getApi().downloadPurchaseOrder(purchaseOrderRequest);

		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// isSuccessful covers HTTP 2xx only, so any other status is handled by reading
				// errorBody in the else branch.
				if (response.isSuccessful()) {

					String outPutPath = null;
					try {
						// bytes() reads the whole PDF into memory before anything is written, and
						// an IOException while reading it ends the callback with onError.
						outPutPath = saveToInternalStorage(purchaseOrder, response.body().bytes());
					}
					catch (IOException ex) {
						ex.printStackTrace();
						// The empty-string fallback keeps the listener from receiving null when
						// the exception has no message.
						listener.onError(ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : "");
						return;
					}
					// A null path means the file could not be written, which is reported as an error.
					if (outPutPath == null) {
						listener.onError("");
						return;
					}
					listener.onSuccess(outPutPath);
				}
				else {
					try {
						// string() consumes the error body, and the server's raw text is passed to
						// the listener unchanged as the error message.
						String errorString = response.errorBody().string();
						listener.onError(errorString);
					}
					catch (IOException e) {
						e.printStackTrace();
						if (e.getLocalizedMessage() != null) {
							listener.onError(e.getLocalizedMessage());
						}
						else {
							listener.onError("");
						}
					}
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// onFailure covers failures where no HTTP response arrived, such as network
				// errors, and it reports them the same way with an empty-string fallback.
				t.printStackTrace();
				if (t.getLocalizedMessage() != null) {
					listener.onError(t.getLocalizedMessage());
				}
				else {
					listener.onError("");
				}
			}
		});
	}

	/**
	 * The path is returned only if the write succeeded. Write errors are logged and null is
	 * returned.
	 */
	private String saveToInternalStorage(PurchaseOrder purchaseOrder, byte[] bytes) {
		//create the destination file in the cache directory
		File destinationFile = new File(getCacheDirectory(), purchaseOrder.getPurchaseOrderNumber() + ".pdf");
		// FileOutputStream replaces any existing file, so repeated downloads of one order reuse
		// the same path. Any exception while opening or writing returns null, which the caller
		// turns into onError.
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(destinationFile);
			fileOutputStream.write(bytes);
			fileOutputStream.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return destinationFile.getAbsolutePath();
	}


	/**
	 * This is the app-specific external cache directory, which Android may return as null when
	 * shared storage is unavailable.
	 */
	public File getCacheDirectory() {
		ContextWrapper cw = new ContextWrapper(AscoraApp.getAppContext());
		return cw.getExternalCacheDir();
	}

	private PurchaseOrderDetailRequest createPurchaseOrder(PurchaseOrder purchaseOrder) {
		PurchaseOrderDetailRequest result = new PurchaseOrderDetailRequest();
		result.purchaseOrderID = purchaseOrder.getPurchaseOrderID();
		result.purchaseOrderNumber = purchaseOrder.getPurchaseOrderNumber();
		Supplier supplier = purchaseOrder.getSupplier();
		if (supplier != null) {
			result.supplierName = supplier.getName();
			result.supplierPhone = supplier.getPhoneNumber();
			result.supplierFax = supplier.getFaxNumber();
		}
		result.reference = "";
		if (purchaseOrder.getDateRequired() == null) {
			result.dateRequired = null;
		}
		else {
			result.dateRequired = GsonSing.ASC_DATE_FORMAT.format(purchaseOrder.getDateRequired());
		}
		result.dateSent = GsonSing.ASC_DATE_FORMAT.format(purchaseOrder.getDateSent());

		String line1 = "";
		String line2 = "";
		if (purchaseOrder.getPurchaseOrderDeliverTo() == PurchaseOrderDelivery.SITE && purchaseOrder.getJob() != null) {
			line1 = purchaseOrder.getJob().getAddressLine1() + " " + purchaseOrder.getJob().getAddressLine2();
			line2 = purchaseOrder.getJob().getAddressSuburb() + " " + purchaseOrder.getJob().getAddressPostcode() + " " + purchaseOrder.getJob().getAddressState();
		}
		else if (purchaseOrder.getPurchaseOrderDeliverTo() == PurchaseOrderDelivery.YARD) {
			Company company = AscoraApp.getCompanyApi().getPrimaryCompany();
			if (company != null) {
				line1 = company.getSiteAddressLine1();
				line2 = company.getSiteAddressSuburb() + " " + company.getSiteAddressState() + " " + company.getSiteAddressPostcode();
			}
		}
		else {
			line1 = "Will Pickup";
		}

		result.deliveryAddressLine1 = line1;
		result.deliveryAddressLine2 = line2;

		result.OrderedByID = purchaseOrder.getOrderedByID();
		result.reference = purchaseOrder.getReference();
		result.instructions = purchaseOrder.getInstructions();
		result.notes = purchaseOrder.getNotes();

		return result;
	}

	private List<PurchaseOrderLineRequest> createPurchaseOrderLines(PurchaseOrder purchaseOrder) {
		List<PurchaseOrderLineRequest> result = new ArrayList<>();
		PurchaseOrderLineRequest para;
		for (PurchaseOrderLine line : purchaseOrder.getPurchaseOrderLineList()) {
			para = new PurchaseOrderLineRequest();
			JobSupply supply = line.getJobSupply();
			JobKitSupply kitSupply = line.getJobKitSupply();
			if (supply != null) {
				para.partNumber = supply.getPartNumber();
				para.description = supply.getSupplyDescription();
				para.unitPrice = supply.getUnitCostExTax();
				para.isTaxable = supply.isTaxable();
			}
			else if (kitSupply != null) {
				para.partNumber = kitSupply.getPartNumber();
				para.description = kitSupply.getSupplyDescription();
				para.unitPrice = kitSupply.getUnitCostExTax();
				para.isTaxable = kitSupply.isTaxable();
			}
			para.quantity = line.getQuantityOrdered();
			result.add(para);
		}
		return result;
	}

	/**
	 * Callback contract for the download: the caller gets exactly one of these per handled
	 * outcome, and onError's message may be empty but is not null on the paths shown.
	 */
	public interface PurchaseOrderGeneratorListener {
		void onSuccess(String filePath);

		void onError(String errorMessage);
	}
}
