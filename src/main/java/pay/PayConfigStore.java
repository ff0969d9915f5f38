package pay;

/**
 * SDK 类型应用的商品配置。本应用不是 SDK 类型，没有这份配置：每个 sku 得到空商品
 */
public class PayConfigStore {

    private static final PayConfigStore instance = new PayConfigStore();

    public static PayConfigStore getInstance() {
        return instance;
    }

    public Item getItemBySku(String sku) {
        return new Item();
    }

    public static class Item {
        private int type;
        private String productName = "";
        private String productDesc = "";
        private float price;

        public int getType() {
            return type;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public float getPrice() {
            return price;
        }
    }
}
