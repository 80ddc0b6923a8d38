/*
 * Seeds rows for the export tests, calls the export endpoint and reads back its workbook. save
 * fills the base fields and then inserts, while customer only builds an unsaved customer. post
 * sends the JSON request with a signed-in user header. export checks that the response is an xlsx
 * and returns its first sheet, using sheets to read the workbook into cell texts. column then
 * picks the cells under one header title.
 */
package com.valsalin.cus.excel.exports;

import cn.hutool.core.util.RandomUtil;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Shared helper of the export tests: saves rows through the program's repositories and asks the export
 * trigger of the dynamic-form stand-in (POST /stub/excel/export/{beanName}) as a signed-in user.
 */
@SpringBootTest
abstract class ExcelExportTestBase {

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * Random per test instance; under JUnit's default lifecycle each test method gets a new
     * instance, so its codes and names differ from rows left by other tests and earlier runs.
     */
    final String uid = RandomUtil.randomString(8);

    MockMvc mvc() {
        return MockMvcBuilders.webAppContextSetup(context).build();
    }

    <T extends BaseDo> T save(IService<T> service, T row) {
        // Fills the base fields through BaseDaoInitialService before the insert; the same instance
        // is returned so callers can read its id after saving.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(row);
        service.save(row);
        return row;
    }

    /**
     * Sets only role, code and name; callers add other fields and then call save.
     */
    static CusCustomer customer(String role, String code, String name) {
        CusCustomer customer = new CusCustomer();
        customer.setCustomerRole(role);
        customer.setCustomerCode(code);
        customer.setCustomerName(name);
        return customer;
    }

    MockHttpServletResponse post(String beanName, String tableName, Object jsonData) throws Exception {
        JSONObject body = new JSONObject();
        body.put("tableName", tableName);
        body.put("jsonData", jsonData);
        // The body puts the filter as jsonData beside tableName, and the gateway login header
        // carries the user as JSON.
        return mvc().perform(MockMvcRequestBuilders.post("/stub/excel/export/" + beanName).contentType(MediaType.APPLICATION_JSON)
                .header(GateWayWebAuthService.LOGIN_USER_HEADER, "{\"userId\":1001,\"fullName\":\"导出员\"}").content(body.toJSONString()))
                .andReturn().getResponse();
    }

    /** The one sheet of the export's workbook, header row first. */
    List<List<String>> export(String beanName, String tableName, Object jsonData) throws Exception {
        MockHttpServletResponse response = post(beanName, tableName, jsonData);
        // The response body is used as the failure message, so a handler that answers with text
        // instead of a workbook shows that text in the failed assertion.
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", response.getContentType(), response.getContentAsString());
        // LinkedHashMap keeps workbook order, so this is the first sheet; a workbook without
        // sheets makes next() throw.
        return sheets(response.getContentAsByteArray()).values().iterator().next();
    }

    /** Sheet name to its rows of cell texts. */
    static Map<String, List<List<String>>> sheets(byte[] xlsx) throws Exception {
        Map<String, List<List<String>>> sheets = new LinkedHashMap<>();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(xlsx))) {
            for (Sheet sheet : workbook) {
                List<List<String>> rows = new ArrayList<>();
                for (Row row : sheet) {
                    List<String> cells = new ArrayList<>();
                    // getLastCellNum is one past the last cell index and -1 for an empty row.
                    // Blank gaps are therefore visited, and an empty row yields an empty list. A
                    // missing cell formats as an empty string.
                    for (int i = 0; i < row.getLastCellNum(); i++) {
                        cells.add(new DataFormatter().formatCellValue(row.getCell(i)));
                    }
                    rows.add(cells);
                }
                sheets.put(sheet.getSheetName(), rows);
            }
        }
        return sheets;
    }

    /** The cells under the header title, row by row. */
    static List<String> column(List<List<String>> rows, String title) {
        // indexOf gives -1 for a title missing from the header, and get(-1) then throws, so the
        // test fails instead of getting an empty column.
        int i = rows.get(0).indexOf(title);
        return rows.stream().skip(1).map(row -> row.get(i)).toList();
    }
}
