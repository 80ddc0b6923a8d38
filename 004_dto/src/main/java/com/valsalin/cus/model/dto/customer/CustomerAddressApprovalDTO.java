/*
 * Adds to the customer address data a flag saying whether the 6M receiver details should also be
 * updated.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * With callSuper false, equals and hashCode compare only isUpdateReceiverMsg and ignore the
 * inherited address fields.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class CustomerAddressApprovalDTO extends CustomerAddressDTO {

    /**
	 * 是否需要更新6M收货人信息（默认Null）
     */
    private Boolean isUpdateReceiverMsg;

}
