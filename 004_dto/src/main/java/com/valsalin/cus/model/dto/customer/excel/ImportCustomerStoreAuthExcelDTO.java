/*
 * One imported store brand authorisation row. The raw text columns read from the sheet sit beside
 * id and Date fields for the same items, together with the row number and an ImportErrorMsgDto for
 * that row.
 */
package com.valsalin.cus.model.dto.customer.excel;

import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 导入客户店铺品牌授权
 */
@Data
public class ImportCustomerStoreAuthExcelDTO {

    /** 行号 */
    private Integer rowNo;

    /** 本行错误 */
    private ImportErrorMsgDto errorMsg;

    private String customerCode;

    private Long cusCustomerId;

    private String cusCustomerName;

    private Long mdmCauseDeptId;

    private String mdmCauseDeptName;

    private Long mdmDeptId;

    private String mdmDeptName;

    /** 业务员 */
    private String salesmanCode;

    private Long salesmanId;

    private String salesmanName;

    /** 是否有店铺 */
    private String isHaveStore;

    private String storeCode;

    private Long cusCustomerStoreId;

    private String storeId;

    private String storeName;

    private String urlOrAddress;

    private String channelType;

    private String channel;

    private Long channelId;

    private String channelCode;

    /** 授权区域 */
    private String province;

    private Long provinceId;

    private String city;

    private Long cityId;

    private String area;

    private Long areaId;

    private String psBrandName;

    private Long psBrandId;

    private String psBrandCode;

    /** 规格编码，多个换行分隔 */
    private String psSkuCode;

    /**
     * Holds the SKU rows behind psSkuCode, which can name several codes separated by newlines.
     */
    private List<ImportCustomerStoreSkuExcelDTO> importCustomerStoreSkuList;

    /** 授权模板类型 */
    private String templateType;

    /** 授权开始/结束日期 yyyy-MM-dd */
    private String startTimeStr;

    /**
     * startTime and endTime are Dates beside the yyyy-MM-dd strings, and nothing here parses one
     * into the other.
     */
    private Date startTime;

    private String endTimeStr;

    private Date endTime;

    private String remark;

    /** 按规格拆分时的规格 */
    private Long skuId;

    /**
     * Code of the single SKU this row carries when the row is split per SKU, paired with skuId.
     */
    private String skuCode;
}
