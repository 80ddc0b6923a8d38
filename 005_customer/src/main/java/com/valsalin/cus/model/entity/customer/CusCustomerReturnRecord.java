/*
 * Maps one row of cus_customer_return_record as a plain MyBatis-Plus entity with no business-log
 * or encryption annotations. The visit text fields are all Strings stored as given, and Lombok
 * equality ignores the inherited BaseDo fields.
 */
package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * <p>
 * 客户回访记录（OA回访单的一行明细），明细见 CusCustomerReturnDetail
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cus_customer_return_record")
public class CusCustomerReturnRecord extends BaseDo {

    /**
     * 单据编号
     */
    private String billNo;
    /**
     * 回访编码（OA单编号）
     */
    private String code;
    /**
     * 客户档案id、编码、名称
     */
    private Long customerId;
    /**
     * The customer code and name are stored on the row beside customerId, so reading them needs no
     * join.
     */
    private String customerCode;
    private String customerName;
    /**
     * 客户类型
     */
    private String customerType;
    /**
     * mdm组织id、名称
     */
    private Long mdmDepartmentId;
    /**
     * The department name is stored beside its id in the same way.
     */
    private String mdmDepartmentName;
    /**
     * 我方参与部门名称
     */
    private String returnDeptName;
    /**
     * 回访人名称
     */
    private String returnUserName;
    /**
     * 我方人员
     */
    private String togetherUserName;
    /**
     * 回访地点
     */
    private String returnPlace;
    /**
     * 开始、结束回访时间
     */
    private Date startReturnTime;
    /**
     * Start and end are independent Dates, and nothing here checks that the end is not before the
     * start.
     */
    private Date endReturnTime;
    /**
     * 接待人
     */
    private String meetingUserName;
    /**
     * 餐饮类型
     */
    private String diningType;
    /**
     * 客户分析总结
     */
    private String customerAnalyseSummarize;
    /**
     * 工作总结
     */
    private String summarize;
    /**
     * 回访目的（多个逗号分隔）
     */
    private String purposeType;
    /**
     * 回访内容
     */
    private String visitContent;
    /**
     * 客户反馈
     */
    private String feedback;
    /**
     * 预计回款
     */
    private String predictRepayment;
}
