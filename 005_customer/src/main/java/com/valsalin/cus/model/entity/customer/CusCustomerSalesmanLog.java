package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户跟进人（业务员）变更日志
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cus_customer_salesman_log")
public class CusCustomerSalesmanLog extends BaseDo {

    /**
     * 客户id
     */
    private Long cusCustomerId;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 业务员类型
     */
    private String type;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;
}
