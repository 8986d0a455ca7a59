package game;

import game.com.nokia.payment.NPayListener;
import game.com.nokia.payment.NPayManager;
import game.com.nokia.payment.ProductData;
import game.com.nokia.payment.PurchaseData;
import game.com.renderedideas.platform.GameMIDlet;
import game.com.renderedideas.platform.Logger;

import java.util.Random;

public class PaymentStore extends IapService implements NPayListener {
	
	private String productId = "<PRODUCT_ID>";

	
	private String[] pendingProductIds = {  };

	
	private static NPayManager npayManager;

	private boolean listenerReady = false;

	public PaymentStore() {
		
		try {
			// If the property is missing, the null it returns throws, the exception is swallowed,
			// and the default product id is kept.
			if (System.getProperty("com.nokia.mid.mnc").toLowerCase().indexOf(
					"404") != -1
					|| System.getProperty("com.nokia.mid.mnc").toLowerCase()
							.indexOf("405") != -1) {
					productId= "<PRODUCT_ID_ALT>";
			}
		} catch (Exception e) {
		}
		
		

		try {

			npayManager = new NPayManager(GameMIDlet.instance);
			npayManager.setNPayListener(this);
			// The callbacks below loop in waitForListener until this flag is set.
			listenerReady = true;

		} catch (Exception e) {
		}

		try {
			
			// Create the stored uid on first run
			String iap_uid = Logger.get("iap_uid");
			if(iap_uid==null){
				Random rand= new Random(System.currentTimeMillis());
				rand.nextInt();
				rand.nextInt();
				rand.nextInt();
				String s= Math.abs(rand.nextInt())+"";
				Logger.put("iap_uid",s);
				// A status of "0" does not match a derived key, so a fresh uid starts out locked.
				Logger.put("iap_status","0");
				
			}			
			long l=Integer.parseInt(Logger.get("iap_uid"));
			
			String iap_status=Logger.get("iap_status");
			// For example, a uid of 300 unlocks only if iap_status is "-673".
			boolean ok=iap_status.equals(obfuscateKey(l)+"");
			if(ok){				
				GameMIDlet.iap=true;
			}
			
		} catch (Exception e) {
		}

	}

	private void waitForListener() {
		while (!listenerReady) {
			PlatformUtils.pauseThread(500);
		}
	}

	public void purchaseCompleted(PurchaseData purchaseData) {
		waitForListener();
		
		try {
			// Only statuses 0 and 2 count as a completed purchase; any other status changes
			// nothing.
			if (purchaseData.getStatus() == 0
					|| purchaseData.getStatus() == 2) {

				if (purchaseData.getProductId().equals(productId)) {

					GameMIDlet.iap = true;
					// Store the encoded uid in iap_status
					String iap_uid = Logger.get("iap_uid");
					long l=Integer.parseInt(iap_uid);
					String iap_status=(obfuscateKey(l)+"");
					Logger.put("iap_status",iap_status);
					
				} else {
					for (int i = 0; i < pendingProductIds.length; i++) {
						if (purchaseData.getProductId().equals(
								pendingProductIds[i])) {
							
						}

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void productDataReceived(ProductData[] productData) {

		waitForListener();

		if (productData == null) {
			System.out.println("Product data is null");
		}
	}
	
	private static long obfuscateKey(long x) {
        // Little obfuscation on the key
        x /= 3;
        x += 500;
        x -= 445;
        x <<= 1;
        x /= 3;
        x -= 776;
        return x;
    }

}
