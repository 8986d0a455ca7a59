// Stand-in for Nokia NPay's PurchaseData: a purchase's status and product id.
package game.com.nokia.payment;

public class PurchaseData {

    private final int status;
    private final String productId;

    public PurchaseData(int status, String productId) {
        this.status = status;
        this.productId = productId;
    }

    public int getStatus() {
        return status;
    }

    public String getProductId() {
        return productId;
    }
}
