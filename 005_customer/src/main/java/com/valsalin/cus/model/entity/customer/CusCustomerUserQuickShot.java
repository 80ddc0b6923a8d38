/*
 * Maps one slice of a customer user snapshot: userId and customerId tie it to its snapshot, and
 * sortNo places this row's data within it.
 */
package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户用户快照：内容按长度切成多行，按 sortNo 拼回
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cus_customer_user_quick_shot")
public class CusCustomerUserQuickShot extends BaseDo {

    private Long userId;

    private Long customerId;

    /**
     * 快照内容片段
     */
    private String data;

    /**
     * 片段序号
     */
    private Integer sortNo;
}
