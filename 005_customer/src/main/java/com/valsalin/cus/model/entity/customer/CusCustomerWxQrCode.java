/*
 * Maps one generated mini-program code. Its id and type columns record what the code was made for,
 * content holds the MiniContentDTO JSON and url points to the file.
 */
package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户小程序码（同一组参数只生成一次）
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cus_customer_wx_qr_code")
public class CusCustomerWxQrCode extends BaseDo {

    private Long cusCustomerId;

    private Long userId;

    /**
     * 二维码类型 QrCodeEnum.TypeEnum
     */
    private String type;

    /**
     * 小程序类型 QrCodeEnum.MiniAppTypeEnum
     */
    private String miniAppType;

    /**
     * orderId with orderType, and spuId with spuType, each pair an id with its own type string.
     */
    private Long orderId;

    private String orderType;

    private Long spuId;

    private String spuType;

    /**
     * 小程序码内容（MiniContentDTO 的 JSON）
     */
    private String content;

    /**
     * 小程序码文件路径
     */
    private String url;
}
