// Stand-in for Nokia NPay's listener: told of purchases and product data.
package game.com.nokia.payment;

public interface NPayListener {

    void purchaseCompleted(PurchaseData data);

    void productDataReceived(ProductData[] products);
}
