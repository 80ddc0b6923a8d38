package com.valsalin.integration.sap.client.impl;

import com.valsalin.integration.sap.client.model.response.SapCloudCustomerMoney;
import com.valsalin.integration.sap.client.model.response.SapCloudCustomerSubject;
import com.valsalin.integration.sap.client.model.response.SelectSapCloudResponse;
import com.valsalin.integration.seed.SeedData;
import java.util.Date;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the SAP cloud integration library's class of the same name (served by no registry): the
 * SAP business partners (customers with sales areas, addresses and company settings) and their money,
 * from seed/sap.json instead of the SAP OData service.
 */
@Component
public class SapCloudCustomerClient {

    private final List<SapCloudCustomerSubject> customers = SeedData.list("sap", "customers", SapCloudCustomerSubject.class);

    private final List<SapCloudCustomerMoney> money = SeedData.list("sap", "money", SapCloudCustomerMoney.class);

    /** The customers changed within [begin, end] (a row without a change time always), one page of them. */
    public SelectSapCloudResponse<List<SapCloudCustomerSubject>> selectSapCloudCustomerList(Date begin, Date end, int pageIndex, int pageSize) {
        return SapCloudPages.page(customers, SapCloudCustomerSubject::getLastChangeDateTime, begin, end, pageIndex, pageSize, SapCloudCustomerSubject.class);
    }

    /** The money of a customer: by its SAP business partner, or by a system customer code "partner-area". */
    public SelectSapCloudResponse<SapCloudCustomerMoney> selectCustomerMoney(String customerCode) {
        SelectSapCloudResponse<SapCloudCustomerMoney> response = new SelectSapCloudResponse<>();
        SapCloudCustomerMoney found = customerCode == null ? null : money.stream()
                .filter(m -> customerCode.equals(m.getCustomerCode()) || customerCode.startsWith(m.getCustomerCode() + "-")).findFirst().orElse(null);
        response.setCode(found == null ? 404 : 200);
        response.setMessage(found == null ? "客户[" + customerCode + "]没有资金信息" : "success");
        response.setContent(SeedData.copy(found));
        response.setPageIndex(1);
        response.setPageSize(1);
        response.setPages(found == null ? 0 : 1);
        response.setTotal(found == null ? 0 : 1);
        return response;
    }
}
