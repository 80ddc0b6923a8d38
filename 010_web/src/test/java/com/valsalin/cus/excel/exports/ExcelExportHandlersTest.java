/*
 * Drives each export handler through the HTTP export trigger and checks the workbook it returns,
 * using the helpers of ExcelExportTestBase. Each test saves rows that its filter should match and
 * rows it should not, all tagged with the per-instance uid. It then exports with that filter and
 * compares the header titles and the cells under chosen columns. Coded values in saved rows are
 * expected back as display words. A filter that matches nothing must still yield the header row,
 * so a result of size 1 means header only.
 */
package com.valsalin.cus.excel.exports;

import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerBlacklistService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthService;
import com.valsalin.cus.dao.repository.CusCustomerStoreRepositoryService;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerBlacklist;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuth;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Each DynamicExcelExporter handler through the export trigger: header and the rows the filter matches. */
class ExcelExportHandlersTest extends ExcelExportTestBase {

    @Autowired
    private CusCustomerApprovalService approvalService;

    @Autowired
    private CusCustomerBlacklistService blacklistService;

    @Autowired
    private CusCustomerRepositoryService customerService;

    @Autowired
    private CusCustomerSalesmanService salesmanService;

    @Autowired
    private CusCustomerStoreRepositoryService storeService;

    @Autowired
    private CusCustomerStoreAuthService storeAuthService;

    /**
     * Uses the apply type plus uid as the bill number, so a test can read the bill-number column
     * to tell which of its rows the export kept.
     */
    private void approval(String applyType, String name, String purchaseMode) {
        CusCustomerApproval approval = new CusCustomerApproval();
        approval.setBillNo(applyType + uid);
        approval.setApplyType(applyType);
        approval.setCustomerName(name);
        approval.setPurchaseMode(purchaseMode);
        save(approvalService, approval);
    }

    @Test
    void approvalAddExportsTheFilteredApplicationsWithPurchaseModesInWords() throws Exception {
        // Both approvals have the same type and differ in name; the name filter must keep the
        // first and drop the second.
        approval("ADDAPPLY", "新增" + uid, "3");
        approval("ADDAPPLY", "其他" + uid, "1");
        List<List<String>> rows = export("cusApprovalAddExcelExportHandler", "cus_customer_approval", Map.of("customerName", "新增" + uid));
        assertEquals(List.of("审核单号", "客户编码", "申请类型"), rows.get(0).subList(0, 3));
        assertEquals(List.of("ADDAPPLY" + uid), column(rows, "审核单号"));
        // The stored code "3" is expected to come out as two mode names joined by a comma, not as
        // the raw code.
        assertEquals(List.of("一件代发,批量采购"), column(rows, "采购模式"));
        assertEquals(1, export("cusApprovalAddExcelExportHandler", "cus_customer_approval", Map.of("customerName", "无" + uid)).size());
    }

    @Test
    void approvalModifyExportsOnlyTheAskedApplyType() throws Exception {
        // The same name is saved under both apply types, so only the applyType filter can separate
        // them; just the EDITAPPLY bill must remain.
        approval("ADDAPPLY", "修改" + uid, "1");
        approval("EDITAPPLY", "修改" + uid, "1");
        List<List<String>> rows = export("cusApprovalModifyExcelExportHandler", "cus_customer_approval",
                Map.of("customerName", "修改" + uid, "applyType", "EDITAPPLY"));
        assertEquals(List.of("审核单号", "客户编码", "客户名称", "申请类型"), rows.get(0).subList(0, 4));
        assertEquals(List.of("EDITAPPLY" + uid), column(rows, "审核单号"));
        assertEquals(1, export("cusApprovalModifyExcelExportHandler", "cus_customer_approval", Map.of("customerName", "无" + uid)).size());
    }

    @Test
    void blacklistExportsTheFilteredRecordsWithCodesInWords() throws Exception {
        // Both rows get the same reason and status codes, and the name doubles as bill number, so
        // the bill-number column shows which row the filter kept.
        for (String name : List.of("黑名单" + uid, "其他" + uid)) {
            CusCustomerBlacklist blacklist = new CusCustomerBlacklist();
            blacklist.setBillNo(name);
            blacklist.setCustomerName(name);
            blacklist.setPunishReason("1");
            blacklist.setActivateStatus("2");
            save(blacklistService, blacklist);
        }
        List<List<String>> rows = export("customerBlacklistExcelExportHandler", "cus_customer_blacklist", Map.of("customerName", "黑名单" + uid));
        assertEquals(List.of("钉钉审批编号", "单据编号", "客户名称", "客户编码", "处罚原因"), rows.get(0).subList(0, 5));
        assertEquals(List.of("黑名单" + uid), column(rows, "单据编号"));
        // Reason "1" and status "2" must be rendered as these texts rather than as their codes.
        assertEquals(List.of("低价销售，不配合控价"), column(rows, "处罚原因"));
        assertEquals(List.of("生效中"), column(rows, "生效状态"));
        assertEquals(1, export("customerBlacklistExcelExportHandler", "cus_customer_blacklist", Map.of("customerName", "无" + uid)).size());
    }

    @Test
    void customerExportsTheUsersHabitColumnsWithThePhoneMasked() throws Exception {
        // The role "1" customer carries the phone; a role "2" customer with the same name is saved
        // so the customerRole filter has something to exclude.
        CusCustomer customer = customer("1", "C" + uid, "客户" + uid);
        customer.setCustomerAccountPhone("13812345678");
        save(customerService, customer);
        save(customerService, customer("2", "R" + uid, "客户" + uid));
        // The whole sheet is compared, so exactly these four columns and one data row are allowed.
        // The 11-digit phone keeps its first three and last four digits, and its middle four
        // become asterisks.
        assertEquals(List.of(List.of("客户编码", "客户名称", "客户角色", "账号绑定手机"), List.of("C" + uid, "客户" + uid, "销货型", "138****5678")),
                export("customerExcelExportHandler", "cus_customer", Map.of("customerRole", "1", "customerName", "客户" + uid)));
        assertEquals(1, export("customerExcelExportHandler", "cus_customer", Map.of("customerRole", "1", "customerName", "无" + uid)).size());
    }

    @Test
    void salesmanExportsTheLinksOfTheFilteredCustomers() throws Exception {
        CusCustomer customer = customer("1", "C" + uid, "业务员客户" + uid);
        // Status 2 and category "A1" are set so the data row can check they show as "启用" and
        // "B2B".
        customer.setEnableStatus(2);
        customer.setCustomerCategory("A1");
        save(customerService, customer);
        CusCustomerSalesman salesman = new CusCustomerSalesman();
        // The link needs the saved customer's id, so the customer is saved first; the customer
        // columns of the exported row come from it.
        salesman.setCusCustomerId(customer.getId());
        salesman.setType("2");
        salesman.setPsBrandName("品牌" + uid);
        salesman.setMdmSalesmanName("张三");
        save(salesmanService, salesman);
        List<List<String>> rows = export("customerSalesmanExcelExportHandler", "cus_customer_salesman", Map.of("customerName", "业务员客户" + uid));
        assertEquals(List.of("客户编码", "客户名称", "客户分类", "客户状态", "品牌", "关联类型", "负责业务员"), rows.get(0).subList(0, 7));
        // Header plus exactly one link row, since the customer has no other link.
        assertEquals(2, rows.size());
        assertEquals(List.of("C" + uid, "业务员客户" + uid, "B2B", "启用", "品牌" + uid, "指定品牌负责业务员", "张三"), rows.get(1).subList(0, 7));
        assertEquals(1, export("customerSalesmanExcelExportHandler", "cus_customer_salesman", Map.of("customerName", "无" + uid)).size());
    }

    @Test
    void storeExportsTheFilteredStoresWithDictionaryAndEnumNames() throws Exception {
        // save returns the row it was given, so the customer's id is read straight away for the
        // stores.
        CusCustomer customer = save(customerService, customer("1", "C" + uid, "店铺客户" + uid));
        for (String name : List.of("店铺" + uid, "其他" + uid)) {
            CusCustomerStore store = new CusCustomerStore();
            store.setCusCustomerId(customer.getId());
            store.setStoreName(name);
            // Store type "1", currency 1 and channel "online" are raw values that the later
            // assertions expect as names.
            store.setStoreType("1");
            store.setCurrency(1);
            store.setChannelType("online");
            save(storeService, store);
        }
        List<List<String>> rows = export("customerStoreExcelExportHandler", "cus_customer_store", Map.of("storeName", "店铺" + uid));
        assertEquals(List.of("客户编码", "店铺编码", "客户名称", "店铺名称"), rows.get(0).subList(0, 4));
        assertEquals(List.of("店铺" + uid), column(rows, "店铺名称"));
        // The customer code is taken from the linked customer; the store row itself has no code
        // set.
        assertEquals(List.of("C" + uid), column(rows, "客户编码"));
        assertEquals(List.of("旗舰店"), column(rows, "店铺类型"));
        assertEquals(List.of("人民币"), column(rows, "币别"));
        assertEquals(List.of("线上"), column(rows, "渠道类型"));
        assertEquals(1, export("customerStoreExcelExportHandler", "cus_customer_store", Map.of("storeName", "无" + uid)).size());
    }

    @Test
    void serviceSupplierExportsOnlyServiceCustomersUnderTheHabitColumns() throws Exception {
        // Role "5" with kind "2" is the row this export should pick up; the role "1" customer of
        // the same name must not appear.
        CusCustomer supplier = customer("5", "S" + uid, "供应商" + uid);
        supplier.setCustomerKind("2");
        save(customerService, supplier);
        save(customerService, customer("1", "C" + uid, "供应商" + uid));
        // This handler takes its filter as a searchCondition list of column, LIKE operator and
        // value rather than plain fields. The expected sheet is two supplier columns and one row.
        assertEquals(List.of(List.of("供应商编码", "供应商名称"), List.of("S" + uid, "供应商" + uid)), export("serviceSupplierExcelExportHandler",
                "cus_customer_service", Map.of("searchCondition", List.of(Map.of("columnName", "customerName", "searchType", "LIKE", "searchValue", "供应商" + uid)))));
        assertEquals(1, export("serviceSupplierExcelExportHandler", "cus_customer_service",
                Map.of("searchCondition", List.of(Map.of("columnName", "customerName", "searchType", "LIKE", "searchValue", "无" + uid)))).size());
        // more suppliers than one export page holds: all are exported
        for (int i = 0; i < 1000; i++) {
            // i is placed before uid so each of the 1000 codes is distinct while the name stays
            // the same and still matches the filter.
            supplier = customer("5", "S" + i + uid, "供应商" + uid);
            supplier.setCustomerKind("2");
            save(customerService, supplier);
        }
        // 1002 = 1 header row + 1 supplier saved earlier + 1000 new ones; the role "1" customer is
        // still left out.
        assertEquals(1002, export("serviceSupplierExcelExportHandler", "cus_customer_service",
                Map.of("searchCondition", List.of(Map.of("columnName", "customerName", "searchType", "LIKE", "searchValue", "供应商" + uid)))).size());
    }

    @Test
    void storeAuthExportsOnlyTheApplicationsOfTheAskedCode() throws Exception {
        // The two applications differ only by code, so the exact code filter must keep SA and drop
        // SB.
        for (String code : List.of("SA" + uid, "SB" + uid)) {
            CusCustomerStoreAuth auth = new CusCustomerStoreAuth();
            auth.setCode(code);
            auth.setSalesmanName("李四");
            save(storeAuthService, auth);
        }
        List<List<String>> rows = export("storeAuthExportHandler", "cus_customer_store_auth", Map.of("code", "SA" + uid));
        assertEquals(List.of("品牌授权申请单号", "所属事业部", "业务员", "审核状态"), rows.get(0).subList(0, 4));
        assertEquals(List.of("SA" + uid), column(rows, "品牌授权申请单号"));
        assertEquals(List.of("李四"), column(rows, "业务员"));
        assertEquals(1, export("storeAuthExportHandler", "cus_customer_store_auth", Map.of("code", "无" + uid)).size());
    }
}
