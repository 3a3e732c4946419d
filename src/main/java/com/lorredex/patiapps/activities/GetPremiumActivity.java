/*
 * Subscription screen. It reads the license key and three subscription product ids from
 * PrefsManager, hands them to an IapHelper as the subscription list, and starts a purchase when
 * one of the three plan rows is tapped. The purchase and owned-purchase callbacks update premium,
 * autoRenewing and purchasedSku and persist the product id and purchase time. updatePremiumState
 * mirrors the premium field into the "primium_state" preference, so storage must be created in
 * onCreate before any of these run.
 */
package com.lorredex.patiapps.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lorredex.patiapps.R;

import app.billing.iap.IapHelper;
import app.billing.iap.IapListener;
import app.billing.iap.IapModels;
import app.common.util.PrefsManager;

import java.util.ArrayList;
import java.util.Map;

public class GetPremiumActivity extends AppCompatActivity {
    public TextView titleText;
    public ImageView backButton;
    public LinearLayout oneMonthLayout, sixMonthLayout, yearLayout;
    public TextView oneMonthText, sixMonthText, yearText;
    public String licenseKey;
    public String skuOneMonth, skuSixMonth, skuYear;
    /**
     * An empty string means no recognised subscription; onOwnedPurchase checks for it before
     * persisting anything.
     */
    public String purchasedSku = "";
    public PrefsManager storage;
    public boolean premium = false;
    public boolean autoRenewing = false;
    /**
     * Static entry points reached from the anonymous listener; refreshPremiumState re-syncs the
     * stored flag from the premium field.
     */
    public static void refreshPremiumState(GetPremiumActivity activity) {
        activity.updatePremiumState();
    }

    public static PrefsManager getStorage(GetPremiumActivity activity) {
        return activity.storage;
    }

    /**
     * After each call the stored flag equals the in-memory premium field: true is written through
     * markPremium, and false is written directly.
     */
    private void updatePremiumState() {
        if (premium) {
            markPremium();
        } else {
            storage.putBoolean("primium_state", false);
        }
    }

    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNeutralButton("OK", null);
        builder.create().show();

    }

    /**
     * Sets only the stored flag, not the premium field; onPurchased calls this first and sets
     * premium afterwards.
     */
    public void markPremium() {
        storage.putBoolean("primium_state", true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_premium);
        titleText = findViewById(R.id.toolbar_text);
        backButton = findViewById(R.id.back_button);
        titleText.setText("Get Premium");
        backButton.setOnClickListener(v -> finish());
        // Must exist before the preference reads below and before updatePremiumState, which writes
        // through it.
        storage = new PrefsManager(this);
        oneMonthLayout = findViewById(R.id.one_month_lay);
        sixMonthLayout = findViewById(R.id.six_month_lay);
        yearLayout = findViewById(R.id.yearly_lay);
        oneMonthText = findViewById(R.id.one_month_price_txt);
        sixMonthText = findViewById(R.id.six_month_price_txt);
        yearText = findViewById(R.id.one_year_price_txt);
        // The long constant is the preference key, and the current field value, still null here,
        // is passed as the fallback.
        licenseKey = storage.getString("MIIBIjANBgkqhkiG9w0PSXASJTWIID7CADDJGkWVUPBSx0fPSR/3jHeF/DAhe5/0MdLhhrqVeKjjaRNpn4ERrCuJO34abx3Vss44Vfdnr1GhvqKtC+U0k4SNirtwXyo8ROERnPlPqcCwnQwALkG9nwlFSLSRoSgZFIrLiCAWGii9XegXWnzj8aTWACN9O+OzqHqKE0lnOQatGjxqQoFcNDUwKW/LTJLAUFN74dF7ljxkeQSsk+hXWq4+Ib8C/urgFxw7ah0CUAeUv5L1YJX6xFCWnmQ7spbExSOD+0SYvJhUk8XaRci5m0zNkOsJMTrQ7lSVTRSQt45NfA6RqcQ+AnVdBs5hpSR5uFKVmjpsGnq9t3Tj7zccaA50cxFAnzJfgfJYHFMD", licenseKey);
        // Each product id is read the same way, with its own field, null at this point, as the
        // fallback.
        skuOneMonth = storage.getString("oll_feature_for_onemonth", skuOneMonth);
        skuSixMonth = storage.getString("oll_feature_for_sixmonth", skuSixMonth);
        skuYear = storage.getString("oll_feature_for_year", skuYear);
        // The consumable and non-consumable lists stay empty; only the three subscription ids are
        // offered.
        ArrayList<String> consumableList = new ArrayList<>();
        ArrayList<String> nonConsumableList = new ArrayList<>();
        ArrayList<String> subProductList = new ArrayList<>();

        subProductList.add(skuOneMonth);
        subProductList.add(skuSixMonth);
        subProductList.add(skuYear);

        // Create an instance of the IapHelper to initialize the in-app product IAP process.
        IapHelper iapKitHelper = new IapHelper(this, consumableList, nonConsumableList, subProductList, licenseKey, true);
        // premium is still false at this point, so this writes false to the stored flag each time
        // the screen opens, until a callback sets premium again.
        updatePremiumState();

        // Register a listener for purchase events.
        iapKitHelper.setListener(new IapListener() {
            @Override
            public void onProductsLoaded(@NonNull Map<String, IapModels.ProductInfo> map) {
            }

            @Override
            public void onPurchased(@NonNull IapModels.PurchaseInfo iapResult) {
                // Only the three configured ids count. For example, a purchase of skuSixMonth
                // stores that id and its purchase time, sets the stored flag, shows the thank-you
                // dialog and sets premium.
                if (iapResult.getProductId().equals(skuOneMonth) || iapResult.getProductId().equals(skuSixMonth)
                        ||
                        iapResult.getProductId().equals(skuYear)) {
                    storage.putString("inappskuunit", iapResult.getProductId());
                    storage.putLong("purchasetime", iapResult.getPurchaseTime());
                    markPremium();
                    showMessage("Thank you for subscribing to VPN App!");
                    premium = true;
                    autoRenewing = iapResult.isAutoRenewing();
                    purchasedSku = iapResult.getProductId();
                }
            }

            @Override
            public void onOwnedPurchase(@NonNull IapModels.PurchaseInfo iapResult) {
                Log.e("Subscribe", "yes" + iapResult.getProductId());
                // Each branch needs both a matching id and auto-renewal. For example, an owned
                // skuYear that no longer renews falls to the last branch and clears premium.
                if (iapResult.getProductId().equals(skuOneMonth) && iapResult.isAutoRenewing()) {
                    purchasedSku = skuOneMonth;
                    autoRenewing = true;
                    premium = true;
                } else if (iapResult.getProductId().equals(skuSixMonth) && iapResult.isAutoRenewing()) {
                    purchasedSku = skuSixMonth;
                    autoRenewing = true;
                    premium = true;
                } else if (iapResult.getProductId().equals(skuYear) && iapResult.isAutoRenewing()) {
                    purchasedSku = skuYear;
                    autoRenewing = true;
                    premium = true;
                } else {
                    purchasedSku = "";
                    autoRenewing = false;
                    premium = false;
                }
                // The id and time are persisted only for a recognised, renewing subscription;
                // otherwise the previously stored values stay as they were.
                if (!purchasedSku.equals("")) {
                    storage.putString("inappskuunit", purchasedSku);
                    storage.putLong("purchasetime", iapResult.getPurchaseTime());
                }
                // If several owned purchases are reported, each call overwrites the fields and the
                // stored flag, so the last one reported decides the state.
                refreshPremiumState(GetPremiumActivity.this);
            }
        });
        // Each row starts a purchase flow for its own product id, hosted by this activity.
        oneMonthLayout.setOnClickListener(v -> iapKitHelper.purchase(GetPremiumActivity.this, skuOneMonth));
        sixMonthLayout.setOnClickListener(v -> iapKitHelper.purchase(GetPremiumActivity.this, skuSixMonth));
        yearLayout.setOnClickListener(v -> iapKitHelper.purchase(GetPremiumActivity.this, skuYear));
    }
}
