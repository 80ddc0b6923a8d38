/*
 * Drives the customer export task end to end. Each test seeds customers and related rows, posts an
 * export request with the handler name, the sheet keys and a filter map, then downloads the
 * uploaded file by the id in the answer's content and reads its sheets. The first test checks
 * sheet order, base headers, row count, role text and contact masking, and that an export matching
 * no customer fails. The second checks the contract sheet reached through the customer's subject.
 */
package com.valsalin.cus.excel.exports;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerContactRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectCertificationService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectContractService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectService;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerContact;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectContract;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** CustomerExportHandler's @AsyncExec export task through the trigger: the uploaded multi-sheet workbook. */
class CustomerExportHandlerTest extends ExcelExportTestBase {

    @Autowired
    private CusCustomerRepositoryService customerService;

    @Autowired
    private CusCustomerContactRepositoryService contactService;

    @Autowired
    private CusCustomerSubjectService subjectService;

    @Autowired
    private CusCustomerSubjectCertificationService subjectCertificationService;

    @Autowired
    private CusCustomerSubjectContractService subjectContractService;

    @Test
    void exportTaskUploadsTheBaseAndContactSheetsOfAllTheFilteredCustomers() throws Exception {
        // Eleven customers have names containing 多表 plus uid; the one named 其他 plus uid must be
        // left out by the name filter.
        CusCustomer customer = save(customerService, customer("1", "M" + uid, "多表" + uid));
        for (int i = 0; i < 10; i++) {
            save(customerService, customer("1", "M" + i + uid, "多表" + uid + i));
        }
        save(customerService, customer("1", "N" + uid, "其他" + uid));
        CusCustomerContact contact = new CusCustomerContact();
        contact.setCusCustomerId(customer.getId());
        contact.setContactName("联系人" + uid);
        contact.setContactPhone("13912345678");
        save(contactService, contact);
        JSONObject answer = JSON.parseObject(post("customerExportHandler", "cus_customer,contacts",
                Map.of("customerRole", "1", "customerName", "多表" + uid)).getContentAsString());
        assertTrue(answer.getBooleanValue("success"), answer.toJSONString());
        Map<String, List<List<String>>> sheets = sheets(mvc().perform(MockMvcRequestBuilders.get("/stub/file/" + answer.getString("content")))
                .andReturn().getResponse().getContentAsByteArray());
        // Sheets come in the order of the requested keys, under their display names.
        assertEquals(List.of("基本信息", "联系人"), List.copyOf(sheets.keySet()));
        List<List<String>> base = sheets.get("基本信息");
        assertEquals(List.of("客户编码", "客户角色", "客户名称", "所属事业部", "备注", "客户来源"), base.get(0).subList(0, 6));
        // Twelve rows: the header plus the eleven customers whose name contains the filter text.
        assertEquals(12, base.size());
        // Role 1 is written as its display text, not as the code.
        assertTrue(base.stream().anyMatch(row -> row.subList(0, 3).equals(List.of("M" + uid, "销货型", "多表" + uid))));
        List<List<String>> contacts = sheets.get("联系人");
        // Only the one contact appears, its phone kept to the first three and last four digits;
        // unset cells come back as empty strings.
        assertEquals(List.of(List.of("客户编码", "客户名称", "是否默认", "联系人名称", "手机号", "微信号", "邮箱", "职位"),
                List.of("M" + uid, "多表" + uid, "", "联系人" + uid, "139****5678", "", "", "")), contacts);
        // A filter that matches no customer makes the task report failure.
        assertFalse(JSON.parseObject(post("customerExportHandler", "cus_customer", Map.of("customerRole", "1", "customerName", "无" + uid))
                .getContentAsString()).getBooleanValue("success"));
    }

    /** The contract sheet: the contracts of the customer's subjects, read from the contract centre by their codes. */
    @Test
    void exportTaskListsTheContractsOfTheCustomersSubjects() throws Exception {
        CusCustomer customer = save(customerService, customer("1", "H" + uid, "合同" + uid));
        CusCustomerSubject subject = new CusCustomerSubject();
        subject.setCode("ZT" + uid);
        save(subjectService, subject);
        CusCustomerSubjectCertification link = new CusCustomerSubjectCertification();
        link.setCusCustomerSubjectId(subject.getId());
        link.setCusCustomerId(customer.getId());
        save(subjectCertificationService, link);
        // The contract hangs off the subject, which the link row above joins to the customer.
        CusCustomerSubjectContract contract = new CusCustomerSubjectContract();
        contract.setCusCustomerSubjectId(subject.getId());
        contract.setContactCode("HT202601001");
        contract.setSignContractStatus("3");
        save(subjectContractService, contract);
        JSONObject answer = JSON.parseObject(post("customerExportHandler", "cus_customer,contract",
                Map.of("customerRole", "1", "customerName", "合同" + uid)).getContentAsString());
        assertTrue(answer.getBooleanValue("success"), answer.toJSONString());
        List<List<String>> contracts = sheets(mvc().perform(MockMvcRequestBuilders.get("/stub/file/" + answer.getString("content")))
                .andReturn().getResponse().getContentAsByteArray()).get("合同信息");
        // Only the code and the signing status are set on the saved contract; the other columns
        // come from the contract centre by that code. The signing time uses a different date
        // format from the plain date columns.
        assertEquals(List.of(List.of("客户编码", "客户名称", "合同编码", "合同模板名称", "是否标准模板", "合同性质", "合同状态", "签署状态", "签章时间", "生效时间", "有效期开始时间", "有效期结束时间"),
                List.of("H" + uid, "合同" + uid, "HT202601001", "经销商合作协议", "是", "正常合同", "已生效", "已签署", "1/5/26 0:00", "2026-01-05", "2026-01-05", "2026-12-31")), contracts);
    }
}
