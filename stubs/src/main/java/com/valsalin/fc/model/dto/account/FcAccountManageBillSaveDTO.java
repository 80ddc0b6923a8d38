package com.valsalin.fc.model.dto.account;

import java.util.List;
import lombok.Data;

/** Stand-in for the fc (funds) service's class of the same name (served by no registry). */
@Data
public class FcAccountManageBillSaveDTO {
    private List<FcAccountManageSaveDTO> saveDTOList;
}
