/*
 * Handles one in-app purchase through the payment manager and remembers the unlock across runs.
 * The constructor picks the product ID from the network code property and creates the manager with
 * this object as its listener. On the first run it stores a random user ID with status "0"; the
 * unlock flag is set whenever the stored status equals the code derived from that ID.
 * purchaseCompleted stores that code once the main product is bought.
 */
package app.game;

import game.com.nokia.payment.NPayListener;
import game.com.nokia.payment.NPayManager;
import game.com.nokia.payment.ProductData;
import game.com.nokia.payment.PurchaseData;
import media.com.renderedideas.platform.GameMIDlet;
import game.com.renderedideas.platform.Storage;

import java.util.Random;

public class NokiaStore
        extends IapService
        implements NPayListener {

    private String productId;
    private String[] extraProductIds = new String[0];
    private static NPayManager payManager;
    private boolean payManagerReady;

    public NokiaStore() {
        productId = "YOUR_PRODUCT_ID";
        payManagerReady = false;
        try {
            // If either substring appears in the network code, the alternate product ID is used; a
            // missing property throws, which is ignored, keeping the default.
            if (System.getProperty("com.nokia.mid.mnc").toLowerCase().indexOf("404") != -1 || System.getProperty("com.nokia.mid.mnc").toLowerCase().indexOf("405") != -1) {
                productId = "YOUR_ALT_PRODUCT_ID";
            }
        } catch (Exception exception) {
        }
        try {
            payManager = new NPayManager(GameMIDlet.instance);
            payManager.setNPayListener(this);
            payManagerReady = true;
        } catch (Exception exception1) {
        }
        try {
            if (Storage.get("iap_uid") == null) {
                // The three discarded nextInt calls advance the generator before the ID is drawn.
                Random r = new Random(System.currentTimeMillis());
                r.nextInt();
                r.nextInt();
                r.nextInt();
                String iapUid = Math.abs(r.nextInt()) + "";
                Storage.set("iap_uid", iapUid);
                Storage.set("iap_status", "0");
            }

            String uid = Storage.get("iap_uid");
            int iapUid = Integer.parseInt(uid);
            // Compared as strings, so the status must be exactly the decimal text of the code.
            boolean bClicked = Storage.get("iap_status").equals(computeIapCode(iapUid) + "");

            if (bClicked) {
                GameMIDlet.iap = true;
            }
        } catch (Exception e) {

        }
    }

    private void waitForReady() {
        if (payManagerReady) {
            return;
        }
        // Blocks the calling thread, polling every 500 ms, until the manager has been created.
        while (!payManagerReady) {
            PlatformService.pauseThread(500);
        }
    }

    public void purchaseCompleted(PurchaseData data) {
        waitForReady();
        try {
            // Only statuses 0 and 2 count; a match on one of the extra product IDs returns without
            // doing anything.
            if (data.getStatus() == 0 || data.getStatus() == 2) {
                if (data.getProductId().equals(productId)) {
                    GameMIDlet.iap = true;
                    String uid = Storage.get("iap_uid");
                    int iapUid = Integer.parseInt(uid);
                    Storage.set("iap_status", computeIapCode(iapUid) + "");
                    return;
                }
                for (int i = 0; i < extraProductIds.length; i++) {
                    if (data.getProductId().equals(extraProductIds[i])) {
                    }
                }
                return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void productDataReceived(ProductData products[]) {

        waitForReady();
        if (products == null) {
            System.out.println("Product data is null");
            return;
        }
    }

    /**
     * Worked value: 1000 gives 333, 833, 388, 776, then 776/3 = 258, so the result is 258 - 776 =
     * -518.
     */
    private static long computeIapCode(long value) {
        long a = value / 3L;
        long b = a + 500L;
        long c = b - 445L;
        long d = c << 1;
        long e = d / 3L;

        return e - 776L;
    }
}
