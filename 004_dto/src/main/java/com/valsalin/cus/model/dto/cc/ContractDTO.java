/*
 * Holds one contract's data as plain nullable fields: identifiers, template, validity dates,
 * customer and party links, document paths and links, and status codes. Status runs 1 draft to 4
 * voided, signStatus 1 unsigned to 3 signed; both are Integer, so an unset value stays null.
 */
package com.valsalin.cus.model.dto.cc;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.util.Date;

@Data
public class ContractDTO {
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
     * 合同模板编码
     */
    private String contractTemplateCode;

    /**
     * 合同有效期开始
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date effectiveTimeStart;

    /**
     * 合同有效期止
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date effectiveTimeEnd;

    /**
     * 合同期限
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date effectiveTime;

    /**
     * 合同性质
     */
    private Integer contractNature;

    /**
     * 关联客户id
     */
    private Long customerId;

    /**
     * 关联客户编码
     */
    private String customerCode;

    /**
     * 合同乙方（客户名称，默认值）
     */
    private String customerName;

    /**
     * 我方主体
     */
    private Integer ourIdentity;

    /**
     * 对方主体
     */
    private String otherIdentity;

    /**
     * 关联订单编号
     */
    private String orderNo;

    /**
     * pdf原路径
     */
    private String pdfPath;

    /**
     * pdf网络路径
     */
    private String pdfWebPath;

    /**
     * 合同状态 1 草稿 2待审核 3 已审核 4 已作废
     */
    private Integer status;

    /**
     * 签署状态 1未签署 2签署中 3已签署
     */
    private Integer signStatus;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * These three link strings carry no format annotation, so fastjson writes them unchanged.
     */
    private String signUrl;

    private String previewUrl;

    private String downloadUrl;

    /**
     * 标准合同版本的标识
     */
    private Integer isStandard;

    /**
     * 提交归档时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date filingTime;

    /**
     * 签署时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date signatureTime;

    /**
     * 合同图片版预览
     */
    private String imagePath;

    /**
     * 法大大下载链接
     */
    private String fddDownloadUrl;

    /**
     * 法大大pdf预览链接
     */
    private String fddViewPdfUrl;

    /**
     * 合同主体代码
     */
    private String businessUniqueType;

    /**
     * 合同主体名称
     */
    private String businessUniqueTypeName;
}
