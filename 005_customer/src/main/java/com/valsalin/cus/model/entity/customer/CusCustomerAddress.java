/*
 * Maps one customer receiving address and tags each field for the cus_log business log. fieldDesc
 * gives the field's label, isExclude marks it off, and the SelectorLogValueParser fields carry a
 * parserParams map from stored code to label: type "1" maps to 仓库地址 and isDefault 0 maps to 否. The
 * type codes match CustomerAddressTypeEnum, so the two should change together. Lombok equality
 * compares only the fields declared here, not the inherited BaseDo ones.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 客户地址（收货地址），表 cus_customer_address。
 * No @TableName: MyBatis-Plus also reads it from superclasses, so it would send
 * CusCustomerAddressApproval to this table; the class name gives the same name.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户收货地址信息", isInsertEnabled = true)
public class CusCustomerAddress extends BaseDo implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable after fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 关联客户表主键id
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer")
    private Long cusCustomerId;

    /**
     * 第三方地址编码
     */
    @BizLogField(isExclude = true)
    private String thirdCode;

    /**
     * 收货地址类型 1仓库地址 2办公地址
     */
    @BizLogField(fieldDesc = "收货地址类型", parserParams = "{1:'仓库地址',2:'办公地址'}", logValueParser = "SelectorLogValueParser")
    private String type;

    /**
     * 收货人
     */
    @BizLogField(fieldDesc = "收货人")
    private String receiverName;

    /**
     * 收货人手机（加密字段）
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "收货人手机")
    private String receiverPhone;

    /**
     * 收货人手机哈希串
     */
    @BizLogField(isExclude = true)
    private String receiverHashPhone;

    /**
     * 收货人手机最小密文
     */
    @BizLogField(isExclude = true)
    private String receiverTominPhone;

    /**
     * The region ids are excluded from the log, while the province, city and area names beside
     * them carry a fieldDesc, so log readers see names and not ids.
     */
    @BizLogField(isExclude = true)
    private Long provinceId;

    @BizLogField(fieldDesc = "省")
    private String province;

    @BizLogField(isExclude = true)
    private Long cityId;

    @BizLogField(fieldDesc = "市")
    private String city;

    @BizLogField(isExclude = true)
    private Long areaId;

    @BizLogField(fieldDesc = "区")
    private String area;

    /**
     * 详细地址（加密字段）
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "详细地址")
    private String address;

    /**
     * 省市区+详细地址哈希串
     */
    @BizLogField(isExclude = true)
    private String hashAddress;

    /**
     * 是否默认 1是 0否
     */
    @BizLogField(fieldDesc = "是否默认", parserParams = "{1:'是',0:'否'}", logValueParser = "SelectorLogValueParser")
    private Integer isDefault;

    /**
     * 用户id（小程序用户的地址）
     */
    @BizLogField(isExclude = true)
    private Long userId;

    /**
     * 修改次数
     */
    @BizLogField(isExclude = true)
    private Integer modifyCount;

    /**
     * 百度地图：纬度、经度、是否精确、可信度、理解程度、地址类型
     */
    @BizLogField(isExclude = true)
    private String lat;

    /**
     * lat and lng are kept as Strings rather than numbers, and this class does no parsing or range
     * check on them.
     */
    @BizLogField(isExclude = true)
    private String lng;

    /**
     * precise, confidence and comprehension are Integers while level is a String; like the
     * coordinates, all of them are excluded from the log.
     */
    @BizLogField(isExclude = true)
    private Integer precise;

    @BizLogField(isExclude = true)
    private Integer confidence;

    @BizLogField(isExclude = true)
    private Integer comprehension;

    @BizLogField(isExclude = true)
    private String level;

    /**
     * 新增原因
     */
    @BizLogField(isExclude = true)
    private String addReason;

    /**
     * The company and department ids are also outside the log; only fields with a fieldDesc are
     * labelled for it.
     */
    @BizLogField(isExclude = true)
    private Long sysCompanyId;

    @BizLogField(isExclude = true)
    private Long sysDepartId;

    /**
     * 审批表外键（cus_customer_address_approval.id）
     */
    @BizLogField(isExclude = true)
    private Long approvalId;
}
