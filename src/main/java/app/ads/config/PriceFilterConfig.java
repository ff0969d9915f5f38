/*
 * Price filter for one slot, kept by key in AdzBaseConfig.priceFilterMap: an exchange rate, a
 * maximum price and a list of blocked price entries, reached through getters and setters.
 */
package app.ads.config;

import java.util.ArrayList;
import java.util.List;

public class PriceFilterConfig {
    //汇率
    private double rate;
    //最大价格
    private double maxPrice;
    //无效价格，某些区间价格屏蔽点
    private List<String> InvalidPrice = new ArrayList<>();

    public List<String> getInvalidPrice() {
        return InvalidPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getRate() {
        return rate;
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show here; passing
     * null replaces the empty default.
     */
    public void setInvalidPrice(List<String> invalidPrice) {
        InvalidPrice = invalidPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        return "PriceFilterConfig{" +
                "rate=" + rate +
                ", maxPrice=" + maxPrice +
                ", InvalidPrice=" + InvalidPrice +
                '}';
    }
}
