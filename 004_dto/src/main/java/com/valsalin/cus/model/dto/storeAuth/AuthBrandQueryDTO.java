/*
 * Carries the filter, sort and image-size criteria for querying brand authorization records, plus
 * the paging fields inherited from PageParam. Lombok's @Data generates the accessors, equals,
 * hashCode and toString. Many text criteria come as a trio: a single value, a list of values and
 * an Integer flag ending in IsUnion. Time criteria are pairs of lower and upper bounds.
 */
package com.valsalin.cus.model.dto.storeAuth;

import com.valsalin.cus.model.dto.param.PageParam;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 品牌授权 查询类
 */
@Data
public class AuthBrandQueryDTO extends PageParam {

    private List<Long> idList;

    private String code;

    private List<String> codeList;

    /**
     * This is the first of the IsUnion flags; being an Integer, it stays null when the caller does
     * not set it.
     */
    private Integer codeIsUnion;

    private String contractCode;

    private List<String> contractCodeList;

    private Integer contractCodeIsUnion;

    private String cusCustomerCode;

    private List<String> cusCustomerCodeList;

    private Integer cusCustomerCodeIsUnion;

    private String cusCustomerName;

    private List<String> cusCustomerNameList;

    private Integer cusCustomerNameIsUnion;

    private List<Long> psBrandIdList;

    private String psBrandName;

    private List<Long> mdmCauseDeptIdList;

    private String salesmanName;

    private List<String> salesmanNameList;

    private Integer salesmanNameIsUnion;

    private String storeName;

    private List<String> storeNameList;

    private Integer storeNameIsUnion;

    private String storeCode;

    private List<String> storeCodeList;

    private Integer storeCodeIsUnion;

    private String channel;

    private List<String> channelList;

    private Integer channelIsUnion;

    private List<String> channelTypeList;

    private String skuCode;

    private List<String> skuCodeList;

    private Integer skuCodeIsUnion;

    private String skuName;

    private List<String> skuNameList;

    private Integer skuNameIsUnion;

    private String storeId;

    private String isHaveStore;

    /**
     * Min and Max bound the start time, and the next pair bounds the end time; either bound may be
     * left null.
     */
    private Date startTimeMin;

    private Date startTimeMax;

    private Date endTimeMin;

    private Date endTimeMax;

    /**
     * Submit, check, create and update times each use a start and end pair in the same way.
     */
    private Date startSubmitTime;

    private Date endSubmitTime;

    private String submitUserName;

    private List<String> submitUserNameList;

    private Integer submitUserNameIsUnion;

    private Date startCheckTime;

    private Date endCheckTime;

    private String status;

    private List<Long> channelIdList;

    private List<Long> areaIdList;

    private Long id;

    private String isHasStore;

    private List<Long> permitAccessCauseDeptIds;

    private List<Long> permitAccessSalesmanIds;

    private List<String> checkStatusList;

    private Long cusCustomerId;
    private Long cusCustomerStoreId;
    private String applicationSource;
    /**
     * These Integer sort settings for brand, customer store and start time are null unless a
     * caller sets them.
     */
    private Integer psBrandSort;
    private Integer cusCustomerStoreSort;
    private Integer startTimeSort;
    /**
     * Width and height start as the string "100" on every new instance until a setter replaces
     * them.
     */
    private String imageWide = "100";

    private String  imageHigh = "100";

    private Date startCreateTime;

    private Date endCreateTime;

    private Date startUpdateTime;

    private Date endUpdateTime;

    private String createUserName;

    private String updateUserName;

}
