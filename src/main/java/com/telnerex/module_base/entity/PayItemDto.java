/*
 * Serializable payment line with a title, price text, an integer priceType and a list of
 * DetailsBean sub-lines. Each sub-line may carry ReturnAccountInfoDto entries, which gives a
 * two-level tree that is read-only throughout.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class PayItemDto implements Serializable {
    private List<DetailsBean> details;
    /**
     * Prices are strings at both levels, so totals need parsing, and nothing here checks that
     * sub-line prices add up to the parent price.
     */
    private String price;
    private int priceType;
    private String title;

    public List<DetailsBean> getDetails() {
        return details;
    }

    public String getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Static nested, so it needs no outer instance, and it is serializable like its parent.
     */
    public static class DetailsBean implements Serializable {
        private String title;
        private String price;
        private int returnStatus;
        /**
         * The element type is Serializable, so serializing the tree works when the list itself is
         * a serializable implementation.
         */
        private List<ReturnAccountInfoDto> returnAccountInfoDto;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public int getReturnStatus() {
            return returnStatus;
        }

        public List<ReturnAccountInfoDto> getReturnAccountInfoDto() {
            return returnAccountInfoDto;
        }
    }
}
