package com.common.ad.googlepay;

/**
 * The app's pay constants: its items for sale.
 */
public class PayConstant {

    /**
     * Fixed catalogue of purchasable items. In every entry, payId and sku hold the same string, so
     * both lookups match against the same value.
     */
    public enum PayItem {

        /**
         * The price is kept as text such as "1.99". Parse it before doing any arithmetic.
         */
        gift1(1, "brain.guess.word.quiz.puzzle.yicibag500", "新手限时礼包1", "新手限时礼包1", "1.99", "brain.guess.word.quiz.puzzle.yicibag500"),
        gift2(1, "brain.guess.word.quiz.puzzle.yicibag300", "新手限时礼包2", "新手限时礼包2", "0.99", "brain.guess.word.quiz.puzzle.yicibag300"),
        gift3(1, "brain.guess.word.quiz.puzzle.yicibag400", "新手限时礼包3", "新手限时礼包3", "0.99", "brain.guess.word.quiz.puzzle.yicibag400"),

        limitgift1(1, "brain.guess.word.quiz.puzzle.limited600", "付费玩家限时礼包1", "付费玩家限时礼包1", "2.99", "brain.guess.word.quiz.puzzle.limited600"),
        limitgift2(1, "brain.guess.word.quiz.puzzle.limited1400", "付费玩家限时礼包2", "付费玩家限时礼包2", "5.99", "brain.guess.word.quiz.puzzle.limited1400"),
        limitgift3(1, "brain.guess.word.quiz.puzzle.limited1800", "付费玩家限时礼包3", "付费玩家限时礼包3", "9.99", "brain.guess.word.quiz.puzzle.limited1800"),
        limitgift4(1, "brain.guess.word.quiz.puzzle.limited4000", "付费玩家限时礼包4", "付费玩家限时礼包4", "14.99", "brain.guess.word.quiz.puzzle.limited4000"),
        limitgift5(1, "brain.guess.word.quiz.puzzle.limited6000", "付费玩家限时礼包5", "付费玩家限时礼包5", "19.99", "brain.guess.word.quiz.puzzle.limited6000"),
        limitgift6(1, "brain.guess.word.quiz.puzzle.limited10000", "付费玩家限时礼包6", "付费玩家限时礼包6", "29.99", "brain.guess.word.quiz.puzzle.limited10000"),

        /**
         * This is the only entry with type 2; every other entry uses type 1.
         */
        AdMove(2, "brain.guess.word.quiz.puzzle.removeads", "去广告", "去广告", "1.99", "brain.guess.word.quiz.puzzle.removeads"),

        bank(1, "brain.guess.word.quiz.puzzle.cunqianguan", "存钱罐", "存钱罐", "2.99", "brain.guess.word.quiz.puzzle.cunqianguan"),
        pack(1, "brain.guess.word.quiz.puzzle.xinshou", "新手礼包", "新手礼包", "0.99", "brain.guess.word.quiz.puzzle.xinshou"),

        smallpack(1, "brain.guess.word.quiz.puzzle.bag1", "礼包1", "礼包1", "1.99", "brain.guess.word.quiz.puzzle.bag1"),
        basicbundle(1, "brain.guess.word.quiz.puzzle.bag2", "礼包2", "礼包2", "4.99", "brain.guess.word.quiz.puzzle.bag2"),
        greatbundle(1, "brain.guess.word.quiz.puzzle.bag3", "礼包3", "礼包3", "8.99", "brain.guess.word.quiz.puzzle.bag3"),
        mightybundle(1, "brain.guess.word.quiz.puzzle.bag4", "礼包4", "礼包4", "14.99", "brain.guess.word.quiz.puzzle.bag4"),
        superiorbundle(1, "brain.guess.word.quiz.puzzle.bag5", "礼包5", "礼包5", "19.99", "brain.guess.word.quiz.puzzle.bag5"),
        legendarybundle(1, "brain.guess.word.quiz.puzzle.bag6", "礼包6", "礼包6", "29.99", "brain.guess.word.quiz.puzzle.bag6"),

        coina(1, "brain.guess.word.quiz.puzzle.coina", "金币A", "金币A", "0.99", "brain.guess.word.quiz.puzzle.coina"),
        coinb(1, "brain.guess.word.quiz.puzzle.coinb", "金币B", "金币B", "2.99", "brain.guess.word.quiz.puzzle.coinb"),
        coinc(1, "brain.guess.word.quiz.puzzle.coinc", "金币C", "金币C", "6.99", "brain.guess.word.quiz.puzzle.coinc"),
        coind(1, "brain.guess.word.quiz.puzzle.coind", "金币D", "金币D", "12.99", "brain.guess.word.quiz.puzzle.coind"),
        coine(1, "brain.guess.word.quiz.puzzle.coine", "金币E", "金币E", "17.99", "brain.guess.word.quiz.puzzle.coine"),
        coinf(1, "brain.guess.word.quiz.puzzle.coinf", "金币F", "金币F", "24.99", "brain.guess.word.quiz.puzzle.coinf");

        public final int type;
        public final String payId;
        public final String title;
        public final String des;
        public final String price;
        public final String sku;

        PayItem(int type, String payId, String title, String des, String price, String sku) {
            this.type = type;
            this.payId = payId;
            this.title = title;
            this.des = des;
            this.price = price;
            this.sku = sku;
        }

        /**
         * Scans in declaration order and returns the first match. Returns null when nothing matches,
         * including when payId is null.
         */
        public static PayItem getItemByPayId(String payId) {
            for (PayItem item : PayItem.values()) {
                if (item.payId.equals(payId)) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Unlike getItemByPayId, a miss returns "" rather than null. Because payId equals sku in every
         * entry, a match returns the same string that was passed in.
         */
        public static String getProductIdBySku(String sku) {
            for (PayItem item : PayItem.values()) {
                if (item.sku.equals(sku)) {
                    return item.payId;
                }
            }
            return "";
        }
    }
}
