/*
 * Carries a request to expire store brand authorizations by id, with a reason that validation
 * rejects when blank, plus a task id and record count.
 */
package com.valsalin.cus.model.dto.storeAuth;

import com.valsalin.framework.model.TaskAware;

import jakarta.validation.constraints.NotBlank;
import lombok.Data;

import java.util.List;

/**
 * @description: 品牌授权失效
 **/
@Data
public class ExpireDTO implements TaskAware {

    @Override
    public String getTaskName() {
        // No task name is given for this request, so TaskAware callers receive null.
        return null;
    }

    /**
     * 店铺品牌授权列表id
     */
    private List<Long> idList;

    /**
     * 失效原因
     */
    @NotBlank(message = "失效原因不能为空, 请填写失效原因")
    private String expirationMsg;


    /**
     * 任务表id
     */
    private Long taskId;

    /**
     * 任务记录数
     */
    private Long taskTotalCount;

}
