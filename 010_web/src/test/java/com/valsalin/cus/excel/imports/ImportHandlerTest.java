/*
 * Uploads a built workbook to each import handler and checks both outcomes. Each test mixes good
 * rows with one bad row, and assertOnlyError checks that the bad row is reported by its row number
 * with the expected message. JdbcTemplate queries then prove that the good row and its linked rows
 * were saved and that the bad row left nothing. Codes come from code() and customers from
 * customer() in ImportTestSupport, so each test works on rows of its own.
 */
package com.valsalin.cus.excel.imports;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.HexUtil;
import cn.hutool.core.util.RandomUtil;
import com.alibaba.fastjson.JSONArray;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import org.junit.jupiter.api.Test;

import java.util.Date;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 每个导入处理器一例: 好行入库, 被校验拒绝的行报回给上传者.
 */
class ImportHandlerTest extends ImportTestSupport {

    @Test
    void retailStoreCustomersSaveWithSalesmanAndUnknownDeptIsReported() throws Exception {
        // a uses the seeded department and b a name no department has; the salesman sheet links
        // only a, by customer code.
        String a = code("RA"), b = code("RB");
        JSONArray errors = upload("retailStoreCustomerImportHandler",
                new String[]{"cus_customer", "customerCode,customerName,mdmDepartmentName,customerCategory,purchaseMode",
                        a + ",零售" + a + ",电商事业部,A5,1", b + ",零售" + b + ",无此事业部,A5,1"},
                new String[]{"cus_customer_salesman", "customerCode,mdmSalesmanCode,type,isDefault", a + ",YW011,1,1"});
        // Row 3 is b: the header is sheet row 1 and a, the first data row, is row 2.
        assertOnlyError(errors, 3, "事业部不存在");
        // The join proves a was saved with role '2' and that the salesman row was attached to it
        // through the customer code.
        assertEquals(1, count("select count(*) from cus_customer c join cus_customer_salesman s on s.cus_customer_id = c.id"
                + " where c.customer_code = ? and c.customer_role = '2' and s.mdm_salesman_code = 'YW011'", a));
        // b is missing entirely; it is not saved with an empty department.
        assertEquals(0, count("select count(*) from cus_customer where customer_code = ?", b));
    }

    @Test
    void interPurchaseCustomerSavesEverySlaveSheetAndTracelessWithoutSenderIsReported() throws Exception {
        // a fills every slave sheet. b asks for traceless delivery but has no sender row, and its
        // address row has an empty type and an unknown area.
        String a = code("IA"), b = code("IB");
        JSONArray errors = upload("interPurchaseOrOtherCustomerImportHandler",
                new String[]{"cus_customer", "customerCode,customerName,mdmDepartmentName,customerCategory,purchaseMode,isTracelessDelivery,isHasStore",
                        a + ",内购" + a + ",电商事业部,A6,1,1,1", b + ",内购" + b + ",电商事业部,A6,1,1,0"},
                new String[]{"cus_customer_contact", "customerCode,contactName,contactPhone,positionStr,isDefaultNo",
                        a + ",王经理,13900000001,经销商,1", b + ",赵,13900000002,经销商,1"},
                new String[]{"cus_customer_payment_info", "customerCode,paymentType,accountName,account", a + ",1,王,acc1"},
                new String[]{"cus_customer_address_sender", "customerCode,senderName,senderPhone,province,city,area,address,isDefaultNo",
                        a + ",仓,13900000003,浙江省,杭州市,余杭区,仓前1号,1"},
                new String[]{"cus_customer_address", "customerCode,type,receiverName,receiverPhone,province,city,area,address,isDefaultNo",
                        a + ",1,收,139" + RandomUtil.randomNumbers(8) + ",浙江省,杭州市,余杭区,文一路" + a + ",1", b + ",,收,13900000004,浙江省,杭州市,无此区,路, "},
                new String[]{"cus_customer_invoice", "customerCode,invoiceTypeStr,invoiceTitleTypeStr,invoiceTitle,taxpayerIdentificationNo,email,isDefaultNo",
                        a + ",1,2,内购公司,91330000X,a@b.cn,1"},
                new String[]{"cus_customer_store", "customerCode,storeName,channelType,channel,storeTypeStr,currencyStr,storeManager",
                        a + ",A店,online,天猫,旗舰店,人民币,王经理"},
                new String[]{"cus_customer_salesman", "customerCode,mdmSalesmanCode,type,isDefault,psBrandCode", a + ",YW011,2,0,B001"});
        // The one error is b's row; its message joins every fault of the row, each followed by ";
        // ", so the traceless check and the address check arrive in a single entry.
        assertOnlyError(errors, 3, "发货地址不能为空");
        // an address without type and with an unknown area is reported as such
        assertEquals("是否无痕发货为\"是\"时，发货地址不能为空; 区不存在; ", errors.getJSONObject(0).getString("errorMsg"));
        // queryForObject needs exactly one row, so this also fails if a is missing, duplicated or
        // saved under a role other than '3'.
        Long id = jdbc.queryForObject("select id from cus_customer where customer_code = ? and customer_role = '3'", Long.class, a);
        for (String table : new String[]{"cus_customer_contact", "cus_customer_payment_info", "cus_customer_address_sender",
                "cus_customer_invoice", "cus_customer_store", "cus_customer_salesman"}) {
            // a had one row in each of these sheets, so each table must hold exactly one row for
            // its id.
            assertEquals(1, count("select count(*) from " + table + " where cus_customer_id = ?", id), table);
        }
        // The import fills lat and lng for a's address; only their ranges are checked, not exact
        // values.
        assertEquals(1, count("select count(*) from cus_customer_address where cus_customer_id = ? and lat between 18 and 53 and lng between 73 and 135", id));
        assertEquals(0, count("select count(*) from cus_customer where customer_code = ?", b));
    }

    @Test
    void customerApprovalSavesSlaveSheetsAndExistingCustomerCodeIsReported() throws Exception {
        // taken is the code of a customer saved beforehand, so its approval row must be refused.
        String a = code("PA"), taken = customer(false).getCustomerCode();
        JSONArray errors = upload("customerApprovalExcelImportHandler",
                new String[]{"cus_customer", "customerCode,customerName,customerTypeStr,mdmDepartmentName,province,city,address,purchaseMode,isTracelessDelivery,isHasStore,customerAccountPhone",
                        a + ",审批" + a + ",2,电商事业部,浙江,杭州,文一路,1,1,1,137" + RandomUtil.randomNumbers(8),
                        taken + ",审批" + taken + ",2,电商事业部,浙江省,杭州市,文二路,1,0,0,137" + RandomUtil.randomNumbers(8)},
                new String[]{"cus_customer_contact", "customerCode,contactName,contactPhone,positionStr,isDefaultNo", a + ",王,13900000001,1,1"},
                new String[]{"cus_customer_payment_info", "customerCode,paymentType,accountName,account,bank", a + ",3,王,6222,工行"},
                new String[]{"cus_customer_address_sender", "customerCode,senderName,senderPhone,province,city,area,address,isDefaultNo",
                        a + ",仓,13900000003,浙江省,杭州市,余杭区,仓前1号,1"},
                new String[]{"cus_customer_address", "customerCode,type,receiverName,receiverPhone,province,city,area,address,isDefaultNo",
                        a + ",1,收,139" + RandomUtil.randomNumbers(8) + ",浙江省,杭州市,余杭区,文一路" + a + ",1"},
                new String[]{"cus_customer_store", "customerCode,storeName,channelType,channel,storeTypeStr,currencyStr,storeManager",
                        a + ",A店,online,天猫,旗舰店,人民币,王"},
                new String[]{"cus_customer_salesman", "customerCode,mdmSalesmanCode,type,isDefault", a + ",YW011,1,1"});
        assertOnlyError(errors, 3, "客户编码已存在");
        // This handler writes to approval tables: slave rows use the approval's id as
        // cus_customer_id, and the salesman link goes to cus_customer_salesman under
        // cus_approval_id.
        Long id = jdbc.queryForObject("select id from cus_customer_approval where customer_code = ?", Long.class, a);
        for (String table : new String[]{"cus_customer_contact_approval", "cus_customer_payment_info_approval",
                "cus_customer_address_sender_approval", "cus_customer_store_approval"}) {
            assertEquals(1, count("select count(*) from " + table + " where cus_customer_id = ?", id), table);
        }
        assertEquals(1, count("select count(*) from cus_customer_salesman where cus_approval_id = ?", id));
        assertEquals(1, count("select count(*) from cus_customer_address_approval where cus_customer_id = ? and lat between 18 and 53 and lng between 73 and 135", id));
        // No approval is created for the code already in use.
        assertEquals(0, count("select count(*) from cus_customer_approval where customer_code = ?", taken));
    }

    @Test
    void blacklistRowTakesSalesmanOfBrandAndUnknownCustomerIsReported() throws Exception {
        // c belongs to a customer with an active YW011 relation for brand B002.
        String c = customer(true).getCustomerCode();
        JSONArray errors = upload("customerBlacklistImportHandler",
                new String[]{"cus_customer_blacklist", "customerCode,punishReason,punishRule,psBrandCode,undersellPrice",
                        c + ",1,3,B002,9.90", code("NO") + ",1,3,B002,9.90"});
        assertOnlyError(errors, 3, "客户编码对应的客户不存在");
        // The row gives only brand code B002; the brand name and salesman code come from c's
        // relation, and the record starts with approval status '1'.
        assertEquals(1, count("select count(*) from cus_customer_blacklist where customer_code = ? and ps_brand_name = '可可森林'"
                + " and mdm_salesman_code = 'YW011' and approval_status = '1'", c));
    }

    @Test
    void u8cBindIsUpsertedByCustomerCodeAndUnknownCustomerIsReported() throws Exception {
        CusCustomer customer = customer(false);
        String head = "code,u8cCode,u8cName";
        // First upload: the known code binds U1, and the unknown code is reported as row 3.
        assertOnlyError(upload("customerU8CImportHandler", new String[]{"u8c", head,
                customer.getCustomerCode() + ",U1,甲", code("NO") + ",U2,乙"}), 3, "客户编码对应的客户不存在");
        assertEquals(0, upload("customerU8CImportHandler", new String[]{"u8c", head, customer.getCustomerCode() + ",U9,丙"}).size());
        // queryForObject needs a single row, so reading U9丙 proves that the second upload replaced
        // the first bind for that customer rather than adding one.
        assertEquals("U9丙", jdbc.queryForObject("select concat(u8c_code, u8c_name) from cus_contrast_u8c_customer_bind where source_id = ?",
                String.class, customer.getId()));
    }

    @Test
    void customerWhitelistSavesForEnabledCustomerAndUnknownCodeIsReported() throws Exception {
        CusCustomer customer = customer(false);
        // an expired whitelist of the same rule does not block the row
        jdbc.update("insert into cus_customer_whitelist (id, cus_customer_id, cus_customer_code, whitelist_rule, enable_status) values (?, ?, ?, '1', '3')",
                System.nanoTime(), customer.getId(), customer.getCustomerCode());
        JSONArray errors = upload("customerWhitelistExcelImportHandler", new String[]{"cus_customer_whitelist",
                "cusCustomerCode,whitelistRule,takeEffectTime", customer.getCustomerCode() + ",1,2030-01-01", code("NO") + ",1,2030-01-01"});
        assertOnlyError(errors, 3, "客户编码不存在");
        // <=> is MySQL null-safe equality, so the negation leaves out only status '3' rows such as
        // the pre-inserted one; exactly one new row must exist.
        assertEquals(1, count("select count(*) from cus_customer_whitelist where cus_customer_id = ? and whitelist_rule = '1' and not enable_status <=> '3'", customer.getId()));
    }

    @Test
    void receivingInfoWhitelistSavesPhoneAndCityOutsideProvinceIsReported() throws Exception {
        String phone = "139" + RandomUtil.randomNumbers(8);
        // The first row is rule 1 with a phone and empty address cells and is accepted; the second
        // gives a province and a city outside it.
        JSONArray errors = upload("customerReceiveInfoWhitelistImportHandler", new String[]{"cus_customer_receiving_info_whitelist",
                "whitelistRule,receiverPhone,province,city,area,address", "1," + phone + ",,,,", "2,,浙江,广州,天河,x路"});
        assertOnlyError(errors, 3, "收货地址（市）不正确");
        // receiver_hash_phone must be the hex of the phone's bytes. receiver_phone must equal the
        // AES ciphertext the database computes from the same phone and key, so the phone is stored
        // encrypted.
        assertEquals(1, count("select count(*) from cus_customer_receiving_info_whitelist where receiver_hash_phone = ? and status = 1"
                + " and receiver_phone = hex(aes_encrypt(?, 'valsalinCusLocal'))", HexUtil.encodeHexStr(phone), phone));
    }

    @Test
    void customerSalesmanImportSavesActivatedRelationAndDuplicateRowIsReported() throws Exception {
        CusCustomer customer = customer(false);
        // The same row twice: the first is saved and the second is the duplicate reported at row
        // 3.
        String row = customer.getCustomerCode() + ",YW011,B001,2";
        assertOnlyError(upload("customerSalesmanExcelImportHandler", new String[]{"cus_customer_salesman",
                "customerCode,mdmSalesmanCode,psBrandCode,type", row, row}), 3, "该条记录重复");
        // Code YW011 resolves to salesman id 11, and the saved relation has activate status '2'.
        assertEquals(1, count("select count(*) from cus_customer_salesman where cus_customer_id = ? and ps_brand_code = 'B001'"
                + " and mdm_salesman_id = 11 and activate_status = '2'", customer.getId()));
    }

    @Test
    void storeAuthSavesPerSalesmanGroupAndUnknownCustomerIsReported() throws Exception {
        CusCustomer customer = customer(true);
        // Appends templateType 1, today as start and 30 days later as end, in DateUtil's date
        // format.
        String dates = ",1," + DateUtil.today() + "," + DateUtil.formatDate(DateUtil.offsetDay(new Date(), 30));
        String head = "customerCode,salesmanCode,isHaveStore,channelType,channel,psBrandName,templateType,startTimeStr,endTimeStr";
        String good = customer.getCustomerCode() + ",YW011,0,online,天猫,可可森林" + dates;
        // The bad row has an unknown customer code and no salesman code.
        assertOnlyError(upload("cusCustomerStoreAuthHandler", new String[]{"cus_customer_store_auth", head,
                good, code("NO") + ",,0,online,天猫,可可森林" + dates}), 3, "客户编码不正确或未启用");
        // A saved application is a brand row joined to its header. The file's brand name must map
        // to code B002, channel 天猫 to TMALL, and the salesman to id 11.
        String saved = "select count(*) from cus_customer_store_auth_brand b join cus_customer_store_auth a on a.id = b.cus_customer_store_auth_id"
                + " where b.cus_customer_id = ? and b.ps_brand_code = 'B002' and b.channel_code = 'TMALL' and a.salesman_id = 11";
        assertEquals(1, count(saved, customer.getId()));
        // 同一业务员下有一行出错时, 该组好行也不保存, 以空文案报回
        CusCustomer other = customer(true);
        JSONArray errors = upload("cusCustomerStoreAuthHandler", new String[]{"cus_customer_store_auth", head,
                other.getCustomerCode() + ",YW011,0,online,天猫,可可森林" + dates, code("NO") + ",YW011,0,online,天猫,可可森林" + dates});
        // Two entries come back although only one row is bad, and the second has an empty message.
        assertEquals(2, errors.size());
        assertEquals("", errors.getJSONObject(1).getString("errorMsg"));
        assertEquals(0, count(saved, other.getId()));
    }
}
