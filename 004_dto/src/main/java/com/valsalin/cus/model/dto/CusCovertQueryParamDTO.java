/*
 * Query options: a Union-join flag and parent statuses whose review state matters.
 */
package com.valsalin.cus.model.dto;

import lombok.Data;

import java.util.List;

@Data
public class CusCovertQueryParamDTO {

     // 是否关联查询Union
     private Integer isUnion;
     //需要审核状态的父集合
     private List<String> splitList;

}
