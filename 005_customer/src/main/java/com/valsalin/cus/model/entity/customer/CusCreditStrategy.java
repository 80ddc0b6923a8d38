package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 客户信控策略，明细见 CusCreditStrategyDetails.cusCreditStrategyId
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cus_credit_strategy")
public class CusCreditStrategy extends BaseDo implements Serializable {

	// 类型 CusCreditStrategyEnum.TypeEnum：1客户 2客户主体
	private Integer type;

	// 规则 CusCreditStrategyEnum.RuleEnum
	private Integer rule;

	// 状态 CusCreditStrategyEnum.StatusEnum：1启用 2停用
	private Integer status;
}
