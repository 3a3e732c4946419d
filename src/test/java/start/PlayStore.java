package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's billing service, which the store app (com.android.vending) runs on a device and which is
 * not here: the service that the Play Billing library binds by the intent
 * com.android.vending.billing.InAppBillingService.BIND, answering the library's binder calls (the interface
 * com.android.vending.billing.IInAppBillingService). It lists the products asked for that its data file
 * (play-store.txt) holds, with their prices and billing periods; it holds no purchase, so the purchases and their
 * history are empty; a purchase ends not bought, as when the user cancels the store's purchase dialog. It answers
 * unpaid: only a test's own code may give it a purchase ({@link #purchases}, {@link #buy}).
 * {@link #install} puts it on the device.
 */
public class PlayStore extends Binder {
    private static final String PACKAGE = "com.android.vending";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;

    /** The products it sells, by id: the product's details as the library reads them. */
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    /** The country of the store's account. */
    private String country = "";

    public PlayStore() {
        try (InputStream in = PlayStore.class.getResourceAsStream("play-store.txt")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.trim().split("\\|");
                if (f[0].equals("country")) country = f[1];
                else products.put(f[1], product(f[0], f[1], f[2], Long.parseLong(f[3]), f[4], f[5]));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the store on the device: the library finds its billing service and binds to this one. */
    public static void install(Application app, PlayStore store) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        ServiceInfo service = new ServiceInfo();
        service.packageName = PACKAGE;
        service.name = PACKAGE + ".billing.InAppBillingService";
        service.applicationInfo = info.applicationInfo;
        service.exported = true;
        ComponentName name = new ComponentName(PACKAGE, service.name);
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(app).setComponentNameAndServiceForBindService(name, store);
    }

    private static JSONObject product(String type, String id, String title, long micros, String currency, String period) throws JSONException {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currency));
        JSONObject phase = new JSONObject().put("priceAmountMicros", micros).put("priceCurrencyCode", currency)
                .put("formattedPrice", format.format(micros / 1e6)).put("billingPeriod", period).put("recurrenceMode", 1);
        JSONObject offer = new JSONObject().put("basePlanId", id.replace('.', '-')).put("offerIdToken", "offer-" + id)
                .put("offerTags", new JSONArray()).put("pricingPhases", new JSONArray().put(phase));
        return new JSONObject().put("productId", id).put("type", type).put("title", title).put("name", title)
                .put("description", title).put("subscriptionOfferDetails", new JSONArray().put(offer));
    }

    /** The purchases of that type that the store holds, each the purchase's JSON: none. */
    protected List<String> purchases(String type) {
        return new ArrayList<>();
    }

    /** The store's purchase of a product: the user cancels it. */
    protected Bundle buy(String productId, String type) {
        System.out.println("store: purchase of " + productId + ", canceled by the user");
        return answer(USER_CANCELED);
    }

    protected static Bundle answer(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        bundle.putString("DEBUG_MESSAGE", code == OK ? "" : "The user canceled.");
        return bundle;
    }

    /** The library's calls: each begins with its API version and the app's package. */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        data.readInt();
        data.readString();
        Bundle result;
        switch (code) {
            case 1: // isBillingSupported(type)
            case 10: // the same, with extra parameters
                reply.writeNoException();
                reply.writeInt(OK);
                return true;
            case 901: { // getSkuDetails(type, {ITEM_ID_LIST}, extras): the products asked for that it sells
                String type = data.readString();
                ArrayList<String> details = new ArrayList<>();
                for (String id : readBundle(data).getStringArrayList("ITEM_ID_LIST")) {
                    JSONObject product = products.get(id);
                    if (product != null && product.optString("type").equals(type)) details.add(product.toString());
                }
                result = answer(OK);
                result.putStringArrayList("DETAILS_LIST", details);
                break;
            }
            case 4: // getPurchases(type, continuation)
            case 11: // the same, with extra parameters
            case 9: { // getPurchaseHistory(type, continuation, extras)
                ArrayList<String> held = new ArrayList<>(purchases(data.readString()));
                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> signatures = new ArrayList<>();
                for (String purchase : held) {
                    try {
                        ids.add(new JSONObject(purchase).getString("productId"));
                    } catch (JSONException e) {
                        throw new IllegalArgumentException(e);
                    }
                    signatures.add("");
                }
                result = answer(OK);
                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", held);
                result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                break;
            }
            case 3: // getBuyIntent(productId, type, payload)
            case 8: // the same, with extra parameters
                result = buy(data.readString(), data.readString());
                break;
            case 902: // acknowledgePurchase(token, extras)
            case 12: // consumePurchase(token, extras)
                result = answer(OK);
                break;
            case 1301: { // getBillingConfig(extras, callback): the country of the store's account
                readBundle(data);
                IBinder callback = data.readStrongBinder();
                Bundle config = answer(OK);
                config.putString("BILLING_CONFIG", "{\"countryCode\":\"" + country + "\"}");
                Parcel call = Parcel.obtain();
                call.writeInterfaceToken("com.android.vending.billing.IInAppBillingGetBillingConfigCallback");
                call.writeInt(1);
                config.writeToParcel(call, 0);
                callback.transact(1, call, Parcel.obtain(), 0);
                reply.writeNoException();
                return true;
            }
            default:
                return false;
        }
        reply.writeNoException();
        reply.writeInt(1);
        result.writeToParcel(reply, 0);
        return true;
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() == 0 ? new Bundle() : Bundle.CREATOR.createFromParcel(data);
    }
}
