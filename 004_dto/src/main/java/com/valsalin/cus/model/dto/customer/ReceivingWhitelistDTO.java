/*
 * Carries whitelist mobile numbers and address coordinate entries, with Lombok-generated getters,
 * setters, equals and toString.
 */
package com.valsalin.cus.model.dto.customer;

import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

import java.util.List;

@Data
public class ReceivingWhitelistDTO {

    @EnDecryptField
    private List<String> mobileList;

    private List<AddressLatLngDTO> addressLatLngList;
}
