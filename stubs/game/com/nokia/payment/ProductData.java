// Stand-in for Nokia NPay's ProductData: a product's description (no member is read).
package game.com.nokia.payment;

public class ProductData {
}
