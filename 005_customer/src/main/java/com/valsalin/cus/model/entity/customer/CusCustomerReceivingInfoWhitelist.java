/*
 * Maps one whitelist entry for customer receiving data: the address, the geocoding, the approval
 * state, and who made the entry take effect or expire and when. It is tagged for the cus_log
 * business log like the address entities but leaves isInsertEnabled unset, where they set it to
 * true. Unlike CusCustomerAddress, no field here carries @EnDecryptField.
 */
package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 客户收货信息白名单
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cus_customer_receiving_info_whitelist")
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户收货信息白名单")
public class CusCustomerReceivingInfoWhitelist extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 白名单编码
     */
    @BizLogField(fieldDesc = "白名单编码")
    private String whitelistCode;

    /**
     * 白名单规则 ReceivingInfoWhitelistRuleEnum（1允许收货人手机重复）
     */
    @BizLogField(fieldDesc = "白名单规则")
    private Integer whitelistRule;

    /**
     * 收货人手机（Biz 自行用 AesUtil 加密后写入）
     */
    @BizLogField(fieldDesc = "收货人手机")
    private String receiverPhone;

    /**
     * The companion phone columns are excluded from the log, as are hashAddress and the geocoding
     * fields below.
     */
    @BizLogField(isExclude = true)
    private String receiverHashPhone;

    @BizLogField(isExclude = true)
    private String receiverTominPhone;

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

    @BizLogField(fieldDesc = "详细地址")
    private String address;

    @BizLogField(isExclude = true)
    private String hashAddress;

    /**
     * 百度地图：纬度、经度、是否精确、可信度、理解程度、地址类型
     */
    @BizLogField(isExclude = true)
    private String lat;

    @BizLogField(isExclude = true)
    private String lng;

    @BizLogField(isExclude = true)
    private Integer precise;

    @BizLogField(isExclude = true)
    private Integer confidence;

    @BizLogField(isExclude = true)
    private Integer comprehension;

    @BizLogField(isExclude = true)
    private String level;

    /**
     * 状态 ReceivingInfoWhitelistStatusEnum（1未审核 … 8已作废）
     */
    @BizLogField(fieldDesc = "状态")
    private Integer status;

    /**
     * oaCode is logged while oaId is excluded, so the log shows only the approval number.
     */
    @BizLogField(fieldDesc = "OA审批编号")
    private String oaCode;

    @BizLogField(isExclude = true)
    private String oaId;

    /**
     * submitTime, takeEffectTime and expirationEfficacyTime each name DateTimeLogValueParser; the
     * String and code fields name no parser.
     */
    @BizLogField(fieldDesc = "提交时间", logValueParser = "DateTimeLogValueParser")
    private Date submitTime;

    /**
     * 生效人、生效时间
     */
    @BizLogField(isExclude = true)
    private Long effectivePersonId;

    /**
     * The effective side and the expiry side each pair an excluded person id with a logged person
     * name.
     */
    @BizLogField(fieldDesc = "生效人")
    private String effectivePersonName;

    @BizLogField(fieldDesc = "生效时间", logValueParser = "DateTimeLogValueParser")
    private Date takeEffectTime;

    /**
     * 失效人、失效时间
     */
    @BizLogField(isExclude = true)
    private Long expirationPersonId;

    @BizLogField(fieldDesc = "失效人")
    private String expirationPersonName;

    @BizLogField(fieldDesc = "失效时间", logValueParser = "DateTimeLogValueParser")
    private Date expirationEfficacyTime;

    /**
     * removeReason and remark are free text, and both are labelled for the log.
     */
    @BizLogField(fieldDesc = "移除原因")
    private String removeReason;

    @BizLogField(fieldDesc = "备注")
    private String remark;
}
