/*
 * Looks up a product's description, name, price and type by product id. In SDK-type apps each
 * lookup asks PayManager; in other apps it reads a static map that the private constructor fills
 * once by reflecting over the enum constants of the first nested class of PAY_CONSTANT_CLASS. The
 * map is therefore loaded on the first getInstance call. Ids that are not found give fixed
 * defaults rather than null.
 */
package com.common.ad.googlepay.utils;

import com.common.ad.googlepay.bean.Product;
import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;
import com.common.common.utils.ValueNormalizer;
import com.common.pay.PayManager;

import java.util.HashMap;
import java.util.Map;

public class ProductLocalInfoUtil {
    private static String PAY_CONSTANT_CLASS = "com.pay.PayConstant";
    private static String PAY_ITEM_FIELD_DES = "des";
    private static String PAY_ITEM_FIELD_PAY_ID = "payId";
    private static String PAY_ITEM_FIELD_PRICE = "price";
    private static String PAY_ITEM_FIELD_SKU = "sku";
    private static String PAY_ITEM_FIELD_TITLE = "title";
    private static String PAY_ITEM_FIELD_TYPE = "type";
    private static String TAG = "PayManager-ProductLocalInfoUtil";
    private static volatile ProductLocalInfoUtil mInstance;
    private static Class<?> payConstantClass;
    /**
     * Keyed by sku and written only by the constructor. Only the non-SDK branch of the getters
     * reads it.
     */
    private static Map<String, Product> cacheData = new HashMap<>();

    /**
     * Copies six public fields of each enum constant into a Product. Any failure, such as a
     * missing class or a missing or mistyped field, goes to the catch and leaves only the products
     * added before it. A later constant with the same sku replaces the earlier one.
     */
    private ProductLocalInfoUtil() {
        try {
            Class<?> forName = Class.forName(PAY_CONSTANT_CLASS);
            Class<?>[] declaredClasses = forName.getDeclaredClasses();
            // Only the first nested class is read. If it is not an enum, getEnumConstants returns
            // null and the loop throws into the catch.
            Class<?> clazz = declaredClasses[0];
            Object[] enumConstants = clazz.getEnumConstants();
            for (Object enumConstant : enumConstants) {
                Product product = new Product();
                product.setSku((String) clazz.getField(PAY_ITEM_FIELD_SKU).get(enumConstant));
                product.setType((Integer) clazz.getField(PAY_ITEM_FIELD_TYPE).get(enumConstant));
                product.setPayId((String) clazz.getField(PAY_ITEM_FIELD_PAY_ID).get(enumConstant));
                product.setTitle((String) clazz.getField(PAY_ITEM_FIELD_TITLE).get(enumConstant));
                product.setDes((String) clazz.getField(PAY_ITEM_FIELD_DES).get(enumConstant));
                product.setPrice((String) clazz.getField(PAY_ITEM_FIELD_PRICE).get(enumConstant));
                cacheData.put(product.getSku(), product);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("getProductList exception");
        }
    }

    /**
     * The volatile field and the second null check inside the lock make sure the reflection scan
     * runs once, even when several threads make the first call at the same time.
     */
    public static ProductLocalInfoUtil getInstance() {
        if (null == mInstance) {
            synchronized (ProductLocalInfoUtil.class) {
                if (null == mInstance) {
                    mInstance = new ProductLocalInfoUtil();
                }
            }
        }
        return mInstance;
    }

    private static void log(String msg) {
        LogUtil.log(TAG, msg);
    }

    public String getProductDesc(String productId) {
        String desc = "";
        // SDK apps never touch the map. Other apps get "" when the id is not cached.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            desc = PayManager.getInstance().getProductInfo(productId).getProductDesc();
        } else {
            if (cacheData.containsKey(productId) && null != cacheData.get(productId)) {
                desc = cacheData.get(productId).getDes();
            }
        }
        return desc;
    }

    public String getProductName(String productId) {
        String name = "";
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            name = PayManager.getInstance().getProductInfo(productId).getProductName();
        } else {
            if (cacheData.containsKey(productId) && null != cacheData.get(productId)) {
                name = cacheData.get(productId).getTitle();
            }
        }
        return name;
    }

    public float getProductPrice(String productId) {
        // Kept when a non-SDK app has no entry for the id.
        String price = "0.00";
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            // The concatenation turns the SDK price into text, so both branches reach the same
            // parseDouble call. Its double result is then narrowed to float.
            price = "" + PayManager.getInstance().getProductInfo(productId).getPrice();
        } else {
            if (cacheData.containsKey(productId) && null != cacheData.get(productId)) {
                price = cacheData.get(productId).getPrice();
            }
        }
        return (float) ValueNormalizer.parseDouble(price, 0.0);
    }

    public int getProductType(String productId) {
        // Returned unchanged when a non-SDK app has no entry for the id.
        int type = 2;
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            type = PayManager.getInstance().getProductInfo(productId).getType();
        } else {
            if (cacheData.containsKey(productId) && null != cacheData.get(productId)) {
                type = cacheData.get(productId).getType();
            }
        }
        return type;
    }
}
