package com.valsalin.cus.model.dto.storeAuth;

import lombok.Data;

/**
 * @description: 授权品牌统计
 **/
@Data
public class CustomerStoreAuthBrandCountDTO {
    //    - 可售品牌-待审核状态的数量
    private Long canBrandCount;
    //    - 审核中品牌-待审核状态的数量
    private Integer inReviewBrandCount;
    //    - 有效品牌-审核通过&&品牌在有效期内的数量
    private Integer effectiveBrandCount;
    //    - 驳回品牌-审核驳回状态的数量
    private Integer rejectionCount;

}
