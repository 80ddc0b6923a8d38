/*
 * Builds a workbook from string arrays, posts it to the import endpoint and returns the reported
 * error rows. upload writes each array as a sheet named after its table, with the header first.
 * customer inserts an enabled customer through the repository using ids from IdSequenceGenerator,
 * and can add the salesman relation that the blacklist and store-auth tests rely on.
 * assertOnlyError and count are the assertion and query helpers the tests share.
 */
package com.valsalin.cus.excel.imports;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanService;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

/**
 * 导入测试公共部分: 在测试内建工作簿, 经触发路由 POST /stub/excel/import/{beanName} 上传, 并造测试客户.
 */
@SpringBootTest
abstract class ImportTestSupport {

    /** 种子数据: 电商事业部(BD01), 业务员 YW011 负责品牌 B001/B002 */
    static final long DEPT_ID = 100L;

    @Autowired
    WebApplicationContext context;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    IdSequenceGenerator ids;
    @Autowired
    CusCustomerRepositoryService customerService;
    @Autowired
    CusCustomerSalesmanService salesmanService;

    /** 唯一编码 */
    static String code(String prefix) {
        // Prefix plus nanoTime in base 36; for example "T" with 1000000 gives "Tlfls".
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    /** 每个 sheet: {表名, 表头, 行...}, 单元格以逗号分隔; 返回各错误行 */
    JSONArray upload(String beanName, String[]... sheets) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            for (String[] rows : sheets) {
                Sheet sheet = book.createSheet(rows[0]);
                // Element r becomes sheet row r-1, so the header is Excel row 1 and the first data
                // row is row 2; that is why an error on the second data row carries rowNo 3.
                for (int r = 1; r < rows.length; r++) {
                    Row row = sheet.createRow(r - 1);
                    // The -1 limit keeps trailing empty strings, so "1,x,," gives four cells.
                    // Every cell is written as text, numbers and dates included.
                    String[] cells = rows[r].split(",", -1);
                    for (int c = 0; c < cells.length; c++) {
                        row.createCell(c).setCellValue(cells[c]);
                    }
                }
            }
            book.write(out);
        }
        // The file is sent as multipart part "file" with no content type, and the body is read as
        // UTF-8 so non-ASCII messages come back intact.
        String body = MockMvcBuilders.webAppContextSetup(context).build().perform(multipart("/stub/excel/import/{beanName}", beanName)
                .file(new MockMultipartFile("file", "import.xlsx", null, out.toByteArray())))
                .andReturn().getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
        JSONObject answer = JSON.parseObject(body);
        // An unsuccessful answer fails with the whole body, which tells a refused upload apart
        // from one with row errors.
        assertTrue(answer.getBooleanValue("success"), body);
        return answer.getJSONArray("content");
    }

    /** 唯一一条错误: 行号与包含的文案 */
    static void assertOnlyError(JSONArray errors, int rowNo, String message) {
        assertEquals(1, errors.size(), errors.toJSONString());
        assertEquals(rowNo, errors.getJSONObject(0).getIntValue("rowNo"));
        // contains rather than equals, because a row's message may join several faults.
        assertTrue(errors.getJSONObject(0).getString("errorMsg").contains(message), errors.toJSONString());
    }

    /** 启用的客户(电商事业部), 可带 YW011 负责 B002 的生效业务员关系 */
    CusCustomer customer(boolean withSalesman) {
        CusCustomer customer = new CusCustomer();
        // The id is assigned here, before save, from IdSequenceGenerator.
        customer.setId(ids.generateId(CusCustomer.class));
        customer.setCustomerCode(code("T"));
        customer.setCustomerName("测试客户" + customer.getCustomerCode());
        customer.setMdmDepartmentId(DEPT_ID);
        customer.setMdmDepartmentName("电商事业部");
        customer.setEnableStatus(2);
        customerService.save(customer);
        if (withSalesman) {
            CusCustomerSalesman salesman = new CusCustomerSalesman();
            salesman.setId(ids.generateId(CusCustomerSalesman.class));
            salesman.setCusCustomerId(customer.getId());
            // Brand B002, salesman 11/YW011, type "2" and activate status "2" are the values the
            // blacklist and store-auth tests expect to find on imported rows.
            salesman.setPsBrandId(2L);
            salesman.setPsBrandCode("B002");
            salesman.setPsBrandName("可可森林");
            salesman.setMdmSalesmanId(11L);
            salesman.setMdmSalesmanCode("YW011");
            salesman.setMdmSalesmanName("张三");
            salesman.setMdmCauseDeptId(101L);
            salesman.setType("2");
            salesman.setActivateStatus("2");
            salesmanService.save(salesman);
        }
        return customer;
    }

    int count(String sql, Object... args) {
        // count(*) returns one row, so queryForObject gets exactly one value.
        return jdbc.queryForObject(sql, Integer.class, args);
    }
}
