package com.valsalin.fc.api.model.vo.ar;

import java.util.List;
import lombok.Data;

/** Stand-in for the fc (funds) service's class of the same name (served by no registry). */
@Data
public class LastFcArExpenseVO {
    private String sourceBillId;

    private String isGlShow;

    private List<FcArExpenseVO> expenseVOList;
}
