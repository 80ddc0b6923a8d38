/*
 * Carries the filter criteria for querying customer store authorizations, together with the paging
 * settings inherited from PageParam. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString, so fields are filled and read through those accessors. Several filters
 * come as triples: a single value, a list of values and an Integer flag whose name ends in
 * IsUnion. Time filters are min and max pairs held as strings, so their format is set by whoever
 * fills and reads them.
 */
package com.valsalin.cus.model.dto.customer.auth;

import com.valsalin.cus.model.dto.param.PageParam;
import lombok.Data;

import java.util.List;

/**
 *
 * 客户授权
 */
@Data
public class CustomerStoreAuthQueryDTO extends PageParam {

    /**
     * 更多查询集合
     */
    private List<Long> authIds;

    /**
     * 客户授权ID
     */
    private Long authId;

    /**
     * 客户授权单号
     */
    private String code;

    /**
     * List counterpart of code, so one query can carry several authorization numbers at once.
     */
    private List<String> codeList;

    /**
     * Boxed Integer, so it stays null when the caller sets nothing; it belongs to the code and
     * codeList pair.
     */
    private Integer codeIsUnion;

    /**
     * 客户编码
     */
    private String cusCustomerCode;

    /**
     * List counterpart of cusCustomerCode.
     */
    private List<String> cusCustomerCodeList;

    /**
     * Flag for the customer-code triple, null when unset.
     */
    private Integer cusCustomerCodeIsUnion;

    /**
     * 客户名字
     */
    private String cusCustomerName;

    /**
     * List counterpart of cusCustomerName.
     */
    private List<String> cusCustomerNameList;

    private Integer cusCustomerNameIsUnion;

    /**
     * 品牌
     */
    private List<Long> psBrandId;

    /**
     * 所属部门
     */
    private List<Long> mdmCauseDeptId;

    /**
     * 业务员ID
     */
    private Long salesmanId;

    /**
     * 业务员
     */
    private String salesmanName;

    /**
     * 业务员
     */
    private List<String> salesmanNameList;

    /**
     * Flag for the salesman-name pair; its type matches the other IsUnion flags.
     */
    private Integer salesmanNameIsUnion;

    /**
     * 客户库存编码
     */
    private String storeCode;

    /**
     * 客户库存编码
     */
    private List<String> storeCodeList;

    /**
     * Flag for the store-code pair, null when unset.
     */
    private Integer storeCodeIsUnion;

    /**
     * 仓库名称
     */
    private String storeName;

    /**
     * 仓库名称
     */
    private List<String> storeNameList;

    /**
     * Flag for the store-name pair.
     */
    private Integer storeNameIsUnion;

    /**
     * 销售渠道
     */
    private List<String> channelType;

    /**
     * 销售渠道
     */
    private List<Long> channelId;

    /**
     * 商品编码
     */
    private String psSkuCode;

    /**
     * 商品编码
     */
    private List<String> psSkuCodeList;

    /**
     * Flag for the SKU-code pair.
     */
    private Integer psSkuCodeIsUnion;

    /**
     * 商品名称
     */
    private String psSkuName;

    /**
     * 商品名称
     */
    private List<String> psSkuNameList;

    /**
     * Flag for the SKU-name pair, and the last of the IsUnion triples.
     */
    private Integer psSkuNameIsUnion;

    /**
     * 仓库ID
     */
    private String storeId;

    /**
     * 是否有库存
     */
    private List<String> isHaveStore;
    /**
     * 授权开始时间min
     */
    private String startTimeMin;

    /**
     * 授权开始时间max
     */
    private String startTimeMax;

    /**
     * 授权结束时间min
     */
    private String endTimeMin;

    /**
     * 授权结束时间max
     */
    private String endTimeMax;

    /**
     * 申请时间min
     */
    private String submitTimeMin;

    /**
     * 申请时间max
     */
    private String submitTimeMax;

    /**
     * 申请人
     */
    private String submitUserName;

    /**
     * 审核时间min
     */
    private String checkTimeMin;

    /**
     * 审核时间max
     */
    private String checkTimeMax;

    /**
     * 审核状态
     */
    private List<String> checkStatus;

    /**
     * 删除的ID集合
     */
    private List<Long> authIdList;

    /**
     * 品牌范围限制
     */
    private String isQueryBrand;
    /**
     * 商品范围限制
     */
    private String isQuerySku;

    /**
     * 申请来源
     */
    private String applicationSource;

    /**
     * 驳回原因
     */
    private String rejectionReason;

}
