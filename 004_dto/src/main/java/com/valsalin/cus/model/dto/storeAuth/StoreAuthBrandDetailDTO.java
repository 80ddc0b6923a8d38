/*
 * Brand detail carrying image width and height, both defaulting to the string "100".
 */
package com.valsalin.cus.model.dto.storeAuth;

import lombok.Data;

@Data
public class StoreAuthBrandDetailDTO {

    private Long id;
    //图片宽度:默认100
    private String imageWide="100";

    //图片高度:默认100
    private String imageHigh="100";

}
