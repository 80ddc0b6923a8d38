/*
 * Carries the outcome of a batch operation: which ids succeeded or failed, a per-item error list,
 * counts, column definitions and an arbitrary business payload. Lombok's @Data generates its
 * accessors, equals, hashCode and toString, and each constructor fills only a subset of fields,
 * leaving the rest null.
 */
package com.valsalin.cus.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 批量处理成功以及错误信息返回
 * </p>
 *
 */
@Data
public class CusBasicsBatchVO implements Serializable {

    private static final long serialVersionUID = 6525098558305300336L;
    /**
     * 主键id
     */
    private Long id;
    /**
     * 单号
     */
    private String billNo;
    /**
     * 处理成功的id
     */
    private List<Long> successIds;
    /**
     * 处理失败的id
     */
    private List<Long> errorIds;
    /**
     * 处理错误信息
     */
    private List<ErrorMessage> errorMessageList;
    /**
     * 是否批量处理
     */
    private Boolean isBatch = true;
    /**
     * 总数量
     */
    private Integer total;
    /**
     * 错误数
     */
    private Integer errorTotal;
    /**
     * 成功数
     */
    private Integer successTotal;
    /**
     * 钉钉部门id
     */
    private Long dingDingDeptId;
    /**
     * 错误信息提示
     */
    private String errorMsg;
    /**
     * 错误信息表头
     */
    private String errorMessageTitle;
    /**
     * 是否需要二次确认
     */
    private Boolean isConfirm;
    /**
     * 列信息
     */
    private List<Column> columnList;
    /**
     * 类型
     */
    private String otherFlag;
    /**
     * 业务数据
     */
    private Object data;


    /**
     * The isBatch initializer runs before any constructor body, so isBatch is true here and in
     * every other constructor unless set later.
     */
    public CusBasicsBatchVO(Long id, String billNo) {
        this.id = id;
        this.billNo = billNo;
    }

    public CusBasicsBatchVO(Long id, String billNo, String otherFlag) {
        this.id = id;
        this.billNo = billNo;
        this.otherFlag = otherFlag;
    }

    /**
     * Builds an error-only result; the success lists and all totals stay null, so callers must set
     * them.
     */
    public CusBasicsBatchVO(List<Long> errorIds, List<ErrorMessage> errorMessageList) {
        this.errorIds = errorIds;
        this.errorMessageList = errorMessageList;
    }

    public CusBasicsBatchVO() {
    }

    /**
     * One failed item, identified by id and billNo, with its message.
     */
    @Data
    public static class ErrorMessage {
        private Long id;
        private String billNo;
        private String message;
        private String customerName;
        private String storeName;
    }

    /**
     * One entry of columnList, pairing a label with a prop.
     */
    @Data
    public static class Column {
        private String label;
        private String prop;
    }
}
