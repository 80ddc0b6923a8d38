/*
 * Holds a customer store's approval record by extending the store entity with contact fields,
 * region data, an approval id and a resubmit flag, with Lombok generating the accessors. The
 * manager phone, WeChat and email fields are marked for the framework's encryption and decryption
 * and logged under readable descriptions in the cus_log table. Province, city, area and approval
 * values are not table columns, so they travel only in memory. The region ids are kept out of the
 * business log, while their names are logged.
 */
package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableField;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

/**
 * <p>
 * 客户店铺审批信息
 * </p>
 *
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户店铺审批信息")
public class CusCustomerStoreApproval extends CusCustomerStore {
    /**
     * 联系人手机
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "联系人手机")
    private String managerPhone;
    /**
     * 联系人微信号
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "联系人微信号")
    private String managerWechat;
    /**
     * 联系人邮箱
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "联系人邮箱")
    private String managerEmail;

    /**
     * 省id
     */
    @BizLogField(isExclude = true)
    @TableField(exist = false)
    private Long provinceId;
    /**
     * 省
     */
    @BizLogField(fieldDesc = "省")
    @TableField(exist = false)
    private String province;

    /**
     * 市id
     */
    @BizLogField(isExclude = true)
    @TableField(exist = false)
    private Long cityId;
    /**
     * 市
     */
    @BizLogField(fieldDesc = "市")
    @TableField(exist = false)
    private String city;

    /**
     * 区id
     */
    @BizLogField(isExclude = true)
    @TableField(exist = false)
    private Long areaId;
    /**
     * 区
     */
    @BizLogField(fieldDesc = "区")
    @TableField(exist = false)
    private String area;

    /**
     * 审批id
     */
    @BizLogField(isExclude = true)
    @TableField(exist = false)
    private Long approvalId;

    /**
     * 是否重新提交
     */
    @BizLogField(isExclude = true)
    private Integer isResubmit;

    /**
     * This field has no annotation, so MyBatis-Plus maps it as an ordinary column, with no
     * encryption and no log description.
     */
    private Integer isDelete;
}
