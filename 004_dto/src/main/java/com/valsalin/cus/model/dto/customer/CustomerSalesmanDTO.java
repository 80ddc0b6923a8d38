/*
 * Holds one customer–salesman binding and the request data around it, with no logic beyond Lombok
 * accessors. Most values come in a single form and a list or set form (customer, brand, salesman,
 * activation and approval status, workflow ids), so one object can describe a record or carry
 * batch filter criteria. Current salesman and cause department sit beside old-salesman and
 * old-department fields, so a reassignment carries both sides. Submission, approval, activation
 * and deactivation fields record workflow state, and customerSalesmanDTOList nests further
 * instances for batch operations.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Lombok generates getters, setters, a no-argument constructor, toString, equals and hashCode over
 * every field, including the nested customerSalesmanDTOList. An instance must therefore never
 * appear in its own nested list or a descendant's, or toString and hashCode would recurse without
 * end. Setters store Date and collection references as given, so callers sharing them see later
 * changes.
 */
@Data
public class CustomerSalesmanDTO {

    /**
     * Every field, id included, is a nullable wrapper that stays null until set, so an unset
     * criterion is distinct from zero or false. Since equals compares all fields, two instances
     * with id 5 that differ in any other field are not equal.
     */
    private Long id;

    /**
     * 父Id
     */
    private Long pid;

    /**
     * 客户业务员id集合
     */
    private List<Long> ids;

    /**
     * 客户业务员id集合
     */
    private List<Long> idList;
    /**
     * 客户id
     */
    private Long cusCustomerId;
    /**
     * 客户id
     */
    private List<Long> customerIdList;
    /**
     * 客户申请id
     */
    private Long cusApprovalId;
    /**
     * 客户名称
     */
    private String customerName;
    /**
     * 客户编码
     */
    private String customerCode;
    /**
     * 外部客户编码|第三方编码
     */
    private String thirdCustomerCode;
    /**
     * 客户类别
     */
    private String customerCategory;
    /**
     * 客户激活状态
     */
    private String cusEnableStatus;

    /**
     * 品类Id
     */
    private Long psBrandId;
    /**
     * 品类Id
     */
    private List<Long> psBrandIds;
    /**
     * 品类Id
     */
    private List<Long> psBrandIdList;
    /**
     * 品类名称
     */
    private String psBrandName;
    /**
     * 品类名称列表
     */
    private List<String> psBrandNameList;
    /**
     * 品类编码
     */
    private String psBrandCode;
    /**
     * 品类激活状态
     */
    private String psBrandStatus;

    /**
     * 企业员工Id
     */
    private Long mdmSalesmanId;
    /**
     * 企业员工编码
     */
    private String mdmSalesmanCode;
    /**
     * 企业员工姓名
     */
    private String mdmSalesmanName;
    /**
     * 企业员工激活状态
     */
    private String mdmSalesmanStatus;

    /**
     * 业务员信息集合
     */
    private List<CustomerSalesmanDTO> customerSalesmanDTOList;

    /**
     * 新业务员ids
     */
    private Set<Long> salesmanIds;

    /**
     * 新业务员ids
     */
    private List<Long> salesmanIdList;
    /**
     * 原因部门
     */
    private Long mdmCauseDeptId;
    /**
     * 原因部门
     */
    private String mdmCauseDeptName;
    /**
     * 旧业务员Id
     */
    private Long oldSalesmanId;
    /**
     * 旧业务员编码
     */
    private String oldSalesmanCode;
    /**
     * 旧业务员名称
     */
    private String oldSalesmanName;
    /**
     * 旧原因部门
     */
    private Long oldCauseDeptId;
    /**
     * 旧原因部门
     */
    private String oldCauseDeptName;
    /**
     * 业务部门
     */
    private Long mdmBusinessDeptId;
    /**
     * 业务部门
     */
    private String mdmBusinessDeptName;
    /**
     * 钉钉流程编码
     */
    private String oaDingdingCode;
    /**
     * 提交时间
     */
    private Date submitTime;
    /**
     * 提交用户
     */
    private Long submitUserId;
    /**
     * 提交用户
     */
    private String submitUserName;
    /**
     * 驳回原因
     */
    private String rejectReason;
    /**
     * 激活时间
     */
    private Date activateTime;
    /**
     * 取消理由
     */
    private String deactivateReason;
    /**
     * 取消时间
     */
    private Date deactivateTime;
    /**
     * 取消用户
     */
    private Long deactivateUserId;
    /**
     * 取消用户
     */
    private String deactivateUserName;
    /**
     * 更新时间
     */
    private Date updateTime;
    /**
     * oa流程id
     */
    private String oaId;
    /**
     * oa流程idS
     */
    private List<String> oaIds;
    /**
     * oa流程code
     */
    private String oaCode;
    /**
     * 客户审批表主表类型
     */
    private String operateType;
    /**
     * 客户审批表子表类型
     */
    private String type;
    /**
     * 客户审批表子表类型名称
     */
    private String typeDesc;
    /**
     * 默认业务员ID
     */
    private Long defaultSalesmanId;
    /**
     * 是否审核中Y/N
     */
    private String isApproving;
    /**
     * 是否默认Y/N
     */
    private String isDefault;
    /**
     * 业务员激活状态
     */
    private String activateStatus;
    /**
     * 业务员激活状态
     */
    private List<String> activateStatusList;
    /**
     * 审批状态
     */
    private String approvalStatus;
    /**
     * 审批状态集合
     */
    private List<String> approvalStatusList;

    /**
     * 是否提交
     */
    private Boolean isSubmit;

    /**
     * 数据唯一值
     */
    private String uniqueVal;
}
