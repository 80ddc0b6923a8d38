package com.valsalin.fc.model.dto.account;

import lombok.Data;

/** Stand-in for the fc (funds) service's class of the same name (served by no registry). */
@Data
public class FcAccountManageSaveDTO {
    private Long accountSourceId;

    private String accountNo;

    private String accountName;
}
