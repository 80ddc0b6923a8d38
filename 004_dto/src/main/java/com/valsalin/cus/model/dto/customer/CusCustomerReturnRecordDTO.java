package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 客户-回访记录(分组)
 * </p>
 *
 */
@Data
public class CusCustomerReturnRecordDTO {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 回访编码
     */
    private String code;

    /**
     * 客户档案id
     */
    private Long customerId;

    /**
     * 客户档案编码
     */
    private String customerCode;

    /**
     * 客户档案名称
     */
    private String customerName;

    /**
     * 客户类型
     */
    private String customerType;

    /**
     * mdm组织id
     */
    private Long mdmDepartmentId;

    /**
     * mdm组织名称
     */
    private String mdmDepartmentName;

    /**
     * 我方参与部门名称
     */
    private String returnDeptName;

    /**
     * 我方人员
     */
    private String togetherUserName;

    /**
     * 回访地点
     */
    private String returnPlace;

    /**
     * 开始回访时间
     */
    private Date startReturnTime;

    /**
     * 结束回访时间
     */
    private Date endReturnTime;

    /**
     * 回访人名称
     */
    private String returnUserName;

    /**
     * 回访人id
     */
    private Long returnUserId;

    /**
     * 接待人
     */
    private String meetingUserName;

    /**
     * 餐饮类型
     */
    private String diningType;

    /**
     * 工作总结
     */
    private String summarize;

    /**
     * 回访内容详情明细
     */
    private List<CusCustomerReturnDetailDTO> cusCustomerReturnDetailList;
}
