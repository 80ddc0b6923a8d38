package com.valsalin.systemcenter.web.sc.model.dto.user;

import java.util.List;
import lombok.Data;

/** Stand-in for the system center service's class of the same name (served by no registry). */
@Data
public class UserActivateDTO {
    private List<Long> customerIdList;
}
