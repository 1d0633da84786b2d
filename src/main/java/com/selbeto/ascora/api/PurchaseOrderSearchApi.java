/*
 * Loads a user's non-archived purchase orders from the local DAO on a background thread, newest
 * first by creation time, optionally narrowed to one status. getPurchaseOrderList packs status,
 * user id and listener into AsyncTask varargs. doInBackground unpacks them by position and runs
 * the query, and onPostExecute hands the list to the listener.
 */
package com.selbeto.ascora.api;

import android.os.AsyncTask;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.PurchaseOrderExtendedStatus;
import com.db.entities.PurchaseOrder;
import com.db.entities.PurchaseOrderDao;

import java.util.List;

public class PurchaseOrderSearchApi {
	public void getPurchaseOrderList(PurchaseOrderExtendedStatus status, String filterByUserID, PurchaseOrderLoadListener listener) {
		PurchaseOrderLoadTask task = new PurchaseOrderLoadTask();
		// THREAD_POOL_EXECUTOR lets loads run in parallel instead of serially; the argument order
		// must match the casts in doInBackground.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, status, filterByUserID, listener);
	}

	private class PurchaseOrderLoadTask extends AsyncTask<Object, List, List> {

		private PurchaseOrderExtendedStatus status;
		private PurchaseOrderLoadListener listener;
		private String filterByUserID;

		@Override
		protected List doInBackground(Object... objects) {
			this.status = (PurchaseOrderExtendedStatus) objects[0];
			this.filterByUserID = (String) objects[1];
			this.listener = (PurchaseOrderLoadListener) objects[2];
			// The status maps as CLOSED to 1 and ORDERED to 2, and any other value except ALL
			// keeps 0.
			int status = 0;

			// ALL skips the status condition and runs the query on the archive and creator filters
			// alone.
			if (this.status != PurchaseOrderExtendedStatus.ALL) {
				if (this.status == PurchaseOrderExtendedStatus.CLOSED) {
					status = 1;
				}
				else if (this.status == PurchaseOrderExtendedStatus.ORDERED) {
					status = 2;
				}
				return AscoraApp.getDaoSession().getPurchaseOrderDao().queryBuilder().where(PurchaseOrderDao.Properties.Archived.eq(false),
						PurchaseOrderDao.Properties.CreatedBy.eq(filterByUserID),
						PurchaseOrderDao.Properties.Status.eq(status))
						.orderDesc(PurchaseOrderDao.Properties.CreatedOn).list();
			}

			return AscoraApp.getDaoSession().getPurchaseOrderDao().queryBuilder().where(PurchaseOrderDao.Properties.Archived.eq(false),
					PurchaseOrderDao.Properties.CreatedBy.eq(filterByUserID))
					.orderDesc(PurchaseOrderDao.Properties.CreatedOn).list();
		}

		@Override
		protected void onPostExecute(List o) {
			super.onPostExecute(o);
			// A null result becomes an error, while an empty list still goes to onSuccess.
			if (o == null) {
				this.listener.onError("Unable to load Purchase Orders");
			}
			else {
				this.listener.onSuccess(o);
			}
		}
	}

	public interface PurchaseOrderLoadListener {
		void onSuccess(List<PurchaseOrder> purchaseOrderList);

		void onError(String errorMessage);
	}
}
