package com.valsalin.integration.sap.client.impl;

import com.valsalin.integration.sap.client.model.response.SapCloudCustomerPrice;
import com.valsalin.integration.sap.client.model.response.SelectSapCloudResponse;
import com.valsalin.integration.seed.SeedData;
import java.util.Date;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the SAP cloud integration library's class of the same name (served by no registry): the
 * customer (group) condition prices from seed/sap.json instead of the SAP OData service.
 */
@Component
public class SapCloudCustomerPriceClient {

    private final List<SapCloudCustomerPrice> prices = SeedData.list("sap", "prices", SapCloudCustomerPrice.class);

    /** The prices changed within [begin, end] (a row without a change time always), one page of them. */
    public SelectSapCloudResponse<List<SapCloudCustomerPrice>> selectCustomerGroupPriceList(Date begin, Date end, int pageIndex, int pageSize) {
        return SapCloudPages.page(prices, SapCloudCustomerPrice::getLastChangeDateTime, begin, end, pageIndex, pageSize, SapCloudCustomerPrice.class);
    }
}
