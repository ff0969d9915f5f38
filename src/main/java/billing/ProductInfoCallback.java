/*
 * Callback contract that hands over a list of ProductInfo objects.
 */
package billing;

import com.common.ad.ProductInfo;

import java.util.List;

public interface ProductInfoCallback {

    void onProductInfoList(List<ProductInfo> productInfo);

}
