/*
 * Data holder whose only constraint, @NotBlank on code, rejects null, empty or whitespace-only
 * values when validation runs.
 */
package com.valsalin.cus.model.dto.cc;

import jakarta.validation.constraints.NotBlank;
import lombok.Data;

@Data
public class ThirdContractQueryDTO {

  /** 公司信息 */
  private String mdmCompanyCode;

  /** 合同到期 天数 */
  private Integer dayValue;

  /** 合同编码 */
  @NotBlank(message = "合同编码不能为空")
  private String code;
}
