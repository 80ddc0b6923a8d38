/*
 * Pairs one customer approval record with its list of column modification records, so both are
 * saved together.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.List;

/**
 * description: 保存客户与审批单 <br>
 */
@Data
public class SaveModifyColumnRecordDTO {
    private CusCustomerApprovalDTO cusCustomerApprovalDTO;
    private List<CusModifyColumnRecordDTO> cusModifyColumnRecordDTOList;
}
