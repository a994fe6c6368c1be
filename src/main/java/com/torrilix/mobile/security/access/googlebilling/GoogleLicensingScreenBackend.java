package com.torrilix.mobile.security.access.googlebilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.AppSettings;
import unnamed.BillingHelper;
import unnamed.BillingResult;
import unnamed.ConsumeFinishedListener;
import unnamed.ConsumeTask;
import unnamed.ErrorNotification;
import unnamed.InventoryFinishedHandler;
import unnamed.InventoryRefreshNotification;
import unnamed.LicenseManager;
import unnamed.LicenseProduct;
import unnamed.LicenseRestoredNotification;
import unnamed.LicensingListener;
import unnamed.LicensingListeners;
import unnamed.Purchase;
import unnamed.PurchaseDataNotification;
import unnamed.PurchaseFinishedHandler;
import unnamed.PurchaseSucceededNotification;
import unnamed.QueryInventoryFinishedListener;
import unnamed.QueryInventoryTask;

/**
 * Responsible for obtaining the app license from Google Play.
 */
public final class GoogleLicensingScreenBackend
        extends Activity {
    /**
     * The single shared instance, created when the class loads.
     */
    private static final GoogleLicensingScreenBackend instance = new GoogleLicensingScreenBackend();

    public static GoogleLicensingScreenBackend getInstance() {
        return instance;
    }

    /**
     * Returns false when there is no helper, so the caller handles the result itself. Otherwise
     * the helper decides whether the request code belongs to it.
     */
    public final boolean handleActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        AppLog.debug("handleActivityResult(" + requestCode + "," + resultCode + "," + intent);

        // Pass on the activity result to the helper for handling
        if (helper == null) {
            return false;
        } else return helper.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();

        AppLog.debug("Destroying helper");
        if (this.helper != null) {
            // Dispose the billing helper
            final BillingHelper billingHelper = this.helper;
            // setupDone is cleared first. Unbinding only happens when both the connection and the
            // context are still set.
            billingHelper.logDebug("Disposing.");
            billingHelper.setupDone = false;
            if (billingHelper.serviceConnection != null) {
                billingHelper.logDebug("Unbinding from service.");
                if (billingHelper.context != null) {
                    billingHelper.context.unbindService(billingHelper.serviceConnection);
                }
            }
            // References are dropped and disposed is set, so later calls see a disposed helper.
            billingHelper.disposed = true;
            billingHelper.context = null;
            billingHelper.serviceConnection = null;
            billingHelper.service = null;
            billingHelper.purchaseListener = null;
            this.helper = null;
        }
    }

    public final void addListener(final LicensingListener listener) {
        assert listener != null;
        // Listeners collect in taskQueue, and every notification below is dispatched through it.
        taskQueue.add(listener);
    }

    public final void removeListener(final LicensingListener listener) {
        assert listener != null;
        taskQueue.remove(listener);
    }

    @SuppressWarnings({"HardcodedFileSeparator", "AccessingNonPublicFieldOfAnotherObject", "HardcodedLineSeparator"})
    public final void buyLicense(final Activity activity, final LicenseProduct sku) {
        AppLog.info("Buying Example Security product from Google");

        try {
            if (subscribed) {
                AppLog.warn("No need! You're subscribed to a license.");
                // No purchase flow is started when already subscribed. A restore is reported with
                // an empty token and order id.
                onLicenseRestored("", "");
            } else {
                AppLog.debug("Launching purchase flow for license: " + sku.getSku());
                // A helper that is not set up or is already busy is reported to listeners as an
                // error instead of throwing.
                if (!setupFinished) {
                    final String msg = //
                            "launchPurchaseFlow skipped: Billing helper setup not finished!";
                    AppLog.error(msg);
                    postError(TorrilixApplication.getContext().getString(
                            R.string.licensing_error_internal_error));
                } else if (helper.asyncInProgress) {
                    final String msg = "Async operation in progress";

                    AppLog.error(msg);
                    postError(TorrilixApplication.getContext()
                            .getString(R.string.licensing_error_google_cannot_connect));
                } else {
                    final BillingHelper billingHelper = this.helper;
                    final String skuId = sku.getSku();
                    final String itemType = sku.getItemType();
                    final PurchaseFinishedHandler listener = this.purchaseListener;
                    billingHelper.checkNotDisposed();
                    billingHelper.checkSetupDone("launchPurchaseFlow");
                    // This marks the helper busy. Every failure path below calls flagEndAsync.
                    // After a successful launch the flag stays set and the result is expected
                    // through handleActivityResult.
                    billingHelper.flagStartAsync("launchPurchaseFlow");
                    // "subs" items need subscription support. Without it the listener gets -1009
                    // and no intent is sent.
                    if (itemType.equals("subs") && !billingHelper.subscriptionsSupported) {
                        final BillingResult result = new BillingResult(-1009, "Subscriptions are not available.");
                        billingHelper.flagEndAsync();
                        if (listener != null) {
                            listener.onPurchaseFinished(result, null);
                        }
                    } else {
                        try {
                            billingHelper.logDebug("Constructing buy intent for " + skuId + ", item type: " + itemType);
                            // Billing API version 3 with an empty developer payload.
                            // isPayloadValid accepts only that empty payload.
                            final Bundle buyIntentBundle = billingHelper.service.getBuyIntent(3,
                                    billingHelper.context.getPackageName(), skuId, itemType, "");
                            final int response = billingHelper.getResponseCodeFromBundle(buyIntentBundle);
                            // 0 means success. Any other code goes to the listener with a null
                            // purchase.
                            if (response != 0) {
                                billingHelper.logError("Unable to buy item, Error response: "
                                        + BillingHelper.getResponseDescription(response));
                                billingHelper.flagEndAsync();
                                final BillingResult result = new BillingResult(response, "Unable to buy item");
                                if (listener != null) {
                                    listener.onPurchaseFinished(result, null);
                                }
                            } else {
                                final PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                                billingHelper.logDebug("Launching buy intent for " + skuId + ". Request code: 10001");
                                // 10001 is stored on the helper and also passed as the request
                                // code, so the returning result can be matched to this flow.
                                billingHelper.requestCode = 10001;
                                billingHelper.purchaseListener = listener;
                                billingHelper.purchasingItemType = itemType;
                                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(),
                                        Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(),
                                        Integer.valueOf(0).intValue());
                            }
                        } catch (IntentSender.SendIntentException e) {
                            // A failed intent send is reported as -1004, and a remote failure
                            // below as -1001.
                            billingHelper.logError("SendIntentException while launching purchase flow for sku " + skuId);
                            e.printStackTrace();
                            billingHelper.flagEndAsync();
                            final BillingResult result = new BillingResult(-1004, "Failed to send intent.");
                            if (listener != null) {
                                listener.onPurchaseFinished(result, null);
                            }
                        } catch (RemoteException e) {
                            billingHelper.logError("RemoteException while launching purchase flow for sku " + skuId);
                            e.printStackTrace();
                            billingHelper.flagEndAsync();
                            final BillingResult result = new BillingResult(-1001,
                                    "Remote exception while starting purchase flow");
                            if (listener != null) {
                                listener.onPurchaseFinished(result, null);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any other exception is logged and reported to listeners as an internal error.
            AppLog.logException("buyLicenseFromGooglePlay failed", ex);
            postError(TorrilixApplication.getContext().getString(
                    R.string.licensing_error_internal_error));
        }
    }

    // In-app billing helper
    private BillingHelper helper;

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    private final QueryInventoryFinishedListener inventoryListener = new InventoryFinishedHandler(this);


    // Callback for when a purchase is finished
    private final PurchaseFinishedHandler purchaseListener = new PurchaseFinishedHandler(this);

    /**
     * Handler() binds to the Looper of the thread that first loads this class.
     */
    private final Handler handler = new Handler();

    private final LicensingListeners taskQueue = new LicensingListeners();

    private boolean subscribed = false;
    /**
     * null means not yet known, so the first setLicensed call always updates the access level.
     */
    private Boolean licenseStatus = null;
    private boolean setupFinished = false;

    private GoogleLicensingScreenBackend() {
        // NOP singleton
    }

    private void setLicensed(final boolean licensed) {
        // The access level is updated only on the first call or on a change. For example, true
        // followed by true triggers one update, and true followed by false triggers two.
        if (licenseStatus == null || licenseStatus != licensed) {
            LicenseManager.getInstance().updateAccessLevel();
            licenseStatus = licensed;
        }
    }

    private void onLicenseRestored(final String token, final String orderId) {
        AppLog.info("License restored");
        // Each restore adds one to both the license and the total activation counts.
        AppSettings.getInstance().setLicenseActivationCount(AppSettings.getInstance().getLicenseActivationCount() + 1);
        AppSettings.getInstance().setTotalActivationCount(AppSettings.getInstance().getTotalActivationCount() + 1);
        AppSettings.getInstance().setLicenseActivated(true);

        taskQueue.dispatch(new LicenseRestoredNotification(this, token, orderId));
    }

    private void postError(final String message) {
        taskQueue.dispatch(new ErrorNotification(this, message));
    }

    /**
     * Synchronized. The query runs on a new thread after the helper is marked busy. An
     * IllegalStateException from the checks is only logged.
     */
    public final synchronized void queryInventory() {
        AppLog.debug("Querying inventory.");
        if (setupFinished) {
            try {
                final BillingHelper billingHelper = this.helper;
                final QueryInventoryFinishedListener listener = this.inventoryListener;
                billingHelper.checkNotDisposed();
                billingHelper.checkSetupDone("queryInventory");
                billingHelper.flagStartAsync("refresh inventory");
                new Thread(new QueryInventoryTask(billingHelper, true, null, listener)).start();
            } catch (IllegalStateException ex) {
                AppLog.logException(//
                        "Query inventory", ex);
            }
        } else {
            final String message = //
                    "Querying inventory skipped: setup not finished.";
            AppLog.warn(message);
        }
    }

    public final BillingHelper getHelper() {
        return helper;
    }

    public final void consumeItem(final Purchase purchase, final ConsumeFinishedListener listener) {
        AppLog.error("Consuming item: " + purchase.sku);
        if (setupFinished) {

            try {
                final BillingHelper billingHelper = this.helper;
                billingHelper.checkNotDisposed();
                billingHelper.checkSetupDone("consume");
                // The consume task takes a list, so the single purchase is wrapped in one.
                final List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                billingHelper.flagStartAsync("consume");
                new Thread(new ConsumeTask(billingHelper, purchases, listener, null)).start();
            } catch (IllegalStateException ex) {
                AppLog.logException("Consume item.", ex);
            }
        } else {
            final String message = "Consume item skipped: setup not finished.";
            AppLog.warn(message);
        }
    }

    public static BillingHelper helperOf(final GoogleLicensingScreenBackend instance) {
        return instance.helper;
    }

    public static void reportError(final GoogleLicensingScreenBackend instance, final String errorMessage) {
        instance.postError(errorMessage);
    }

    public static void onLicenseRestoredFrom(final GoogleLicensingScreenBackend instance, final String receipt, //
                                             final String signature) {
        instance.onLicenseRestored(receipt, signature);
    }

    /**
     * True only for a non-null purchase whose payload is exactly "", which matches the payload
     * sent with the buy intent. Null purchases and null payloads give false.
     */
    public static boolean isPayloadValid(final GoogleLicensingScreenBackend instance, final Purchase purchase) {
        boolean result = false;
        if (purchase == null) {
            final String errorMsg = "Purchase null!";
            AppLog.error(errorMsg);
        } else {
            final String payload = purchase.developerPayload;
            if (payload == null) {
                final String errorMsg = "payload null!";
                AppLog.error(errorMsg);
            } else {
                if (payload.equals("")) {
                    result = true;
                } else {
                    final String errorMsg = "Purchase payload does not match";
                    AppLog.warn(errorMsg);
                }
            }
        }

        return result;
    }

    public static boolean setSubscribed(final GoogleLicensingScreenBackend instance, final boolean subscribed) {
        instance.subscribed = subscribed;
        // Returns the value that was passed in.
        return subscribed;
    }

    public static void queueInventoryRefresh(final GoogleLicensingScreenBackend instance) {
        instance.taskQueue.dispatch(new InventoryRefreshNotification(instance));
    }

    public static void queueLicenseRestore(final GoogleLicensingScreenBackend instance, final String receipt, //
                                           final String signature) {
        instance.taskQueue.dispatch(new PurchaseDataNotification(instance, receipt, signature));
    }

    public static void applyLicenseState(final GoogleLicensingScreenBackend instance, final boolean active) {
        instance.setLicensed(active);
    }

    /**
     * Unlike a restore, a purchase also marks the state as licensed before listeners are notified.
     */
    public static void onPurchaseSucceeded(final GoogleLicensingScreenBackend instance) {
        AppLog.info("Purchase succeeded");
        AppSettings.getInstance().setLicenseActivationCount(AppSettings.getInstance().getLicenseActivationCount() + 1);
        AppSettings.getInstance().setTotalActivationCount(AppSettings.getInstance().getTotalActivationCount() + 1);
        AppSettings.getInstance().setLicenseActivated(true);

        instance.setLicensed(true);
        instance.taskQueue.dispatch(new PurchaseSucceededNotification(instance));
    }

    public static Handler getHandler(final GoogleLicensingScreenBackend instance) {
        return instance.handler;
    }
}
