package com.valsalin.cus.vo.certification;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.util.Date;

/**
 * The fastjson formats on the effective dates write only the day, so any time of day is lost in
 * JSON. filingTime keeps seconds, while createTime and signatureTime have no format and use
 * fastjson's default date output. The same patterns apply when JSON is parsed into these fields.
 */
@Data
public class ContractVO {
    private Long id;
    /**
     * 合同编号
     */
    private String code;
    /**
     * 合同模板名称
     */
    private String contractTemplateName;
    /**
     * 有效时间开始
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date effectiveTimeStart;
    /**
     * 有效时间结束
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date effectiveTimeEnd;
    /**
     * 有效时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date effectiveTime;
    /**
     * 合同类型 0 合同模板  1非合同模板
     */
    private Integer isStandard;

    /**
     * 合同归档时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date filingTime;
    /**
     * 合同性质
     */
    private Integer contractNature;
    /**
     * 交易方
     */
    private Long customerId;
    /**
     * 交易方编号
     */
    private String customerCode;
    /**
     * 交易方名称
     */
    private String customerName;
    /**
     * 我方身份 (1 甲方 2 乙方)
     */
    private Integer ourIdentity;
    /**
     * 对方身份(1 甲方 2 乙方)
     */
    private String otherIdentity;
    /**
     * 单据号
     */
    private String orderNo;
    /**
     * 上传文件链接 阿里云的地址
     */
    private String pdfPath;

    /**
     * 打印存储地址（外网）
     */
    private String pdfWebPath;
    /**
     * 状态 0正常 1作废
     */
    private Integer status;
    /**
     * 签署状态标记 0 未签署 1已签署
     */
    private Integer signStatus;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 签署链接
     */
    private String signUrl;
    /**
     * 预览链接
     */
    private String previewUrl;
    /**
     * 下载链接
     */
    private String downloadUrl;
    /**
     * 签订时间
     */
    private Date signatureTime;

    /**
     * 业务类型
     */
    private String businessUniqueType;
}
