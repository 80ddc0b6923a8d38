/*
 * Drives CusMqProcessor end to end through Redis. Each test saves rows through the MyBatis-Plus
 * services and opens an OA process for every row through OaAdapter. It then records a result on
 * WorkFlowApiStub, publishes a tagged JSON envelope on the configured topic, and polls the
 * database until the listener has applied the result. The helpers rows, publish, save and send
 * build the fixtures and envelopes, and await bridges the asynchronous delivery by retrying a
 * read. Random ids and fresh process ids keep one test's rows apart from another's.
 */
package com.valsalin.cus.mq;

import cn.hutool.core.bean.BeanUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.dao.repository.*;
import com.valsalin.cus.model.dto.customer.tag.CustomerTagSaveDTO;
import com.valsalin.cus.model.entity.customer.*;
import com.valsalin.cus.model.entity.customer.auth.*;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.customer.CusCustomerTagBiz;
import com.valsalin.cus.service.business.mq.processor.CusMqProcessor;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.oa.stub.WorkFlowApiStub;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.Environment;
import org.springframework.data.redis.connection.MessageListener;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.*;

/**
 * OA results published on the queue (Redis channel valsalin.cus.topic) as the OA server sends them,
 * handled by CusMqProcessor and the callback of the tag.
 */
@SpringBootTest
class CusMqProcessorTest {

    /**
     * The three results the OA server can send; CANCEL's value is "terminate". REASON is handed to
     * the stub on every completion, so a refusal that keeps a reason is expected to carry exactly
     * this text.
     */
    static final String AGREE = "agree", REFUSE = "refuse", CANCEL = "terminate", REASON = "资料不全";

    /**
     * The Redis channel used both for publishing test envelopes and as the topic argument in the
     * direct processor calls.
     */
    @Value("${valsalin.cus.topic}") String topic;
    @Autowired Environment env;
    @Autowired StringRedisTemplate redis;
    @Autowired OaAdapter oaAdapter;
    @Autowired WorkFlowApiStub oaServer;
    @Autowired CusMqProcessor processor;
    @Autowired CusCustomerRepositoryService customers;
    @Autowired CusCustomerBlacklistService blacklists;
    @Autowired CusCustomerSalesmanService salesmen;
    @Autowired CusCustomerApprovalService approvals;
    @Autowired CusModifyColumnRecordService columnRecords;
    @Autowired CusCustomerReturnRecordService returnRecords;
    @Autowired CusCustomerStoreAuthService storeAuths;
    @Autowired CusCustomerStoreAuthBrandService storeAuthBrands;
    @Autowired CusCustomerStoreAuthBrandContractService contracts;
    @Autowired CusCustomerReceivingInfoWhitelistService whitelists;

    @Test
    void blacklistAdd() throws Exception {
        // The row starts at approval "2" and activate "1". Agree expects activate "2" with
        // approval "4", refuse expects approval "3", and terminate expects approval "1".
        var add = publish("cusCustomerBlacklistAddTag", rows(blacklists, CusCustomerBlacklist.class, "approvalStatus", "2", "activateStatus", "1"));
        // Only activation is awaited; approval status and activate time are then read once, so
        // they must be visible together with it.
        await(() -> get(blacklists, add, AGREE).getActivateStatus(), "2");
        assertEquals("4", get(blacklists, add, AGREE).getApprovalStatus());
        assertNotNull(get(blacklists, add, AGREE).getActivateTime());
        await(() -> get(blacklists, add, REFUSE).getApprovalStatus(), "3");
        await(() -> get(blacklists, add, CANCEL).getApprovalStatus(), "1");
    }

    @Test
    void blacklistRemove() throws Exception {
        // Removal starts at approval "5" and activate "2". Agree expects activate "3" with
        // approval "7", refuse expects "6", and terminate expects "4".
        var remove = publish("cusCustomerBlacklistRemoveTag", rows(blacklists, CusCustomerBlacklist.class, "approvalStatus", "5", "activateStatus", "2"));
        await(() -> get(blacklists, remove, AGREE).getActivateStatus(), "3");
        assertEquals("7", get(blacklists, remove, AGREE).getApprovalStatus());
        await(() -> get(blacklists, remove, REFUSE).getApprovalStatus(), "6");
        await(() -> get(blacklists, remove, CANCEL).getApprovalStatus(), "4");
    }

    @Test
    void salesmanChange() throws Exception {
        long cus = customer().getId();
        // The salesman currently in force; the new rows point at it through pid.
        long old = save(salesmen, CusCustomerSalesman.class, "cusCustomerId", cus, "mdmSalesmanId", 11, "type", "1", "activateStatus", "2", "approvalStatus", "4").getId();
        var rows = publish("cusCustomerSalesmanChangeTag", rows(salesmen, CusCustomerSalesman.class, "pid", old, "cusCustomerId", cus, "mdmSalesmanId", 12, "type", "1", "activateStatus", "1", "approvalStatus", "2"));
        await(() -> get(salesmen, rows, AGREE).getActivateStatus(), "2");
        assertEquals("4", get(salesmen, rows, AGREE).getApprovalStatus());
        // Awaiting null means agreeing the change must delete the replaced row, since getById then
        // finds nothing.
        await(() -> salesmen.getById(old), null);
        // The refused row takes its reason from the stub completion and must also reach approval
        // "3".
        await(() -> get(salesmen, rows, REFUSE).getRejectReason(), REASON);
        assertEquals("3", get(salesmen, rows, REFUSE).getApprovalStatus());
        await(() -> get(salesmen, rows, CANCEL).getApprovalStatus(), "1");
        // OA no longer knows the process: the refusal still stands
        String gone = "GONE" + System.nanoTime();
        // This oaId was never opened in OA, so the stub holds no completion for it.
        long unknown = save(salesmen, CusCustomerSalesman.class, "cusCustomerId", cus, "mdmSalesmanId", 13, "type", "1", "activateStatus", "1", "approvalStatus", "2", "oaId", gone).getId();
        // send rather than publish, so nothing is recorded on the stub for this id.
        send("cusCustomerSalesmanChangeTag", Map.of("processInstanceId", gone, "result", REFUSE));
        await(() -> salesmen.getById(unknown).getApprovalStatus(), "3");
    }

    /** Approvals by oaId; an oaId no approval carries goes on to the non-sales customers. */
    @Test
    void customerApprovalAndNonSalesCustomer() throws Exception {
        // Both tables are published under the same tag. The customer rows can only be reached
        // because their oaIds match no approval.
        var rows = publish("cusCustomerApprovalTag", rows(approvals, CusCustomerApproval.class, "approvalStatus", "2"));
        var cus = publish("cusCustomerApprovalTag", rows(customers, CusCustomer.class, "approvalStatus", "2", "enableStatus", 1));
        await(() -> get(approvals, rows, AGREE).getApprovalStatus(), "4");
        await(() -> get(approvals, rows, REFUSE).getApprovalStatus(), "3");
        await(() -> get(approvals, rows, CANCEL).getApprovalStatus(), "1");
        // Expected as the number 2, so Objects.equals matches only if the field holds an Integer.
        await(() -> get(customers, cus, AGREE).getEnableStatus(), 2);
        assertEquals("4", get(customers, cus, AGREE).getApprovalStatus());
        await(() -> get(customers, cus, REFUSE).getApprovalStatus(), "3");
        await(() -> get(customers, cus, CANCEL).getApprovalStatus(), "1");
        // OA no longer knows the process: the refusal still stands, without a reason
        String gone = "GONE" + System.nanoTime(), goneCus = "GONE" + System.nanoTime();
        // Two separate unknown ids, one per table, each refused without a completion on the stub.
        long approval = save(approvals, CusCustomerApproval.class, "approvalStatus", "2", "oaId", gone).getId();
        long customer = save(customers, CusCustomer.class, "approvalStatus", "2", "oaId", goneCus).getId();
        send("cusCustomerApprovalTag", Map.of("processInstanceId", gone, "result", REFUSE));
        send("cusCustomerApprovalTag", Map.of("processInstanceId", goneCus, "result", REFUSE));
        await(() -> approvals.getById(approval).getApprovalStatus(), "3");
        await(() -> customers.getById(customer).getApprovalStatus(), "3");
    }

    @Test
    void modifyApproval() throws Exception {
        // other has no column record, so its name must stay unchanged, which shows the update
        // touches only the record's businessId.
        long cus = customer().getId(), other = customer().getId();
        var rows = rows(approvals, CusCustomerApproval.class, "customerId", cus, "approvalStatus", "2");
        // The record hangs on the AGREE approval. Its value is a JSON string literal, while the
        // expected name has no quotes.
        save(columnRecords, CusModifyColumnRecord.class, "customerApprovalId", rows.get(AGREE).getId(), "tableName", "customer", "businessId", cus, "columnName", "customerName", "value", "\"renamed\"");
        publish("cusCustomerModifyApprovalTag", rows);
        await(() -> customers.getById(cus).getCustomerName(), "renamed");
        // "mq" is the name customer() gives every customer.
        assertEquals("mq", customers.getById(other).getCustomerName());
        await(() -> get(approvals, rows, REFUSE).getApprovalStatus(), "3");
        // A refusal must also set cancelUserName to this fixed user name.
        assertEquals("系统管理员", get(approvals, rows, REFUSE).getCancelUserName());
        await(() -> get(approvals, rows, CANCEL).getApprovalStatus(), "1");
    }

    /** The OA codes: blacklist and salesman carry the notice in result, the approval as the whole body. */
    @Test
    void blacklistOaCode() throws Exception {
        // A real process is opened only to get a fresh id.
        String oa = oa();
        long id = save(blacklists, CusCustomerBlacklist.class, "oaId", oa).getId();
        // For blacklist rows the notice travels as a JSON string inside result.
        send("cusCustomerBlacklistOaCodeTag", Map.of("processInstanceId", oa, "result", notice(oa, "B" + id)));
        await(() -> blacklists.getById(id).getOaCode(), "B" + id);
    }

    @Test
    void salesmanChangeOaCode() throws Exception {
        String oa = oa();
        long id = save(salesmen, CusCustomerSalesman.class, "oaId", oa).getId();
        send("cusCustomerSalesmanChangeOaCodeTag", Map.of("processInstanceId", oa, "result", notice(oa, "S" + id)));
        await(() -> salesmen.getById(id).getOaCode(), "S" + id);
    }

    /** On the approvals of the process, else on its customers. */
    @Test
    void customerApprovalOaCode() throws Exception {
        String a = oa(), c = oa();
        long appr = save(approvals, CusCustomerApproval.class, "oaId", a).getId();
        long cus = save(customers, CusCustomer.class, "oaId", c).getId();
        // For approvals the notice is parsed and sent as the whole body, with no result field.
        send("cusCustomerApprovalOaCodeTag", JSON.parseObject(notice(a, "A" + appr)));
        send("cusCustomerApprovalOaCodeTag", JSON.parseObject(notice(c, "C" + cus)));
        await(() -> approvals.getById(appr).getOaCode(), "A" + appr);
        await(() -> customers.getById(cus).getOaCode(), "C" + cus);
    }

    /** A return visit approved in OA becomes a visit record per row of its form. */
    @Test
    void returnRecord() throws Exception {
        CusCustomer cus = customer();
        // A form row whose labelled cells carry the customer code under extendValue.key and the
        // visit place as value.
        JSONObject row = new JSONObject(Map.of("rowValue", List.of(Map.of("label", "选择回访客户", "extendValue", Map.of("key", cus.getCustomerCode())),
                Map.of("label", "回访地点", "value", "杭州"))));
        // The department and the detail rows go into the process form. The expected record joins
        // place and department, as in "杭州" + "华东电商组".
        String oa = oaAdapter.createNewWorkFlowV2(JSON.toJSONString(Map.of("部门", "华东电商组", "回访明细", List.of(row))), "CUSTOMER_RETURN_VISIT");
        // No table row holds this process id, so the process id is published directly.
        publish("cusCustomerReturnRecordTag", oa, AGREE);
        // Exactly one record is expected for the customer.
        await(() -> returnRecords.lambdaQuery().eq(CusCustomerReturnRecord::getCustomerId, cus.getId()).list().stream()
                .map(r -> r.getReturnPlace() + r.getReturnDeptName()).toList(), List.of("杭州华东电商组"));
    }

    @Test
    void storeAuth() throws Exception {
        var rows = rows(storeAuths, CusCustomerStoreAuth.class, "checkStatus", "2");
        // Only the AGREE store auth gets a brand, so agreement must produce exactly one contract,
        // with status "1".
        save(storeAuthBrands, CusCustomerStoreAuthBrand.class, "cusCustomerStoreAuthId", rows.get(AGREE).getId(), "psBrandId", 1, "templateType", "1");
        publish("cusCustomerStoreAuthTag", rows);
        await(() -> get(storeAuths, rows, AGREE).getCheckStatus(), "4");
        assertEquals(List.of("1"), contracts.lambdaQuery().eq(CusCustomerStoreAuthBrandContract::getCusCustomerStoreAuthId, rows.get(AGREE).getId()).list()
                .stream().map(CusCustomerStoreAuthBrandContract::getStatus).toList());
        // The store auth keeps its reason in rejectionReason, not rejectReason as salesmen do.
        await(() -> get(storeAuths, rows, REFUSE).getRejectionReason(), REASON);
        assertEquals("3", get(storeAuths, rows, REFUSE).getCheckStatus());
        await(() -> get(storeAuths, rows, CANCEL).getCheckStatus(), "1");
    }

    @Test
    void receivingInfoWhitelistAdd() throws Exception {
        // Numeric statuses: start 2, agree 4 with a take-effect time, refuse 3, terminate 1.
        var rows = publish("cusCustomerReceivingInfoWhitelistAddTag", rows(whitelists, CusCustomerReceivingInfoWhitelist.class, "status", 2));
        await(() -> get(whitelists, rows, AGREE).getStatus(), 4);
        assertNotNull(get(whitelists, rows, AGREE).getTakeEffectTime());
        await(() -> get(whitelists, rows, REFUSE).getStatus(), 3);
        await(() -> get(whitelists, rows, CANCEL).getStatus(), 1);
    }

    /** The answers the subscriber gets from the processor. */
    @Test
    void missingProcessIdUnknownTagAndUnknownRowFail() {
        // The body is a well-formed result for a fresh process that no blacklist row carries.
        String tag = tag("cusCustomerBlacklistAddTag"), body = JSON.toJSONString(Map.of("processInstanceId", oa(), "result", AGREE));
        // A body without processInstanceId must fail.
        assertFalse(processor.startProcess(topic, "k", "{\"result\":\"agree\"}", tag).isSuccess());
        // An unknown tag is neither executable nor startable.
        assertFalse(processor.checkCanExecuteProcess(topic, "k", body, "unknown"));
        assertFalse(processor.startProcess(topic, "k", body, "unknown").isSuccess());
        // The known tag passes the check, but the start must still fail because no row matches the
        // process id.
        assertTrue(processor.checkCanExecuteProcess(topic, "k", body, tag));
        assertFalse(processor.startProcess(topic, "k", body, tag).isSuccess());
    }

    /** The program's own messages go out on the same topic. */
    @Test
    void customerTagChangeIsPublished(@Autowired RedisMessageListenerContainer container, @Autowired CusCustomerTagBiz tagBiz) throws Exception {
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        MessageListener listener = (m, p) -> got.add(new String(m.getBody()));
        // The listener is subscribed before the tag is added, so the published message cannot be
        // missed.
        container.addMessageListener(listener, new ChannelTopic(topic));
        long cus = customer().getId();
        CustomerTagSaveDTO dto = new CustomerTagSaveDTO();
        dto.setCusCustomerIds(List.of(cus));
        dto.setPsTagIds(List.of(1L));
        tagBiz.addCustomerTag(dto);
        String text;
        // Skips messages from other tests until one mentions this customer id. Each poll waits up
        // to 10 s, and a null ends the loop.
        do {
            text = got.poll(10, TimeUnit.SECONDS);
        } while (text != null && !text.contains(String.valueOf(cus)));
        // Removed so later tests don't keep collecting messages.
        container.removeMessageListener(listener);
        JSONObject message = JSON.parseObject(text);
        assertEquals(tag("cusCustomerTagChangeTag"), message.getString("tag"));
        // The envelope's body is itself a JSON string and is parsed a second time.
        assertEquals("[1]", JSON.parseObject(message.getString("body")).getJSONArray("customerTagChangeVOS").getJSONObject(0).getString("tagIds"));
    }

    /** One row per result, each in its own OA process. */
    <T extends BaseDo> Map<String, T> rows(IService<T> service, Class<T> type, Object... fields) {
        // Keyed by result. Each of AGREE, REFUSE and CANCEL gets its own row, made from a copy of
        // the field pairs plus a fresh oaId.
        Map<String, T> rows = new HashMap<>();
        for (String result : List.of(AGREE, REFUSE, CANCEL)) {
            List<Object> values = new ArrayList<>(List.of(fields));
            values.addAll(List.of("oaId", oa()));
            rows.put(result, save(service, type, values.toArray()));
        }
        return rows;
    }

    /** Publishes each row's result for its process. */
    <T> Map<String, T> publish(String tagKey, Map<String, T> rows) {
        // BeanUtil reads oaId by property name, and the map key is the result published for it.
        rows.forEach((result, row) -> publish(tagKey, BeanUtil.getProperty(row, "oaId"), result));
        return rows;
    }

    static <T extends BaseDo> T get(IService<T> service, Map<String, T> rows, String result) {
        // Reloads the row so later writes by the processor are seen.
        return service.getById(rows.get(result).getId());
    }

    <T extends BaseDo> T save(IService<T> service, Class<T> type, Object... fields) {
        // The id is set before save, drawn from [2^40, 2^52), that is from 1099511627776 up to
        // 4503599627370496.
        Map<String, Object> map = new HashMap<>(Map.of("id", ThreadLocalRandom.current().nextLong(1L << 40, 1L << 52)));
        // fields alternates name and value; an odd count fails with ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        // Hutool fills the entity's properties from the map by name.
        T row = BeanUtil.toBean(map, type);
        service.save(row);
        return row;
    }

    CusCustomer customer() {
        // nanoTime keeps each customer code distinct between calls.
        return save(customers, CusCustomer.class, "customerCode", "MQ" + System.nanoTime(), "customerName", "mq");
    }

    String oa() {
        // The process form is empty; only the returned process id is used.
        return oaAdapter.createNewWorkFlowV2("{}", "MQ_TEST");
    }

    String tag(String key) {
        // Resolves a tag key from the valsalin.cus.mqTags properties; an unknown key gives null.
        return env.getProperty("valsalin.cus.mqTags." + key);
    }

    static String notice(String processInstanceId, String businessId) {
        return JSON.toJSONString(Map.of("processInstanceId", processInstanceId, "businessId", businessId));
    }

    /** As the OA server: records the result, then sends it. */
    void publish(String tagKey, String oa, String result) {
        // The completion is recorded before the message goes out, so the stub already holds the
        // result when the message arrives.
        oaServer.complete(oa, result, REASON);
        send(tagKey, Map.of("processInstanceId", oa, "result", result));
    }

    void send(String tagKey, Map<String, Object> body) {
        // Envelope: the configured tag, a random key, and the body serialized to a string.
        redis.convertAndSend(topic, JSON.toJSONString(Map.of("tag", tag(tagKey), "key", UUID.randomUUID().toString(), "body", JSON.toJSONString(body))));
    }

    static <T> void await(Supplier<T> actual, T expected) throws InterruptedException {
        // Up to 100 reads 100 ms apart, roughly 10 s, stopping as soon as the value matches. The
        // final assertEquals reports the last value read.
        for (int i = 0; i < 100 && !Objects.equals(actual.get(), expected); i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, actual.get());
    }
}
