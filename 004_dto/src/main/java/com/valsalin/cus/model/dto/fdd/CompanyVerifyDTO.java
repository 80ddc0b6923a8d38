package com.valsalin.cus.model.dto.fdd;

import com.valsalin.cus.model.dto.fdd.sub.AgentInfo;
import com.valsalin.cus.model.dto.fdd.sub.BankInfo;
import com.valsalin.cus.model.dto.fdd.sub.CompanyInfo;
import com.valsalin.cus.model.dto.fdd.sub.LegalInfo;
import lombok.Data;

import java.io.File;

/**
 * 企业管理员申请
 */
@Data
public class CompanyVerifyDTO {
    /**
     * 用户编号
     */
    private String customerId;
    /**
     * 默认值0
     * 0 个人上传身份证正反面照片方式     1 动态认证方式(上传授权书)
     */
    private String verifiedWay;
    /**
     * 手机端H5认证方式选择，默认为PC端方式
     * 1 H5人脸面第三方认证
     */
    private String mVerifiedWay;
    /**
     * 信息是否可变更(验证类型为H5的时候建议值为2)
     * 1.可修改 2.不可修改
     */
    private String pageModify;
    /**
     * 认证结果异步通知地址
     */
    private String notifyUrl;
    /**
     * 认证成功后的返回地址
     */
    private String returnUrl;
    /**
     * 1.个人  2.企业
     */
    private String option;
    /**
     * 可为空  0. 法定代表人信息 1.信息为被授权人信息
     */
    private String companyPrincipalType;
    /**
     * 默认值1，返回结果形式 0 自定义参数为json字符串数据
     * 1 自定义参数为字符串表示
     */
    private String resultType;
    /**
     * 0代表只生成数字证书(对应的account_category为2时，在承载工商营业执照、校验个人身份证、验证手机号三项时cert_flag必填)1代表生成数字证书且生成印章图片
     */
    private String certFlag;
    /**
     * 先根据文档中的旧证书升级判断逻辑，需要升级，则需传递已存在的流水号进行升级，不需要升级则不传
     */
    private String verifiedSerialno;
    /**
     * 授权委托书照片 (法人为非实名认证时此字段必填) 支持jpg、jpeg、png格式
     */
    private File authorizationFile;

    /**
     * 法人姓名
     */
    private String legalName;
    /**
     * 多语言参数，支持：ja_JP、en
     * 默认为简体中文
     */
    private String lang;
    /**
     * 企业 01 :统一社会信用代码 02:工商注册号 03:组织机构代码证号 04:营业执照 05：三证合一 06：事业单位法人证书
     */
    private String organizationType;
    /**
     * 代理人信息
     */
    private AgentInfo agentInfo;
    /**
     * 银行卡信息
     */
    private BankInfo bankInfo;
    /**
     * 企业信息
     */
    private CompanyInfo companyInfo;
    /**
     * 法人信息
     */
    private LegalInfo legalInfo;
    /**
     * 1.标准流程 2.小程序 3.webservice接口 4.无缝流程，默认为标准流程
     */
    private String isMiniProgram;
}
