/*
 * Batch request of ids plus content; saveLog starts true unless a constructor sets it.
 */
package com.valsalin.cus.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

@Data
@AllArgsConstructor
public class CusBasicsBatchDTO {

     private List<Long> ids;
     private String content;
     /**
      * The all-args constructor assigns its argument here, so saveLog can end up null.
      */
     private Boolean saveLog = true;
     public CusBasicsBatchDTO(){}

     public CusBasicsBatchDTO(Boolean saveLog){
          this.saveLog = saveLog;
     }
}
