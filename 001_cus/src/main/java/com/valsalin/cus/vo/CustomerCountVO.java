/*
 * Holds customer counts by type (sales, retail, internal purchase, other) plus a total, all
 * nullable Integers with Lombok accessors.
 */
package com.valsalin.cus.vo;

import lombok.Data;

@Data
public class CustomerCountVO {
    /*
     * 销售型
     */
    private Integer salesType;
    /*
     * 零售型
     */
    private Integer retailStore;
    /*
     * 内购型
     */
    private Integer internalPurchase;
    /*
     * 其它
     */
    private Integer other;
    /*
     * 合计
     */
    private Integer total;
}
