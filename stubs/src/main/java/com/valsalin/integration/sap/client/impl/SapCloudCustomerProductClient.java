package com.valsalin.integration.sap.client.impl;

import com.valsalin.integration.sap.client.model.response.SapCloudCustomerProduct;
import com.valsalin.integration.sap.client.model.response.SelectSapCloudResponse;
import com.valsalin.integration.seed.SeedData;
import java.util.Date;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the SAP cloud integration library's class of the same name (served by no registry): the
 * products each customer may order (order references), from seed/sap.json instead of the SAP OData service.
 */
@Component
public class SapCloudCustomerProductClient {

    private final List<SapCloudCustomerProduct> products = SeedData.list("sap", "products", SapCloudCustomerProduct.class);

    /** The order references changed within [begin, end] (a row without a change time always), one page of them. */
    public SelectSapCloudResponse<List<SapCloudCustomerProduct>> selectSapCloudCustomerProductList(Date begin, Date end, int pageIndex, int pageSize) {
        return SapCloudPages.page(products, SapCloudCustomerProduct::getLastChangeDateTime, begin, end, pageIndex, pageSize, SapCloudCustomerProduct.class);
    }
}
