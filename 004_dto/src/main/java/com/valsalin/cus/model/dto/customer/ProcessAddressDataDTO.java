/*
 * Bundles a list of address entries with a confirm-save Boolean and a department id.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.List;

@Data
public class ProcessAddressDataDTO {

    private List<AddressProcessDTO> addressProcessDTOS;

    private Boolean isConfirmSave;

    private Long mdmDepartmentId;
}
