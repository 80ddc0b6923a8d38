package com.valsalin.cus.vo.auth;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * B端客户店铺授权申请单（字段同 CusCustomerStoreAuth）
 * </p>
 */
@Data
public class CusCustomerStoreAuthVO extends BaseDo {

    /** 认证编号 */
    private String code;
    /** oa申请id: */
    private String oaId;
    /** 申请来源 */
    private String applicationSource;
    /** 事业部id */
    private Long mdmCauseDeptId;
    /** 所属事业部 */
    private String mdmCauseDeptName;
    /** 客户部门ID */
    private Long mdmDeptId;
    /** 客户部门名称 */
    private String mdmDeptName;
    /** 业务员id */
    private Long salesmanId;
    /** 业务员 */
    private String salesmanName;
    /** 审核状态 */
    private String checkStatus;
    /** 备注 */
    private String remark;
    /** 提交人用户id */
    private Long submitUserId;
    /** 提交人姓名 */
    private String submitUserName;
    /** 提交时间 */
    private Date submitTime;
    /** 审核时间 */
    private Date checkTime;
    /** 审核驳回时间 */
    private Date checkRejectTime;
    /** 钉钉部门id，非表字段 */
    private Long dingDingDeptId;
    /** 审核驳回原因 */
    private String rejectionReason;
    /** 客户编码 */
    private String customerCode;
    /** 客户名称 */
    private String customerName;
    /** 店铺名称 */
    private String storeName;
    /** 授权品牌 */
    private String brandName;
    /** 对接方式 */
    private String channel;
    /** 授权品牌明细 */
    private List<CusCustomerStoreAuthBrandVO> storeAuthBrandVOS;
}
